package com.raltalor.purple.android.content

import java.io.IOException

/**
 * The storage has less free space than the content to download needs.
 */
class NotEnoughFreeSpaceException(val requiredBytes: Long, val availableBytes: Long) :
    IOException("Not enough free space: $requiredBytes bytes required, $availableBytes available")
