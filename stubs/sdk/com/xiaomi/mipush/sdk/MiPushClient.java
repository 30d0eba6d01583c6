// Stand-in for the Xiaomi push SDK's MiPushClient, which is not served here: answers as a device without Xiaomi's push service.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private MiPushClient() {
    }

    public static boolean shouldUseMIUIPush(Context context) {
        return false;
    }
}
