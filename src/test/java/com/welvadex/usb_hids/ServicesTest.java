/*
 * Checks the two services the app starts. The first is the screen-capture path, from the magnifier
 * switch's consent request to CaptureScreenService running in the foreground. The second is
 * FloatWindowService adding the pen window when the home screen is the front task. Both tests
 * start MainActivity through ReceiverTestBase without plugging the receiver in.
 */
package com.welvadex.usb_hids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.view.View;

import com.welvadex.pointers.FloatWindowDigital;
import com.welvadex.pointers.FloatWindowManager;
import com.welvadex.pointers.FloatWindowService;
import com.welvadex.presenter.MainActivity;
import com.welvadex.presenter.R;
import com.welvadex.utils.CaptureScreenService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

public class ServicesTest extends ReceiverTestBase {
    @Test
    public void screenCaptureGrantStartsTheForegroundService() {
        start();
        activity.findViewById(R.id.id_magnify_switch).performClick(); // the magnifier asks for screen capture
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_MEDIA_PROJECTION, consent.requestCode);
        // The consent request is answered with RESULT_OK and an empty Intent, as if the user had
        // accepted.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
        // The started service is read from the application's shadow, and its Intent must carry the
        // result code under "code".
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CaptureScreenService.class.getName(), started.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, started.getIntExtra("code", 0));
        CaptureScreenService service = Robolectric.buildService(CaptureScreenService.class, started)
                .create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // A service that captures the screen runs with the media projection foreground type, which
        // is checked here.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION, service.getForegroundServiceType());
    }

    @Test
    public void floatWindowServiceShowsItsWindowOverTheHomeScreen() {
        start();
        Context app = RuntimeEnvironment.getApplication();
        // The launcher below is registered for the home intent and also made the top running task,
        // so the home screen is both the resolved launcher and the front activity.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.home";
        home.activityInfo.name = "com.example.home.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName("com.example.home", "com.example.home.Home");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 1);
        try {
            // The window is added from a background thread, so the test waits up to about 3 s for
            // it.
            await(() -> !overlays().isEmpty(), true);
            View window = overlays().get(0);
            assertEquals(FloatWindowDigital.class, window.getClass());
            assertEquals(View.VISIBLE, window.getVisibility());
        } finally {
            // The service is destroyed and the small window removed in finally, so neither
            // outlives a failed assertion.
            service.destroy();
            FloatWindowManager.removeSmallWindow(app);
        }
    }
}
