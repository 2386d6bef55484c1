/*
 * Login screen for registered users, guests and a password reset. Login checks that the fields are
 * filled, then runs LoginTask off the UI thread. If no filter parameters have been saved yet,
 * LoginTask first fetches and stores them, and only then sends the credentials to the authenticate
 * endpoint. On success it saves the credentials and user type, starts the discount, user-info and
 * location tasks, marks the user logged in and opens MainActivity. The forgot-password dialog
 * sends its two fields to ForgotPasswordTask as a GET query. The language buttons save the choice
 * and restart from SplashActivity.
 */
package com.lemon.diamspark;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.lemon.diamspark.AsynkTask.GetDiscountTask;
import com.lemon.diamspark.AsynkTask.GetLocationTask;
import com.lemon.diamspark.AsynkTask.GetUserInfoTask;
import com.lemon.diamspark.UserInterface.SplashActivity;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.CustomProgressDialog;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;

import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;
import org.json.JSONStringer;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance of this screen. initViews creates it and LoginTask
     * shows and dismisses it.
     */
    private static CustomProgressDialog progressDialog;
    Button loginButton, forgotChangeButton, forgotCancelButton;
    EditText usernameField, passwordField;
    TextView forgotPasswordText, signupText;
    ImageView englishButton, chineseButton, guestLoginButton;
    private String username;
    private String password;
    /**
     * Filled in later by the Firebase success listener in initViews. If login starts before that
     * listener runs, the field is still null when the request is built.
     */
    private String deviceToken;
    private String forgotUsername;
    private String forgotEmail;
    private Dialog forgotPasswordDialog;
    EditText forgotUsernameField,forgotEmailField;

    // When the Change button of the Forgot Password dialog is Clicked
    private void submitForgotPassword() {
        // The username is trimmed, but the email is taken exactly as typed. A trailing space is
        // therefore part of what isValidEmail receives.
        forgotUsername = forgotUsernameField.getText().toString().trim();
        forgotEmail = forgotEmailField.getText().toString();

        // If UserName Field is not Empty
        if (!forgotUsername.equals("")) {
            // If Email Field is Empty or Email is in Invalid Format
            if (forgotEmail.equals("") || !AppConstant.isValidEmail(forgotEmail)) {
                AppConstant.showAlertDialog(LoginActivity.this, "Input Field Error",
                        "Please enter valid Email Id."
                );
            } else {
                if (AppConstant.isNetworkAvailable(LoginActivity.this)){
                    // The task reads forgotUsername and forgotEmail from the fields assigned
                    // above, so those fields must be set before execute.
                    new ForgotPasswordTask().execute();
                }else {
                    AppConstant.showNetworkError(LoginActivity.this);
                }
            }
        } else {
            AppConstant.showAlertDialog(LoginActivity.this, "Input Field Error",
                    "Please enter username.");
        }

    }

    // Display Forgot Password Dialog Box
    private void showForgotPasswordDialog() {
        // A new dialog is built on each tap, and the field and button references are rebound to
        // its views.
        forgotPasswordDialog = new Dialog(LoginActivity.this,R.style.DialogTheme);
        forgotPasswordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        forgotPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        forgotPasswordDialog.setContentView(R.layout.forgot_password_dialog);
        forgotPasswordDialog.setCancelable(true);
        forgotPasswordDialog.show();
        forgotUsernameField= (EditText) forgotPasswordDialog.findViewById(R.id.etUsernameFrgt);
        forgotEmailField= (EditText) forgotPasswordDialog.findViewById(R.id.etEmailfrgt);

        forgotChangeButton= (Button) forgotPasswordDialog.findViewById(R.id.btnChangefrgt);
        forgotCancelButton= (Button) forgotPasswordDialog.findViewById(R.id.btnCancelfrgt);

        forgotUsernameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Strips every space as the user types, so "ab c" becomes "abc". setText fires
                // this watcher again, but the equality test stops it on the second pass because no
                // spaces remain. setSelection puts the cursor back at the end.
                String newString = forgotUsernameField.getText().toString().replaceAll(" ", "");
                // to check if there is any change after replacement of spaces
                if(! forgotUsernameField.getText().toString().equals(newString)){
                    forgotUsernameField.setText(newString);
                    forgotUsernameField.setSelection(newString.length());
                }
            }
        });
        // Both dialog buttons go to onClick, which tells them apart by the ids btnChangefrgt and
        // btnCancelfrgt.
        forgotChangeButton.setOnClickListener(this);
        forgotCancelButton.setOnClickListener(this);
    }

    private void initViews() {
        forgotPasswordText = (TextView) findViewById(R.id.txtForgotPassword);
        signupText = (TextView) findViewById(R.id.textSignupLin);
        usernameField = (EditText) findViewById(R.id.etUsername);
        passwordField = (EditText) findViewById(R.id.etPassword);

        loginButton = (Button) findViewById(R.id.btnLogIn);

        englishButton= (ImageView) findViewById(R.id.btnEnglish);
        chineseButton= (ImageView) findViewById(R.id.btnChinese);
        guestLoginButton = (ImageView) findViewById(R.id.btnGuestLogin);

        TextView fingerPrintLogin = (TextView) findViewById(R.id.textLoginwithFingerprint);

        // Set Listener
        loginButton.setOnClickListener(this);
        englishButton.setOnClickListener(this);
        chineseButton.setOnClickListener(this);
        signupText.setOnClickListener(this);
        guestLoginButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);

        progressDialog = CustomProgressDialog.create(this);

        // The listener is tied to this activity, and it stores the token that LoginTask sends as
        // AndroidDeviceID.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                deviceToken = instanceIdResult.getToken();
                Log.e("Token", deviceToken);
            }
        });
    }

    // When "Login" Button is Clicked
    private void attemptLogin() {

        username = usernameField.getText().toString().trim();
        // Both fields are trimmed, so input that is only spaces counts as empty.
        password = passwordField.getText().toString().trim();

        // If UserName Field is Empty
        if (username.equals("")) {
            AppConstant.showAlertDialog(this, "Input Field Error",
                    "Please enter username.");
        }

        // If Password Field is Empty
        else if (password.equals("")) {
            AppConstant.showAlertDialog(this, "Input Field Error", "Please enter password.");
        }

        // Login
        else {
            if (AppConstant.isNetworkAvailable(LoginActivity.this)){
                // Uses the thread pool so the login runs in parallel with other AsyncTasks instead
                // of waiting in the serial queue.
                new LoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else {
                AppConstant.showNetworkError(LoginActivity.this);
            }
        }

    }

    // Login AsyncTask
    private class LoginTask extends AsyncTask<Void, Void, Void> {
        /**
         * Both values start at false and 0. If a request or parse fails, responseCode stays 0, and
         * onPostExecute shows the server error.
         */
        private boolean loginSuccess;
        private String responseValue;
        private int responseCode;
        private int parametersStatusCode;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null) {
                progressDialog.show();
            }
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                String selectedLanguage = UserDataPreferences.getLanguage(LoginActivity.this);
                Log.e("P_Lang",selectedLanguage);

                String language = "";
                // The chosen language becomes a numeric code for GetParameters: "zh" gives "1",
                // and "en" or anything else gives "0".
                if (selectedLanguage.equalsIgnoreCase("zh")){
                    language = String.valueOf(1);
                }else {
                    language = String.valueOf(0);
                }
                JSONParser service = new JSONParser(LoginActivity.this);
                String url;
                SharedPreferences filterPreferences = LoginActivity.this.getSharedPreferences(
                        "FilterPreference", Context.MODE_PRIVATE);
                // If Filter Has been Saved Before
                if (filterPreferences.contains("filter_data")) {
                    url = "https://api.gemtrade.example/TradeServices/GenerelService.svc/authenticate";
                    JSONStringer jsonRequest = new JSONStringer().object()
                            .key("FancyOvertone").value(true)
                            .key("AndroidDeviceID").value(deviceToken)
                            .key("p_passWord").value(password)
                            .key("p_userName").value(username)
                            .endObject();
                    String[] response = service.makePostRequest(url, jsonRequest.toString());
                    // A status that is not a number throws, and the catch below keeps whatever
                    // values were set before the throw.
                    responseCode = Integer.parseInt(response[0]);
                    if (responseCode == 200) {
                        JSONObject json = new JSONObject(response[1]);
                        // A missing Key counts as a failed login, and a missing Value becomes "".
                        loginSuccess = json.has("Key") ? json.getBoolean("Key") : false;
                        responseValue = json.has("Value") ? json.getString("Value") : "";
                    }
                } else {
                    String getParametersUrl = "https://api.gemtrade.example/TradeServices/GenerelService.svc/GetParameters?p_Lang=" + language;
                    // Each key set to true requests that parameter group in the GetParameters
                    // response.
                    JSONStringer parameterJsonRequest = new JSONStringer().object()
                            .key("FancyOvertone").value(true)
                            .key("FancyIntencity").value(true)
                            .key("Size").value(true)
                            .key("FancyColor").value(true)
                            .key("CuletCondition").value(true)
                            .key("GirdleCondition").value(true)
                            .key("GirdleThick").value(true)
                            .key("Milky").value(true)
                            .key("Tinge").value(true)
                            .key("SysConfig").value(true)
                            .key("KeyPerson").value(true)
                            .endObject();

                    String response[] = service.makePostRequest(getParametersUrl, parameterJsonRequest.toString());
                    parametersStatusCode = Integer.parseInt(response[0]);

                    // If the parameters call does not return 200, authentication is skipped and
                    // responseCode stays 0.
                    if (parametersStatusCode == 200) {
                        if (response[1] != null) {
                            JSONObject json = new JSONObject(response[1]);
                            // The response body is parsed and stored again as JSON text through
                            // setFilterData.
                            UserDataPreferences.setFilterData(LoginActivity.this, json.toString());
                        }
                        url = "https://api.gemtrade.example/TradeServices/GenerelService.svc/authenticate";
                        JSONStringer jsonRequest = new JSONStringer().object()
                                .key("FancyOvertone").value(true)
                                .key("AndroidDeviceID").value(deviceToken)
                                .key("DeviceID").value("")
                                .key("p_passWord").value(password)
                                .key("p_userName").value(username)
                                .endObject();
                        response = service.makePostRequest(url, jsonRequest.toString());
                        responseCode = Integer.parseInt(response[0]);
                        if (responseCode == 200) {
                            JSONObject json = new JSONObject(response[1]);
                            loginSuccess = json.has("Key") ? json.getBoolean("Key") : false;
                            responseValue = json.has("Value") ? json.getString("Value") : "";
                        }
                    }

                }
            } catch (Exception t) {
                // Any exception lands here, leaving the task's fields exactly as they were when it
                // was thrown.
                t.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {

            super.onPostExecute(v);

            try {
                // In its own try block, so a failure while dismissing the dialog cannot stop the
                // result handling below.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // There are three outcomes. A 200 with Key true logs in. A 200 with Key false
                // shows the server's Value text. Any other code shows the server error.
                if (responseCode == 200) {
                    if (loginSuccess) {
                        // SAVE DATA TO PREFERENCES
                        UserDataPreferences.setUserName(LoginActivity.this, username);
                        UserDataPreferences.setPassword(LoginActivity.this, password);
                        UserDataPreferences.setUserType(LoginActivity.this, responseValue);

                        // TAKE DISCOUNT DATA
                        if (UserDataPreferences.getUserName(LoginActivity.this) != null) {
                            new GetDiscountTask(LoginActivity.this).execute();
                            new GetUserInfoTask(LoginActivity.this).execute();
                        }

                        // The location is only fetched when none has been stored yet.
                        if (UserDataPreferences.getLocation(LoginActivity.this) == null){
                            new GetLocationTask(LoginActivity.this,false,null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        UserDataPreferences.setLoggedIn(LoginActivity.this, true);
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen, so Back from MainActivity does not
                        // return here.
                        finish();

                    } else if (responseValue != null) {
                        AppConstant.showAlertDialog(LoginActivity.this, "Authentication Error",
                                responseValue);
                    }
                } else {
                    AppConstant.showServerError(LoginActivity.this);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window without Action Bar & Set Layout
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar, together with the title feature removed on the line above.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login1);
        initViews();

    }

    // When any Button on the screen is Clicked
    @Override
    public void onClick(View v) {
        // Handles both the screen's views and the forgot-password dialog buttons, because
        // initViews and showForgotPasswordDialog both register this listener.
        switch (v.getId()) {
            case R.id.txtForgotPassword:

                showForgotPasswordDialog();
                break;

            case R.id.btnLogIn:
                attemptLogin();
                break;

            case R.id.textSignupLin:

                Intent intent = new Intent(LoginActivity.this,
                        RegistrationActivity.class);
                startActivity(intent);

                break;

            case R.id.btnChangefrgt:

                submitForgotPassword();

                break;

            case R.id.btnCancelfrgt:

                forgotPasswordDialog.dismiss();
                break;

            case R.id.btnEnglish:
                // The choice is saved before the restart, so the new SplashActivity and
                // KGApp.onCreate can read it.
                UserDataPreferences.setLanguage(LoginActivity.this,"en");
                applyLanguage("en");
                break;

            case R.id.btnChinese:
                UserDataPreferences.setLanguage(LoginActivity.this,"zh");
                applyLanguage("zh");
                break;


            case R.id.btnGuestLogin:
                // Guest mode clears the logged-in flag and the user type, then opens MainActivity
                // without any request.
                UserDataPreferences.setLoggedIn(LoginActivity.this, false);
                UserDataPreferences.setUserType(LoginActivity.this, "");
                Intent guestIntent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(guestIntent);
                finish();

                break;

            default:
                break;
        }
    }

    /**
     * Updates the shared Resources locale, starts a new SplashActivity, then finishes the old
     * splash instance and this screen so no screen is left built with the old strings.
     */
    public void applyLanguage(String lang){

        Locale locale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);

        startActivity(new Intent(LoginActivity.this, SplashActivity.class));

        SplashActivity.instance.finish();
        finish();
    }

    /**
     * Uses its own progress dialog instead of the shared static one, so it never interferes with
     * LoginTask's dialog.
     */
    public class ForgotPasswordTask extends AsyncTask<Void, Void, Void> {
        private final CustomProgressDialog progressDialog;
        private boolean requestSucceeded;
        private int statusCode;

        {
            // The initializer runs when new is called on the UI thread in submitForgotPassword, so
            // the dialog is created with this activity as its context.
            this.progressDialog = CustomProgressDialog.create(LoginActivity.this);
            this.requestSucceeded = false;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            JSONParser service = new JSONParser(LoginActivity.this);
            try {
                String[] response = service.getResponse("https://api.gemtrade.example/TradeServices/GenerelService.svc/ForgotPassword?userName="
                        + URLEncoder.encode(forgotUsername, "UTF-8") + "&emailId=" + URLEncoder.encode(forgotEmail, "UTF-8"));
                this.statusCode = Integer.parseInt(response[0]);
                if (this.statusCode == 200) {
                    // A body without Key throws, and the exception is caught, so requestSucceeded
                    // stays false.
                    this.requestSucceeded = new JSONObject(response[1]).getBoolean("Key");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            try {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Only a confirmed request closes the forgot-password dialog. A failure leaves it
                // open so the user can try again.
                if (this.requestSucceeded) {
                    forgotPasswordDialog.dismiss();
                    AppConstant.showAlertDialog(LoginActivity.this, "Message", "Request send successfully!\nPlease check your Email");
                } else {
                    AppConstant.showAlertDialog(LoginActivity.this, "Error Message", "Unable to send Request !\nPlease Try After some time");
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the dialog is visible
            // for the whole request.
            this.progressDialog.show();
        }
    }
}
