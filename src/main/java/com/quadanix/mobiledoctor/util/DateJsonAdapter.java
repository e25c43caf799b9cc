/*
 * A Gson adapter that turns java.util.Date into a JSON string and back. serialize and deserialize
 * only cast and forward to the synchronized helpers, which share one static formatter. It must be
 * registered for Date only, since serialize casts every value to Date.
 */
package com.quadanix.mobiledoctor.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

/**
 * Parsing and formatting both use only datePatterns[0] in GMT. The other patterns appear only in
 * the error message. The formatter is not thread-safe, so the adapter uses it under its lock.
 */
public class DateJsonAdapter implements JsonDeserializer, JsonSerializer {

    private static final String[] datePatterns = new String[]{
            "yyyy-MM-dd'T'HH:mm:ss.S'Z'",
            "yyyy-MM-dd",
            "yyyy-MM-dd'T'HH:mm:ss+08:00",
            "yyyy/MM/dd HH:mm:ss"
            , "yyyy-MM-dd'T'HH:mm:ss"
    };

    /**
     * In this pattern 'Z' is a quoted literal, not a zone. Output therefore always ends in the
     * letter Z, and only the GMT zone set below makes that suffix match the time written.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat(datePatterns[0]);

    static {
        // The static block runs once at class load, before any instance can format or parse.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }


    public synchronized JsonElement toJsonElement(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(dateFormat.format(src));
    }

    public synchronized Date fromJsonElement(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // Only pattern 0 is tried. A plain "yyyy-MM-dd" value has no literal T after the day,
            // so it fails here and comes back as a JsonParseException that lists all the patterns.
            return dateFormat.parse(json.getAsString());
        } catch (ParseException e) {
            throw new JsonParseException("Unparseable date: \"" + json.getAsString()
                    + "\". Supported formats: " + Arrays.toString(datePatterns));
        }
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return fromJsonElement(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // A non-Date value throws ClassCastException before any formatting.
        return toJsonElement((Date) src, typeOfSrc, context);
    }
}
