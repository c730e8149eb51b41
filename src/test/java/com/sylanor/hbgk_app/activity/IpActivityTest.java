/*
 * Tests the screen for server addresses. On open, its fields show the ApiUrls values, or a saved
 * preference where one exists, under its title and toolbar. Save stores the three fields in
 * AppPrefs under "api", "hz" and "app_home", copies them into ApiUrls, opens the login screen and
 * finishes.
 */
package com.sylanor.hbgk_app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylanor.cjoa_app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.ApiUrls;
import app.res.prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class IpActivityTest {

    private static String text(IpActivity activity, int id) {
        // Works for the EditText fields too, since EditText extends TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsTitleDefaultAddressesAndSave() {
        // Without saved addresses, the fields show the current ApiUrls values.
        IpActivity activity = Robolectric.buildActivity(IpActivity.class).setup().get();
        assertEquals("设置ip地址", text(activity, R.id.tv_title));
        assertEquals(R.id.tv_ok, activity.toolbarBinding.okButton.getId());
        assertEquals(ApiUrls.prodApiUrl, text(activity, R.id.et_api));
        assertEquals(ApiUrls.rootUrl, text(activity, R.id.et_hz));
        assertEquals(ApiUrls.appBaseUrl, text(activity, R.id.et_app_home));
        assertTrue(activity.findViewById(R.id.btn_save_ip) instanceof Button);
    }

    @Test
    public void saveStoresAddressesSetsApiUrlsAndOpensLogin() {
        // Stored before the activity is built, because the fields are filled while it is created.
        AppPrefs.put("api", "http://10.1.1.1/prod-api/");
        IpActivity activity = Robolectric.buildActivity(IpActivity.class).setup().get();
        // a saved address wins over the default
        assertEquals("http://10.1.1.1/prod-api/", text(activity, R.id.et_api));

        ((EditText) activity.findViewById(R.id.et_api)).setText("http://127.0.0.1:1/prod-api/");
        ((EditText) activity.findViewById(R.id.et_hz)).setText("http://127.0.0.1:1/");
        ((EditText) activity.findViewById(R.id.et_app_home)).setText("http://127.0.0.1:1/app");
        // Saving happens within the click, so the checks follow without idling the looper.
        activity.findViewById(R.id.btn_save_ip).performClick();

        assertEquals("http://127.0.0.1:1/prod-api/", AppPrefs.getString("api"));
        assertEquals("http://127.0.0.1:1/", AppPrefs.getString("hz"));
        assertEquals("http://127.0.0.1:1/app", AppPrefs.getString("app_home"));
        assertEquals("http://127.0.0.1:1/prod-api/", ApiUrls.prodApiUrl);
        // the workflow address is the one the workflow login's client reads
        assertEquals("http://127.0.0.1:1/", ApiUrls.rootUrl);
        assertEquals("http://127.0.0.1:1/app", ApiUrls.appBaseUrl);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginCJOAActivity.class.getName(), next.getComponent().getClassName());
        // The screen finishes after starting login.
        assertTrue(activity.isFinishing());
    }
}
