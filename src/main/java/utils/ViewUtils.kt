/*
 * Holds the application context, set once at startup, and offers helpers for a tablet check and
 * Bundle decoding. A device counts as a tablet when its screen size class is LARGE or XLARGE.
 * Decoding turns a Base64 Parcel string back into a Bundle.
 */
package utils

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcel
import android.util.Base64

/**
 * View helpers.
 */
object ViewUtils {

    /** The application context, set once when the app starts. */
    @Volatile
    var applicationContext: Context? = null
        private set

    /**
     * Called by the application before its component is built.
     */
    @JvmStatic
    fun initialize(context: Context) {
        // Stores the application context even when an Activity is passed, so this static field
        // never keeps an activity alive.
        applicationContext = context.applicationContext
    }

    /**
     * A device counts as a tablet from the "large" screen size class up.
     */
    @JvmStatic
    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE

    /**
     * Reads a Bundle saved as Base64 text of its Parcel bytes (the stored view states of old
     * bookmarks).
     */
    @JvmStatic
    fun deserializeBundle(value: String): Bundle {
        val bytes = Base64.decode(value, Base64.DEFAULT)
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            // unmarshall leaves the read position at the end of the data, so without rewinding
            // readBundle would find nothing to read.
            parcel.setDataPosition(0)
            return parcel.readBundle(ViewUtils::class.java.classLoader) ?: Bundle()
        } finally {
            parcel.recycle()
        }
    }
}
