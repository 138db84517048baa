// The start: opens the app under Robolectric, its host here, the way a user would.
//   mvn -B -q test -Dtest=StartApp [-Dstart.user=<id>] [-Dstart.activity=<class>]
//       [-Dstart.extra.<name>=[int:|long:|boolean:]<value>] [-Dstart.steps=<class>,<class>] [-Dstart.wait=<ms>]
// It starts the replacement server; Robolectric creates the manifest's application. With start.user it first
// signs in on the launcher's pages as a new user does (intro button, privacy box, login button; the sign-in
// stand-in takes the id). Then, for each step (default: the manifest's launcher), it opens the activity with the
// extras, follows the activities the app itself starts, drives the main looper, prints the view tree of the
// screen on top and writes target/start/<activity>.png. The server and the app's data last for the whole run.
// Before the app is created it gives the host Android's default crash handler (HostCrashHandler).
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import host.server.ReplacementServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON) // created by the first use of app below, after the host's crash handler
public class StartApp {
    static {
        HostCrashHandler.install();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<?> top;

    @Test
    public void start() throws Exception {
        ReplacementServer.ensureStarted();
        try {
            String user = System.getProperty("start.user");
            if (user != null) {
                System.setProperty("facephoto.userId", user);
                Activity launcher = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
                for (String button : new String[] {"next", "checkbox_yinsi", "bt_login"}) {
                    launcher.findViewById(id(button)).performClick();
                }
                System.out.println("signed in as " + user + ", the app is on " + follow().getClass().getName());
            }
            for (String step : System.getProperty("start.steps", System.getProperty("start.activity", "")).split(",")) {
                show(open(intentFor(step.trim())));
            }
        } finally {
            ReplacementServer.stop();
        }
    }

    private Intent intentFor(String step) throws Exception {
        PackageManager pm = app.getPackageManager();
        Intent intent = step.isEmpty() ? pm.getLaunchIntentForPackage(app.getPackageName()) : null;
        for (ActivityInfo a : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (intent == null && (a.name.equals(step) || a.name.endsWith("." + step))) {
                intent = new Intent().setClassName(app, a.name);
            }
        }
        if (intent == null) {
            throw new IllegalArgumentException("no activity " + (step.isEmpty() ? "with MAIN/LAUNCHER" : step) + " in the manifest");
        }
        for (String name : System.getProperties().stringPropertyNames()) {
            String v = System.getProperty(name), key = name.substring(Math.min(name.length(), 12));
            if (!name.startsWith("start.extra.")) {
                continue;
            } else if (v.startsWith("int:")) {
                intent.putExtra(key, Integer.parseInt(v.substring(4)));
            } else if (v.startsWith("long:")) {
                intent.putExtra(key, Long.parseLong(v.substring(5)));
            } else if (v.startsWith("boolean:")) {
                intent.putExtra(key, Boolean.parseBoolean(v.substring(8)));
            } else {
                intent.putExtra(key, v.startsWith("string:") ? v.substring(7) : v);
            }
        }
        return intent;
    }

    /** Opens the activity as the system would, then the ones the app starts from there; returns the one on top. */
    private Activity open(Intent intent) throws Exception {
        if (top != null && !top.get().isFinishing()) {
            top.pause().stop();
        }
        System.out.println("open " + intent.getComponent().getClassName() + " " + intent.getExtras());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        top = Robolectric.buildActivity(type, intent).setup();
        return follow();
    }

    private Activity follow() throws Exception {
        long end = System.currentTimeMillis() + Long.getLong("start.wait", 3000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                return open(next);
            } else if (next != null) {
                System.out.println("the app asked the system for " + next);
            }
            Thread.sleep(50);
        }
        return top.get();
    }

    private void show(Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView(), "");
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("== last toast: " + ShadowToast.getTextOfLatestToast());
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start", activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== png " + png.getPath());
    }

    private void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            line.append(" #").append(name(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText().toString().replace("\n", "\\n")).append('"');
        }
        line.append(view.getVisibility() == View.VISIBLE ? " visible" : view.getVisibility() == View.INVISIBLE ? " invisible" : " gone");
        System.out.println(line);
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private String name(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return Integer.toHexString(id);
        }
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
