/*
 * Fills a Mustache URL template with app, issue, page and preview values, set through chained
 * calls, and then renders it.
 */
package app.sharing

import com.google.common.base.Strings
import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template

class ShareUrlBuilder private constructor(urlTemplate: String?) {

    /**
     * A null template becomes empty, and unset or null variables render as empty. For example,
     * a/{{ISSUE_ID}}/{{PAGE_ALIAS_OR_ID}} with only issue 42 set renders as a/42/.
     */
    private val template: Template = Mustache.compiler()
        .nullValue("")
        .defaultValue("")
        .compile(Strings.nullToEmpty(urlTemplate).trim())

    /**
     * Calling a setter again overwrites its earlier value.
     */
    private val variables: MutableMap<String, String> = LinkedHashMap()

    companion object {
        fun create(urlTemplate: String?): ShareUrlBuilder {
            return ShareUrlBuilder(urlTemplate)
        }
    }

    fun withAppId(appId: String): ShareUrlBuilder {
        variables["APP_ID"] = appId
        return this
    }

    fun withIssueId(issueId: String): ShareUrlBuilder {
        variables["ISSUE_ID"] = issueId
        return this
    }

    fun withPageIdOrAlias(pageIdOrAlias: String): ShareUrlBuilder {
        variables["PAGE_ALIAS_OR_ID"] = pageIdOrAlias
        return this
    }

    fun withPreview(preview: Boolean): ShareUrlBuilder {
        variables["PREVIEW"] = preview.toString()
        return this
    }

    fun render(): String {
        return template.execute(variables)
    }
}
