// Stand-in for the Umeng push SDK's register callback, which is not served here: PushAgent.register answers through it.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMessage);
}
