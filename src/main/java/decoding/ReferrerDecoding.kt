package decoding

import java.net.URLDecoder

/**
 * The `purple` value of a Play install referrer is URL-encoded (form encoding) JSON; this gives the
 * JSON back.
 */
fun decodeReferrerValue(encoded: String): String = URLDecoder.decode(encoded, Charsets.UTF_8.name())
