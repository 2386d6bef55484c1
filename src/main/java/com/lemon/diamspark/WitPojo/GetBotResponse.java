/*
 * Gson fills the two strings from the reply's "Response" and "Keyword" JSON keys. Because of
 * @Expose, a Gson built to skip unexposed fields still sets them. Neither field has a setter.
 */
package com.lemon.diamspark.WitPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chat exchange from the GetBotResponse service: the user's own text and the bot's reply.
 */
public class GetBotResponse {
    @SerializedName("Response")
    @Expose
    private String response;
    @SerializedName("Keyword")
    @Expose
    private String keyword;

    /** The bot's reply. */
    public String getResponse() {
        return response;
    }

    /** What the user sent. */
    public String getKeyword() {
        return keyword;
    }
}
