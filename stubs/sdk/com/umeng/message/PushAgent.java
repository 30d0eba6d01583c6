// Stand-in for the Umeng push SDK's PushAgent, which is not served here: one per process, a device token made once and kept, aliases kept per type, notification state from the platform.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;

import java.util.UUID;

public class PushAgent {
    private static final String PREFS = "umeng_push_agent";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_ALIAS_PREFIX = "alias_";

    private static PushAgent instance;

    private final Context context;
    private int displayNotificationNumber;
    private Class<?> pushIntentServiceClass;

    private PushAgent(Context context) {
        this.context = context;
    }

    /** One agent per application; a new application (as in a new test) gets a new agent. */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    /** Answers onSuccess at once with the device token, made the first time and kept in preferences. */
    public void register(UPushRegisterCallback callback) {
        SharedPreferences prefs = prefs();
        String token = prefs.getString(KEY_DEVICE_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_TOKEN, token).apply();
        }
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    /** Sets the alias of the type (one per type, kept in preferences) and answers at once. */
    public void addAlias(String alias, String type, UPushAliasCallback callback) {
        if (isEmpty(alias) || isEmpty(type)) {
            answer(callback, false, "alias or type is empty");
            return;
        }
        prefs().edit().putString(KEY_ALIAS_PREFIX + type, alias).apply();
        answer(callback, true, "alias added");
    }

    /** Removes the alias of the type and answers at once; fails when that alias is not the one set. */
    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        if (isEmpty(alias) || isEmpty(type) || !alias.equals(prefs().getString(KEY_ALIAS_PREFIX + type, null))) {
            answer(callback, false, "alias not set");
            return;
        }
        prefs().edit().remove(KEY_ALIAS_PREFIX + type).apply();
        answer(callback, true, "alias deleted");
    }

    public boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the app's notification settings (the app details page before API 26). */
    public void openNotificationSettings() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        // The agent holds the application context, which is never an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void answer(UPushAliasCallback callback, boolean isSuccess, String message) {
        if (callback != null) {
            callback.onMessage(isSuccess, message);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
