/*
 * Runs the app's entry screen, which covers login, registration, profile update, forgot password,
 * guest entry and switching the language. onCreate binds the views and makes the activity the
 * click listener for every button, so onClick routes each tap by view id to a method that checks
 * input and starts one of four inner AsyncTasks. Each task reads activity fields that were set
 * just before it started, posts JSON through JSONParser on a background thread, and in
 * onPostExecute shows an alert or opens the next screen. One layout serves as both the login form
 * and the signup form: the header and form are animated up or down to switch between them, and
 * with the "checkUpdate" extra the screen opens straight into a profile editor filled from the
 * stored user JSON. A static progress dialog is shared by three of the tasks, and after an update
 * showUpdateSuccessDialog closes it.
 */
package com.lemon.diamspark.UserInterface;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.lemon.diamspark.AsynkTask.GetDiscountTask;
import com.lemon.diamspark.AsynkTask.GetLocationTask;
import com.lemon.diamspark.AsynkTask.GetParameterTask;
import com.lemon.diamspark.AsynkTask.GetUserInfoTask;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.CustomProgressDialog;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.TypefacedEditText;
import com.lemon.diamspark.customcontroll.TypefacedRadioButton;
import com.lemon.diamspark.customcontroll.TypefacedTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Implements View.OnClickListener itself, so one onClick serves the screen's buttons and also the
 * two buttons inside the forgot-password dialog.
 */
