/*
 * Starts the app under Robolectric from its manifest launch intent, then follows every activity it
 * starts, the way Android would. The loop in run waits on Wait.idle, then asks the current
 * activity's shadow for the next started intent. A named activity is shown, paused, replaced by a
 * newly built one, and then the old one is stopped. An intent with no component is only printed.
 * The loop ends after 8 seconds with no new activity, and the first run's "跳过" view is tapped once
 * after 4 quiet seconds. show prints each screen's visible texts and saves it as a numbered PNG
 * under OUT.
 */
package com.galvovex.product.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The host, not a test: starts the app as Android does (the manifest's Application, then the launcher activity) with
 * the news server stand-in, follows every activity the app starts, prints what each screen shows and saves it as a
 * PNG under target/start/. Its name keeps it out of the normal test run; run it with {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /** {build dir}/start: next to test-classes, under target/ in a plain build */
    private static final File OUT = new File(ClassLoader.getSystemResource("robolectric.properties").getPath()
            .replace("/test-classes/robolectric.properties", "/start"));

    @Rule public ServerRule server = new ServerRule();

    @Test
    public void run() throws Exception {
        // The package manager resolves the launcher activity declared in the manifest for this
        // package, so the intent carries the component that start needs.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<? extends Activity> current = start(launch);
        // quietSince is reset each time a new activity starts. For example, a splash that starts
        // the home activity after 3 s pushes the 8000 ms end out to about 11 s.
        long quietSince = System.currentTimeMillis();
        boolean tapped = false;
        int screen = 1;
        while (System.currentTimeMillis() - quietSince < 8000) {
            Wait.idle(200);
            Intent next = shadowOf(current.get()).getNextStartedActivity();
            // An intent without a component is not followed, because start needs a class name from
            // it.
            if (next != null && next.getComponent() == null) {
                System.out.println("== the app asks Android for " + next + " (no activity of the app)");
            } else if (next != null) {
                // The outgoing screen is captured before it pauses, so each PNG shows an activity
                // that is still resumed.
                show(current.get(), screen++);
                // This order matches Android's: the old activity pauses, the new one is created
                // and resumed, and then the old one stops. It is destroyed only if it called
                // finish, so activities left in the back stack stay stopped.
                current.pause();
                ActivityController<? extends Activity> previous = current;
                current = start(next);
                previous.stop();
                if (previous.get().isFinishing()) previous.destroy();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= 4000 && !tapped && tap(current.get().getWindow().getDecorView(), "跳过")) {
                // the first run's help page waits for the user: the one step taken for the user
                tapped = true;
                System.out.println("== the user taps 跳过");
            }
        }
        // The activity still current when the quiet time runs out is captured last, under the next
        // unused number.
        show(current.get(), screen);
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // The intent's component must not be null, which run makes sure of before calling. The
        // cast is unchecked, so a component that is not an Activity fails later, when the activity
        // is built.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("== start " + type.getName() + " " + intent.getExtras());
        // visible() attaches the window, so the decor view is laid out and has a size before show
        // draws it.
        return Robolectric.buildActivity(type, intent).setup().visible();
    }

    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        texts(root, text);
        System.out.println("== screen " + screen + " " + activity.getClass().getSimpleName() + ":" + text);
        // createBitmap rejects a zero width or height, and a decor view that was never laid out
        // measures 0, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(OUT, screen + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates the output directory on the first save.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== saved " + file.getAbsolutePath());
    }

    private static boolean tap(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree. The search is depth-first, and it
        // returns performClick's result for a matching TextView. If that click returns false, the
        // search goes on with the matching view's later siblings.
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (tap(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void texts(View view, StringBuilder out) {
        // getGlobalVisibleRect is false when no part of the view shows on screen, so clipped or
        // off-screen views and their children add no text.
        if (!view.getGlobalVisibleRect(new Rect())) return;
        // Empty texts are skipped, and each remaining text goes on its own indented line after the
        // screen heading.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
