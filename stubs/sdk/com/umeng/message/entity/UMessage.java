// Stand-in for the Umeng push SDK's UMessage, which is not served here: parsed from {"display_type":..,"body":{"text":..},"extra":{..}}.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    /** "display_type", or null when missing. */
    public String display_type;
    /** "body"."text", or null when missing. */
    public String text;
    /** "extra" as strings, empty when missing. */
    public Map<String, String> extra = new HashMap<>();

    /** Throws when "body" or "extra" is present but not an object. */
    public UMessage(JSONObject json) throws JSONException {
        if (json.has("display_type")) {
            display_type = json.getString("display_type");
        }
        if (json.has("body")) {
            JSONObject body = json.getJSONObject("body");
            if (body.has("text")) {
                text = body.getString("text");
            }
        }
        if (json.has("extra")) {
            JSONObject extraJson = json.getJSONObject("extra");
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraJson.getString(key));
            }
        }
    }
}
