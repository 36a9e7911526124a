/*
 * Walks the app and prints what a user would see, making no assertion. One Intent is built from
 * system properties and the named activity is started with it. Then, for each screen, the main
 * looper runs for a fixed span, the visible text and latest toast are printed, and the activity
 * that screen started becomes the next one. The toast record is global, so it is reset after each
 * print and a toast is reported only for the screen that showed it.
 */
package stock.bazar.katomaran;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The start command's host (README): opens an activity (system property start.activity, default the launcher;
 * start.extras "k=v,k=v"; start.data a VIEW URI) against the server stand-in, runs the looper so the app's own flow
 * goes on, follows the screens it opens and prints what each shows. Surefire leaves it out of the test run.
 */
public class StartApp extends ShopTest {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                System.getProperty("start.activity", "stock.bazar.katomaran.HomeActivity")));
        String extras = System.getProperty("start.extras", "");
        // Each pair is split at its first "=", so "q=a=b" gives q the value "a=b"; pieces without
        // "=" are skipped, and no value can hold a comma.
        for (String pair : extras.split(",")) {
            if (pair.contains("=")) intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        if (!System.getProperty("start.data", "").isEmpty()) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(System.getProperty("start.data")));
        }
        Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // At most five screens are followed. Each gets 40 rounds of 100 ms looper time plus 25 ms
        // of real sleep, about 4 s of app time, so work finishing on other threads can post back
        // before the screen is printed.
        for (int screens = 0; screens < 5; screens++) {
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(25);
            }
            print(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Stops when nothing was started or the intent names no component, as with an implicit
            // share or link.
            if (next == null || next.getComponent() == null) break;
            activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getName() + " | " + activity.getTitle());
        printTexts(activity.getWindow().getDecorView());
        if (ShadowToast.getLatestToast() != null) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    private static void printTexts(View view) {
        // A hidden view is skipped along with its whole subtree, and empty texts are not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
