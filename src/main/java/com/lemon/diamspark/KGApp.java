/*
 * Tracks whether the app is in the foreground and shows a fingerprint lock screen when the user
 * comes back after leaving it, and applies the image loader settings and the saved language at
 * start-up. Each activity pause clears the current activity and schedules a check 750ms later on
 * the main thread. Each resume stores the activity and, if that check had already marked the app
 * as in the background, asks for the fingerprint screen. The two callbacks share the static
 * background flag and the weak activity reference.
 */
package com.lemon.diamspark;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.lemon.diamspark.UserInterface.SplashActivity;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fingerprint lock logic:
 * <p>
 * - The app counts as being in the background once no activity has been resumed for 750ms
 *   after an activity was paused.
 * - The fingerprint lock is shown when an activity resumes while the app is in the background.
 * - Switching between activities does not trigger the lock.
 */
public class KGApp extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Starts true, so the first resume after the process starts also goes through the lock check.
     */
    private static final AtomicBoolean appInBackground = new AtomicBoolean(true);
    /**
     * Weak so it never keeps a finished activity alive. It is null from a pause until the next
     * resume, and that null is what the delayed check reads as "no activity in front".
     */
    private static WeakReference<Activity> currentActivity;

    public static void initImageLoader(Context context) {
        // Runs image work at priority 3 (NORM_PRIORITY 5 minus 2), keeps one cached size per image
        // in memory, names disk files by MD5 hash, and caps the disk cache at 52,428,800 bytes.
        // With LIFO order, the most recently requested images load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Called when the app goes to background.
     */
    public void onEnterBackground() {
        Log.e("onEnterForeground", "onEnterBackground");
        // Sets the flag that requireFingerprintUnlock checks before it shows the lock.
        SplashActivity.initialized = true;
    }

    /**
     * Schedule a delayed background-check to avoid triggering lock on quick transitions.
     */
    private void scheduleBackgroundCheck() {
        // The no-argument Handler posts to the looper of the calling thread, which is the main
        // thread here. For example, pause A at 0ms and resume B at 200ms: at 750ms currentActivity
        // is B, so nothing happens. With no resume by 750ms, the flag turns true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If app is STILL not in foreground after 750ms, then treat as background
                if (!appInBackground.get() && currentActivity == null) {
                    appInBackground.set(true);
                    onEnterBackground();
                }
            }
        }, 750);
    }

    /**
     * Check lock when returning to foreground.
     */
    private void checkLockOnResume() {
        // Only a resume that follows a completed background check gets past this test. Clearing
        // the flag afterwards means later switches between activities do not show the lock again.
        if (appInBackground.get()) {
            requireFingerprintUnlock();   // user returned from background → show lock
            appInBackground.set(false);
        }
    }

    /**
     * Shows fingerprint lock screen if enabled, unless the user left the app from the lock, which
     * then shows again.
     */
    public void requireFingerprintUnlock() {
        Log.e("onEnterForeground", "onEnterForeground");
        // currentActivity is always set here, because this is only reached from onActivityResumed.
        // The instanceof test stops a second lock screen from opening when the lock screen itself
        // resumes.
        if (SplashActivity.initialized && UserDataPreferences.isFingerPrintLogin(this)
                && !(currentActivity.get() instanceof FingerprintActivity)) {
            Intent intent = new Intent(this, FingerprintActivity.class);
            // Needed because the intent is started from the Application context rather than from
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("overRunningApp", true);
            startActivity(intent);
        }
    }

    /*----------------- LANGUAGE HANDLING -----------------*/

    public void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Changes the app-wide Resources configuration, so only strings loaded after this use the
        // new language.
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Remove reference and schedule delayed check
        currentActivity = null;
        // Every pause posts its own check. Each check reads the state again when it runs, so only
        // a check that finds no resumed activity changes the flag.
        scheduleBackgroundCheck();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Foreground activity exists
        currentActivity = new WeakReference<>(activity);
        // Runs after the reference is set, because requireFingerprintUnlock reads
        // currentActivity.get().
        checkLockOnResume();
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Register lifecycle callbacks
        registerActivityLifecycleCallbacks(this);
        MultiDex.install(this);

        // Image loader
        initImageLoader(getApplicationContext());

        // Apply saved language
        if (UserDataPreferences.getLanguage(this).equalsIgnoreCase("en")) {
            // Only "en" and "zh" are applied. Any other saved value leaves the device locale in
            // place.
            setLocale("en");
        } else if (UserDataPreferences.getLanguage(this).equalsIgnoreCase("zh")) {
            setLocale("zh");
        }
    }

    /*----------------- ACTIVITY LISTENERS -----------------*/

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

}
