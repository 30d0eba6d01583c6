// Stand-in for the Umeng Xiaomi channel register, which is not served here: answers as a device without Xiaomi's push service, so nothing is registered.
package org.android.agoo.xiaomi;

import android.content.Context;

public final class MiPushRegistar {
    private MiPushRegistar() {
    }

    public static void register(Context context, String appId, String appKey, boolean checkManifest) {
    }
}
