package com.raltalor.purple.android.actionurls

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.raltalor.purple.android.ui.web.DisplayMode

/**
 * Provides parser functions for [ActionUrl] to [Options].
 */
object DynamicResourcesActionUrlParser {

    /**
     * Model relevant [ActionUrl] data for viewing this url with a browser.
     *
     * @property path Web path to open.
     * @property title Optional title to display, replaces default values. Defaults to null.
     * @property displayMode Optional display mode to display this url. Defaults to [DisplayMode.EMBEDDED].
     * @property titleBar If the top titlebar should be displayed. Defaults to true.
     * @property appLogo If the app logo should be displayed in the titlebar. Defaults to false.
     * @property controls If bottom controls should be shown. Defaults to false.
     * @property forceStatusBar If the status bar should be forced to show.
     * @property statusBar if the status bar will be shown or not.
     */
    class Options(
        val path: String,
        val title: String?,
        val displayMode: DisplayMode,
        val titleBar: Boolean,
        val appLogo: Boolean,
        val controls: Boolean,
        val forceStatusBar: Boolean,
        val statusBar: Boolean
    ) : Parcelable {

        /**
         * Field order here must match createFromParcel exactly, since a parcel is read
         * positionally.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(path)
            out.writeString(title)
            // Stored by enum name, so renaming a DisplayMode constant breaks reading parcels
            // written before.
            out.writeString(displayMode.name)
            out.writeInt(if (titleBar) 1 else 0)
            out.writeInt(if (appLogo) 1 else 0)
            out.writeInt(if (controls) 1 else 0)
            out.writeInt(if (forceStatusBar) 1 else 0)
            out.writeInt(if (statusBar) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Options) return false

            if (path != other.path) return false
            if (title != other.title) return false
            if (displayMode != other.displayMode) return false
            if (titleBar != other.titleBar) return false
            if (appLogo != other.appLogo) return false
            if (controls != other.controls) return false
            if (forceStatusBar != other.forceStatusBar) return false
            if (statusBar != other.statusBar) return false

            return true
        }

        override fun hashCode(): Int {
            var result = path.hashCode()
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + displayMode.hashCode()
            result = 31 * result + titleBar.hashCode()
            result = 31 * result + appLogo.hashCode()
            result = 31 * result + controls.hashCode()
            result = 31 * result + forceStatusBar.hashCode()
            result = 31 * result + statusBar.hashCode()
            return result
        }

        override fun toString(): String {
            return "Options(path=$path, title=$title, displayMode=$displayMode, titleBar=$titleBar, " +
                "appLogo=$appLogo, controls=$controls, forceStatusBar=$forceStatusBar, statusBar=$statusBar)"
        }

        /**
         * Reads fields in the same order writeToParcel writes them; booleans come back as nonzero
         * ints.
         */
        companion object CREATOR : Parcelable.Creator<Options> {
            override fun createFromParcel(parcel: Parcel): Options {
                return Options(
                    parcel.readString()!!,
                    parcel.readString(),
                    DisplayMode.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Options?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Parses a web [ActionUrl] to [Options] with the defined defaults.
     *
     * @property defaultTitleBar Default value for showing the top titlebar.
     * @property defaultStatusBar Default value for showing the status bar.
     * @return The parsed [Options].
     */
    @JvmStatic
    fun parse(
        actionUrl: ActionUrl,
        defaultTitleBar: Boolean = true,
        defaultStatusBar: Boolean = true
    ): Options {
        return with(actionUrl.actionUri) {
            // "/resource/dynamic/news/a" yields "news/a"; a missing path becomes empty, and paths
            // without the prefix are kept as is.
            val path = path.orEmpty().removePrefix("/resource/dynamic/")
            // The title comes from the parameters map, not from the uri query.
            val title = actionUrl.parameters["label"]
            val displayModeRaw =
                getQueryParameter("display_mode") ?: DisplayMode.EMBEDDED.toString()
            // toBoolean() accepts "true" in any case and treats every other value as false, so
            // "yes" gives false rather than the default.
            val showTitleBar = getQueryParameter("title_bar")?.toBoolean() ?: defaultTitleBar
            val showAppLogo = getQueryParameter("app_logo")?.toBoolean() ?: false
            val showControls = getQueryParameter("controls")?.toBoolean() ?: false
            val forceStatusBar = getQueryParameter("force_status_bar")?.toBoolean() ?: defaultStatusBar
            // The status bar is shown whenever the title bar is shown, even if force_status_bar is
            // false; both false hides it.
            val showStatusBar = showTitleBar || forceStatusBar
            // The raw string falls back to the EMBEDDED name when the query parameter is absent.
            val displayMode = DisplayMode.parse(displayModeRaw)
            Options(
                path,
                title,
                displayMode,
                showTitleBar,
                showAppLogo,
                showControls,
                forceStatusBar,
                showStatusBar
            )
        }
    }
}
