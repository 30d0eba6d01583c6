/*
 * Every value lives in the one private SharedPreferences file under its own key, and each getter
 * falls back to a default when the key is absent. Writes use apply(), which updates memory at once
 * and saves to disk in the background, so a read right after a write already sees the new value.
 * instance must be set by init before use.
 */
package com.nortetec.redhat.helper

import android.content.Context
import android.content.SharedPreferences

/**
 * Small settings kept across starts: the login (token, project, phone), the daily reminder dates,
 * the project's seal file ids and where the floating menus were dragged to.
 */
class PreferencesHelper private constructor(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("redhat", Context.MODE_PRIVATE)

    /**
     * 0 when no project has been saved.
     */
    var projectId: Int
        get() = prefs.getInt("project_id", 0)
        set(value) = prefs.edit().putInt("project_id", value).apply()

    /**
     * Setting null removes the key, as AccountManager does on logout, so the getter then gives
     * null.
     */
    var token: String?
        get() = prefs.getString("token", null)
        set(value) = prefs.edit().putString("token", value).apply()

    var phone: String?
        get() = prefs.getString("phone", null)
        set(value) = prefs.edit().putString("phone", value).apply()

    /**
     * Uses the same key as the token property and simply goes through its setter.
     */
    fun saveToken(token: String?) {
        this.token = token
    }

    fun saveOfficeId(id: Int) = prefs.edit().putInt("office_seal_id", id).apply()

    fun saveContractId(id: Int) = prefs.edit().putInt("contract_seal_id", id).apply()

    fun saveDeviceSealId(id: Int) = prefs.edit().putInt("device_seal_id", id).apply()

    /**
     * null until a date has been saved.
     */
    fun getNotificationRemindDate(): String? = prefs.getString("notification_remind_date", null)

    fun saveNotificationRemindDate(date: String) = prefs.edit().putString("notification_remind_date", date).apply()

    /** "" until the first reminder, so that the first day's reminder shows. */
    fun getLastReminderTime(): String? = prefs.getString("last_reminder_time", "")

    fun setLastReminderTime(time: String) = prefs.edit().putString("last_reminder_time", time).apply()

    /** -1 until the menu has been dragged. */
    fun getTodoMenuX(): Float = prefs.getFloat("todo_menu_x", -1f)

    fun getTodoMenuY(): Float = prefs.getFloat("todo_menu_y", -1f)

    fun getVoiceMenuX(): Float = prefs.getFloat("voice_menu_x", -1f)

    fun getVoiceMenuY(): Float = prefs.getFloat("voice_menu_y", -1f)

    /**
     * Both coordinates go in one edit, so they are stored together.
     */
    fun saveTodoMenuPosition(x: Float, y: Float) = prefs.edit().putFloat("todo_menu_x", x).putFloat("todo_menu_y", y).apply()

    fun saveVoiceMenuPosition(x: Float, y: Float) = prefs.edit().putFloat("voice_menu_x", x).putFloat("voice_menu_y", y).apply()

    companion object {
        lateinit var instance: PreferencesHelper
            private set

        fun init(context: Context) {
            instance = PreferencesHelper(context)
        }
    }
}
