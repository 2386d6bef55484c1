package com.lemon.diamspark.Util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the web service over HTTP(S). Every call returns {status code as text, response body};
 * an error status gives the error body. POST bodies are JSON.
 */
public class JSONParser {

    private static final int TIMEOUT_MILLIS = 60000;

    public JSONParser(Context context) {
    }

    public String[] getResponse(String url) throws IOException {
        return send("GET", url, null);
    }

    public String[] makePostRequest(String url, String json) throws IOException {
        return send("POST", url, json);
    }

    private String[] send(String method, String url, String json) throws IOException {
        // Android's client sends a space in a query as %20; the plain JVM one would send it raw.
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(method);
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(json.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            return new String[]{String.valueOf(code), read(in)};
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
