// Stand-in for the Umeng Honor channel register, which is not served here: answers as a device without Honor's push service, so nothing is registered.
package org.android.agoo.honor;

import android.content.Context;

public final class HonorRegister {
    private HonorRegister() {
    }

    public static void register(Context context) {
    }
}
