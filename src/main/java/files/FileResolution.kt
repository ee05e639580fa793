package files

import android.content.Context
import java.io.File

/**
 * The given file when it can be read, else null.
 */
@Suppress("UnusedReceiverParameter")
fun Context.resolveFile(file: File?): File? = file?.takeIf { it.isFile && it.canRead() }
