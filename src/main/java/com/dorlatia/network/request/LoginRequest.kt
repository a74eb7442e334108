package com.dorlatia.network.request

import android.os.Build
import com.dorlatia.utils.PreferencesUtil

/**
 * Default values are read each time an instance is built, so uuid and token reflect the stored
 * preferences then; app_id stays 2 unless reassigned.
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
    var app_package_name: String = "com.dorlatia.happybreeze",
    var app_version: String = "1.0.0",
    var token: String = PreferencesUtil.instances.fcmToken,
): BaseRequest()
