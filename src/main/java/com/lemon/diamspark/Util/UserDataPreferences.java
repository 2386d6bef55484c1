/*
 * Reads and writes the app's persisted user, session, currency, language and filter settings,
 * spread over several named SharedPreferences files that every static method opens on each call
 * through the Context it is given. Login state, fingerprint flag, OTP, password hash, discount
 * JSON, result code and user info share the auth file, so clearing that file resets them all
 * together, while user type, location, currency, wishlist, language and volume-discount tiers live
 * in their own files. A server-supplied filter JSON string is stored whole under "filter_data" and
 * parsed again by each filter or SysConfig reader, so readers only return data after setFilterData
 * has run. Readers never surface missing keys or parse errors to callers: each falls back to
 * false, 0.0, an empty list or null, depending on the method. Every write uses commit, so a read
 * made right after a write sees the new value.
 */
package com.lemon.diamspark.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.lemon.diamspark.R;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every member is static, and every value lives in the preference files
 * named by the fields below, apart from the dollar value, which uses the literal file name
 * "DollarPref".
 */
public class UserDataPreferences {

    /**
     * Public, so other code can open this file by name; within this class only clearEndArnPrefs
     * uses it. None of these name fields is final, so reassigning one would redirect every later
     * read and write of that file.
     */
    public static String endArnPrefFile = "EndArnPref";
    /**
     * The auth file holds login status, fingerprint flag, OTP, password hash, discount JSON,
     * result code, user info and user name; clearAuthSession and clearAuthPrefs wipe all of them
     * at once.
     */
    private static String authPrefFile = "AuthPref";
    /**
     * User type lives in its own file, so clearing the auth file leaves getUserType unchanged.
     */
    private static String authTypePrefFile = "AuthType";
    private static String locationPrefFile = "LocationPref";
    /**
     * The filter file holds the "filter_data" JSON, the "loadMore" flag and the default selection
     * lists written by resetFilterDefaults; clearFilterPrefs empties all of these before rewriting
     * the defaults.
     */
    private static String filterPrefFile = "FilterPreference";
    private static String volumeDiscPrefFile = "volumeDiscPreference";
    private static String currencyPrefFile = "CurrencyPref";
    private static String wishListPrefFile = "WishListPref";
    private static String languagePrefFile = "Language";

    /*******
     * getters
     ********/

