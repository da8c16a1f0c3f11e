/*
 * Robolectric tests that drive the app's screens and its boot broadcast, and check what they load
 * and start. Each test builds activities through their full lifecycle and reads results from
 * shadows: the last URL a WebView was told to load, the queue of started services, and the active
 * notifications. The notification test posts all five ids before each screen so it can show that
 * the screen cancels only its own id, finishes, and starts MainActivity, which loads that screen's
 * page once. A later plain start must show the panel again, because the redirect flag is static
 * and shared between starts.
 */
package com.evdedor.destanfinansalynetim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.webkit.WebView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static final String PANEL = "https://www.fintech-app.example/destan-musteri-yonetim-paneli.php?app";
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity start(Intent intent) {
        // setup() runs create, start and resume, so onCreate's loadUrl and startService calls have
        // already happened when the test asserts.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private String startedService() {
        // Each call takes the next entry off the application's queue of started services.
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    @Test
    public void launcherOpensPanelAndStartsService() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = start(launch);

        // The shadow records the URL last passed to loadUrl, so this checks which branch onCreate
        // took.
        assertEquals(PANEL, shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(DFYService.class.getName(), startedService());
    }

    @Test
    public void bottomBarGoesBackForwardAndHome() {
        MainActivity main = start(new Intent(app, MainActivity.class));
        WebView webView = main.findViewById(R.id.webView);
        // The user went from the panel to another page.
        shadowOf(webView).pushEntryToHistory(PANEL);
        // With the payment page current, back should give the panel, forward the payment page
        // again, and home the panel.
        shadowOf(webView).pushEntryToHistory("https://www.fintech-app.example/odeme.php?app");

        main.findViewById(R.id.imageView).performClick();
        assertEquals(PANEL, webView.getUrl());
        main.findViewById(R.id.imageView3).performClick();
        assertEquals("https://www.fintech-app.example/odeme.php?app", webView.getUrl());
        main.findViewById(R.id.imageView2).performClick();
        assertEquals(PANEL, webView.getUrl());
    }

    @Test
    public void notificationScreenCancelsItsNotificationAndOpensItsPage() {
        // Each row gives the screen class, the notification id it should cancel, and the URL
        // MainActivity should load once the screen has run.
        Object[][] screens = {
                {DestekActivity.class, 1, "https://www.fintech-app.example/destek.php?app"},
                {OdemeActivity.class, 2, "https://www.fintech-app.example/odeme.php?app"},
                {MaliMusavirActivity.class, 3, PANEL},
                {OnMuhActivity.class, 4, PANEL},
                {AppVersiyonActivity.class, 5, "https://www.app-vendor.example/index.php?app"},
        };
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = new Notification.Builder(app, "channel").setSmallIcon(R.drawable.dfyc).build();
        for (Object[] screen : screens) {
            for (int id = 1; id <= 5; id++) {
                // All five ids are posted anew before each screen, so exactly four should remain
                // after it.
                manager.notify(id, notification);
            }
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();

            // These are the sorted ids of the notifications still active after the screen ran.
            int[] left = Arrays.stream(manager.getActiveNotifications()).mapToInt(StatusBarNotification::getId).sorted().toArray();
            assertEquals(4, left.length);
            assertFalse(Arrays.stream(left).anyMatch(id -> id == (int) screen[1]));
            assertTrue("back from the page leaves no empty screen", activity.isFinishing());

            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // MainActivity is started with the very intent the screen launched, so it uses the
            // redirect the screen set up.
            assertEquals(screen[2], shadowOf((WebView) start(next).findViewById(R.id.webView)).getLastLoadedUrl());
        }
        // The page is shown once: a later plain start shows the panel again.
        assertEquals(PANEL, shadowOf((WebView) start(new Intent(app, MainActivity.class)).findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void bootCompletedStartsService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is queued on the main looper, so idling it runs the receiver before the
        // started service is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DFYService.class.getName(), startedService());
    }
}
