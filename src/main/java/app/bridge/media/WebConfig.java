/*
 * Reads and writes the login values kept in the private webConfig preferences, writing through
 * CommonUtils.saveWebConfig.
 */
package app.bridge.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import app.util.CommonUtils;

import com.sylanor.hbgk_app.MyApp;

import org.json.JSONException;
import org.json.JSONObject;

public class WebConfig {
    public static String getUmid() {
        // Falls back to the application context when CommonUtils.appContext is null; an unset umid
        // comes back as an empty string.
        Context context = (CommonUtils.appContext == null ? MyApp.instance.getApplicationContext() : CommonUtils.appContext);
        SharedPreferences pref = context.getSharedPreferences("webConfig", Context.MODE_PRIVATE);
        String umid = pref.getString("umid","");
        return umid;
    }

    public static void clearLoginInfo(){
        // Only umid and token are cleared; sphone and sumname keep their values.
        CommonUtils.saveWebConfig("umid","");
        CommonUtils.saveWebConfig("token","");
    }

    public static void saveLoginInfo(org.json.JSONObject obj){
        // Keys are read and saved in turn, so a missing key stops the rest: without sphone, umid
        // and token are saved but sphone and sumname are not.
        try {
            CommonUtils.saveWebConfig("umid",obj.getString("umid"));
            CommonUtils.saveWebConfig("token",obj.getString("token"));
            CommonUtils.saveWebConfig("sphone",obj.getString("sphone"));
            CommonUtils.saveWebConfig("sumname",obj.getString("sumname"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    static final int toolbarColor = Color.parseColor("#EEEEEE");
}
