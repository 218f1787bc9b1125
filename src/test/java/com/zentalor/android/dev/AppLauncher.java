package com.zentalor.android.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.zentalor.android.TestSupport;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app outside the test suite: starts the backend stand-in (com.zentalor.backend.Backend)
 * and the manifest's launcher activity in Robolectric, on the same phone as the tests
 * (robolectric.properties), waits until it has routed, starts the screen it routed to,
 * prints that screen's view tree and writes a PNG of it (native graphics).
 * Not picked up by Surefire (the name does not end in Test).
 *
 *   mvn -q test-compile exec:exec@run-app        (the run-app execution in pom.xml)
 */
public class AppLauncher {
    public static void main(String[] args) {
        // As surefire's systemPropertyVariables do for the tests (see pom.xml): Retrofit's main-thread delivery.
        System.setProperty("java.vm.name", "Dalvik");
        Result result = new JUnitCore().run(Launch.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            // The app's server is the backend stand-in, on the address the app is set to call.
            com.zentalor.backend.Backend.start(context.getString(com.zentalor.android.R.string.api_base_url));
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                throw new IllegalStateException("no launcher activity in the manifest");
            }
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("launching " + cls.getName() + " in " + context.getClass().getName());
            Activity splash = Robolectric.buildActivity(cls, intent).setup().get();
            // The splash screen checks the app's version with the server and routes a second after its reply.
            Intent[] next = new Intent[1];
            TestSupport.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return (next[0] = shadowOf(splash).getNextStartedActivity()) != null;
            });
            System.out.println("routed to " + next[0].getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            View root = activity.getWindow().getDecorView();
            dump(root, "");
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File(System.getProperty("screenshot", "target/screenshots/launch.png"));
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        }

        private static void dump(View v, String indent) {
            String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            if (v.getVisibility() == View.VISIBLE) {
                System.out.println(indent + v.getClass().getSimpleName() + id + text
                        + " [" + v.getWidth() + "x" + v.getHeight() + "]");
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    dump(g.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
