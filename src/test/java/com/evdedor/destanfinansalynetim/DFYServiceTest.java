/*
 * Robolectric tests of DFYService against a local HTTP server that serves one page element per
 * entry of the flags map. Setup zeroes the five static countdowns, runs AsyncTask work inline and
 * grants the notification permission. Each start() then creates a service, points its url at the
 * server and sends start commands. It waits for one timer tick, cancels the timer and drains the
 * main looper, so that the posted notifications can be read. The countdowns are static, so a quiet
 * time set by one start still holds for the next service in the same test.
 */
package com.evdedor.destanfinansalynetim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import vendor.AppServiceStub;

@RunWith(RobolectricTestRunner.class)
public class DFYServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);
    private final Map<String, String> flags = new LinkedHashMap<>();
    private AppServiceStub stub;

    @Before
    public void setUp() throws Exception {
        // With every countdown at zero, each flagged type is due on the first tick.
        DFYService.destekBildirimSuresi = DFYService.odemeBildirimSuresi = DFYService.eskismmmdurumuBildirimSuresi
                = DFYService.onmuhdurumuBildirimSuresi = DFYService.appVNBildirimSuresi = 0;
        // VeriGetir's fetch runs on the timer's thread, so its result is queued when the tick ends.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The server reads this map on each request, so a test can change flags between starts.
        stub = new AppServiceStub(flags);
    }

    @After
    public void tearDown() {
        stub.close();
    }

    /** Starts a new service as startService does, waits for its timer's first tick and runs what it posted. */
    private void start(int startCommands) throws InterruptedException {
        DFYService service = Robolectric.setupService(DFYService.class);
        // This is set before any start command, so the first fetch already goes to the local
        // server.
        service.url = stub.url();
        for (int startId = 1; startId <= startCommands; startId++) {
            service.onStartCommand(null, 0, startId);
        }
        CountDownLatch tickDone = new CountDownLatch(1);
        // One Timer thread runs its tasks in order of due time, so this task runs after any tick
        // due earlier has finished.
        service.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tickDone.countDown();
            }
        }, 50);
        assertTrue(tickDone.await(10, TimeUnit.SECONDS));
        // Cancelling stops later ticks from changing countdowns or posting during the assertions.
        service.timer.cancel();
        // The fetch result is posted to the main looper, so the notifications appear only once it
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int[] postedIds() {
        return Arrays.stream(manager.getActiveNotifications()).mapToInt(StatusBarNotification::getId).sorted().toArray();
    }

    @Test
    public void flaggedTypesAreNotifiedThenQuietForFourHours() throws Exception {
        // Rows are indexed by notification id minus one and hold the title, text, channel and
        // target screen.
        String[][] expected = {
                {"Destek Birimi", "Yeni Destek Mesajız Var!", "channel_id01", DestekActivity.class.getName()},
                {"Ödeme Bildirimi", "Ödeme Yapmanız Gerekiyor!", "channel_id02", OdemeActivity.class.getName()},
                {"Mali Müşavir", "Mali Müşavir İşlemleriniz ile İlgilenmeniz Gerekiyor!", "channel_id03", MaliMusavirActivity.class.getName()},
                {"Ön Muhasebe Kayıtları", "Ön Muhasebe Kayıtlarınızı Tamamlamanız Gerekiyor!", "channel_id04", OnMuhActivity.class.getName()},
                {"Yeni Güncelleme", "Örnek Hesap Uygulamasını Güncellemeniz Gerekiyor!", "channel_id05", AppVersiyonActivity.class.getName()},
        };
        flags.put("destek", "1");
        flags.put("odeme", "0");
        flags.put("eskismmmdurumu", "1");
        flags.put("onmuhdurumu", "0");
        // Here destek, eskismmmdurumu and appVN are "1", so ids 1, 3 and 5 should be posted.
        flags.put("appVN", "1");
        start(1);
        assertPosted(expected, "[1, 3, 5]");

        // Within the quiet time only the types not shown yet are posted.
        manager.cancelAll();
        // Types 1, 3 and 5 are still in their quiet time, so only 2 and 4 are posted even though
        // all flags are "1".
        flags.replaceAll((id, value) -> "1");
        start(1);
        assertPosted(expected, "[2, 4]");

        // Started again while it polls, it keeps one timer, so a countdown goes down one period a tick.
        start(2);
        // The previous start set this to 4 × 3600000 = 14400000; one 60000 ms tick leaves
        // 14340000, and a second timer would take off a further 60000.
        assertEquals(4 * 3600000 - 60000, DFYService.odemeBildirimSuresi);
    }

    /** The posted ids are these, and each notification has its type's title, text, channel and screen. */
    private void assertPosted(String[][] expected, String ids) {
        assertEquals(ids, Arrays.toString(postedIds()));
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            // An id outside 1 to 5 makes this index throw, so it also fails the test.
            String[] type = expected[posted.getId() - 1];
            Notification notification = posted.getNotification();
            assertEquals(type[0], notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(type[1], notification.extras.getString(Notification.EXTRA_TEXT));
            assertEquals(type[2], notification.getChannelId());
            // The shadow gives back the intent wrapped in the content PendingIntent, which names
            // the screen a tap opens.
            assertEquals(type[3], shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    @Test
    public void missingElementPermissionOrNetworkShowsNothing() throws Exception {
        // The map is new for each test, so the page has only the odeme element.
        flags.put("odeme", "1");
        start(1);
        assertEquals("the page lacks the other elements", "[2]", Arrays.toString(postedIds()));

        manager.cancelAll();
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        flags.put("destek", "1");
        start(1);
        assertEquals(0, postedIds().length);
        // Even when nothing can be shown, the destek countdown is set to the full 14400000.
        assertEquals("the quiet time is set all the same", 4 * 3600000, DFYService.destekBildirimSuresi);

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start(1);
        // The first two starts each fetched once, so a count of 2 shows that the third start made
        // no request.
        assertEquals("no fetch without a network", 2, stub.requests.get());
    }
}
