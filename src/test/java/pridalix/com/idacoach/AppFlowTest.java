/*
 * Robolectric tests of the start-up path. The splash screen forwards to the permission screen or
 * the main screen, depending on the answers stored in the "pref" shared preferences. The
 * permission screen records each grant as "y" or "n" and moves on. The main screen loads its page,
 * resets the badge and handles the back key in three cases. The "url" extra is followed from
 * screen to screen to check that it is passed along unchanged.
 */
package pridalix.com.idacoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 1 to 3: splash, permissions, main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    /**
     * Sent as the "url" extra, as a notification tap would send it, so each test can check that it
     * is forwarded unchanged.
     */
    private static final String URL = "https://app-real.example/front/F_Notice/push_list";

    /**
     * This is the same preferences file and mode that the app's screens read and write, so tests
     * can seed answers before a screen runs and inspect them after.
     */
    private SharedPreferences pref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    /** Launches LoadingActivity as the launcher (or a notification) does and waits out the splash. */
    private Intent startFromLauncher(String url) throws InterruptedException {
        // A launcher-style intent; the optional "url" extra makes it look like a notification tap.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (url != null) {
            launch.putExtra("url", url);
        }
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        ImageView splash = loading.findViewById(R.id.loading_frame);
        // Nothing may start before the splash delay. Idling the main looper for 1500 ms then runs
        // the delayed forward.
        assertNull(shadowOf(loading).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Glide decodes on its own threads and then sets the image on the main thread.
        for (int i = 0; i < 250 && splash.getDrawable() == null; i++) {
            // Polls at most 250 times at 20 ms each, about 5 s in all, running posted main-thread
            // work each round so that the decoded image can be set.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("Glide shows the splash", splash.getDrawable());
        // The intent the splash started once the delay had run, or null if it started none.
        return shadowOf(loading).getNextStartedActivity();
    }

    @Test
    public void firstStartOpensPermissionsAndLaterStartsOpenMain() throws InterruptedException {
        // With no stored answers, the first start goes to the permission screen and carries the
        // url along.
        Intent next = startFromLauncher(URL);
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(URL, next.getStringExtra("url"));

        // Once both answers exist, the splash goes straight to the main screen whatever their
        // values; camera is "n" here. Without a "url" extra, none is forwarded.
        pref().edit().putString("camera", "n").putString("storage", "y").commit();
        next = startFromLauncher(null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("url"));
    }

    private Intent askPermissions() {
        Intent intent = new Intent().putExtra("url", URL);
        Activity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        // Idling lets the permission check's result and the forward run before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void permissionsStoreTheAnswerAndOpenMain() {
        // With nothing granted, both answers are stored as "n" and the main screen still opens
        // with the url.
        Intent next = askPermissions();
        assertEquals("n", pref().getString("camera", null));
        assertEquals("n", pref().getString("storage", null));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(URL, next.getStringExtra("url"));

        Application app = RuntimeEnvironment.getApplication();
        // Granting camera alone changes only its answer. Grants made earlier in the test stay in
        // force, so the third run sees both permissions granted.
        shadowOf(app).grantPermissions(permission.CAMERA);
        askPermissions();
        assertEquals("y", pref().getString("camera", null));
        assertEquals("n", pref().getString("storage", null));

        shadowOf(app).grantPermissions(permission.WRITE_EXTERNAL_STORAGE);
        next = askPermissions();
        assertEquals("y", pref().getString("storage", null));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mainScreenLoadsThePageAndHandlesTheBackKey() {
        // The badge is seeded at 4 so that the reset to 0 on create can be seen.
        pref().edit().putInt("badgeCount", 4).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("url", URL))
                .setup().get();
        WebView webView = main.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        assertEquals(URL, web.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(web.getJavascriptInterface("Android") instanceof CustomJavaScript);
        assertEquals(0, pref().getInt("badgeCount", -1));

        // No history, not the main page: the back key loads the index page.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The key press was consumed, since onKeyDown returned true, and no quit dialog came up.
        assertEquals(Constant.MAIN_URL_PAGE_NAME, webView.getUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With history it goes back; on the main page it asks to quit.
        web.pushEntryToHistory(Constant.MAIN_URL_PAGE_NAME);
        web.pushEntryToHistory(URL);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With history, the back key calls goBack exactly once instead of loading another page.
        assertEquals(1, web.getGoBackInvocations());
        // A new screen without a "url" extra opens the main page, so the back key there shows the
        // quit dialog.
        Robolectric.buildActivity(MainActivity.class).setup().get()
                .onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
