package com.raltalor.purple.android.content

import java.io.IOException

/**
 * A content request the server cannot serve (the content is not available).
 */
class InvalidRequestException(message: String?) : IOException(message)
