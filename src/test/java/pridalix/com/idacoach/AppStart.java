package pridalix.com.idacoach;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does and follows it screen by screen (README: "Start the app").
 * No test: it asserts nothing, and the test command leaves it out. -Durl=... travels as the
 * "url" extra of a notification tap.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        String url = System.getProperty("url", "");
        if (!url.isEmpty()) {
            intent.putExtra("url", url);
        }
        Activity activity = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        while (true) {
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            if (activity instanceof MainActivity) {
                WebView webView = activity.findViewById(R.id.webview);
                System.out.println("Page loaded: " + shadowOf(webView).getLastLoadedUrl());
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
    }
}
