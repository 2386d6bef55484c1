/*
 * Key-value pair that Gson fills from the JSON names "Key" and "Value" in the getKamUsers
 * response; with no setters, the fields are set only by deserialization.
 */
package com.lemon.diamspark.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KamUsersCustomers {
    @SerializedName("Key")
    @Expose
    private String key;
    @SerializedName("Value")
    @Expose
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