    public static boolean isExtraDiscConsidered(Context context) {
        JSONObject filterDataObj;
        JSONArray sysConfigArr;
        // Scans the "SysConfig" array of the stored filter JSON for the first entry whose Key is
        // "ConsiderExtraDiscInDeal", and returns true only when that entry's Value is exactly
        // "yes". For example, "yes" gives true, while "Yes" or "1" gives false.
        SharedPreferences preferences = context.getSharedPreferences(filterPrefFile, Context.MODE_PRIVATE);
        try {
            if (preferences.contains("filter_data")) {
                String filterDataString = preferences.getString("filter_data", null);
                filterDataObj = new JSONObject(filterDataString);
                // If the filter JSON has no "SysConfig" array, getJSONArray throws, and the catch
                // below turns that into false.
                sysConfigArr = filterDataObj.getJSONArray("SysConfig");
                for (int i = 0; i < sysConfigArr.length(); i++) {
                    JSONObject obj = sysConfigArr.getJSONObject(i);
                    // Starts as "" so that an entry with an absent or null Key never matches, and
                    // the scan moves on to the next entry.
                    String key = "";
                    if (obj.has("Key") && !obj.isNull("Key")) {
                        key = obj.getString("Key");
                    }
                    // Only the first matching entry decides the result; any later entry with the
                    // same Key is never read.
                    if (key.equals("ConsiderExtraDiscInDeal")) {
                        if (obj.has("Value") && !obj.isNull("Value")) {
                            String value = obj.getString("Value");
                            boolean condition = false;
                            if (value.equals("yes")) {
                                condition = true;
                            }
                            return condition;
                        } else
                            return false;
                    }
                }
                return false;
            } else {
                return false;
            }
        } catch (Exception ce) {
            // Any failure, including malformed stored JSON, is logged and treated as false.
            ce.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false until setIndianCurrency has stored a value; getBoolean never yields null here,
     * even though the return type is boxed.
     */
    public static Boolean isIndianCurrency(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(UserDataPreferences.currencyPrefFile, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("indianCurrency", false);
    }

    /**
     * Stays false until setLoggedIn(true) is called, and becomes false again after the auth file
     * is cleared, because the key is removed.
     */
    public static boolean isLoggedIn(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(authPrefFile, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("loginStatus", false);
    }

    /** The results list loads its next page on scroll unless this preference is turned off. */
    public static boolean isLoadMoreEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(filterPrefFile, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("loadMore", true);
    }

    /**
     * Kept in the auth file, so clearing the session also turns fingerprint login off.
     */
    public static boolean isFingerPrintLogin(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(authPrefFile, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("LoginFingerPrint", false);
    }

    /**
     * Defaults to false when setWishListSaved has never been called.
     */
    public static Boolean isWishListSaved(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(UserDataPreferences.wishListPrefFile, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isWishListSaved", false);
    }

    /*********
     * setters
     **********/

    public static void clearAuthSession(Context context) {
        // Removes every key in the auth file, not just the login flag: OTP, password hash,
        // discounts, result code, user info and user name all go with it.
        SharedPreferences sharedPreferences = context.getSharedPreferences(authPrefFile, Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
    }

    /**
     * Stores the raw JSON array text without checking it. The discount getters expect objects
     * shaped like {"Key":"CashDiscount","Value":2.5}, and they read any unparseable text as 0.0.
     */
    public static void setDiscount(Context context, String discountJson) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(authPrefFile, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("discount", discountJson).commit();
    }

    /**
     * Stored as text but read back by getDollarValue through Double.valueOf outside any try block,
     * so the value must parse as a double.
     */
    public static void setDollarValue(Context context, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DollarPref", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("dollarVal", value).commit();
    }

    /**
     * Removes four literal keys, then writes four Gson-encoded string arrays under keys taken from
     * string resources. All the removals and writes share one editor and land together in the
     * single commit at the end. getStoredList reads these arrays back when it is called with the
     * same resource keys.
     */
    public static void resetFilterDefaults(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(filterPrefFile,
                Context.MODE_PRIVATE);
        Gson gson = new Gson();
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("shape");
        editor.remove("color");
        editor.remove("clarity");
        editor.remove("Lab");

        // One list is reused for all four groups. Each toJson call serialises the list's contents
        // at that moment, so the clear() calls that follow are what keep one group's entries out
        // of the next.
        ArrayList<String> t = new ArrayList<>();
        t.add(context.getResources().getString(R.string.Round));
        t.add(context.getResources().getString(R.string.Oval));
        t.add(context.getResources().getString(R.string.Princess));
        t.add(context.getResources().getString(R.string.Radiant));
        t.add(context.getResources().getString(R.string.Cushion));
        t.add(context.getResources().getString(R.string.Asscher));
        t.add(context.getResources().getString(R.string.Emerald));
        t.add(context.getResources().getString(R.string.Marquise));
        t.add(context.getResources().getString(R.string.Pear));
        t.add(context.getResources().getString(R.string.Heart));
        // Writes the ten shape names as they appear in the app's resources, for example
        // ["Round","Oval",…] when the resources hold those texts.
        editor.putString(context.getResources().getString(R.string.shape), gson.toJson(t));

        t.clear();
        t.add("D");
        t.add("E");
        t.add("F");
        t.add("G");
        t.add("H");
        t.add("I");
        t.add("J");
        t.add("K");
        t.add("L");
        t.add("M");
        editor.putString(context.getResources().getString(R.string.color), gson.toJson(t));

        t.clear();
        // Only the first clarity entry comes from a resource; the other nine are fixed strings.
        t.add(context.getResources().getString(R.string.FL));
        t.add("IF");
        t.add("VVS1");
        t.add("VVS2");
        t.add("VS1");
        t.add("VS2");
        t.add("SI1");
        t.add("SI2");
        t.add("SI3");
        t.add("I1");
        editor.putString(context.getResources().getString(R.string.clarity), gson.toJson(t));

        t.clear();
        t.add("GIA");
        t.add("IGI");
        t.add("HRD");
        t.add("FM");
        t.add("GCAL");
        t.add("NONCERT");
        // The lab list is the last group written, so it needs no clear() after it.
        editor.putString(context.getResources().getString(R.string.Lab), gson.toJson(t));
        editor.commit();

    }

    /**
     * Stores the raw filter JSON object text. Every filter and SysConfig reader parses it again on
     * each call, so a replacement takes effect on the next read. Readers expect top-level arrays
     * keyed by filter type, plus "SysConfig", "Size" and "KeyPerson".
     */
    public static void setFilterData(Context context, String filterDataJson) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(filterPrefFile, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("filter_data", filterDataJson).commit();
    }

    /**
     * Readable through getLocation; null is returned until this has been called.
     */
    public static void setLocation(Context context, String location) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(locationPrefFile, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("location", location).commit();
    }

    public static void setFingerPrintLogin(Context context, boolean isFingerprint) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(authPrefFile, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("LoginFingerPrint", isFingerprint).commit();
    }

    public static void setLoggedIn(Context context, boolean isLoggedIn) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(authPrefFile, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("loginStatus", isLoggedIn).commit();
    }

    /**
     * Stored as given in the auth file; getOtp reads it back, and clearing the session removes it.
     */
    public static void setOtp(Context context, String otp) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(authPrefFile, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("OTP", otp).commit();
    }

    /** Keeps only a salted PBKDF2 hash of the password (salt:hash, Base64), never the password. */
    public static void setPassword(Context context, String password) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(authPrefFile, Context.MODE_PRIVATE);
        try {
            // A new 16-byte salt is drawn on each call, so storing the same password twice gives
            // two different stored strings.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            // Runs 10000 PBKDF2 iterations with a 256-bit key length, giving a 32-byte hash.
            // Anything that later checks a password must rerun the same algorithm, iteration count
            // and length against the stored salt.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            // NO_WRAP keeps the Base64 text on one line: 16 salt bytes become 24 characters and 32
            // hash bytes become 44. The Base64 alphabet has no ':', so splitting the stored value
            // on ':' separates salt from hash without ambiguity.
            sharedPreferences.edit().putString("Password", Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP)).commit();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * getResultCode returns 0 when this has never been called, so 0 cannot be told apart from an
     * unset value.
     */
    public static void setResultCode(Context context, int resultCode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(authPrefFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("resultCode", resultCode);
        editor.commit();
    }

    /**
     * Stores the object's JSON text; getUserInfo returns that same text, and the caller must parse
     * it again.
     */
    public static void setUserInfo(Context context, JSONObject userInfo) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(authPrefFile, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("userInfo", userInfo.toString()).commit();
    }

    public static void setUserName(Context context, String userName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(authPrefFile, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("userName", userName).commit();
    }

    /**
     * Clears the auth-type file before writing, so after this call the file holds only "userType".
     */
    public static void setUserType(Context context, String userType) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(authTypePrefFile, Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().putString("userType", userType).commit();
    }

    /**
     * Clears the file first, so the new tier array replaces the old one completely rather than
     * merging with it.
     */
    public static void setVolumeDisc(Context context, String volumeDisc) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(volumeDiscPrefFile, Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().putString("volumeDisc", volumeDisc).commit();
    }

    public static void setIndianCurrency(Context context, boolean currency){
        SharedPreferences sharedPreferences = context.getSharedPreferences(UserDataPreferences.currencyPrefFile, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("indianCurrency", currency).commit();
    }

    /**
     * getLanguage falls back to "en" until this has been called.
     */
    public static void setLanguage(Context context, String lang) {
        SharedPreferences preferences = context.getSharedPreferences(languagePrefFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Language", lang);
        editor.commit();
    }

    public static void setWishListSaved(Context context, boolean isSaved){
        SharedPreferences sharedPreferences = context.getSharedPreferences(UserDataPreferences.wishListPrefFile, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("isWishListSaved", isSaved).commit();
    }

    /*******
     * delete
     ********/

    public static void clearAuthPrefs(Context context) {
        // Has the same effect as clearAuthSession: every key in the auth file is removed in a
        // single synchronous commit.
        SharedPreferences preferences = context.getSharedPreferences(authPrefFile,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    public static void clearEndArnPrefs(Context context) {
        // Only the endArn file is emptied; no other preference file is touched.
        SharedPreferences preferences = context.getSharedPreferences(endArnPrefFile,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    public static void clearFilterPrefs(Context context) {
        // The clear is committed first and the defaults are written afterwards; in the reverse
        // order the clear would erase the defaults just written. Afterwards hasFilterData returns
        // false, and the filter readers return empty results until setFilterData runs again, while
        // getStoredList returns the default lists.
        SharedPreferences preferences = context.getSharedPreferences(filterPrefFile,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
        resetFilterDefaults(context);
    }

    /**
     * Looks up the first entry with Key "CashDiscount" in the stored discount array. For example,
     * [{"Key":"CashDiscount","Value":3}] gives 3.0. A matching entry with a null Value, no
     * matching entry, no stored JSON, or unparseable JSON all give 0.0.
     */
    public static Double getCashDiscount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(authPrefFile, Context.MODE_PRIVATE);
        try {
            if (sharedPreferences.contains("discount")) {
                String discountJson = sharedPreferences.getString("discount", null);
                // The discount data is a top-level JSON array, unlike the filter data, which is an
                // object holding named arrays.
                JSONArray discountArr = new JSONArray(discountJson);
                for (int i = 0; i < discountArr.length(); i++) {
                    JSONObject discountObj = discountArr.getJSONObject(i);
                    String key = "";
                    if (discountObj.has("Key") && !discountObj.isNull("Key")) {
                        key = discountObj.getString("Key");
                    }
                    if (key.equals("CashDiscount")) {
                        if (discountObj.has("Value") && !discountObj.isNull("Value")) {
                            return discountObj.getDouble("Value");
                        } else
                            return 0.0;

                    }
                }
                return 0.0;
            } else {
                return 0.0;
            }
        } catch (Exception ce) {
            ce.printStackTrace();
            return 0.0;
        }
    }

    /**
     * Same lookup as getCashDiscount, but on Key "CustomerDiscount"; for example, a stored Value
     * of 5 returns 5.0.
     */
    public static Double getCustomerDiscount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(authPrefFile, Context.MODE_PRIVATE);
        try {
            if (sharedPreferences.contains("discount")) {
                String discountJson = sharedPreferences.getString("discount", null);
                JSONArray discountArr = new JSONArray(discountJson);
                for (int i = 0; i < discountArr.length(); i++) {
                    JSONObject discountObj = discountArr.getJSONObject(i);
                    String key = "";
                    if (discountObj.has("Key") && !discountObj.isNull("Key")) {
                        key = discountObj.getString("Key");
                    }
                    if (key.equals("CustomerDiscount")) {
                        if (discountObj.has("Value") && !discountObj.isNull("Value")) {
                            return discountObj.getDouble("Value");
                        } else
                            return 0.0;

                    }
                }
                return 0.0;
            } else {
                return 0.0;
            }
        } catch (Exception ce) {
            ce.printStackTrace();
            return 0.0;
        }
    }

    /**
     * Returns 65.0, parsed from the "65.00" fallback, until setDollarValue has stored a value; any
     * stored text that does not parse as a double throws from here.
     */
    public static double getDollarValue(Context context){
        SharedPreferences reader = context.getSharedPreferences("DollarPref", Context.MODE_PRIVATE);
        return Double.valueOf(reader.getString("dollarVal", "65.00"));
    }

    /**
     * Checks only that the key exists; stored text that fails to parse still counts as present.
     */
    public static boolean hasFilterData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(filterPrefFile, Context.MODE_PRIVATE);
        return sharedPreferences.contains("filter_data");
    }

    /**
     * typeOfFilter names an array in the filter JSON, and the method collects each entry's
     * "Parametervalue", or "Value" when the type is "KeyPerson". For example,
     * {"Color":[{"Parametervalue":"D"},{"Parametervalue":"E"}]} with "Color" gives [D, E]. A
     * missing array or any entry lacking the field throws, and the values gathered so far are
     * dropped in favour of an empty list.
     */
    public static ArrayList<String> getFilterValues(Context context, String typeOfFilter) {
        JSONObject filterDataObj;
        JSONArray filterArr;
        SharedPreferences sharedPreferences = context.getSharedPreferences(filterPrefFile, Context.MODE_PRIVATE);
        if (sharedPreferences.contains("filter_data")) {
            JSONObject obj = null;
            ArrayList<String> arrayList = null;
            try {
                String filterDataString = sharedPreferences.getString("filter_data", null);
                String valueKey = "Parametervalue";
                filterDataObj = new JSONObject(filterDataString);
                filterArr = filterDataObj.getJSONArray(typeOfFilter);
                arrayList = new ArrayList<String>();
                for (int i = 0; i < filterArr.length(); i++) {
                    obj = filterArr.getJSONObject(i);
                    // The test does not depend on the entry, so every entry of a given type is
                    // read with the same field name.
                    if (typeOfFilter.equals("KeyPerson"))
                        valueKey = "Value";
                    arrayList.add(obj.getString(valueKey));
                }
                return arrayList;
            } catch (JSONException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Decodes a Gson string array stored in the filter file under key, such as the lists written
     * by resetFilterDefaults, and returns an empty list when the key is absent.
     */
    public static ArrayList<String> getStoredList(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(filterPrefFile,
                Context.MODE_PRIVATE);
        if (sharedPreferences.contains(key)) {
            String jsonString = sharedPreferences.getString(key, null);
            Gson gson = new Gson();
            String[] result = gson.fromJson(jsonString, String[].class);
            // Arrays.asList returns a fixed-size view, so copying it into a new ArrayList lets
            // callers add or remove items.
            ArrayList<String> values = new ArrayList<String>(Arrays.asList(result));
            return values;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Turns each "Size" entry into a map with SizeGroupName, from, to, and SizeName built as
     * "from-to". For example, FromCarat 0.3 and ToCarat 0.39 give SizeName "0.3-0.39". If any
     * entry lacks one of these fields, the whole result is an empty list.
     */
    public static ArrayList<HashMap<String, String>> getSizeRanges(Context context) {
        JSONObject filterDataObj;
        JSONArray sizeArr;
        SharedPreferences sharedPreferences = context.getSharedPreferences(filterPrefFile, Context.MODE_PRIVATE);
        if (sharedPreferences.contains("filter_data")) {
            JSONObject obj = null;
            ArrayList<HashMap<String, String>> arrayList = null;
            try {
                String filterDataString = sharedPreferences.getString(
                        "filter_data", null);
                filterDataObj = new JSONObject(filterDataString);
                sizeArr = filterDataObj.getJSONArray("Size");
                arrayList = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < sizeArr.length(); i++) {
                    obj = sizeArr.getJSONObject(i);
                    HashMap<String, String> sizeMap = new HashMap<String, String>();
                    sizeMap.put("SizeGroupName",obj.getString("SizeGroupName"));
                    sizeMap.put("SizeName",
                            obj.getString("FromCarat") + "-" + obj.getString("ToCarat"));
                    sizeMap.put("from", obj.getString("FromCarat"));
                    sizeMap.put("to", obj.getString("ToCarat"));
                    arrayList.add(sizeMap);
                }
                return arrayList;
            } catch (JSONException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns the "Order" of the first entry in the named array whose Parametervalue equals
     * valueToMatch, compared as exact, case-sensitive text. The result is null when nothing
     * matches, when there is no filter data, or on any JSON error.
     */
    public static String getOrderByValue(Context context, String typeOfFilter, String valueToMatch) {
        JSONObject filterDataObj;
        JSONArray filterArr;
        SharedPreferences sharedPreferences = context.getSharedPreferences(filterPrefFile, Context.MODE_PRIVATE);
        if (sharedPreferences.contains("filter_data")) {
            JSONObject obj = null;
            try {
                String filterDataString = sharedPreferences.getString(
                        "filter_data", null);
                filterDataObj = new JSONObject(filterDataString);
                filterArr = filterDataObj.getJSONArray(typeOfFilter);
                for (int i = 0; i < filterArr.length(); i++) {
                    obj = filterArr.getJSONObject(i);
                    // If an earlier entry lacks Parametervalue, the exception ends the whole
                    // search with null, even when a later entry would match.
                    if (obj.getString("Parametervalue").equals(valueToMatch)) {
                        return obj.getString("Order");
                    }
                }
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * The reverse of getOrderByValue: Order is compared in its string form, and the first match's
     * Parametervalue is returned. When Parametervalue and Order pairs are unique, feeding one
     * method's result into the other gives back the original value.
     */
    public static String getValueByOrder(Context context, String typeOfFilter, String orderToMatch) {
        JSONObject filterDataObj;
        JSONArray filterArr;
        SharedPreferences sharedPreferences = context.getSharedPreferences(filterPrefFile, Context.MODE_PRIVATE);
        if (sharedPreferences.contains("filter_data")) {
            JSONObject obj = null;
            try {
                String filterDataString = sharedPreferences.getString(
                        "filter_data", null);
                filterDataObj = new JSONObject(filterDataString);
                filterArr = filterDataObj.getJSONArray(typeOfFilter);
                for (int i = 0; i < filterArr.length(); i++) {
                    obj = filterArr.getJSONObject(i);
                    if (obj.getString("Order").equals(orderToMatch)) {
                        return obj.getString("Parametervalue");
                    }
                }
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns two parallel lists, with Keys at index 0 and Values at index 1, so that position i
     * in each belongs to the same entry. Unlike getFilterValues, it returns null rather than an
     * empty result when there is no filter data or parsing fails, so callers must check for null.
     */
    public static ArrayList<String>[] getKeyPersons(Context context) {
        JSONObject filterDataObj;
        JSONArray keyPersonArr;
        SharedPreferences sharedPreferences = context.getSharedPreferences(filterPrefFile, Context.MODE_PRIVATE);
        if (sharedPreferences.contains("filter_data")) {
            JSONObject obj = null;

            try {
                String filterDataString = sharedPreferences.getString(
                        "filter_data", null);
                filterDataObj = new JSONObject(filterDataString);
                keyPersonArr = filterDataObj.getJSONArray("KeyPerson");
                // Builds a raw-typed generic array, the usual way to hold an array of
                // ArrayList<String>; both slots start empty.
                ArrayList<String>[] arrayLists = new ArrayList[]{new ArrayList<String>(), new ArrayList<String>()};
                if (keyPersonArr != null){
                    for (int i = 0; i < keyPersonArr.length(); i++) {
                        obj = keyPersonArr.getJSONObject(i);
                        arrayLists[0].add(obj.getString("Key"));
                        arrayLists[1].add(obj.getString("Value"));
                    }
                }
                return arrayLists;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Falls back to "en" when no language has been stored.
     */
    public static String getLanguage(Context context) {
        SharedPreferences reader = context.getSharedPreferences(languagePrefFile, Context.MODE_PRIVATE);
        return reader.getString("Language", "en");
    }

    /**
     * Returns null until setLocation has run.
     */
    public static String getLocation(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(locationPrefFile, Context.MODE_PRIVATE);
        return preferences.getString("location", null);
    }

    /**
     * Returns a new list of the same four country names on every call, regardless of any stored
     * location.
     */
    public static ArrayList<String> getCountries(Context context) {
        context.getSharedPreferences(locationPrefFile, Context.MODE_PRIVATE);
        ArrayList<String> countries = new ArrayList<>();
        countries.add("India");
        countries.add("Hong Kong");
        countries.add("Thailand");
        countries.add("UAE");
        return countries;
    }

    /**
     * Returns null when no OTP has been stored, and also after the auth file has been cleared.
     */
    public static String getOtp(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(authPrefFile, Context.MODE_PRIVATE);
        return sharedPreferences.getString("OTP", null);
    }

    /**
     * Gives the same result as getSysConfigValue(context, "OnlineDiscount"): the first matching
     * entry's Value, or 0.0 for a null Value, no match, no data, or any parse error.
     */
    public static Double getOnlineDiscount(Context context) {
        JSONObject filterDataObj;
        JSONArray sysConfigArr;
        SharedPreferences sharedPreferences = context.getSharedPreferences(filterPrefFile, Context.MODE_PRIVATE);
        try {
            if (sharedPreferences.contains("filter_data")) {
                String filterDataString = sharedPreferences.getString("filter_data", null);
                filterDataObj = new JSONObject(filterDataString);
                sysConfigArr = filterDataObj.getJSONArray("SysConfig");
                for (int i = 0; i < sysConfigArr.length(); i++) {
                    JSONObject obj = sysConfigArr.getJSONObject(i);
                    String key = "";
                    if (obj.has("Key") && !obj.isNull("Key")) {
                        key = obj.getString("Key");
                    }
                    if (key.equals("OnlineDiscount")) {
                        if (obj.has("Value") && !obj.isNull("Value")) {
                            return obj.getDouble("Value");
                        } else
                            return 0.0;
                    }
                }
                return 0.0;
            } else {
                return 0.0;
            }
        } catch (Exception ce) {
            ce.printStackTrace();
            return 0.0;
        }
    }

    /**
     * Reads Key "PastPurchase" from the discount array stored by setDiscount, not from the
     * SysConfig data.
     */
    public static Double getPastPurchaseDiscount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(authPrefFile, Context.MODE_PRIVATE);
        try {
            if (sharedPreferences.contains("discount")) {
                String discountJson = sharedPreferences.getString("discount", null);
                JSONArray discountArr = new JSONArray(discountJson);
                for (int i = 0; i < discountArr.length(); i++) {
                    JSONObject discountObj = discountArr.getJSONObject(i);
                    String key = "";
                    if (discountObj.has("Key") && !discountObj.isNull("Key")) {
                        key = discountObj.getString("Key");
                    }
                    if (key.equals("PastPurchase")) {
                        if (discountObj.has("Value") && !discountObj.isNull("Value")) {
                            return discountObj.getDouble("Value");
                        } else
                            return 0.0;
                    }
                }
                return 0.0;
            } else {
                return 0.0;
            }
        } catch (Exception ce) {
            ce.printStackTrace();
            return 0.0;
        }
    }

    /**
     * Returns 0 when no result code has been stored or after the auth file has been cleared.
     */
    public static int getResultCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(authPrefFile, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("resultCode", 0);
    }

    /**
     * A general SysConfig lookup by key name. For example,
     * {"SysConfig":[{"Key":"Tax","Value":1.5}]} with "Tax" returns 1.5. A Value that getDouble
     * cannot convert throws, and the catch turns that into 0.0.
     */
    public static Double getSysConfigValue(Context context, String keyName) {
        JSONObject filterDataObj;
        JSONArray sysConfigArr;
        SharedPreferences sharedPreferences = context.getSharedPreferences(filterPrefFile, Context.MODE_PRIVATE);
        try {
            if (sharedPreferences.contains("filter_data")) {
                String filterDataString = sharedPreferences.getString("filter_data", null);
                filterDataObj = new JSONObject(filterDataString);
                sysConfigArr = filterDataObj.getJSONArray("SysConfig");
                for (int i = 0; i < sysConfigArr.length(); i++) {
                    JSONObject obj = sysConfigArr.getJSONObject(i);
                    String key = "";
                    if (obj.has("Key") && !obj.isNull("Key")) {
                        key = obj.getString("Key");
                    }
                    if (key.equals(keyName)) {
                        if (obj.has("Value") && !obj.isNull("Value")) {
                            return obj.getDouble("Value");
                        } else
                            return 0.0;
                    }
                }
                return 0.0;
            } else {
                return 0.0;
            }
        } catch (Exception ce) {
            ce.printStackTrace();
            return 0.0;
        }
    }

    /**
     * Returns the JSON text saved by setUserInfo, or null when none has been saved.
     */
    public static String getUserInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(authPrefFile, Context.MODE_PRIVATE);
        return sharedPreferences.getString("userInfo", null);
    }

    public static String getUserName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(authPrefFile, Context.MODE_PRIVATE);
        return sharedPreferences.getString("userName", null);
    }

    /**
     * Read from the separate auth-type file, so the value survives clearAuthSession and
     * clearAuthPrefs.
     */
    public static String getUserType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(authTypePrefFile, Context.MODE_PRIVATE);
        return sharedPreferences.getString("userType", null);
    }

    /**
     * Returns the DiscPer of the first tier whose FromTotalAmt ≤ price ≤ ToTotalAmt, with both
     * ends inclusive. For example, with tiers 1000–4999 at 1 and 5000–9999 at 2, a price of 5000
     * gives 2.0 and a price of 4999.5 gives 0.0, because no tier covers it. Where tiers share an
     * endpoint, the earlier tier wins.
     */
    public static Double getVolumeDiscount(Context context, Double price) {
        JSONArray discountArr;
        Double discountPer;
        SharedPreferences sharedPreferences = context.getSharedPreferences(volumeDiscPrefFile, Context.MODE_PRIVATE);
        try {
            if (sharedPreferences.contains("volumeDisc")) {
                String discountJson = sharedPreferences.getString("volumeDisc", null);
                discountArr = new JSONArray(discountJson);
                for (int i = 0; i < discountArr.length(); i++) {
                    JSONObject discountObj = discountArr.getJSONObject(i);
                    // A bound that is missing, null or exactly 0 stays 0.0, and the check below
                    // then skips that tier altogether.
                    Double fromTotalAmt = 0.0, toTotalAmt = 0.0;
                    if (discountObj.has("FromTotalAmt") && !discountObj.isNull("FromTotalAmt"))
                        fromTotalAmt = discountObj.getDouble("FromTotalAmt");
                    if (discountObj.has("ToTotalAmt") && !discountObj.isNull("ToTotalAmt"))
                        toTotalAmt = discountObj.getDouble("ToTotalAmt");
                    if (fromTotalAmt != 0.0 && toTotalAmt != 0.0) {
                        // A null price fails on unboxing here; the catch below turns that into
                        // 0.0.
                        if (price >= fromTotalAmt && price <= toTotalAmt) {
                            boolean isDiscVal = discountObj.has("DiscPer") && !discountObj.isNull("DiscPer");

                            discountPer = isDiscVal ? discountObj.getDouble("DiscPer") : 0.0;
                            return discountPer;
                        }
                    }
                }
                return 0.0;
            } else {
                return 0.0;
            }
        } catch (Exception ce) {
            ce.printStackTrace();
            return 0.0;
        }
    }

    /**
     * Finds the first tier where SuggestionAmount ≤ price < FromTotalAmt and returns {DiscPer,
     * FromTotalAmt} for that tier. For example, with a tier of From 5000, SuggestionAmount 4000
     * and DiscPer 2, a price of 4500 gives [2.0, 5000.0]. A price of 5000 does not match that
     * tier, because the upper bound is exclusive.
     */
    public static Double[] getVolumeDiscountRange(Context context, Double price) {
        JSONArray discountArr;
        Double discountPer = 0.0;
        SharedPreferences sharedPreferences = context.getSharedPreferences(volumeDiscPrefFile, Context.MODE_PRIVATE);
        try {
            if (sharedPreferences.contains("volumeDisc")) {
                String discountJson = sharedPreferences.getString("volumeDisc", null);
                discountArr = new JSONArray(discountJson);
                for (int i = 0; i < discountArr.length(); i++) {
                    JSONObject discountObj = discountArr.getJSONObject(i);
                    // A tier whose FromTotalAmt or SuggestionAmount is missing, null or 0 is
                    // skipped by the check below.
                    Double totalAmt = 0.0, suggestionAmt = 0.0;
                    if (discountObj.has("FromTotalAmt") && !discountObj.isNull("FromTotalAmt"))
                        totalAmt = discountObj.getDouble("FromTotalAmt");
                    if (discountObj.has("SuggestionAmount") && !discountObj.isNull("SuggestionAmount"))
                        suggestionAmt = discountObj.getDouble("SuggestionAmount");
                    if (totalAmt != 0.0 && suggestionAmt != 0.0) {
                        if (price >= suggestionAmt && price < totalAmt) {
                            boolean isDiscVal = discountObj.has("DiscPer") && !discountObj.isNull("DiscPer");

                            // discountPer is only assigned in this returning branch, so a tier
                            // without DiscPer reports 0.0.
                            discountPer = isDiscVal ? discountObj.getDouble("DiscPer") : discountPer;
                            return new Double[]{discountPer, totalAmt};
                        }
                    }
                }
            }
        } catch (Exception ce) {
            ce.printStackTrace();
            return null;
        }
        // Returns null when no tier matches or no tiers are stored; callers must check for null
        // before reading the two elements.
        return null;
    }

}
