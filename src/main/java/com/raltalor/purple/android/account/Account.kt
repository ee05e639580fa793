package com.raltalor.purple.android.account

/**
 * A catalog account: its access token goes into every catalog request as `accountAccessToken`.
 */
data class Account(val accessToken: String)
