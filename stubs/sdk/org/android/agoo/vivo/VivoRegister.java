// Stand-in for the Umeng vivo channel register, which is not served here: answers as a device without vivo's push service, so nothing is registered.
package org.android.agoo.vivo;

import android.content.Context;

public final class VivoRegister {
    private VivoRegister() {
    }

    public static void register(Context context) {
    }
}
