/*
 * Wraps one private SharedPreferences file holding the login token, level, login and profile data,
 * the server config, and temporary phone and password values. The companion keeps the single
 * instance that init builds from the application context, and all callers reach it through
 * instances. Objects go in as Gson JSON strings and are parsed again on each read.
 */
package com.dorlatia.utils

import android.content.Context
import androidx.core.content.edit
import com.dorlatia.network.response.InitialConfigResponse
import com.dorlatia.network.response.LoginResponse
import com.dorlatia.network.response.PreviewMydataResponse
import com.google.gson.Gson
import java.util.UUID

/**
 * The app's settings, set up by MainActivity through init before any screen reads them.
 */
class PreferencesUtil private constructor(context: Context) {
    private val sp = context.getSharedPreferences("happybreeze", Context.MODE_PRIVATE)
    private val gson = Gson()

    /** Made on first read, then the same for this install. */
    val uuid: String
        get() = sp.getString("uuid", null) ?: UUID.randomUUID().toString().also { sp.edit { putString("uuid", it) } }
    val fcmToken: String get() = sp.getString("fcm_token", "") ?: ""
    /**
     * Empty until setLoginData runs; AppClientManager's interceptor sends whatever this returns as
     * the token header.
     */
    val token: String get() = sp.getString("token", "") ?: ""
    /** Stored by setLoginData and setMyData. */
    val level: Int get() = sp.getInt("level", 0)

    /**
     * Null until a successful config is stored. Each read parses anew, so changing the returned
     * object doesn't change what is stored.
     */
    var initialConfigData: InitialConfigResponse.InitialConfigData?
        get() = sp.getString("initial_config", null)?.let { gson.fromJson(it, InitialConfigResponse.InitialConfigData::class.java) }
        set(value) = sp.edit { putString("initial_config", gson.toJson(value)) }

    fun getLayoutBg(): String? = initialConfigData?.layout_bg

    fun setTmpType(isTmp: Boolean) = sp.edit { putBoolean("tmp_type", isTmp) }
    fun setTmpPhone(phone: String) = sp.edit { putString("tmp_phone", phone) }
    fun setTmpPwd(password: String) = sp.edit { putString("tmp_pwd", password) }
    fun cleanTmp() = sp.edit { remove("tmp_phone"); remove("tmp_pwd") }
    fun setPhone(phone: String) = sp.edit { putString("phone", phone) }

    /**
     * token and level are also copied out, so their getters read them without parsing JSON.
     */
    fun setLoginData(data: LoginResponse.LoginData) = sp.edit {
        putString("login_data", gson.toJson(data))
        putString("token", data.token)
        putInt("level", data.level)
    }

    /**
     * Also overwrites level, so whichever of this and setLoginData ran last decides it.
     */
    fun setMyData(data: PreviewMydataResponse.MyData) = sp.edit {
        putString("my_data", gson.toJson(data))
        putInt("level", data.level)
    }

    /** On unless the user turned it off. */
    fun isChatSoundTurn(): Boolean = sp.getBoolean("chat_sound", true)

    companion object {
        lateinit var instances: PreferencesUtil

        fun init(context: Context) {
            // A later init replaces the instance; the application context keeps it from holding an
            // activity.
            instances = PreferencesUtil(context.applicationContext)
        }
    }
}
