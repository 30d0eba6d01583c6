/*
 * Landing activity for push notifications opened through a vendor channel. The launching intent is
 * handed to a Umeng notify-click helper, which reports the parsed UMessage back through onMessage.
 * The message's extra map supplies a type, ids and a reference type. A decision table then picks
 * either a page-type code for Utils.openMessage or the fallback call with -1. The activity
 * finishes after every onMessage, whether or not a message arrived, so it never stays on screen
 * after routing.
 */
package com.nortetec.redhat.umeng

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.nortetec.redhat.R
import com.nortetec.redhat.util.MessageTypeMapper
import com.nortetec.redhat.util.Utils
import com.umeng.message.UmengNotifyClick
import com.umeng.message.entity.UMessage

/**
 * 厂商通道推送消息的点击落地页，解析消息参数后跳转到对应页面。
 */
open class BaseMfrMessageActivity : Activity() {
    /**
     * The click property initializer runs during construction, so the helper already exists when
     * onCreate hands it the launching intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mfr_message)
        click.onCreate(this, this.intent)
    }

    /**
     * A notification tapped while this activity is still alive arrives here instead of onCreate,
     * so the new intent is forwarded to the same helper.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        click.onNewIntent(intent)
    }

    private val click = object : UmengNotifyClick() {
        override fun onMessage(uMessage: UMessage?) {
            // A null message skips routing but still reaches finish().
            if (null != uMessage) {
                handleMessage(uMessage.extra)
            }
            finish()
        }
    }

    /**
     * Missing keys read as null. A null or unlisted key_type opens nothing. Under type "1", a
     * refType outside 0, 1, 3 and 4–15 (such as "2" or null) also opens nothing. Example: type
     * "1", messageId "9", refType "3" calls openMessage with page type 1.
     */
    private fun handleMessage(extra: Map<String, String>) {
        val type = extra["key_type"]
        val refId = extra["key_refid"]
        val userId = extra["key_userid"]
        val refType = extra["key_reftype"]
        val messageId = extra["key_messageid"]
        val projectId = extra["key_projectid"]
        when(type){
            "0" -> {
                toSplashIfNeed(this, userId)
            }
            "1" -> {
                // Types "1" to "4" all need a non-empty messageId; without one they fall back to
                // the -1 call.
                if (messageId.isNullOrEmpty()) {
                    toSplashIfNeed(this, userId)
                    return
                }
                when(refType){
                    "0" -> {
                        toSplashIfNeed(this, userId)
                    }
                    "1" -> {
                        handleMessageClick(this, userId, refId, projectId, messageId, type, 0)
                    }
                    "3" -> {
                        handleMessageClick(this, userId, refId, projectId, messageId, type, 1)
                    }
                    "4","5","6","7","8","9","10","11","12","13","14","15" -> {
                        handleMessageClick(this, userId, refId, projectId, messageId, type, MessageTypeMapper.toMessageType(refType))
                    }
                    else ->{
                    }
                }
            }
            "2","3" -> {
                if (messageId.isNullOrEmpty()) {
                    toSplashIfNeed(this, userId)
                    return
                }
                handleMessageClick(this, userId, refId, projectId, messageId, type, 0)
            }
            "4" -> {
                if (messageId.isNullOrEmpty()) {
                    toSplashIfNeed(this, userId)
                    return
                }
                if (refType == "2") {
                    handleMessageClick(this, userId, refId, projectId, messageId, type, 0)
                } else {
                    toSplashIfNeed(this, userId)
                }
            }
        }
    }

    /**
     * Passes the raw key_type string as messageType and the chosen int as the page type, always
     * flagged as coming from push.
     */
    private fun handleMessageClick(activity: BaseMfrMessageActivity, userId:String?,refId: String?,
                                   projectId:String?,messageId: String?, messageType: String?,
                                   type: Int) {
        Utils.openMessage(activity, type, userId, refId, projectId, messageId,messageType,true)
    }

    private fun toSplashIfNeed(activity: BaseMfrMessageActivity, userId: String?) {
        Utils.openMessage(activity, -1, userId, fromPush = true)
    }

}