public class LogInActivity extends AppCompatActivity
        implements View.OnClickListener {
    /**
     * Static so the inner task classes and showUpdateSuccessDialog all reach the same dialog; each
     * onCreate creates it again, so it belongs to the newest instance of this activity.
     */
    private static CustomProgressDialog progressDialog;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private EditText forgotUsernameEdit;
    private EditText forgotEmailEdit;
    private Button loginTabButton;
    private Button signupTabButton;
    private Button logInButton;
    private Button signupButton;
    private Button changeButton;
    private Button cancelButton;
    private TextView guestLoginText;
    private TextView forgotPasswordText;
    /**
     * Copied from the input by attemptLogin just before LoginTask starts; the task reads these
     * fields from its background thread instead of the views.
     */
    private String loginUserName;
    private String password;
    /**
     * Set by submitForgotPassword and appended to the ForgotPasswordTask query string.
     */
    private String forgotUsername;
    private String forgotEmail;
    /**
     * The "username" extra, which SignupTask sets when it reopens this screen after a successful
     * registration; it prefills the login field.
     */
    private String intentUserName;
    /**
     * These signup values are captured by validateAndSignUp and sent by SignupTask;
     * UpdateProfileTask reads the views directly instead.
     */
    private String firstName;
    private String lastName;
    private String countryName;
    private String companyName;
    private String mobileNo;
    private String email;
    private String shippingAddress;
    private String userNameSignup;
    /**
     * Cached JSON array of objects, each with "Key" as the country id and "Value" as the display
     * name.
     */
    private String countryListJson;
    private String savedUserJson;
    private TypefacedTextView countryText;
    private EditText companyNameEdit;
    private EditText mobileNoEdit;
    private EditText emailEdit;
    private EditText shippingAddressEdit;
    private TypefacedTextView salesPersonText;
    private EditText salesPersonMobileEdit;
    private EditText salesPersonEmailEdit;
    private EditText userNameSignupEdit;
    /**
     * Parallel lists: index i of countryNames and of countryIds describes the same country, and
     * countryPosition indexes both.
     */
    private ArrayList<String> countryNames;
    private ArrayList<String> countryIds;
    /**
     * Filled from UserDataPreferences.getKeyPersons; only entry 1 is read, as the sales person
     * name list.
     */
    private ArrayList<String>[] parameterLists;
    private ArrayList<String> salesPersonNames;
    /**
     * Index chosen in the country popup or found by fillFormFromSavedUser; SignupTask and
     * UpdateProfileTask use it to pick the CountryID. indexOf gives -1 when a saved id is not in
     * the list.
     */
    private int countryPosition;
    private int salesPersonPosition;
    /**
     * UserID read from the saved profile JSON and sent by UpdateProfileTask; it is "" when the
     * JSON lacks it.
     */
    private String userId;
    /**
     * True when the screen was opened with the "checkUpdate" extra, which turns it into a profile
     * editor.
     */
    private boolean updateMode = false;
    private Toolbar toolbar;
    private FrameLayout headerLayout;
    private Dialog forgotPasswordDialog;
    private RelativeLayout signupMainLayout;
    LinearLayout loginSignupLayout;
    LinearLayout formLayout;
    private ScrollView registerScroll;
    LinearLayout radioLayout;
    private RelativeLayout loginBottomLayout;
    /**
     * Height of formLayout's layout params as it was before showSignupForm enlarged it;
     * showLoginForm puts it back. It is 0 until the signup form is first shown.
     */
    int savedLoginHeight = 0;
    /**
     * These three fields are filled by ButterKnife.bind in onCreate, which needs them to be
     * non-private.
     */
    @BindView(R.id.radioEng)
    TypefacedRadioButton radioEng;
    @BindView(R.id.radioChinese)
    TypefacedRadioButton radioChinese;
    @BindView(R.id.radio_grp_translate)
    RadioGroup radioGrpTranslate;
    /**
     * Firebase instance id token, filled in later by the listener set up in onCreate and sent as
     * AndroidDeviceID. A login started before the token arrives sends "".
     */
    private String deviceTokenValue = "";

    /**
     * Rebuilds the sales person list from the cache on every call, so the popup shows whatever
     * GetParameterTask stored most recently.
     */
    private void loadParameterLists() {
        this.parameterLists = UserDataPreferences.getKeyPersons(this);
        this.salesPersonNames = this.parameterLists[1];
    }

    /**
     * Rebuilds both country lists from the cached JSON. Example: [{"Key":"5","Value":"A"}] gives
     * countryNames ["A"] and countryIds ["5"]. With no cache it starts GetLocationTask and leaves
     * both lists empty for this call.
     */
    private void loadCountryList() {
        this.countryListJson = UserDataPreferences.getLocation(this);
        this.countryNames = new ArrayList();
        this.countryIds = new ArrayList();
        if (this.countryListJson != null) {
            try {
                JSONArray countryArray = new JSONArray(this.countryListJson);
                for (int i = 0; i < countryArray.length(); i++) {
                    this.countryNames.add(countryArray.getJSONObject(i).getString("Value"));
                    this.countryIds.add(countryArray.getJSONObject(i).getString("Key"));
                }
                // Returns whether or not parsing succeeded, so a cached but malformed array never
                // triggers a network fetch; after a JSONException the lists hold only the entries
                // read before the bad one.
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        // Only reached when nothing is cached.
        if (AppConstant.isNetworkAvailable(this)) {
            new GetLocationTask(this, true, this).execute();
        } else {
            AppConstant.showNetworkError(this);
        }
    }

    /**
     * Copies every input into fields first so SignupTask sends fixed strings, then checks them in
     * order. The first failing check shows its alert and stops, so the user sees one message at a
     * time. Values are not trimmed, so a name made only of spaces passes the empty check.
     */
    private void validateAndSignUp() {
        this.firstName = this.firstNameEdit.getText().toString();
        this.lastName = this.lastNameEdit.getText().toString();
        this.countryName = this.countryText.getText().toString();
        this.companyName = this.companyNameEdit.getText().toString();
        this.mobileNo = this.mobileNoEdit.getText().toString();
        this.email = this.emailEdit.getText().toString();
        this.shippingAddress = this.shippingAddressEdit.getText().toString();
        this.salesPersonText.getText().toString();
        this.salesPersonMobileEdit.getText().toString();
        this.salesPersonEmailEdit.getText().toString();
        this.userNameSignup = this.userNameSignupEdit.getText().toString();
        if (this.firstName.equals("")) {
            AppConstant.showAlertDialog(this, "Input Field Error", "Please enter First Name.");
        } else if (this.lastName.equals("")) {
            AppConstant.showAlertDialog(this, "Input Field Error", "Please enter Last Name.");
        } else if (this.countryName.equals("Country")) {
            AppConstant.showAlertDialog(this, "Field Error", "Please select Country.");
        } else if (this.companyName.equals("")) {
            AppConstant.showAlertDialog(this, "Input Field Error", "Please enter Company Name.");
        } else if (this.mobileNo.equals("")) {
            AppConstant.showAlertDialog(this, "Input Field Error", "Please enter Mobile No.");
        } else if (this.email.equals("") || !AppConstant.isValidEmail(this.email)) {
            AppConstant.showAlertDialog(this, "Email Error", "Please enter valid Email Id.");
        } else if (this.shippingAddress.equals("")) {
            AppConstant.showAlertDialog(this, "Input Field Error", "Please enter Shipping Adderess.");
        } else if (this.userNameSignup.equals("")) {
            AppConstant.showAlertDialog(this, "Input Field Error", "Please enter User Name.");
        } else if (AppConstant.isNetworkAvailable(this)) {
            // Uses the thread pool executor so signup does not wait behind tasks queued on
            // AsyncTask's default serial executor.
            new SignupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppConstant.showNetworkError(this);
        }
    }

    /**
     * Switches to the signup form. The header and form move up by the header height minus the
     * login/signup bar height; for example, a 600px header and a 120px bar move both up by 480px
     * over 500ms, which leaves only the bar at the top. The form is then resized to the screen
     * height minus the bar.
     */
    private void showSignupForm() {
        this.loginBottomLayout.setVisibility(View.GONE);
        this.radioLayout.setVisibility(View.GONE);
        // Slide the header and the form up so that only the login/signup bar stays visible
        float toTranslate = this.headerLayout.getHeight() - this.loginSignupLayout.getHeight();
        ObjectAnimator animTop = ObjectAnimator.ofFloat(this.headerLayout, "translationY", -toTranslate);
        animTop.setDuration(500);
        animTop.start();
        ObjectAnimator animFormScroll = ObjectAnimator.ofFloat(this.formLayout, "translationY", -toTranslate);
        animFormScroll.setDuration(500);
        animFormScroll.start();
        // The old height has to be saved before it is overwritten on the next line, because
        // showLoginForm restores it from savedLoginHeight.
        this.savedLoginHeight = this.formLayout.getLayoutParams().height;
        this.formLayout.getLayoutParams().height = AppConstant.getScreenHeight(this, getWindowManager()) - this.loginSignupLayout.getHeight();
        this.registerScroll.setVisibility(View.VISIBLE);
        this.signupMainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the signup form from the stored profile JSON for update mode. Both lists are loaded
     * first so the saved CountryID can be turned into a name. Every text field falls back to ""
     * when its key is missing or JSON null. A malformed JSON throws partway through and leaves the
     * form partly filled; onCreate catches this.
     */
    private void fillFormFromSavedUser() throws JSONException {
        this.savedUserJson = UserDataPreferences.getUserInfo(this);
        if (this.savedUserJson != null) {
            loadCountryList();
            loadParameterLists();
            JSONObject userObject = new JSONObject(this.savedUserJson);
            this.firstNameEdit.setText(userObject.has("FirstName") && !userObject.isNull("FirstName") ? userObject.getString("FirstName") : "");
            this.lastNameEdit.setText(userObject.has("LastName") && !userObject.isNull("LastName") ? userObject.getString("LastName") : "");
            String countryId = userObject.has("CountryID") && !userObject.isNull("CountryID") ? userObject.getString("CountryID") : "";
            // Example: a saved CountryID "7" at index 3 of countryIds gives countryPosition 3 and
            // shows countryNames[3]; an id that is not in the list gives -1 and leaves the country
            // text unchanged.
            this.countryPosition = this.countryIds.indexOf(countryId);
            if (this.countryPosition >= 0)
                this.countryText.setText(this.countryNames.get(this.countryPosition));
            this.companyNameEdit.setText(userObject.has("CompanyName") && !userObject.isNull("CompanyName") ? userObject.getString("CompanyName") : "");
            this.mobileNoEdit.setText(userObject.has("MobileNumber") && !userObject.isNull("MobileNumber") ? userObject.getString("MobileNumber") : "");
            this.emailEdit.setText(userObject.has("Email") && !userObject.isNull("Email") ? userObject.getString("Email") : "");
            this.shippingAddressEdit.setText(userObject.has("ShippingAddress") && !userObject.isNull("ShippingAddress") ? userObject.getString("ShippingAddress") : "");
            // Sales person fields are cleared and the picker is made unclickable in update mode,
            // since the update body always sends an empty KeyPersonID.
            this.salesPersonText.setClickable(false);
            this.salesPersonMobileEdit.setText("");
            this.salesPersonEmailEdit.setText("");
            this.userNameSignupEdit.setText(userObject.has("UserName") && !userObject.isNull("UserName") ? userObject.getString("UserName") : "");
            // Locked because UpdateProfileTask sends the user name from preferences, so edits here
            // would have no effect.
            this.userNameSignupEdit.setEnabled(false);
            this.userId = userObject.has("UserID") && !userObject.isNull("UserID") ? userObject.getString("UserID") : "";
        }
    }

    /**
     * The username is trimmed but the email is not; the dialog's watcher has already removed inner
     * spaces from the username.
     */
    private void submitForgotPassword() {
        this.forgotUsername = this.forgotUsernameEdit.getText().toString().trim();
        this.forgotEmail = this.forgotEmailEdit.getText().toString();
        if (this.forgotUsername.equals("")) {
            AppConstant.showAlertDialog(this, "Input Field Error", "Please enter username.");
        } else if (this.forgotEmail.equals("") || !AppConstant.isValidEmail(this.forgotEmail)) {
            AppConstant.showAlertDialog(this, "Input Field Error", "Please enter valid Email Id.");
        } else if (AppConstant.isNetworkAvailable(this)) {
            // Unlike the other tasks this one runs on AsyncTask's default serial executor, so it
            // can queue behind other serial tasks.
            new ForgotPasswordTask().execute();
        } else {
            AppConstant.showNetworkError(this);
        }
    }

    /**
     * Builds a new dialog on each call and looks up its views again, so forgotUsernameEdit,
     * forgotEmailEdit and the two buttons always refer to the dialog opened last. The buttons
     * report to this activity's onClick, which handles btnChangefrgt and btnCancelfrgt.
     */
    private void showForgotPasswordDialog() {
        this.forgotPasswordDialog = new Dialog(this, R.style.MyAppTheme);
        this.forgotPasswordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.forgotPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.forgotPasswordDialog.setContentView(R.layout.forgot_password_dialog);
        this.forgotPasswordDialog.setCancelable(true);
        this.forgotPasswordDialog.show();
        this.forgotUsernameEdit = (TypefacedEditText) this.forgotPasswordDialog.findViewById(R.id.etUsernameFrgt);
        this.forgotEmailEdit = (TypefacedEditText) this.forgotPasswordDialog.findViewById(R.id.etEmailfrgt);
        this.changeButton = (Button) this.forgotPasswordDialog.findViewById(R.id.btnChangefrgt);
        this.cancelButton = (Button) this.forgotPasswordDialog.findViewById(R.id.btnCancelfrgt);
        // Spaces are not allowed in user names
        this.forgotUsernameEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // setText fires this watcher again, but the second pass finds nothing to strip, so
                // the equality check ends the recursion. Example: "ab c" becomes "abc" and the
                // cursor is placed at index 3, the end.
                String strippedName = LogInActivity.this.forgotUsernameEdit.getText().toString().replaceAll(" ", "");
                if (!LogInActivity.this.forgotUsernameEdit.getText().toString().equals(strippedName)) {
                    LogInActivity.this.forgotUsernameEdit.setText(strippedName);
                    LogInActivity.this.forgotUsernameEdit.setSelection(strippedName.length());
                }
            }
        });
        this.changeButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    /**
     * Opens the popup when key person data is cached and otherwise starts GetParameterTask on the
     * thread pool; the JSONException comes from showSalesPersonPopup's declaration.
     */
    private void showSalesPersonPicker() {
        try {
            if (UserDataPreferences.getKeyPersons(this) != null) {
                showSalesPersonPopup();
            } else {
                new GetParameterTask(this, true,this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for countries: the popup opens if the location JSON is cached, and
     * GetLocationTask is started otherwise.
     */
    private void pickCountry() {
        try {
            if (UserDataPreferences.getLocation(this) != null) {
                showCountryPopup();
            } else {
                new GetLocationTask(this, true,this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from the login button and from the Done key on the password field. The username is
     * trimmed but the password is not, so spaces typed in a password are sent as they are.
     */
    private void attemptLogin() {
        this.loginUserName = this.usernameEdit.getText().toString().trim();
        this.password = this.passwordEdit.getText().toString();
        if (this.loginUserName.equals("")) {
            AppConstant.showAlertDialog(this, "Input Field Error", "Please enter username.");
        } else if (this.password.equals("")) {
            AppConstant.showAlertDialog(this, "Input Field Error", "Please enter password.");
        } else if (AppConstant.isNetworkAvailable(this)) {
            new LoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppConstant.showNetworkError(this);
        }
    }

    /**
     * Reverses showSignupForm: it animates the header and form back to translation 0, hides the
     * signup views, and restores the form height saved in savedLoginHeight.
     */
    private void showLoginForm() {
        this.radioLayout.setVisibility(View.VISIBLE);
        ObjectAnimator animTop = ObjectAnimator.ofFloat(this.headerLayout, "translationY", 0.0f);
        animTop.setDuration(500);
        animTop.start();
        ObjectAnimator animFormScroll = ObjectAnimator.ofFloat(this.formLayout, "translationY", 0.0f);
        animFormScroll.setDuration(500);
        animFormScroll.start();
        this.signupMainLayout.setVisibility(View.GONE);
        this.registerScroll.setVisibility(View.GONE);
        this.formLayout.getLayoutParams().height = this.savedLoginHeight;
        this.loginBottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the new locale on the app resources' configuration, then starts SplashActivity again
     * and finishes the old splash instance and this activity, so the screens are built again with
     * strings in the new language.
     */
    public void changeLanguage(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

        startActivity(new Intent(this, SplashActivity.class));
        SplashActivity.instance.finish();
        this.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Every registered view ends up here and is routed by its id; ids with no case are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnChangefrgt:
                submitForgotPassword();
                return;
            case R.id.btnLogIn:
                attemptLogin();
                return;
            case R.id.btnLoginLin:
                showLoginForm();
                return;
            case R.id.btnSignup:
                // The signup button also serves as the Update button. Update mode is recognised by
                // its label, not by updateMode: the label set from R.string.Update in onCreate has
                // to read "Update", ignoring case, for this branch to run.
                if (this.signupButton.getText().toString().equalsIgnoreCase("Update")) {
                    if (AppConstant.isNetworkAvailable(this)) {
                        // The update skips validateAndSignUp; the task sends the current view
                        // contents as they are.
                        new UpdateProfileTask().execute();
                        return;
                    } else {
                        AppConstant.showNetworkError(this);
                        return;
                    }
                }
                validateAndSignUp();
                return;
            case R.id.btnSignupLin:
                showSignupForm();
                return;
            case R.id.txtCountry:
                pickCountry();
                return;
            case R.id.txtForgotPassword:
                showForgotPasswordDialog();
                return;
            case R.id.txtGuestLogin:
                // Guest entry marks the user as logged out with an empty user type before
                // MainActivity opens.
                UserDataPreferences.setLoggedIn(this, false);
                UserDataPreferences.setUserType(this, "");
                startActivity(new Intent(this, MainActivity.class));
                finish();
                return;
            case R.id.txtSalesPersonName:
                showSalesPersonPicker();
                return;
            case R.id.btnCancelfrgt:
                // forgotPasswordDialog is set here, because this button exists only in the dialog
                // that showForgotPasswordDialog creates.
                this.forgotPasswordDialog.dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind and the findViewById calls, which look
        // up views in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The token arrives asynchronously; the activity-scoped listener is removed when the
        // activity stops, so a late result is dropped rather than delivered to a stopped screen.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                deviceTokenValue = instanceIdResult.getToken();
                Log.e("Token",deviceTokenValue);
            }
        });
        this.updateMode = getIntent().getBooleanExtra("checkUpdate", false);
        // A new dialog for this instance replaces the static one, which the tasks and
        // showUpdateSuccessDialog use.
        progressDialog = CustomProgressDialog.create(this);
        this.intentUserName = getIntent().getStringExtra("username");
        this.usernameEdit = (EditText) findViewById(R.id.etUsername);
        this.passwordEdit = (EditText) findViewById(R.id.etPassword);
        FrameLayout loginTopLayout = findViewById(R.id.relLoginTop);
        this.loginBottomLayout = (RelativeLayout) findViewById(R.id.relLoginBottom);
        this.loginTabButton =  findViewById(R.id.btnLoginLin);
        this.signupTabButton = (Button) findViewById(R.id.btnSignupLin);
        this.formLayout = (LinearLayout) findViewById(R.id.scroll);
        this.radioLayout = (LinearLayout) findViewById(R.id.rd);
        this.registerScroll = (ScrollView) findViewById(R.id.regScroll);
        this.signupMainLayout = (RelativeLayout) findViewById(R.id.relSignupMain);
        this.toolbar = (Toolbar) findViewById(R.id.signupToolbar);
        this.signupMainLayout.setVisibility(View.GONE);
        // Prefills the login field when SignupTask reopened this screen after registering.
        if (this.intentUserName != null) {
            this.usernameEdit.setText(this.intentUserName);
        }
        this.firstNameEdit = (EditText) findViewById(R.id.etFirstName);
        this.lastNameEdit = (EditText) findViewById(R.id.etLastName);
        this.countryText = (TypefacedTextView) findViewById(R.id.txtCountry);
        this.companyNameEdit = (EditText) findViewById(R.id.etCompanyName);
        this.mobileNoEdit = (EditText) findViewById(R.id.etMobileNo);
        this.emailEdit = (EditText) findViewById(R.id.etEmailAdd);
        this.shippingAddressEdit = (EditText) findViewById(R.id.etShipAdd);
        this.salesPersonText = (TypefacedTextView) findViewById(R.id.txtSalesPersonName);
        this.salesPersonMobileEdit = (EditText) findViewById(R.id.etSalesPersonMobileNo);
        this.salesPersonEmailEdit = (EditText) findViewById(R.id.etSalesPersonEmail);
        this.userNameSignupEdit = (EditText) findViewById(R.id.etUserNameSignup);
        // The same space-stripping watcher as in the forgot-password dialog, applied to the login
        // username and, below, to the signup username.
        this.usernameEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String strippedName = LogInActivity.this.usernameEdit.getText().toString().replaceAll(" ", "");
                if (!LogInActivity.this.usernameEdit.getText().toString().equals(strippedName)) {
                    LogInActivity.this.usernameEdit.setText(strippedName);
                    LogInActivity.this.usernameEdit.setSelection(strippedName.length());
                }
            }
        });
        this.userNameSignupEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String strippedName = LogInActivity.this.userNameSignupEdit.getText().toString().replaceAll(" ", "");
                if (!LogInActivity.this.userNameSignupEdit.getText().toString().equals(strippedName)) {
                    LogInActivity.this.userNameSignupEdit.setText(strippedName);
                    LogInActivity.this.userNameSignupEdit.setSelection(strippedName.length());
                }
            }
        });
        this.logInButton = (Button)  findViewById(R.id.btnLogIn);
        LinearLayout custIdLayout = (LinearLayout) findViewById(R.id.layout_container);
        this.loginSignupLayout = (LinearLayout) findViewById(R.id.linLoginSignup);
        this.headerLayout = (FrameLayout) findViewById(R.id.header);
        this.signupButton = (Button) findViewById(R.id.btnSignup);
        this.forgotPasswordText = (TextView) findViewById(R.id.txtForgotPassword);
        this.guestLoginText = (TextView) findViewById(R.id.txtGuestLogin);
        this.logInButton.setOnClickListener(this);
        this.loginTabButton.setOnClickListener(this);
        this.signupTabButton.setOnClickListener(this);
        this.countryText.setOnClickListener(this);
        this.salesPersonText.setOnClickListener(this);
        this.signupButton.setOnClickListener(this);
        this.guestLoginText.setOnClickListener(this);
        this.forgotPasswordText.setOnClickListener(this);
        // The Done key starts the same login as the button. Returning false leaves the event
        // unconsumed, so the default handling for the action still runs.
        this.passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    LogInActivity.this.attemptLogin();
                }
                return false;
            }
        });
        // Opened for editing the profile: show only the filled-in signup form
        if (this.updateMode) {
            this.headerLayout.setVisibility(View.GONE);
            this.radioLayout.setVisibility(View.GONE);
            this.loginBottomLayout.setVisibility(View.GONE);
            this.registerScroll.setVisibility(View.VISIBLE);
            this.toolbar.setVisibility(View.GONE);
            this.formLayout.getLayoutParams().height = AppConstant.getScreenHeight(this, getWindowManager());
            this.registerScroll.getLayoutParams().height = AppConstant.getScreenHeight(this, getWindowManager());
            this.signupMainLayout.setVisibility(View.VISIBLE);
            try {
                fillFormFromSavedUser();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.signupButton.setText(getResources().getString(R.string.Update));
        }
        // The radio button is checked before the change listener is attached below, so restoring
        // the saved language here does not call changeLanguage and restart the app. Languages
        // other than "en" and "zh" leave both unchecked.
        if (UserDataPreferences.getLanguage(this).equalsIgnoreCase("en")) {
            this.radioEng.setChecked(true);
        } else if (UserDataPreferences.getLanguage(this).equalsIgnoreCase("zh")) {
            this.radioChinese.setChecked(true);
        }
        // Picking a language stores it first, then calls changeLanguage, which restarts from
        // SplashActivity.
        this.radioGrpTranslate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.radioEng) {
                    UserDataPreferences.setLanguage(LogInActivity.this, "en");
                    LogInActivity.this.changeLanguage("en");
                } else if (id == R.id.radioChinese) {
                    UserDataPreferences.setLanguage(LogInActivity.this, "zh");
                    LogInActivity.this.changeLanguage("zh");
                }
            }
        });
    }

    /**
     * Ends the update flow: UpdateProfileTask leaves the shared progress dialog open when it
     * starts GetUserInfoTask, and this method closes it. The alert cannot be cancelled, so only OK
     * closes it; OK returns result code 1001 to the caller and finishes the activity. It is public
     * so code outside this class can call it.
     */
    public void showUpdateSuccessDialog() {
        try {
            progressDialog.dismiss();
            new AlertDialog.Builder(this).setTitle("Update Profile").setMessage("Profile Updated Successfully").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    LogInActivity.this.setResult(1001);
                    LogInActivity.this.finish();
                }
            }).setCancelable(false).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the country lists on each call, then shows them in a borderless list dialog. If
     * nothing is cached the list is empty, because loadCountryList has only just started the
     * download. Tapping a row sets both the visible name and countryPosition, which the signup and
     * update bodies use.
     */
    public void showCountryPopup() throws JSONException {
        loadCountryList();
        final Dialog listDialog = new Dialog(this);
        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listDialog.setContentView(R.layout.list_popup_signup);
        listDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        listDialog.setCancelable(true);
        listDialog.show();
        ListView listView = (ListView) listDialog.findViewById(R.id.listPopup);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, this.countryNames) {
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    // The typeface is applied only when a row view is created; recycled rows
                    // already have it. The final super.getView call then puts this position's text
                    // into the row.
                    convertView = super.getView(position, convertView, parent);
                    holder = new ViewHolder();
                    holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
                    AppConstant.applyTypeface(LogInActivity.this, holder.textView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                return super.getView(position, convertView, parent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped position indexes countryNames and, through countryPosition,
                // countryIds, which holds the matching id.
                LogInActivity.this.countryText.setText(LogInActivity.this.countryNames.get(position));
                LogInActivity.this.countryPosition = position;
                listDialog.dismiss();
            }
        });
    }

    /**
     * Mirrors showCountryPopup for sales person names, taken from entry 1 of the cached key person
     * lists; a tap stores the name and salesPersonPosition.
     */
    public void showSalesPersonPopup() throws JSONException {
        loadParameterLists();
        final Dialog listDialog = new Dialog(this);
        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listDialog.setContentView(R.layout.list_popup_signup);
        listDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        listDialog.setCancelable(true);
        listDialog.show();
        ListView listView = (ListView) listDialog.findViewById(R.id.listPopup);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, this.salesPersonNames) {
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = super.getView(position, convertView, parent);
                    holder = new ViewHolder();
                    holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
                    AppConstant.applyTypeface(LogInActivity.this, holder.textView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                return super.getView(position, convertView, parent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                LogInActivity.this.salesPersonText.setText(LogInActivity.this.salesPersonNames.get(position));
                LogInActivity.this.salesPersonPosition = position;
                listDialog.dismiss();
            }
        });
    }

    /**
     * The fields are written in doInBackground and read in onPostExecute, where AsyncTask makes
     * them visible. Any exception leaves statusCode at 0, and onPostExecute then shows the server
     * error.
     */
    private class LoginTask extends AsyncTask<Void, Void, Void> {
        private boolean authenticated;
        private String message;
        private int parametersStatusCode;
        private int statusCode;

        private LoginTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        protected Void doInBackground(Void... params) {
            try {
                String lang = UserDataPreferences.getLanguage(LogInActivity.this);
                Log.e("P_Lang",lang);
                // Maps the stored language to the p_Lang value the service expects: "zh" becomes
                // "1" and anything else, for example "en", becomes "0".
                lang = lang.equalsIgnoreCase("zh") ? String.valueOf(1) : String.valueOf(0);
                JSONParser userParser = new JSONParser(LogInActivity.this);
                // Search parameters are loaded once; without saved filters they are fetched before logging in
                if (LogInActivity.this.getSharedPreferences("FilterPreference", Context.MODE_PRIVATE).contains("filter_data")) {
                    String loginParameter = new JSONStringer().object().key("FancyOvertone").value(true).key("AndroidDeviceID").value(deviceTokenValue)
                            .key("p_passWord").value(LogInActivity.this.password).key("p_userName").value(LogInActivity.this.loginUserName).endObject().toString();
                    String loginURL = "https://api.example/Services/GenerelService.svc/authenticate";
                    String[] result = userParser.makePostRequest(loginURL, loginParameter);
                    // makePostRequest is treated as returning the status code as text in result[0] and the
                    // body in result[1]. A non-numeric status throws, is caught below, and leaves
                    // statusCode at 0.
                    this.statusCode = Integer.parseInt(result[0]);
                    if (this.statusCode == 200) {
                        JSONObject resultObject = new JSONObject(result[1]);
                        this.authenticated = resultObject.has("Key") ? resultObject.getBoolean("Key") : false;
                        this.message = resultObject.has("Value") ? resultObject.getString("Value") : "";
                    }
                } else {
                    // Each true flag asks for that parameter list. The response is saved as filter
                    // data, so the next login takes the shorter branch above. Login in this branch
                    // happens only after the parameters call returns 200, and its body also
                    // carries an empty DeviceID.
                    String paramReqBody = new JSONStringer().object()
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
                            .endObject().toString();
                    StringBuilder url = new StringBuilder();
                    url.append("https://api.example/Services/GenerelService.svc/GetParameters?p_Lang=");
                    url.append(lang);
                    String[] response = userParser.makePostRequest(url.toString(), paramReqBody);
                    this.parametersStatusCode = Integer.parseInt(response[0]);
                    if (this.parametersStatusCode == 200) {
                        if (response[1] != null) {
                            // Parsing into a JSONObject and back stores a normalised object
                            // string; a body that is not a JSON object throws, and login is then
                            // skipped for this attempt.
                            UserDataPreferences.setFilterData(LogInActivity.this, new JSONObject(response[1]).toString());
                        }
                        String loginParameter = new JSONStringer().object().key("FancyOvertone").value(true).key("AndroidDeviceID").value(deviceTokenValue).key("DeviceID").value("").key("p_passWord").value(LogInActivity.this.password).key("p_userName").value(LogInActivity.this.loginUserName).endObject().toString();
                        String loginURL = "https://api.example/Services/GenerelService.svc/authenticate";
                        String[] result = userParser.makePostRequest(loginURL, loginParameter);
                        this.statusCode = Integer.parseInt(result[0]);
                        if (this.statusCode == 200) {
                            JSONObject resultObject = new JSONObject(result[1]);
                            this.authenticated = resultObject.has("Key") ? resultObject.getBoolean("Key") : false;
                            this.message = resultObject.has("Value") ? resultObject.getString("Value") : "";
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The dialog is closed in its own try so that a failure there cannot stop the result
         * handling below.
         */
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // There are three outcomes. A 200 with Key true saves the user, starts
                // GetDiscountTask and opens MainActivity. A 200 with Key false shows the server's
                // message; a missing Value gives "", so an empty alert still appears. Any other
                // status, including 0 after an exception, shows the server error.
                if (this.statusCode == 200) {
                    if (this.authenticated) {
                        UserDataPreferences.setUserName(LogInActivity.this, LogInActivity.this.loginUserName);
                        // The server's "Value" string is stored as the user type.
                        UserDataPreferences.setUserType(LogInActivity.this, this.message);
                        if (UserDataPreferences.getUserName(LogInActivity.this) != null) {
                            new GetDiscountTask(LogInActivity.this).execute();
                        }
                        UserDataPreferences.getLocation(LogInActivity.this);
                        UserDataPreferences.setLoggedIn(LogInActivity.this, true);
                        Intent intent = new Intent(LogInActivity.this, MainActivity.class);
                        LogInActivity.this.startActivity(intent);
                        LogInActivity.this.finish();
                    } else if (this.message != null) {
                        AppConstant.showAlertDialog(LogInActivity.this, "Authentication Error", this.message);
                    }
                } else {
                    AppConstant.showServerError(LogInActivity.this);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    private class SignupTask extends AsyncTask<Void, Void, Void> {
        private int responseCode;
        private JSONObject response;

        private SignupTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        /**
         * Example: countryPosition 3 sends countryIds[3] as CountryID. validateAndSignUp rejected
         * the "Country" placeholder, so a country was picked before this runs. City and
         * KeyPersonID are always sent empty.
         */
        protected Void doInBackground(Void... params) {
            JSONParser userParser = new JSONParser(LogInActivity.this);
            String signupParameter = "";
            try {
                signupParameter = new JSONStringer().object()
                        .key("City").value("")
                        .key("CompanyName").value(LogInActivity.this.companyName)
                        .key("CountryID").value(LogInActivity.this.countryIds.get(LogInActivity.this.countryPosition))
                        .key("EmailID").value(LogInActivity.this.email)
                        .key("FirstName").value(LogInActivity.this.firstName)
                        .key("KeyPersonID").value("")
                        .key("LastName").value(LogInActivity.this.lastName)
                        .key("MobileNumber").value(LogInActivity.this.mobileNo)
                        .key("ShippingAddress").value(LogInActivity.this.shippingAddress)
                        .key("UserName").value(LogInActivity.this.userNameSignup)
                        .endObject().toString();

                String[] result = userParser.makePostRequest("https://api.example/Services/GenerelService.svc/AddUser", signupParameter);
                this.responseCode = Integer.parseInt(result[0]);
                // response is set only for a 200; onPostExecute reads it only in that case.
                if (this.responseCode == 200) {
                    this.response = new JSONObject(result[1]);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (this.responseCode == 200) {
                    // Key true means the account was created. Otherwise the server's "Value" text
                    // is shown as the error.
                    if (this.response.getBoolean("Key")) {
                        // Reopen the login screen with the new user name filled in
                        Intent loginIntent = new Intent(LogInActivity.this, LogInActivity.class);
                        loginIntent.putExtra("username", LogInActivity.this.userNameSignup);
                        LogInActivity.this.startActivity(loginIntent);
                        LogInActivity.this.finish();
                        AppConstant.showToast(LogInActivity.this, "Successfully Registered.");
                        return;
                    }
                    AppConstant.showAlertDialog(LogInActivity.this, "Error", this.response.getString("Value"));
                } else {
                    AppConstant.showServerError(LogInActivity.this);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * success stays false unless the service answers 200 with Key true, so network errors and
     * refusals both lead to the failure alert.
     */
    private class UpdateProfileTask extends AsyncTask<Void, Void, Void> {
        private int responseCode;
        private boolean success = false;

        private UpdateProfileTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (LogInActivity.progressDialog != null) {
                LogInActivity.progressDialog.show();
            }
        }

        protected Void doInBackground(Void... params) {
            JSONParser userParser = new JSONParser(LogInActivity.this);
            String updateParameter = "";
            try {
                // The body uses the same keys as signup plus UserID from the saved profile.
                // UserName comes from preferences, which is why fillFormFromSavedUser disables
                // that field.
                updateParameter = new JSONStringer().object()
                        .key("City").value("")
                        .key("CompanyName").value(LogInActivity.this.companyNameEdit.getText().toString())
                        .key("CountryID").value(LogInActivity.this.countryIds.get(LogInActivity.this.countryPosition))
                        .key("EmailID").value(LogInActivity.this.emailEdit.getText().toString())
                        .key("FirstName").value(LogInActivity.this.firstNameEdit.getText().toString())
                        .key("KeyPersonID").value("")
                        .key("LastName").value(LogInActivity.this.lastNameEdit.getText().toString())
                        .key("MobileNumber").value(LogInActivity.this.mobileNoEdit.getText().toString())
                        .key("ShippingAddress").value(LogInActivity.this.shippingAddressEdit.getText().toString())
                        .key("UserID").value(LogInActivity.this.userId)
                        .key("UserName").value(UserDataPreferences.getUserName(LogInActivity.this))
                        .endObject().toString();
                String[] result = userParser.makePostRequest("https://api.example/Services/GenerelService.svc/UpdateUser", updateParameter);
                this.responseCode = Integer.parseInt(result[0]);
                if (this.responseCode == 200) {
                    JSONObject updateObject = new JSONObject(result[1]);
                    this.success = updateObject.getBoolean("Key");
                    updateObject.getString("Value");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (this.success) {
                    // On success the shared progress dialog stays open while GetUserInfoTask runs;
                    // showUpdateSuccessDialog closes it later.
                    new GetUserInfoTask(LogInActivity.this, LogInActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    if (LogInActivity.progressDialog.isShowing()) {
                        LogInActivity.progressDialog.dismiss();
                    }
                    AppConstant.showAlertDialog(LogInActivity.this, "Error Message", "Unable to Update Profile !");
                }
            } catch (Exception e) {
                // If the handling above throws, the dialog is still closed so the screen is not
                // left blocked.
                if (LogInActivity.progressDialog.isShowing()) {
                    LogInActivity.progressDialog.dismiss();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses its own progress dialog, which hides the shared static one within this class, so
     * forgot-password requests never touch the dialog the other tasks use.
     */
    public class ForgotPasswordTask extends AsyncTask<Void, Void, Void> {
        private final CustomProgressDialog progressDialog = CustomProgressDialog.create(LogInActivity.this);
        private int responseCode;
        private boolean success = false;

        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.show();
        }

        protected Void doInBackground(Void... params) {
            JSONParser userParser = new JSONParser(LogInActivity.this);
            StringBuilder stringBuilder = new StringBuilder();
            // Sends both values in a GET query string through getResponse rather than a POST body;
            // the username has no spaces because of the watcher and the trim.
            stringBuilder.append("https://api.example/Services/GenerelService.svc/ForgotPassword?userName=");
            stringBuilder.append(LogInActivity.this.forgotUsername);
            stringBuilder.append("&emailId=");
            stringBuilder.append(LogInActivity.this.forgotEmail);
            try {
                String[] result = userParser.getResponse(stringBuilder.toString());
                this.responseCode = Integer.parseInt(result[0]);
                if (this.responseCode == 200) {
                    // A 200 whose "Key" is false, or any exception, leaves success false, and the
                    // failure alert is shown.
                    this.success = new JSONObject(result[1]).getBoolean("Key");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (this.success) {
                    // The forgot-password dialog closes only on success, so after a failure the
                    // user can retry with what they typed still in the fields.
                    LogInActivity.this.forgotPasswordDialog.dismiss();
                    AppConstant.showAlertDialog(LogInActivity.this, "Message", "Request send successfully!\nPlease check your Email");
                    return;
                }
                AppConstant.showAlertDialog(LogInActivity.this, "Error Message", "Unable to send Request !\nPlease Try After some time");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Holds a row's text view; the adapters store it as the row's tag when the row is created and
     * read it back when the row is recycled.
     */
    private static class ViewHolder {
        TextView textView;

        private ViewHolder() {
        }
    }
}
