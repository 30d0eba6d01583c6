// Stand-in for the Umeng OPPO channel register, which is not served here: answers as a device without OPPO's push service, so nothing is registered.
package org.android.agoo.oppo;

import android.content.Context;

public final class OppoRegister {
    private OppoRegister() {
    }

    public static void register(Context context, String appKey, String appSecret) {
    }
}
