// Stand-in for the Umeng push SDK's UmengNotifyClick, which is not served here: the "body" extra of the intent becomes a UMessage handed to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UmengNotifyClick {
    /** Called once per intent, with null when the intent has no "body" or it does not parse. */
    public abstract void onMessage(UMessage msg);

    public void onCreate(Activity activity, Intent intent) {
        onMessage(parse(intent));
    }

    public void onNewIntent(Intent intent) {
        onMessage(parse(intent));
    }

    private static UMessage parse(Intent intent) {
        String body = intent == null ? null : intent.getStringExtra("body");
        if (body == null) {
            return null;
        }
        try {
            return new UMessage(new JSONObject(body));
        } catch (JSONException e) {
            return null;
        }
    }
}
