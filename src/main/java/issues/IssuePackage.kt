package issues

/**
 * One zip of an issue's content: its bundle [id], the [url] it is named by in the catalog (a file
 * name, or a full URL) and its [size] in bytes.
 */
data class IssuePackage(
    val id: String,
    val url: String,
    val size: Long
)
