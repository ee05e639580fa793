/*
 * Closed set of reporting kinds; toString yields each kind's fixed string value.
 */
package app.reporting

sealed class ReportingType(val value: String) {
    data class Nps(val scoreId: String) : ReportingType("nps")
    object FormType : ReportingType("form")

    override fun toString(): String {
        return value
    }
}
