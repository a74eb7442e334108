/*
 * Sets up the shared settings store, then asks the server for its initial config and keeps the
 * returned option lists, plus a list of blocked members that is filled on request. Both requests
 * go through AppClientManager's single service. Its callback executor posts to the main looper, so
 * these lists change only on the main thread.
 */
package com.dorlatia

import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dorlatia.network.AppClientManager
import com.dorlatia.network.response.FavoriteListResponse
import com.dorlatia.network.response.InitialConfigResponse
import com.dorlatia.utils.PreferencesUtil
import com.dorlatia.utils.model.MemberData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hosts every screen in the nav graph's NavHostFragment and keeps the config lists they read.
 */
class MainActivity : AppCompatActivity() {

    val residenceList = arrayListOf<InitialConfigResponse.ResidenceData>()
    val educationList = arrayListOf<InitialConfigResponse.EducationData>()
    val genderList = arrayListOf<InitialConfigResponse.GenderData>()
    val constellationList = arrayListOf<InitialConfigResponse.ConstellationData>()
    val blockList = arrayListOf<MemberData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initialConfig: the token interceptor and the config callback both read
        // PreferencesUtil.instances, a lateinit that throws if it is read before init.
        PreferencesUtil.init(this)
        setContentView(R.layout.activity_main)
        initialConfig()
    }

    private fun initialConfig() {
        AppClientManager.instance.service.initialConfig().enqueue(object : Callback<InitialConfigResponse> {
            override fun onResponse(call: Call<InitialConfigResponse>, response: Response<InitialConfigResponse>) {
                // A null body from an HTTP error, a code such as 1001, or null data returns here
                // with nothing stored.
                val data = response.body()?.takeIf { it.code == 1000 }?.data ?: return
                PreferencesUtil.instances.initialConfigData = data
                // Appended rather than replaced; this runs once per activity instance, from
                // onCreate, so the lists start empty.
                residenceList.addAll(data.residence)
                educationList.addAll(data.education)
                genderList.addAll(data.gender)
                constellationList.addAll(data.constellation)
            }

            override fun onFailure(call: Call<InitialConfigResponse>, t: Throwable) {}
        })
    }

    /**
     * Reloads the members the user blocks into blockList.
     */
    fun getAllBlock() {
        AppClientManager.instance.service.allBlock().enqueue(object : Callback<FavoriteListResponse> {
            override fun onResponse(call: Call<FavoriteListResponse>, response: Response<FavoriteListResponse>) {
                val list = response.body()?.takeIf { it.code == 1000 }?.data?.member_list ?: return
                // Cleared first so repeated reloads replace rather than duplicate; an empty list
                // from the server empties blockList, while a null member_list keeps it as it was.
                blockList.clear()
                blockList.addAll(list)
            }

            override fun onFailure(call: Call<FavoriteListResponse>, t: Throwable) {}
        })
    }

    fun playDefaultNotification() {
        // create returns null when the sound can't be prepared, and then nothing plays; each
        // player releases itself on completion.
        MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))?.apply {
            setOnCompletionListener { it.release() }
            start()
        }
    }
}
