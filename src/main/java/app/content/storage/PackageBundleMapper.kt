/*
 * Declares a mapping from a PackageBundle to an OkHttp HttpUrl.
 */
package app.content.storage

import com.raltalor.purple.android.content.manager.database.PackageBundle
import okhttp3.HttpUrl

interface PackageBundleMapper {

    fun toRequest(packageBundle: PackageBundle): HttpUrl

}
