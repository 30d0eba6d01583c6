// Stand-in for the Umeng Meizu channel register, which is not served here: answers as a device without Meizu's push service, so nothing is registered.
package org.android.agoo.mezu;

import android.content.Context;

public final class MeizuRegister {
    private MeizuRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
