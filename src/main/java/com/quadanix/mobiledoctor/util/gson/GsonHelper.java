package com.quadanix.mobiledoctor.util.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quadanix.mobiledoctor.util.DateJsonAdapter;

import java.util.Date;

/**
 * The app's shared Gson: dates are read and written by DateJsonAdapter.
 */
public class GsonHelper {
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateJsonAdapter())
            .create();

    public static Gson getGson() {
        return gson;
    }
}
