/*
 * Turns a stored package bundle into the authenticated HTTP URL to download it from. The bundle's
 * issue id is looked up among catalog issues, falling back to preview issues. The package URL is
 * taken from the bundle or assembled from the kiosk configuration. The issue content URL builder
 * then adds the authentication query parameters.
 */
package app.issuecontent

import app.content.storage.PackageBundleMapper
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.content.manager.database.PackageBundle
import kioskconfig.KioskConfigurationManager
import issues.ContentPackageId
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class PackageBundleUrlResolver(
    private val catalogRepository: GraphQLCatalogRepository,
    private val kioskConfigurationManager: KioskConfigurationManager,
    private val issueContentUrlBuilder: IssueContentUrlBuilder
) : PackageBundleMapper {

    override fun toRequest(
        packageBundle: PackageBundle
    ): HttpUrl {
        val contentId = packageBundle.issueId
        val issue = catalogRepository.findIssueById(ContentPackageId.fromString(contentId))
            ?: catalogRepository.findPreviewIssueById(ContentPackageId.fromString(contentId))
        // A bundle whose issue is found in neither lookup fails here with
        // IllegalArgumentException.
        requireNotNull(issue) {
            "No issue found for content id: $contentId"
        }
        val packageUrl = packageBundle.url
        // An explicit (absolute) package URL takes precedence. Otherwise the URL is built as
        // base/packages/kioskId/bundleId/path.
        val packageUrlBuilder = packageUrl?.toHttpUrlOrNull()?.newBuilder()
            ?: kioskConfigurationManager
                .getBaseUrl()
                .toHttpUrl()
                .newBuilder()
                .addPathSegment("packages")
                .addPathSegment(kioskConfigurationManager.getKioskId())
                .addPathSegment(packageBundle.relativePath)
                .addPathSegment(packageBundle.fileName)
        // The Uri is turned back into an HttpUrl through its string form, and toHttpUrl throws if
        // that string is not a valid http or https URL.
        return issueContentUrlBuilder
            .buildUrl(issue, packageUrlBuilder.toString())
            .toString()
            .toHttpUrl()
    }
}
