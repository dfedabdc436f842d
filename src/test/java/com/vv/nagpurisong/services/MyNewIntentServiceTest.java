/*
 * Tests MyNewIntentService against a MockWebServer with a fixed Android id: startService queues
 * one body, creates the service and checks the exact request it sends. One test follows the posted
 * notification into VideoPlayActivity and checks the embed URL and title loaded. The other checks
 * that bad bodies post nothing and the service stops itself.
 */
package com.vv.nagpurisong.services;

import static com.vv.nagpurisong.fragment.TrendingFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.vv.nagpurisong.VideoPlayActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyNewIntentServiceTest {
    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        server.start();
        ApiClient.BASE_URL = server.url("/").toString();
        // Util.getUserId reads this ANDROID_ID, which is why the request must carry
        // userid=device7.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device7");
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private MyNewIntentService startService(MockResponse response) throws InterruptedException {
        server.enqueue(response);
        // Only create() is called, so no start intent is delivered before the request is awaited.
        MyNewIntentService service = Robolectric.buildService(MyNewIntentService.class).create().get();
        // Compared whole, so the parameters must come in this order: dbname, userid, package.
        assertEquals("/getNotificationVideo1.php?dbname=vv_nagpurisong&userid=device7&package=com.vv.nagpurisong",
                server.takeRequest(5, TimeUnit.SECONDS).getPath());
        return service;
    }

    @Test
    public void postsTheNewVideoWhichOpensItsPlayer() throws Exception {
        startService(new MockResponse().setBody(
                "{\"videoCode\":\"old1\",\"title\":\"Old song\",\"description\":\"Before\"}"));
        // Waiting for the first post before starting the second service makes the replacement
        // below observable.
        waitUntil(() -> notifications.getNotification(2) != null);
        // A newer video, posted before the older notification was tapped, replaces it and is what a tap opens.
        startService(new MockResponse().setBody(
                "{\"videoCode\":\"abc123\",\"title\":\"New song\",\"description\":\"Just out\"}"));
        // Both posts use id 2; waiting on the new title keeps the check from reading the older
        // notification.
        waitUntil(() -> "New song".equals(notifications.getNotification(2).extras.getString(Notification.EXTRA_TITLE)));
        Notification notification = notifications.getNotification(2);
        assertEquals("New song", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Just out", notification.extras.getString(Notification.EXTRA_TEXT));

        // getSavedIntent reads the Intent inside the PendingIntent; starting the player with it
        // checks that the stored Video extra survives.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(VideoPlayActivity.class.getName(), open.getComponent().getClassName());
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, open).setup().get();
        // VideoPlayActivity passes its WebView to setContentView, so it is the only child of
        // android.R.id.content.
        WebView webView = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/abc123", shadowOf(webView).getLastLoadedUrl());
        assertEquals("New song", player.getTitle().toString());
    }

    @Test
    public void aNullBodyOrAFailedCallPostsNothingAndStopsTheService() throws Exception {
        // A body of null parses to no object, so nothing is posted, yet the service must stop
        // itself.
        MyNewIntentService service = startService(new MockResponse().setBody("null"));
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
        assertNull(notifications.getNotification(2));

        // The same outcome is expected when the body cannot be parsed at all.
        MyNewIntentService failed = startService(new MockResponse().setBody("not json"));
        waitUntil(() -> shadowOf(failed).isStoppedBySelf());
        assertNull(notifications.getNotification(2));
    }
}
