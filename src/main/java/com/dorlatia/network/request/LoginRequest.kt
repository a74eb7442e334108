package com.dorlatia.network.request

import android.os.Build
import com.dorlatia.BuildConfig
import com.dorlatia.utils.PreferencesUtil

/**
 * Default values are read each time an instance is built, so uuid and token reflect the stored
 * preferences then; app_id stays ProjectConstants.APP_ID unless reassigned.
 */
data class LoginRequest(
    var mobile: String,
    var password: String,
    var model_os: String = Build.VERSION.RELEASE,
    var models: String = Build.MODEL,
    var friendship_check_time: String = "",
    var activity_check_time: String = "",
    var share_check_time: String = "",
    var project_check_time: String = "",
    var recommend_check_time: String = "",
    var uuid: String = PreferencesUtil.instances.uuid,
    var app_package_name: String = BuildConfig.APPLICATION_ID,
    var app_version: String = BuildConfig.VERSION_NAME,
    var token: String = PreferencesUtil.instances.fcmToken,
): BaseRequest()
