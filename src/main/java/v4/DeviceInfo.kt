package v4

import android.os.Build

/**
 * Facts about the device build.
 */
object DeviceInfo {

    /**
     * True on debuggable system builds ("eng", "userdebug"), false on "user" builds.
     */
    @JvmStatic
    fun isDebuggable(): Boolean = Build.TYPE == "eng" || Build.TYPE == "userdebug"
}
