/*
 * Handles taps on the notifications built by PushMessageService: each tapped notification's
 * PendingIntent sends this broadcast with message identifiers as extras, which are unpacked and
 * passed to Utils.Companion.openMessage.
 */
package com.nortetec.redhat.umeng;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortetec.redhat.util.Utils;

public class PushMessageClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String userId = intent.getStringExtra("userId");
        String id = intent.getStringExtra("id");
        String pid = intent.getStringExtra("pid");
        String messageId = intent.getStringExtra("messageId");
        String messageType = intent.getStringExtra("messageType");
        // activityType falls back to 0 when absent; extras a given notification never set (e.g. id
        // and pid for task notifications) arrive as null.
        int activityType = intent.getIntExtra("activityType", 0);

        Utils.Companion.openMessage(context, activityType, userId, id, pid, messageId, messageType, false);
    }
}
