/*
 * The user row is keyed by the fixed id 1: saveUser replaces it, getUser parses its JSON back into
 * a User and clearUser deletes it. instance must be set by init, which RedHatApplication does,
 * before any of these run.
 */
package com.nortetec.redhat.helper

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson
import com.nortetec.redhat.data.User

/** Keeps the logged-in user in SQLite, one row, as the backend sent it. */
class DatabaseHelper private constructor(context: Context) : SQLiteOpenHelper(context, "redhat.db", null, 1) {

    private val gson = Gson()

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY, userid INTEGER, data TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun saveUser(user: User) {
        val values = ContentValues().apply {
            put("id", 1)
            put("userid", user.userid)
            put("data", gson.toJson(user))
        }
        // With the fixed id and CONFLICT_REPLACE, a second save overwrites the first, so saves
        // never leave more than one row.
        writableDatabase.insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun getUser(): User? =
        readableDatabase.query("user", arrayOf("data"), "id = ?", arrayOf("1"), null, null, null).use {
            // Returns null when the row is missing, as after clearUser; the userid column is not
            // read here.
            if (it.moveToFirst()) gson.fromJson(it.getString(0), User::class.java) else null
        }

    fun clearUser() {
        writableDatabase.delete("user", "id = ?", arrayOf("1"))
    }

    companion object {
        lateinit var instance: DatabaseHelper
            private set

        fun init(context: Context) {
            instance = DatabaseHelper(context)
        }
    }
}
