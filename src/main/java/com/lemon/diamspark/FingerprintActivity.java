/*
 * Shows a lock screen that listens for a fingerprint while it is in the foreground. onResume
 * starts authentication with a new CancellationSignal and onPause cancels it, so each return to
 * the screen begins a fresh attempt. A success leaves the lock, starting MainActivity unless the
 * launching intent marked it as over the running app. Failures, help messages and errors only
 * update the status text.
 */
package com.lemon.diamspark;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Fingerprint lock, shown at start and on return from the background when fingerprint login is
 * on. A recognised finger opens MainActivity, or, over the running app (KGApp's lock, extra
 * "overRunningApp"), just closes the lock. A failed read keeps the user here; Back leaves the app.
 */
public class FingerprintActivity extends AppCompatActivity {

    private FingerprintManager fingerprintManager;
    private CancellationSignal cancellationSignal;
    private TextView txtFingerStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint);
        txtFingerStatus = (TextView) findViewById(R.id.txtFingerStatus);
        fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
    }

    /**
     * The sensor is listened to only while this screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A cancelled signal stays cancelled, so each resume needs a new one.
        cancellationSignal = new CancellationSignal();
        // Passes no crypto object, no flags and a null handler, so the callbacks come on the main
        // thread.
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                if (!getIntent().getBooleanExtra("overRunningApp", false)) {
                    startActivity(new Intent(FingerprintActivity.this, MainActivity.class));
                }
                // finish runs in both cases, so the lock never stays beneath MainActivity.
                finish();
            }

            @Override
            public void onAuthenticationFailed() {
                txtFingerStatus.setText(R.string.FingerprintNotRecognised);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                txtFingerStatus.setText(helpString);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                txtFingerStatus.setText(errString);
            }
        }, null);
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so the lock is still on top
        // when the app returns.
        moveTaskToBack(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancellationSignal.cancel();
    }
}
