/*
 * Collects a customer's details for a new account, or edits a stored profile, and posts them to a
 * remote service. In sign-up mode, validateSignupForm checks the form, OTPGenerateTask posts it
 * and stores the returned code, and showOtpDialog opens a timed dialog whose verify button starts
 * SignupTask when the typed code matches. In update mode, set by the checkUpdate extra,
 * populateProfile fills the form and the relabeled button routes to validateUpdateForm and
 * UpdateProfileTask. Country and sales-person pickers read lists cached in UserDataPreferences,
 * and the picked country position selects the id that every request sends.
 */
package com.lemon.diamspark;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lemon.diamspark.AsynkTask.GetLocationTask;
import com.lemon.diamspark.AsynkTask.GetParameterTask;
import com.lemon.diamspark.AsynkTask.GetUserInfoTask;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.CustomProgressDialog;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.TypefacedTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Acts as the click listener for the form buttons, the two picker texts and the OTP dialog
 * buttons, all dispatched by view id in onClick.
 */
public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Form inputs bound in bindViews; UpdateProfileTask reads some of them directly, while the
     * sign-up tasks read the string snapshots below.
     */
    public EditText firstNameInput, lastNameInput, companyNameInput, mobileNoInput, emailInput, shippingAddressInput, salesPersonMobileInput, salesPersonEmailInput;
    public EditText userNameInput, passwordInput, confirmPasswordInput;
    Button signupButton, cancelButton;
    Toolbar toolbar;
    /**
     * Snapshots of the form text taken by the validate methods; OTPGenerateTask and SignupTask
     * send these, so the values posted are those present at the last validation.
     */
    private String firstName, lastName, countryName, companyName, mobileNo, email, shippingAddress;
    private String userName, password, confirmPassword;
    public TypefacedTextView countryText, salesPersonText;

    /**
     * Shared by all three network tasks, which show it in onPreExecute and dismiss it in
     * onPostExecute; it is static and replaced with a new dialog each time bindViews runs.
     */
    private static CustomProgressDialog progressDialog;
    /**
     * Parallel to countryIds, built by loadCountryData: the name at position i belongs to the id
     * at position i, so a row picked in the name list selects the id sent to the server.
     */
    private ArrayList<String> countryNames;
    private ArrayList<String> countryIds;
    private ArrayList<String> salesPersonNames;
    private int salesPersonIndex;
    /**
     * Position into countryIds, set by the country picker or by populateProfile; populateProfile
     * leaves it at -1 when the stored id is not in the list.
     */
    private int countryIndex;
    /**
     * Array of lists returned by UserDataPreferences.getKeyPersons; element 1 is taken as the
     * display names.
     */
    private ArrayList<String>[] salesPersonData;
    String profileJson;
    String countryJson;
    /**
     * Read from the checkUpdate intent extra in bindViews; true switches the screen to profile
     * editing.
     */
    private boolean isUpdate;
    /**
     * UserID from the stored profile, sent with UpdateProfileTask.
     */
    String userId;

    EditText otpInput;
    /**
     * Static, so only one countdown is referenced at a time; cancelOtpTimer must run before a new
     * one starts, or the earlier timer keeps ticking onto the dialog views.
     */
    private static CountDownTimer otpTimer;
    public TypefacedTextView timerText;
    Button verifyOtpButton, cancelOtpButton;
    Dialog otpDialog;
    /**
     * Gates the verify button. It is true from the first tick until onFinish. It is false before
     * the first tick and after expiry, when a tap requests a new code instead.
     */
    boolean isTimerRunning = false;
    /**
     * Countdown length in minutes, parsed with Integer.parseInt in showOtpDialog; 20 gives 20 *
     * 60000 = 1,200,000 ms.
     */
    String otpMinutes = "20";

    /**
     * Tagged onto each newly created picker row, holding that row's text view.
     */
    private static class ViewHolder {
        TextView textView;
    }

    /**
     * Replaces any open OTP dialog with a fresh one, so a retry never stacks dialogs; being
     * non-cancelable, it closes only through its own buttons, not the back key.
     */
    private void showOtpDialog() {
        if (otpDialog != null)
            otpDialog.dismiss();

        otpDialog = new Dialog(this, R.style.DialogTheme);
        otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        otpDialog.setContentView(R.layout.otp_verification_dialog);
        otpDialog.setCancelable(false);
        otpDialog.show();

        otpInput = (EditText) otpDialog.findViewById(R.id.etOTPverification);
        timerText = (TypefacedTextView) otpDialog.findViewById(R.id.textTimer);
        verifyOtpButton = (Button) otpDialog.findViewById(R.id.btnVerifyOTP);
        cancelOtpButton = (Button) otpDialog.findViewById(R.id.btnCancelOTP);
        // The dialog buttons reuse the activity's onClick, routed by their ids btnVerifyOTP and
        // btnCancelOTP.
        verifyOtpButton.setOnClickListener(this);
        cancelOtpButton.setOnClickListener(this);

        // Stops a countdown left from an earlier code before starting a full new one.
        cancelOtpTimer();
        startOtpTimer(Integer.parseInt(otpMinutes) * DateUtils.MINUTE_IN_MILLIS);
    }

    /**
     * load sales person
     */
    private void loadSalesPersonList() {
        try {
            // Cached key persons open the picker at once; otherwise GetParameterTask runs on the
            // thread pool with this activity, and this method shows no picker itself.
            if (UserDataPreferences.getKeyPersons(this) != null) {
                showSalesPersonDialog();
            } else
                new GetParameterTask(RegistrationActivity.this, true, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * load countries
     */
    private void loadCountryList() {
        try {
            // Same pattern as the sales-person list: a cached location string opens the picker,
            // and a null one hands off to GetLocationTask on the thread pool.
            if (UserDataPreferences.getLocation(this) != null)
                showCountryDialog();
            else
                new GetLocationTask(RegistrationActivity.this, true, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before onCreate checks isUpdate, since this is where that flag is read from the
     * intent; it also creates the shared progress dialog.
     */
    private void bindViews() {
        firstNameInput = (EditText) findViewById(R.id.etFirstName);
        lastNameInput = (EditText) findViewById(R.id.etLastName);
        companyNameInput = (EditText) findViewById(R.id.etCompanyName);
        mobileNoInput = (EditText) findViewById(R.id.etMobileNo);
        emailInput = (EditText) findViewById(R.id.etEmailAdd);
        shippingAddressInput = (EditText) findViewById(R.id.etShipAdd);
        salesPersonMobileInput = (EditText) findViewById(R.id.etSalesPersonMobileNo);
        salesPersonEmailInput = (EditText) findViewById(R.id.etSalesPersonEmail);
        userNameInput = (EditText) findViewById(R.id.etUserNameSignup);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        confirmPasswordInput = (EditText) findViewById(R.id.etConfirmPassword);

        salesPersonText = (TypefacedTextView) findViewById(R.id.txtSalesPersonName);
        countryText = (TypefacedTextView) findViewById(R.id.txtCountry);
        signupButton = (Button) findViewById(R.id.btnsignup);
        cancelButton = (Button) findViewById(R.id.btncancle);
        signupButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        countryText.setOnClickListener(this);
        salesPersonText.setOnClickListener(this);
        progressDialog = CustomProgressDialog.create(this);
        isUpdate = getIntent().getBooleanExtra("checkUpdate", false);
    }


    private void loadSalesPersonData() {
        // loadSalesPersonList opens the picker only after getKeyPersons returned non-null, so on
        // that path there is an array to index into.
        salesPersonData = UserDataPreferences.getKeyPersons(this);
        salesPersonNames = salesPersonData[1];
    }

    /**
     * Rebuilds both lists from scratch on every call; each JSON element supplies Value as the
     * display name and Key as the id, e.g. an element with Key 7 and Value A gives countryNames
     * [A] and countryIds [7].
     */
    private void loadCountryData() {
        countryJson = UserDataPreferences.getLocation(this);
        countryNames = new ArrayList<String>();
        countryIds = new ArrayList<String>();
        if (countryJson != null) {
            try {
                JSONArray countryArray = new JSONArray(countryJson);
                for (int m = 0; m < countryArray.length(); m++) {
                    countryNames.add(countryArray.getJSONObject(m).getString("Value"));
                    countryIds.add(countryArray.getJSONObject(m).getString("Key"));
                }
            } catch (JSONException e) {
                // A parse failure keeps the entries added before it, still in matching order.
                e.printStackTrace();
            }
        } else {
            // With no cached locations the lists stay empty; GetLocationTask here uses execute,
            // the serial executor, unlike loadCountryList which uses the thread pool.
            if (AppConstant.isNetworkAvailable(this))
                new GetLocationTask(RegistrationActivity.this, true, null).execute();
            else
                AppConstant.showNetworkError(RegistrationActivity.this);
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The action bar is configured only when the layout has a toolbar; the up arrow it enables
        // is handled in onOptionsItemSelected.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            getSupportActionBar().setTitle(AppConstant.formatTitle("", this));
        }
    }

    /**
     * Copies every field into the string snapshots, then checks them in a fixed order and shows
     * only the first failure in an alert; passing every check with a network connection starts
     * OTPGenerateTask, which reads those snapshots.
     */
    private void validateSignupForm() {
        firstName = firstNameInput.getText().toString();
        lastName = lastNameInput.getText().toString();
        countryName = countryText.getText().toString();
        companyName = companyNameInput.getText().toString();
        mobileNo = mobileNoInput.getText().toString();
        email = emailInput.getText().toString();
        shippingAddress = shippingAddressInput.getText().toString();
        salesPersonText.getText().toString();
        salesPersonMobileInput.getText().toString();
        salesPersonEmailInput.getText().toString();
        userName = userNameInput.getText().toString();
        password = passwordInput.getText().toString();
        confirmPassword = confirmPasswordInput.getText().toString();
        // Empty names are rejected before isValidName is consulted; the remaining name, mobile and
        // email rules are delegated to AppConstant.
        if (!firstName.equals("") && AppConstant.isValidName(firstName)) {
            if (!lastName.equals("") && AppConstant.isValidName(lastName)) {
                // The country text is compared with the literal Country as the unpicked state; any
                // other text passes, so countryIndex is expected to have been set by the picker.
                if (!countryName.equals("Country")) {
                    if (!companyName.equals("")) {
                        if (AppConstant.isValidMobileNo(mobileNo)) {
                            if (!email.equals("") && AppConstant.isValidEmail(email)) {
                                if (!shippingAddress.equals("")) {
                                    if (!userName.equals("")) {
                                        if (!password.equals("")) {
                                            // length > 5 means six characters minimum: abcde
                                            // fails, abcdef passes.
                                            if (password.length() > 5) {
                                                if (!confirmPassword.equals("")) {
                                                    // Exact, case-sensitive match: Secret1 and secret1
                                                    // differ.
                                                    if (password.equals(confirmPassword)) {
                                                        // The OTP dialog's verify button also calls this
                                                        // method after expiry, so a retry re-reads the form
                                                        // and requests a new code.
                                                        if (AppConstant.isNetworkAvailable(this)) {
                                                            // request an OTP before signing up
                                                            new OTPGenerateTask().execute();
                                                        } else {
                                                            AppConstant.showNetworkError(RegistrationActivity.this);
                                                        }
                                                    } else
                                                        AppConstant.showAlertDialog(RegistrationActivity.this,
                                                                "Input Field Error", "Password and Confirmation Password does not match.");
                                                } else
                                                    AppConstant.showAlertDialog(RegistrationActivity.this,
                                                            "Input Field Error", "Please enter Confirmation Password.");
                                            } else
                                                AppConstant.showAlertDialog(RegistrationActivity.this,
                                                        "Input Field Error", "Passwords must be at least 6 characters..");
                                        } else
                                            AppConstant.showAlertDialog(RegistrationActivity.this,
                                                    "Input Field Error", "Please enter Password.");
                                    } else
                                        AppConstant.showAlertDialog(RegistrationActivity.this,
                                                "Input Field Error", "Please enter User Name.");
                                } else
                                    AppConstant.showAlertDialog(RegistrationActivity.this,
                                            "Input Field Error", "Please enter Shipping Adderess.");
                            } else
                                AppConstant.showAlertDialog(RegistrationActivity.this,
                                        "Email Error", "Please enter valid Email Id.");
                        } else
                            AppConstant.showAlertDialog(RegistrationActivity.this,
                                    "Input Field Error", "Please enter valid MobileNo or PhoneNo and enter 6 to 10  digit.");

                    } else
                        AppConstant.showAlertDialog(RegistrationActivity.this,
                                "Input Field Error", "Please enter Company Name.");
                } else
                    AppConstant.showAlertDialog(RegistrationActivity.this,
                            "Field Error", "Please select Country.");
            } else
                AppConstant.showAlertDialog(RegistrationActivity.this,
                        "Input Field Error", "Please enter Valid Last Name.");
        } else
            AppConstant.showAlertDialog(RegistrationActivity.this,
                    "Input Field Error", "Please enter Valid  First Name.");
    }

    /**
     * Runs the same checks as validateSignupForm up to the user name, but skips the password
     * fields, which populateProfile hides; success starts UpdateProfileTask instead of requesting
     * an OTP.
     */
    private void validateUpdateForm() {
        firstName = firstNameInput.getText().toString();
        lastName = lastNameInput.getText().toString();
        countryName = countryText.getText().toString();
        companyName = companyNameInput.getText().toString();
        mobileNo = mobileNoInput.getText().toString();
        email = emailInput.getText().toString();
        shippingAddress = shippingAddressInput.getText().toString();
        salesPersonText.getText().toString();
        salesPersonMobileInput.getText().toString();
        salesPersonEmailInput.getText().toString();
        userName = userNameInput.getText().toString();
        if (!firstName.equals("") && AppConstant.isValidName(firstName)) {
            if (!lastName.equals("") && AppConstant.isValidName(lastName)) {
                if (!countryName.equals("Country")) {
                    if (!companyName.equals("")) {
                        if (AppConstant.isValidMobileNo(mobileNo)) {
                            if (!email.equals("") && AppConstant.isValidEmail(email)) {
                                if (!shippingAddress.equals("")) {
                                    if (!userName.equals("")) {
                                        // onClick has already checked the network before calling
                                        // this, so the else branch is reached only if the
                                        // connection drops in between.
                                        if (AppConstant.isNetworkAvailable(this)) {
                                            new UpdateProfileTask().execute();
                                        } else {
                                            AppConstant.showNetworkError(RegistrationActivity.this);
                                        }
                                    } else
                                        AppConstant.showAlertDialog(RegistrationActivity.this,
                                                "Input Field Error", "Please enter User Name.");
                                } else
                                    AppConstant.showAlertDialog(RegistrationActivity.this,
                                            "Input Field Error", "Please enter Shipping Adderess.");
                            } else
                                AppConstant.showAlertDialog(RegistrationActivity.this,
                                        "Email Error", "Please enter valid Email Id.");
                        } else
                            AppConstant.showAlertDialog(RegistrationActivity.this,
                                    "Input Field Error", "Please enter valid MobileNo or PhoneNo and enter 6 to 10  digit.");

                    } else
                        AppConstant.showAlertDialog(RegistrationActivity.this,
                                "Input Field Error", "Please enter Company Name.");
                } else
                    AppConstant.showAlertDialog(RegistrationActivity.this,
                            "Field Error", "Please select Country.");
            } else
                AppConstant.showAlertDialog(RegistrationActivity.this,
                        "Input Field Error", "Please enter Valid Last Name.");
        } else
            AppConstant.showAlertDialog(RegistrationActivity.this,
                    "Input Field Error", "Please enter Valid  First Name.");

    }


    /**
     * Ticks every second; each tick formats the remaining time as hours:minutes:seconds. For
     * example, 1,199,000 ms gives 0 h, 19 min and 1199 - 1140 = 59 s, shown as 00:19:59.
     */
    private void startOtpTimer(long duration) {
        otpTimer = new CountDownTimer(duration, DateUtils.SECOND_IN_MILLIS) {
            public void onTick(long millisUntilFinished) {
                // The minutes and seconds each subtract the larger units already counted, so both
                // stay below 60; 1,200,000 ms shows as 00:20:00.
                String text = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                timerText.setText(text);
                // Set on each tick, so the flag turns true only when the first tick arrives after
                // start.
                isTimerRunning = true;
            }

            public void onFinish() {
                timerText.setText("TIME'S UP!!");
                // Clearing the static reference makes a later cancelOtpTimer do nothing. The
                // relabeled verify button then requests a new code, since onClick sees
                // isTimerRunning false.
                otpTimer = null;
                verifyOtpButton.setText(RegistrationActivity.this.getResources().getString(R.string.retry));
                isTimerRunning = false;
            }
        }.start();
    }

    /**
     * Does nothing when no timer is referenced; otherwise stops it and drops the reference.
     */
    private void cancelOtpTimer() {
        if (otpTimer != null) {
            otpTimer.cancel();
            otpTimer = null;
        }
    }

    /**
     * Called only in update mode from onCreate; when no user info is stored it does nothing,
     * leaving an empty form with the Update label.
     */
    private void populateProfile() throws JSONException {
        profileJson = UserDataPreferences.getUserInfo(this);
        if (profileJson != null) {
            // The country lists are loaded first because the stored CountryID is looked up in
            // countryIds to find the name to show.
            loadCountryData();
            loadSalesPersonData();
            // Password fields are hidden because the update payload carries no password and
            // validateUpdateForm skips them.
            confirmPasswordInput.setVisibility(View.GONE);
            passwordInput.setVisibility(View.GONE);
            JSONObject userObject = new JSONObject(profileJson);
            // Each field uses the stored value only when the key exists and is not JSON null;
            // otherwise it gets an empty string.
            firstNameInput.setText(userObject.has("FirstName") && !userObject.isNull("FirstName") ? userObject.getString("FirstName") : "");
            lastNameInput.setText(userObject.has("LastName") && !userObject.isNull("LastName") ? userObject.getString("LastName") : "");
            // indexOf returns -1 when the id is missing or empty, and then the country text is
            // left as the layout set it.
            countryIndex = countryIds.indexOf(userObject.has("CountryID") && !userObject.isNull("CountryID") ? userObject.getString("CountryID") : "");
            if (countryIndex >= 0)
                countryText.setText(countryNames.get(countryIndex));
            companyNameInput.setText(userObject.has("CompanyName") && !userObject.isNull("CompanyName") ? userObject.getString("CompanyName") : "");
            mobileNoInput.setText(userObject.has("MobileNumber") && !userObject.isNull("MobileNumber") ? userObject.getString("MobileNumber") : "");
            emailInput.setText(userObject.has("Email") && !userObject.isNull("Email") ? userObject.getString("Email") : "");
            shippingAddressInput.setText(userObject.has("ShippingAddress") && !userObject.isNull("ShippingAddress") ? userObject.getString("ShippingAddress") : "");
            // The sales person cannot be changed here: its picker is made unclickable and its
            // contact fields are cleared.
            salesPersonText.setClickable(false);
            salesPersonMobileInput.setText("");
            salesPersonEmailInput.setText("");
            userNameInput.setText(userObject.has("UserName") && !userObject.isNull("UserName") ? userObject.getString("UserName") : "");
            // The user name is shown but locked; UpdateProfileTask sends the name stored in
            // UserDataPreferences rather than this field.
            userNameInput.setEnabled(false);
            // Kept for UpdateProfileTask; an absent UserID becomes an empty string.
            userId = userObject.has("UserID") && !userObject.isNull("UserID") ? userObject.getString("UserID") : "";
        }
    }

    /**
     * Reloads the lists before building the dialog so it always reflects the current cache; an
     * empty cache gives a list with no rows.
     */
    public void showCountryDialog() throws JSONException {
        loadCountryData();
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.list_popup_signup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();
        ListView lv = (ListView) dialog.findViewById(R.id.listPopup);

        // Rows use the platform simple_list_item_1 layout, backed directly by countryNames.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegistrationActivity.this, android.R.layout.simple_list_item_1, countryNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view;
                // Only newly created rows get the app typeface and a ViewHolder tag.
                if (convertView == null) {
                    view = super.getView(position, convertView, parent);
                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.textView = (TextView) view.findViewById(android.R.id.text1);
                    AppConstant.applyTypeface(RegistrationActivity.this, viewHolder.textView);
                    view.setTag(viewHolder);
                } else {
                    ViewHolder holder = (ViewHolder) convertView.getTag();
                }
                return super.getView(position, convertView, parent);
            }
        };

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked position is kept in countryIndex because the requests send countryIds
                // at that same position; picking row 2 sends countryIds.get(2).
                countryText.setText(countryNames.get(position));
                countryIndex = position;
                dialog.dismiss();

            }
        });
    }

    /**
     * Mirrors showCountryDialog over salesPersonNames; the picked position is stored in
     * salesPersonIndex.
     */
    public void showSalesPersonDialog() throws JSONException {
        loadSalesPersonData();
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.list_popup_signup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();
        ListView lv = (ListView) dialog.findViewById(R.id.listPopup);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegistrationActivity.this, android.R.layout.simple_list_item_1, salesPersonNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view;
                if (convertView == null) {
                    view = super.getView(position, convertView, parent);
                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.textView = (TextView) view.findViewById(android.R.id.text1);
                    AppConstant.applyTypeface(RegistrationActivity.this, viewHolder.textView);
                    view.setTag(viewHolder);
                } else {
                    ViewHolder holder = (ViewHolder) convertView.getTag();
                }
                return super.getView(position, convertView, parent);
            }
        };

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                salesPersonText.setText(salesPersonNames.get(position));
                salesPersonIndex = position;
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnsignup:
                // The mode is read from the button label: onCreate sets it from R.string.Update in
                // update mode, and it must equal Update, ignoring case, for this branch to run.
                if (signupButton.getText().toString().equalsIgnoreCase("Update")) {
                    if (AppConstant.isNetworkAvailable(this))
                        validateUpdateForm();
                    else
                        AppConstant.showNetworkError(RegistrationActivity.this);
                } else
                    validateSignupForm();
                break;
            case R.id.btncancle:
                onBackPressed();
                break;
            case R.id.txtCountry:
                loadCountryList();
                break;
            case R.id.txtSalesPersonName:
                loadSalesPersonList();
                break;
            case R.id.btnVerifyOTP:
                // While the countdown runs, a non-empty trimmed code is compared with the one
                // OTPGenerateTask saved, and a match starts SignupTask. After expiry the same
                // button re-runs validateSignupForm to request a fresh code.
                if (isTimerRunning) {
                    if (!otpInput.getText().toString().trim().equals("")) {
                        if (otpInput.getText().toString().trim().equals(UserDataPreferences.getOtp(this))) {
                            // submit registration data
                            new SignupTask().execute();
                            // The timer is cancelled so it cannot reach onFinish while SignupTask
                            // runs.
                            cancelOtpTimer();
                        } else {
                            Toast.makeText(RegistrationActivity.this, "Please enter Valid OTP", Toast.LENGTH_SHORT).show();
                        }
                    } else
                        AppConstant.showAlertDialog(this, "Input Field Error", "Please enter OTP");
                } else {
                    // resend otp
                    validateSignupForm();
                }
                break;
            case R.id.btnCancelOTP:
                // Closes the dialog and stops the countdown; the form keeps its contents for
                // another attempt.
                otpDialog.dismiss();
                cancelOtpTimer();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; the no-title and fullscreen
        // flags apply to the whole activity.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_registration);

        // setupToolbar runs first so the action bar exists, and bindViews must precede the
        // isUpdate check because it reads that flag.
        setupToolbar();
        bindViews();

        if (isUpdate) {
            try {
                populateProfile();
            } catch (JSONException e) {
                // A malformed stored profile only logs the JSONException; the button is still
                // relabeled, so the screen stays in update mode.
                e.printStackTrace();
            }
            signupButton.setText(this.getResources().getString(R.string.Update));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow behaves like the cancel button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the edited profile on a background thread and reports on the UI thread; isSuccess
     * stays false on any network, status or parse failure, and onPostExecute turns that into one
     * generic error alert.
     */
    private class UpdateProfileTask extends AsyncTask<Void, Void, Void> {
        private int statusCode;
        private String message;
        private boolean isSuccess = false;

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser parser = new JSONParser(RegistrationActivity.this);
            try {
                // makePostRequest is expected to return the status code as text in element 0 and
                // the response body in element 1.
                String[] result = parser.makePostRequest("https://gems-portal.example/StoreServices/GenerelService.svc/UpdateUser",
                        new JSONStringer()
                                .object()
                                .key("City").value("")
                                .key("CompanyName").value(companyNameInput.getText().toString())
                                .key("CountryID").value(countryIds.get(countryIndex))
                                .key("EmailID").value(emailInput.getText().toString())
                                .key("FirstName").value(firstNameInput.getText().toString())
                                .key("KeyPersonID").value("")
                                .key("LastName").value(lastNameInput.getText().toString())
                                .key("MobileNumber").value(mobileNoInput.getText().toString())
                                .key("ShippingAddress").value(shippingAddressInput.getText().toString())
                                .key("UserID").value(userId)
                                .key("UserName").value(UserDataPreferences.getUserName(RegistrationActivity.this))
                                .endObject().toString());
                // Only a 200 body is parsed; its Key is the success flag and its Value the message
                // shown in the toast.
                statusCode = Integer.parseInt(result[0]);
                if (statusCode == 200) {
                    JSONObject response = new JSONObject(result[1]);
                    isSuccess = response.getBoolean("Key");
                    message = response.getString("Value");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (isSuccess) {
                    // Success starts GetUserInfoTask on the thread pool, passing this activity
                    // twice, before showing the server's message.
                    new GetUserInfoTask(RegistrationActivity.this,RegistrationActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    AppConstant.showToast(RegistrationActivity.this, message);
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                } else {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    AppConstant.showAlertDialog(RegistrationActivity.this, "Error Message", "Unable to Update Profile !");
                }
            } catch (Exception ex) {
                // Any exception here still dismisses the shared progress dialog so the screen is
                // not left blocked.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Guarded because progressDialog is static and assigned only in bindViews.
            if (progressDialog != null)
                progressDialog.show();
        }
    }


    /**
     * Sends the full sign-up payload, password included, to request a one-time code; the snapshot
     * fields must come from validateSignupForm, and countryIndex must be a valid position, before
     * execute.
     */
    private class OTPGenerateTask extends AsyncTask<Void, Void, Void> {
        private int statusCode;
        private JSONObject response;

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser parser = new JSONParser(RegistrationActivity.this);
            try {
                String[] result = parser.makePostRequest("https://gems-portal.example/StoreServices/GenerelService.svc/GenerateOTP",
                        new JSONStringer()
                                .object()
                                .key("City").value("")
                                .key("CompanyName").value(companyName)
                                .key("CountryID").value(countryIds.get(countryIndex))
                                .key("EmailID").value(email)
                                .key("FirstName").value(firstName)
                                .key("KeyPersonID").value("")
                                .key("LastName").value(lastName)
                                .key("MobileNumber").value(mobileNo)
                                .key("ShippingAddress").value(shippingAddress)
                                .key("UserName").value(userName)
                                .key("PassWord").value(password)
                                .endObject().toString());
                // An IOException leaves statusCode at 0, which onPostExecute reports as a server
                // error.
                statusCode = Integer.parseInt(result[0]);
                if (statusCode == 200)
                    response = new JSONObject(result[1]);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The progress dialog is dismissed first, so every outcome below ends with it
                // closed.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (statusCode == 200) {
                    // With status 200, Key true means Value holds the code, which is stored and
                    // later compared with the user's input, while Key false means Value is an
                    // error message. A 200 whose body failed to parse leaves response null, and
                    // the resulting exception is caught and logged.
                    if (response.getBoolean("Key")) {
                        UserDataPreferences.setOtp(RegistrationActivity.this, response.getString("Value"));
                        showOtpDialog();
                    } else
                        AppConstant.showAlertDialog(RegistrationActivity.this, "Error", response.getString("Value"));
                } else
                    AppConstant.showServerError(RegistrationActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null)
                progressDialog.show();
        }
    }

    /**
     * Creates the account with the same payload as OTPGenerateTask once the code has matched;
     * success closes this screen.
     */
    private class SignupTask extends AsyncTask<Void, Void, Void> {
        private int statusCode;
        private JSONObject response;

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser parser = new JSONParser(RegistrationActivity.this);
            try {
                String[] result = parser.makePostRequest("https://gems-portal.example/StoreServices/GenerelService.svc/AddUser",
                        new JSONStringer()
                                .object()
                                .key("City").value("")
                                .key("CompanyName").value(companyName)
                                .key("CountryID").value(countryIds.get(countryIndex))
                                .key("EmailID").value(email)
                                .key("FirstName").value(firstName)
                                .key("KeyPersonID").value("")
                                .key("LastName").value(lastName)
                                .key("MobileNumber").value(mobileNo)
                                .key("ShippingAddress").value(shippingAddress)
                                .key("UserName").value(userName)
                                .key("PassWord").value(password)
                                .endObject().toString());
                // A failed request leaves statusCode at 0, and any status other than 200 ends in
                // the server-error dialog.
                statusCode = Integer.parseInt(result[0]);
                if (statusCode == 200)
                    response = new JSONObject(result[1]);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (statusCode == 200) {
                    if (response.getBoolean("Key")) {
                        // finish returns the user to the previous screen; the toast is still shown
                        // through this activity's context after that call.
                        RegistrationActivity.this.finish();
                        AppConstant.showToast(RegistrationActivity.this, "Successfully Registered.");
                    } else
                        AppConstant.showAlertDialog(RegistrationActivity.this, "Error", response.getString("Value"));
                } else
                    AppConstant.showServerError(RegistrationActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same guarded show as the other tasks, so all three share one progress dialog.
            if (progressDialog != null)
                progressDialog.show();
        }
    }
}
