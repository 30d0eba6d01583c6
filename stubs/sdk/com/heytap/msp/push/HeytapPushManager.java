// Stand-in for the OPPO/Heytap push SDK's HeytapPushManager, which is not served here: answers as a device without OPPO's push service.
package com.heytap.msp.push;

import android.content.Context;

public final class HeytapPushManager {
    private HeytapPushManager() {
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }
}
