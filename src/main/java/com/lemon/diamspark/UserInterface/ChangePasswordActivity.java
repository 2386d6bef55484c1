/*
 * Lets the signed-in user change the password in a full-screen form. A button click runs local
 * checks and a network check, then starts ChangePasswordTask. The task sends the user name and
 * both passwords in one GET query and reads a JSON object whose Key is the success flag and whose
 * Value is the server message. On success it clears the stored session and opens LoginActivity;
 * otherwise the message is shown in a dialog. The password strings are fields because the task
 * reads them on its background thread after the UI thread sets them.
 */
package com.lemon.diamspark.UserInterface;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.diamspark.LoginActivity;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.CustomProgressDialog;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.TypedfacedButton;
import com.lemon.diamspark.customcontroll.TypefacedEditText;

import org.json.JSONObject;

import java.net.URLEncoder;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener{

    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.etPasswordCurrent) TypefacedEditText etPasswordCurrent;
    @BindView(R.id.etPasswordNew) TypefacedEditText etPasswordNew;
    @BindView(R.id.etPasswordReNew) TypefacedEditText etPasswordReNew;
    @BindView(R.id.linChangePassword) LinearLayout linChangePassword;
    @BindView(R.id.btnChngPassword) TypedfacedButton btnChngPassword;

    private String currentPassword,newPassword,reNewPassword;

    private void submitPasswordChange() {

        currentPassword = etPasswordCurrent.getText().toString();
        newPassword = etPasswordNew.getText().toString();
        reNewPassword = etPasswordReNew.getText().toString();

        // Checks run in this order and stop at the first failure: current and new must each have
        // at least 6 characters, and the confirmation must be non-empty and equal to the new one.
        // Example: new "secret1" with confirmation "secret2" passes the first three checks and
        // shows "Password must be same."
        if (currentPassword.equals("") || currentPassword.length() < 6) {
            AppConstant.showAlertDialog(ChangePasswordActivity.this, "Input Field Error", "Please Enter Current Password.\nPassword must be 6 Character Long");
        } else if (newPassword.equals("") || newPassword.length() < 6) {
            AppConstant.showAlertDialog(ChangePasswordActivity.this, "Input Field Error", "Please Enter New Password.\nPassword must be 6 Character Long");
        } else if (reNewPassword.equals("")) {
            AppConstant.showAlertDialog(ChangePasswordActivity.this, "Input Field Error", "Please Re-Enter Your New Password.");
        } else if (!newPassword.equals(reNewPassword)) {
            AppConstant.showAlertDialog(ChangePasswordActivity.this, "Input Match Error", "Password must be same.");
        } else {
            // Connectivity is checked only here, before the task starts; a drop afterwards
            // surfaces as a failed request inside the task.
            boolean isOnline = AppConstant.isNetworkAvailable(ChangePasswordActivity.this);
            if (isOnline) {

                new ChangePasswordTask().execute();
            } else {
                AppConstant.showNetworkError(ChangePasswordActivity.this);
            }
        }
    }
    private void setActionBarTitle(String title) {

        getSupportActionBar().setTitle(AppConstant.formatTitle(title, this));
    }
    private void initToolbar() {

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            setActionBarTitle(getResources().getString(R.string.ChangePassword));
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.btnChngPassword:
                    submitPasswordChange();
                break;
        }

    }

    public class ChangePasswordTask extends AsyncTask<Void, Void, Void> {

        /**
         * Created as the task object is constructed on the UI thread, so onPreExecute can show it
         * at once.
         */
        private final CustomProgressDialog progressDialog = CustomProgressDialog.create(ChangePasswordActivity.this);
        /**
         * Stays false, and message stays null, unless a 200 response is parsed, so every failure,
         * exceptions included, reaches the dialog branch of onPostExecute.
         */
        private boolean success = false;
        private int statusCode;
        String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            JSONParser jsonParser = new JSONParser(ChangePasswordActivity.this);

            try {

                // Passwords are URL-encoded so characters like '&', '#' or '+' survive the query string
                String url = "https://gem-store.example/StoreServices/GenerelService.svc/ChangePassword?userName=" + UserDataPreferences.getUserName(ChangePasswordActivity.this) +
                        "&currPassword=" + URLEncoder.encode(currentPassword, "UTF-8") +
                        "&newPassword=" + URLEncoder.encode(newPassword, "UTF-8");

                // Element 0 is read as the HTTP status and element 1 as the body; a non-numeric
                // status makes valueOf throw, which the catch absorbs.
                String[] responseText = jsonParser.getResponse(url);

                statusCode = Integer.valueOf(responseText[0]);

                if (statusCode == 200) {
                    JSONObject responseObject = new JSONObject(responseText[1]);
                    // success is assigned before message, so a true Key followed by a missing
                    // Value still counts as success; a missing or unconvertible Key leaves success
                    // false.
                    success = responseObject.getBoolean("Key");
                    message = responseObject.getString("Value");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (success) {
                    // The session is cleared before the login screen opens, so that screen starts
                    // signed out; finish takes this screen off the back stack.
                    UserDataPreferences.clearAuthSession(ChangePasswordActivity.this);
                    Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    AppConstant.showAlertDialog(ChangePasswordActivity.this, "Message", message);
                }
            } catch (Exception e) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_change_password);
        // Binding must come before initToolbar and the listener below, since the bound fields are
        // null until then.
        ButterKnife.bind(this);
        initToolbar();

        btnChngPassword.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
