/*
 * Declares the server's POST endpoints for Retrofit; each takes a JSON body and returns a Call
 * that callers enqueue. Every request body shown extends BaseRequest, and endpoints that need
 * nothing more default to a fresh BaseRequest, so callers may omit it. Every response type extends
 * BaseResponse, whose code callers compare with 1000. editFavoriteBlock takes its path from
 * category, so one method serves both lists, and block/list answers in the same shape as
 * favorite/list.
 */
package com.dorlatia.network

import com.dorlatia.network.request.BaseRequest
import com.dorlatia.network.request.LoginRequest
import com.dorlatia.network.request.MemberRequest
import com.dorlatia.network.request.MethodRequest
import com.dorlatia.network.request.PageRequest
import com.dorlatia.network.response.BaseResponse
import com.dorlatia.network.response.FavoriteListResponse
import com.dorlatia.network.response.InitialConfigResponse
import com.dorlatia.network.response.LoginResponse
import com.dorlatia.network.response.MemberDetailResponse
import com.dorlatia.network.response.PreviewMydataResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiService {
    @POST("login")
    fun login(@Body request: LoginRequest): Call<LoginResponse>

    @POST("initial_config")
    fun initialConfig(@Body request: BaseRequest = BaseRequest()): Call<InitialConfigResponse>

    @POST("member/detail")
    fun memberDetail(@Body request: MemberRequest): Call<MemberDetailResponse>

    /**
     * category is the path segment of Constants.categoryEditPath.
     */
    @POST("{category}/edit")
    fun editFavoriteBlock(@Path("category") category: String, @Body request: MethodRequest): Call<BaseResponse>

    @POST("favorite/list")
    fun myFavorite(@Body request: PageRequest): Call<FavoriteListResponse>

    @POST("member/my_data")
    fun previewMyData(@Body request: BaseRequest = BaseRequest()): Call<PreviewMydataResponse>

    @POST("block/list")
    fun allBlock(@Body request: BaseRequest = BaseRequest()): Call<FavoriteListResponse>
}
