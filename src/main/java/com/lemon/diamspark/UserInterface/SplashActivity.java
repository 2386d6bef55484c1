/*
 * Runs the launch screen. It applies the stored language, starts background tasks that refresh
 * cached data, and asks a remote service whether the installed version is current. The nested
 * AsyncTask shows a progress dialog, fetches the answer and, in onPostExecute, either routes the
 * user onward after 500 ms or shows an update dialog whose Cancel button takes the same route. The
 * route depends on stored login state: the fingerprint screen, the main screen or the login
 * screen, after which the splash finishes itself. onlineVersion is written on the background
 * thread and read in onPostExecute.
 */
package com.lemon.diamspark.UserInterface;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lemon.diamspark.AsynkTask.GetDiscountTask;
import com.lemon.diamspark.AsynkTask.GetDollarPrice;
import com.lemon.diamspark.AsynkTask.GetLocationTask;
import com.lemon.diamspark.AsynkTask.GetParameterTask;
import com.lemon.diamspark.AsynkTask.GetVolumeDiscTask;
import com.lemon.diamspark.FingerprintActivity;
import com.lemon.diamspark.LoginActivity;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.CustomProgressDialog;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SplashActivity extends AppCompatActivity {
    /**
     * Static and shared across the process; each onCreate points instance at the new activity and
     * resets initialized to false.
     */
    public static boolean initialized = false;
    public static SplashActivity instance;
    CustomProgressDialog progressDialog;
    String currentVersion;
    /**
     * Starts empty, so a failed or non-200 check returns "" and leads to the update dialog.
     */
    String onlineVersion = "";

    /**
     * Collects only the three permissions not yet granted and requests them together under request
     * code 1. Returns true when nothing was missing, and false when a request has just started,
     * before the user has answered.
     */
    private boolean requestPermissions() {
        List<String> permissions = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            permissions.add(android.Manifest.permission.CAMERA);


        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 1);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        instance = this;
        initialized = false;

        // Only "en" and "zh" re-apply a locale; any other stored value leaves the device default
        // in place.
        if (UserDataPreferences.getLanguage(this).equalsIgnoreCase("en")) {
            UserDataPreferences.setLanguage(this, "en");
            setLocale("en");
        } else if (UserDataPreferences.getLanguage(this).equalsIgnoreCase("zh")) {
            UserDataPreferences.setLanguage(this, "zh");
            setLocale("zh");
        }

        progressDialog = new CustomProgressDialog(this);

        UserDataPreferences.resetFilterDefaults(this);
        // Offline, all data tasks are skipped, but the version check at the end still runs.
        if (AppConstant.isNetworkAvailable(this)) {
            new GetDollarPrice(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // With no cached filter data, the parameter fetch runs on the thread pool alongside
            // the others. With cached data, execute() puts it on AsyncTask's serial executor,
            // ahead of the version check that checkForUpdate also starts with execute(), so that
            // check waits for it to finish.
            if (UserDataPreferences.hasFilterData(this) == false) {
                new GetParameterTask(this, false, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new GetParameterTask(this, false, null).execute();
            }
            new GetVolumeDiscTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // The discount fetch needs a stored user name, and the location is fetched only when
            // none is stored yet.
            if (UserDataPreferences.getUserName(this) != null) {
                new GetDiscountTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            if (UserDataPreferences.getLocation(this) == null) {
                new GetLocationTask(this, false, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        checkForUpdate();

    }

    /**
     * Sends this package's versionName to the version service; if an exception is thrown first, it
     * is printed and no check is started.
     */
    private void checkForUpdate() {
        try {
            progressDialog.cancel();
            PackageManager manager = this.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            currentVersion = info.versionName;
            new GetAndroidLatestVersion().execute(new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the locale in this activity's resource configuration, so strings read afterwards
     * come from that language's resources where they exist. Example: setLocale("zh") makes later
     * getString calls return the zh strings.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    private class GetAndroidLatestVersion extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {

            // getResponse's result is read as a pair: the HTTP status as text, then the response
            // body.
            JSONParser jsonParser = new JSONParser(SplashActivity.this);

            try {

                String url = "https://service.example/StoneServices/GenerelService.svc/GetAndroidLatestVersion?arg=" + currentVersion;

                String result[] = jsonParser.getResponse(url);

                // A status that is not a number throws here and ends in the catch, leaving
                // onlineVersion as it was.
                Integer responseCode = Integer.valueOf(result[0]);

                if (responseCode == 200) {
                    onlineVersion = result[1];
                    // Strips the JSON string quotes, so a body of "true" with its quotes becomes
                    // true, the value onPostExecute checks for.
                    onlineVersion = onlineVersion.replace("\"", "");

                    Log.e("new", "" + onlineVersion);


                } else {
                    // toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SplashActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return onlineVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);


            try {

                Log.e("onlineVersion", onlineVersion);

                // Only "true" (this version is the latest) moves on after 500 ms. Anything else,
                // including "" from a failed request, shows the update dialog.
                if (onlineVersion.compareTo("true") == 0) {
                    // After 500 ms, a logged-in user goes to the fingerprint screen if fingerprint
                    // login is on, and to the main screen otherwise; anyone else goes to login.
                    // finish() then removes the splash from the back stack.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (UserDataPreferences.isLoggedIn(SplashActivity.this)) {
                                if (UserDataPreferences.isFingerPrintLogin(SplashActivity.this)) {
                                    Intent mainIntent = new Intent(SplashActivity.this, FingerprintActivity.class);
                                    SplashActivity.this.startActivity(mainIntent);
                                } else {
                                    Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                                    SplashActivity.this.startActivity(mainIntent);
                                }
                            } else {
                                Intent homeIntent = new Intent(SplashActivity.this, LoginActivity.class);
                                SplashActivity.this.startActivity(homeIntent);
                            }

                            finish();
                        }
                    }, 500);
                } else {
                    showUpdateDialog();
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

            // Runs on both outcomes and closes the dialog shown in onPreExecute.
            progressDialog.cancel();
        }

        /**
         * Runs on the UI thread before doInBackground, so the progress dialog covers the network
         * call.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    /**
     * Offers the store page or the normal route. setCancelable(false) means back or an outside tap
     * cannot dismiss it, so the user must pick a button.
     */
    private void showUpdateDialog() {
        try {
            progressDialog.cancel();

            AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(this);
            alertdialogBuilder.setTitle("Update");
            alertdialogBuilder.setMessage("A New Update is Available");
            alertdialogBuilder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Opens the store listing with an ACTION_VIEW intent; the splash stays open
                    // behind it and does not route onward.
                    SplashActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID")));
                    dialogInterface.dismiss();
                }
            });
            alertdialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    progressDialog.cancel();
                    // Same routing as in onPostExecute, also delayed 500 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (UserDataPreferences.isLoggedIn(SplashActivity.this)) {
                                if (UserDataPreferences.isFingerPrintLogin(SplashActivity.this)) {
                                    Intent mainIntent = new Intent(SplashActivity.this, FingerprintActivity.class);
                                    SplashActivity.this.startActivity(mainIntent);
                                } else {
                                    Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                                    SplashActivity.this.startActivity(mainIntent);
                                }
                            } else {
                                Intent homeIntent = new Intent(SplashActivity.this, LoginActivity.class);
                                SplashActivity.this.startActivity(homeIntent);
                            }
                            finish();
                        }
                    }, 500);
                    // Called right away, so the permission prompt appears while the delayed
                    // navigation is still pending.
                    requestPermissions();
                }
            });
            alertdialogBuilder.setCancelable(false);
            alertdialogBuilder.show();
            progressDialog.cancel();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
