/*
 * Sets up Umeng analytics and push messaging, then links the device to the signed-in user. preInit
 * runs first with the app key and channel. init then applies the SDK settings, configures the push
 * agent and asks for a device token. A successful token callback leads to registerVendorPush,
 * which adds each phone maker's push channel. updateAlias ties the device to a user id under the
 * "USER_ID" alias type, or unties it.
 */
package app.push;

import android.content.Context;

import com.nortetec.redhat.data.User;
import com.nortetec.redhat.umeng.PushMessageService;
import com.nortetec.redhat.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;

import org.android.agoo.honor.HonorRegister;
import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class UmengPushHelper {

    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";

    //Umeng消息推送密钥
    public static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";

    public static final String CHANNEL = "Umeng";

    // Called once the Umeng device token is available
    public static void onRegistered(Context context) {
        registerVendorPush(context);
    }

    /**
     * Passes the same key and channel that init later repeats.
     */
    public static void preInit(Context context) {
        UMConfigure.preInit(context, APP_KEY, CHANNEL);
    }

    public static void init(final Context context) {
        // Turns off SDK logging and Umeng's crash capture, and lets page views be collected
        // automatically.
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setCatchUncaughtExceptions(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // MESSAGE_SECRET is passed here along with the app key, channel and phone device type.
        UMConfigure.init(context, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, MESSAGE_SECRET);
        // The push agent gets its settings before register is called on the same instance.
        configurePushAgent(context);
        PushAgent.getInstance(context).register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Utils.Companion.log("umeng token = " + deviceToken);
                // Vendor channels are registered only after a token arrives; a failed registration
                // does nothing.
                UmengPushHelper.onRegistered(context);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }
        });
    }

    public static void registerVendorPush(Context context) {
        HuaWeiRegister.register(context);
        MiPushRegistar.register(context, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY", false);
        HonorRegister.register(context);
        MeizuRegister.register(context, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        OppoRegister.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        VivoRegister.register(context);
    }

    public static void configurePushAgent(Context context) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setDisplayNotificationNumber(0);
        // Incoming push messages are sent to PushMessageService.
        pushAgent.setPushIntentServiceClass(PushMessageService.class);
    }

    public static void updateAlias(Context context, User user) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        // A null user means no one is signed in, so the alias for the saved user id is deleted.
        // Otherwise the current user's id is added under the same alias type.
        if (user == null) {
            pushAgent.deleteAlias(String.valueOf(account.AccountStore.getSavedUserId()), "USER_ID", UmengPushHelper::onAliasRemoved);
        } else {
            pushAgent.addAlias(String.valueOf(user.getUserid()), "USER_ID", UmengPushHelper::onAliasAdded);
        }
    }

    public static void onAliasAdded(boolean isSuccess, String message) {
    }

    public static void onAliasRemoved(boolean isSuccess, String message) {
    }
}
