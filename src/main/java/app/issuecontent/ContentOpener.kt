package app.issuecontent

import android.os.Bundle
import com.raltalor.purple.android.kiosk.OpenContentParams

/**
 * Content opener, which opens an issue
 */
interface ContentOpener {

    /**
     * Open issue content
     *
     * @param params params to open content
     * @param optionalExtras optional extras
     */
    suspend fun openContent(params: OpenContentParams, optionalExtras: Bundle?): Boolean
}
