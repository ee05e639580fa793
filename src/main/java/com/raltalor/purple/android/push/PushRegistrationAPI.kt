package com.raltalor.purple.android.push

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The manager's push registration (Retrofit on the manager base URL): `v2/push/register` with the form field `token`.
 */
interface PushRegistrationAPI {

    @FormUrlEncoded
    @POST("v2/push/register")
    suspend fun registerToken(@Field("token") token: String): Response<Unit>
}
