/*
 * Serialises a key/value map into org.json objects and recurses into nested Payloads. Strings are
 * written, except under the key userData, and so are boxed Integer, Float, Boolean and Long
 * values. Other types, such as Double, null or lists, are dropped silently.
 */
package com.zaltaro.core.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Payload {
    public Map<String, Object> values = new HashMap<>();

    public final void putValue(JSONObject jsonObject, String key, Object object) {
        if (object instanceof String) {
            if (key.equals("userData")) {
                return;
            }
            try {
                jsonObject.put(key, object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (object instanceof Integer
                || object instanceof Float
                || object instanceof Boolean
                || object instanceof Long) {
            try {
                jsonObject.put(key, object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (object instanceof Payload) {
            JSONObject dataObject = new JSONObject();
            Payload subPayload = (Payload) object;
            for (Map.Entry<String, Object> entry : subPayload.values.entrySet()) {
                subPayload.putValue(dataObject, entry.getKey(), entry.getValue());
            }
            try {
                jsonObject.put(key, dataObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
