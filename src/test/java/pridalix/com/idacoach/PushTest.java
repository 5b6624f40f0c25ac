/*
 * Robolectric tests of push handling. Messages are delivered to the messaging service, and the
 * tests check the posted notification, its tap intent and the badge count. The token service must
 * post the install's token as JSON to the push API and log the answer. Each badge class keeps a
 * stored count and sends a broadcast. A MockWebServer acts as the image host and the push API.
 * Some tests start it and shut it down at once to obtain a URL that refuses connections. The
 * server is shut down after every test.
 */
package pridalix.com.idacoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import pridalix.com.idacoach.FCMServices.FCMIDService;
import pridalix.com.idacoach.FCMServices.FCMService;

/** Jobs 4 to 6: push message, push token, launcher badge. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * This application's preferences, broadcast list and notification manager are the ones the
     * service and badge classes use.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private SharedPreferences pref() {
        return app.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    /**
     * Checks that the most recent broadcast is the badge update naming this package and the splash
     * activity class. If nothing was broadcast, get(size - 1) throws instead.
     */
    private Intent lastBadgeBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", last.getAction());
        assertEquals("pridalix.com.idacoach", last.getStringExtra("badge_count_package_name"));
        assertEquals(LoadingActivity.class.getName(), last.getStringExtra("badge_count_class_name"));
        return last;
    }

    /** Delivers a message to the registered service as Firebase does; returns notification 0. */
    private Notification deliver(Intent message) {
        // startCommand runs onMessageReceived synchronously. Notification id 0 is then read back,
        // and it is null when nothing was posted.
        Robolectric.buildService(FCMService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0);
    }

    /**
     * Holds all four data fields the service reads. An empty img_url means the notification gets
     * no picture.
     */
    private Intent message(String imgUrl) {
        return new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("google.message_id", "m1")
                .putExtra("title", "New notice").putExtra("message", "Read it")
                .putExtra("url", "https://app-real.example/front/notice/9").putExtra("img_url", imgUrl);
    }

    @Test
    public void pushMessageShowsTheNotificationAndCountsTheBadge() throws Exception {
        // Serves the app's own splash PNG so that the picture download decodes into a real bitmap.
        server.enqueue(new MockResponse().setBody(
                new Buffer().write(Files.readAllBytes(Paths.get("src/main/res/drawable/splash.png")))));
        // The badge starts at 2, so one message must raise it to 3 both in the preferences and in
        // the broadcast.
        pref().edit().putInt("badgeCount", 2).commit();

        Notification notification = deliver(message(server.url("/img.png").toString()));

        assertEquals("New notice", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Read it", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.noti_icon_sm, notification.getSmallIcon().getResId());
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        // The picture was fetched from the path given in img_url.
        assertEquals("/img.png", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals(3, pref().getInt("badgeCount", 0));
        assertEquals(3, lastBadgeBroadcast().getIntExtra("badge_count", 0));

        // A tap opens the main screen with the message's url, which then becomes the page it
        // loads.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://app-real.example/front/notice/9", tap.getStringExtra("url"));
    }

    @Test
    public void messageWithoutDataOrPicture() throws Exception {
        // A message with only an id posts nothing and leaves the badge untouched.
        assertNull(deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("google.message_id", "m0")));
        assertEquals(0, pref().getInt("badgeCount", 0));

        Notification noPicture = deliver(message(""));
        assertEquals("New notice", noPicture.extras.getString(Notification.EXTRA_TITLE));
        assertFalse(noPicture.extras.containsKey(Notification.EXTRA_PICTURE));

        // Starting and then shutting the server gives a URL whose port refuses connections. The
        // failed download drops the picture, but the notification is still posted.
        server.start();
        String unreachable = server.url("/img.png").toString();
        server.shutdown();
        // The url extra is changed so that the test can tell the second tap intent's extra apart
        // from the first one's.
        Notification unreachablePicture = deliver(message(unreachable).putExtra("url", "https://app-real.example/front/notice/10"));
        assertFalse(unreachablePicture.extras.containsKey(Notification.EXTRA_PICTURE));
        // The first notification is still untapped; the new one opens its own url.
        assertEquals("https://app-real.example/front/notice/10",
                shadowOf(unreachablePicture.contentIntent).getSavedIntent().getStringExtra("url"));
        // The count is 2 because the id-only message added nothing and each of the two posted
        // notifications added one.
        assertEquals(2, pref().getInt("badgeCount", 0));
    }

    @Test
    public void tokenRefreshRegistersTheTokenWithTheServer() throws Exception {
        // Two answers are queued for two registrations: one for the service start and one for the
        // direct onTokenRefresh call.
        server.enqueue(new MockResponse().setBody("{\"result\":\"saved\"}"));
        server.enqueue(new MockResponse().setBody("{\"result\":\"saved again\"}"));
        // MAIN_PUSH_API_URL is a static field that can be assigned, so pointing it at the mock
        // server redirects the registration POST.
        Constant.MAIN_PUSH_API_URL = server.url("/push_sender/savePushToken").toString();

        // Starting the token service with the instance-ID action runs onTokenRefresh once.
        Robolectric.buildService(FCMIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/push_sender/savePushToken", request.getPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("android", body.getString("os"));
        assertEquals("regist_token", body.getString("operation"));
        // The body carries the same token that FirebaseInstanceId returns for this install.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), body.getString("token"));
        // The server's answer body is logged verbatim under the service's tag.
        assertTrue(ShadowLog.getLogsForTag("FCMIDService").stream()
                .anyMatch(log -> log.msg.equals("{\"result\":\"saved\"}")));

        // A service built with a user id adds that id to the JSON as "userId".
        new FCMIDService("user7").onTokenRefresh();
        assertEquals("user7", new JSONObject(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8())
                .getString("userId"));
    }

    @Test
    public void tokenRefreshWithTheServerUnreachableIsDropped() throws Exception {
        server.start();
        Constant.MAIN_PUSH_API_URL = server.url("/push_sender/savePushToken").toString();
        server.shutdown();

        // The connection failure does not escape: the call returns without throwing.
        new FCMIDService("user7").onTokenRefresh();

        // The token, the URL and the request are logged; no answer follows.
        assertEquals(3, ShadowLog.getLogsForTag("FCMIDService").size());
    }

    @Test
    public void badgeCountsResetsAndShowsN() {
        // Each update adds one to the stored count and broadcasts the new total, so two calls go
        // 0, 1, 2.
        BadgeCount badge = new BadgeCount(app);
        badge.updateBadgeCount();
        badge.updateBadgeCount();
        assertEquals(2, pref().getInt("badgeCount", 0));
        assertEquals(2, lastBadgeBroadcast().getIntExtra("badge_count", 0));

        // A reset writes 0 and broadcasts 0.
        badge.resetBadgeCount();
        assertEquals(0, pref().getInt("badgeCount", -1));
        assertEquals(0, lastBadgeBroadcast().getIntExtra("badge_count", -1));

        pref().edit().putInt("badgeCount", 5).commit();
        // This badge variant broadcasts the string "N" instead of a number and leaves the stored
        // count at 5.
        new BadgeCountTypeNew(app).updateBadgeCount();
        assertEquals("N", lastBadgeBroadcast().getStringExtra("badge_count"));
        assertEquals(5, pref().getInt("badgeCount", 0));
    }
}
