package com.lemon.diamspark.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers shared by the screens: network checks and the standard dialogs, input checks, number,
 * price and date formatting, paging of server rows into lists, and small view tasks.
 */
public class AppConstant {

    /** The last stone fetched by GetStones, as text for its QR code. */
    public static String stoneDetails = "";

    private static View loadingFooter;

    /*******
     * network
     ********/

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /*******
     * messages
     ********/

    public static void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static void showNetworkError(Context context) {
        showAlertDialog(context, "No Internet Connection", "Please check your internet connection and try again.");
    }

    public static void showServerError(Context context) {
        showAlertDialog(context, "Error", "Unable to connect Server.Please try again.");
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /*******
     * input checks
     ********/

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Letters of any script, with spaces, dots, apostrophes and hyphens between them. */
    public static boolean isValidName(String name) {
        return name != null && name.trim().length() > 0 && name.matches("[\\p{L} .'-]+");
    }

    /** 6 to 10 digits, as the field's error message asks. */
    public static boolean isValidMobileNo(String mobileNo) {
        return mobileNo != null && mobileNo.matches("\\d{6,10}");
    }

    /*******
     * formatting
     ********/

    /** Two decimals, half up, plain digits: 1234.5 gives "1234.50". */
    public static String formatNumber(Double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A service date such as "/Date(1514764800000+0530)/" as "01-Jan-2018"; other text is kept. */
    public static String formatDate(String value) {
        Matcher matcher = Pattern.compile("/Date\\((-?\\d+)").matcher(value);
        if (!matcher.find()) {
            return value;
        }
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date(Long.parseLong(matcher.group(1))));
    }

    public static CharSequence formatTitle(String title, Context context) {
        return title;
    }

    /** A dollar price in the chosen currency: rupees through the stored dollar value. */
    private static String priceInCurrency(Context context, Double dollars) {
        if (UserDataPreferences.isIndianCurrency(context)) {
            return formatNumber(dollars * UserDataPreferences.getDollarValue(context));
        }
        return formatNumber(dollars);
    }

    public static void setPriceText(Context context, TextView view, Double dollars) {
        view.setText((UserDataPreferences.isIndianCurrency(context) ? "\u20B9" : "$") + priceInCurrency(context, dollars));
    }

    /** Writes the figure alone, so that the field can be read back as a number. */
    public static void setPriceEditText(Context context, EditText edit, Double dollars) {
        edit.setText(priceInCurrency(context, dollars));
    }

    /*******
     * server rows
     ********/

    /** Page 1: the list (and its selection) is replaced by the rows, each kept as JSON text. */
    public static void replaceItems(JSONArray rows, ArrayList<String> items, HashMap<String, Boolean> selection) {
        items.clear();
        selection.clear();
        appendItems(rows, items, selection);
    }

    /** Later pages: the rows are added, each unselected under its position. */
    public static void appendItems(JSONArray rows, ArrayList<String> items, HashMap<String, Boolean> selection) {
        for (int i = 0; i < rows.length(); i++) {
            selection.put(String.valueOf(items.size()), false);
            items.add(String.valueOf(rows.opt(i)));
        }
    }

    public static void replaceItems(JSONArray rows, ArrayList<String> items) {
        items.clear();
        appendItems(rows, items);
    }

    public static void appendItems(JSONArray rows, ArrayList<String> items) {
        for (int i = 0; i < rows.length(); i++) {
            items.add(String.valueOf(rows.opt(i)));
        }
    }

    public static String getJsonString(JSONObject object, String key) {
        return JSONData.getString(object, key);
    }

    /** "a, b" split on "," gives [a, b]; an empty text gives an empty list. */
    public static ArrayList<String> splitToList(String text, String separator) {
        ArrayList<String> parts = new ArrayList<>();
        for (String part : text.split(Pattern.quote(separator))) {
            if (part.trim().length() > 0) {
                parts.add(part.trim());
            }
        }
        return parts;
    }

    /*******
     * views
     ********/

    /** The spinner shown under a list while its next page loads; one view per screen. */
    public static View getLoadingFooter(Context context) {
        if (loadingFooter == null || loadingFooter.getContext() != context) {
            ProgressBar progressBar = new ProgressBar(context);
            int padding = dpToPx(8, context);
            progressBar.setPadding(padding, padding, padding, padding);
            loadingFooter = progressBar;
        }
        return loadingFooter;
    }

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenHeight(Context context, WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static void expand(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void collapse(View view) {
        view.setVisibility(View.GONE);
    }

    public static void animateTab(Context context, View tab) {
        tab.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The app's text face; the app ships no font of its own, so it is the system one. */
    public static void applyTypeface(Context context, TextView view) {
        view.setTypeface(Typeface.DEFAULT);
    }

    /** The text shown in place of a page that cannot load; hidden until then. */
    public static void setErrorView(Context context, TextView errorView) {
        errorView.setText("Unable to load. Please check your internet connection.");
        errorView.setVisibility(View.GONE);
    }
}
