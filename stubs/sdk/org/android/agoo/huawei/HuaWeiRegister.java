// Stand-in for the Umeng Huawei channel register, which is not served here: answers as a device without Huawei's push service, so nothing is registered.
package org.android.agoo.huawei;

import android.content.Context;

public final class HuaWeiRegister {
    private HuaWeiRegister() {
    }

    public static void register(Context context) {
    }
}
