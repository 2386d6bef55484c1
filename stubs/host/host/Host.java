/*
 * Every intent that names a component pushes a new activity, whatever its flags or the manifest's
 * launch mode, whereas Android's activity manager honours those and may reuse or clear existing
 * activities.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/**
 * Stand-in for the device that hosts the app: under Robolectric it plays the part of Android's
 * activity manager. It starts the stand-in server, launches the manifest's launcher activity,
 * starts each activity the app asks for (pausing the one below), hands results back to the
 * activity that asked for them, destroys finished activities and lets the main looper run.
 */
public final class Host {
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private static final List<Integer> requestCodes = new ArrayList<>();

    private Host() {
    }

    /** Starts the server and the app from its launcher, and returns the screen it settles on. */
    @SuppressWarnings("unchecked")
    public static Activity start() throws Exception {
        StubServer.start();
        // The device's VM: libraries such as Retrofit then post their callbacks to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        // As on a device, a spinner tells its listener of a new selection once, when it lays out.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        stack.clear();
        requestCodes.clear();
        // As the system does at process start: create the content providers the manifest declares.
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        launch(launch);
        return settle();
    }

    /** The activity on top. */
    public static Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper (advancing its clock) until the app has been quiet for a while. */
    public static Activity settle() {
        int quiet = 0;
        for (int round = 0; round < 1200 && quiet < 12; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // An intent with no component (a share chooser, a web page) goes to another app.
                if (next.getComponent() != null) {
                    launch(next);
                    changed = true;
                }
            }
            changed |= closeFinished();
            quiet = changed || backgroundBusy() ? 0 : quiet + 1;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return current();
    }

    /**
     * True while an AsyncTask of the app is queued or running on the background pool, or while
     * an OkHttp call (Retrofit's) runs: OkHttp names its thread after the URL for that time.
     */
    private static boolean backgroundBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        if (!(AsyncTask.THREAD_POOL_EXECUTOR instanceof ThreadPoolExecutor)) {
            return false;
        }
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    @SuppressWarnings("unchecked")
    private static void launch(Intent intent) {
        int requestCode = -1;
        if (!stack.isEmpty()) {
            ShadowActivity below = shadowOf(current());
            ShadowActivity.IntentForResult forResult = below.peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent.filterEquals(intent)) {
                below.getNextStartedActivityForResult();
                requestCode = forResult.requestCode;
            }
            stack.get(stack.size() - 1).pause();
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            requestCodes.add(requestCode);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (stack.size() > 1) {
            stack.get(stack.size() - 2).stop();
        }
    }

    private static boolean closeFinished() {
        boolean changed = false;
        // The bottom activity is never closed, even when it is finishing, whereas on a device
        // finishing the last activity leaves the app.
        for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean top = i == stack.size() - 1;
            ActivityController<? extends Activity> done = stack.remove(i);
            int requestCode = requestCodes.remove(i);
            if (top) {
                done.pause();
            }
            // A result is delivered only when the finished activity was on top; one that finishes
            // lower down loses its result, where Android would still hand it to the activity that
            // asked.
            if (top && requestCode >= 0) {
                ShadowActivity finished = shadowOf(activity);
                shadowOf(current()).receiveResult(activity.getIntent(), finished.getResultCode(), finished.getResultIntent());
            }
            if (top) {
                stack.get(stack.size() - 1).restart().resume();
            }
            done.stop().destroy();
            changed = true;
        }
        return changed;
    }

    /** Presses back on the top activity and settles. */
    public static Activity back() {
        current().onBackPressed();
        return settle();
    }

    /** Draws the top activity's window into a PNG file. Needs GraphicsMode NATIVE. */
    public static void screenshot(File file) throws Exception {
        View root = current().getWindow().getDecorView();
        // The shot is always 1080 by 1920, whatever screen size the emulated device has.
        int width = 1080;
        int height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
