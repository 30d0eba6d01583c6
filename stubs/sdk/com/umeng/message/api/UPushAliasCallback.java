// Stand-in for the Umeng push SDK's alias callback, which is not served here: PushAgent.addAlias/deleteAlias answer through it.
package com.umeng.message.api;

public interface UPushAliasCallback {
    void onMessage(boolean isSuccess, String message);
}
