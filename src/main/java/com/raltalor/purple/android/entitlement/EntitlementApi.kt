package com.raltalor.purple.android.entitlement

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Api definition for the entitlement api.
 */
interface EntitlementApi {

    /**
     * Logins user with given credentials
     *
     * @param username username
     * @param password user password
     * @return [PurpleLoginResult]
     */
    @FormUrlEncoded
    @POST("v3/entitlement/login")
    suspend fun login(
        @Field("username") username: String,
        @Field("password") password: String
    ): PurpleLoginResult

    /**
     * Logins user with given code (used by external oauth login)
     *
     * @param code code from oauth login
     *
     * @return [PurpleLoginResult]
     */
    @FormUrlEncoded
    @POST("v3/entitlement/login")
    suspend fun loginWithCode(@Field("username") code: String): PurpleLoginResult

    /**
     * Logins user with access token
     *
     * @param accessToken user access token
     * @return [PurpleLoginResult]
     */
    @GET("v3/entitlement/verifyLogin")
    suspend fun verifyLogin(@Query("accessToken") accessToken: String): PurpleLoginResult

    /**
     * Logouts user with access token
     *
     * @param accessToken user access token
     * @return [Response]
     */
    @FormUrlEncoded
    @POST("v2/entitlement/logout")
    suspend fun logout(@Field("accessToken") accessToken: String): Response<Unit>

    /**
     * This is the only endpoint here without a version prefix in its path.
     */
    @POST("entitlement/oauth/refresh")
    suspend fun refresh(@Query("refreshToken") refreshToken: String): PurpleLoginResult
}
