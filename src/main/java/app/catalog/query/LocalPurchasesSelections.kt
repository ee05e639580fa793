/*
 * Describes a single assignLocalPurchases field, not nested under catalog, that sends four
 * variables and reads back whether the assignment succeeded along with any error details.
 */
package app.catalog.query

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import com.raltalor.purple.android.catalog.type.AssignLocalPurchasesError
import app.catalog.query2.AssignLocalPurchasesResultType
import app.catalog.query2.BooleanType
import app.catalog.query2.StringType

/**
 * The result object is required. Inside it, success is a required Boolean, while errorCode and
 * errorMessage lack notNull and may be null, so code reading the result must handle them being
 * absent.
 */
object LocalPurchasesSelections {
    /**
     * The operation must define accountAccessToken, appInfo, assignmentMode and deviceInfo, and
     * each argument reads the variable of the same name. Because lists initialize in declaration
     * order, the error list has to stay above the field that nests it.
     */
    val assignLocalPurchasesSelections: List<CompiledSelection>
        get() {
            return ASSIGN_PURCHASES_SELECTIONS
        }

    /*
    success
    errorCode
    errorMessage
     */
    private val ASSIGN_ERROR_SELECTIONS = listOf<CompiledSelection>(
        CompiledField.Builder("success", BooleanType.type.notNull())
            .build(),
        CompiledField.Builder("errorCode", AssignLocalPurchasesError.type)
            .build(),
        CompiledField.Builder("errorMessage", StringType.type)
            .build(),
    )

    /*
    assignLocalPurchases(
      accountAccessToken: $accountAccessToken
      appInfo: $appInfo
      assignmentMode: $assignmentMode
      deviceInfo: $deviceInfo
    ) {
      success
      errorCode
      errorMessage
    }
     */
    private val ASSIGN_PURCHASES_SELECTIONS = listOf<CompiledSelection>(
        CompiledField.Builder(
            "assignLocalPurchases",
            AssignLocalPurchasesResultType.type.notNull()
        )
            .arguments(listOf(
                CompiledArgument.Builder("accountAccessToken", CompiledVariable("accountAccessToken")).build(),
                CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
                CompiledArgument.Builder("assignmentMode", CompiledVariable("assignmentMode")).build(),
                CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build(),
            ))
            .selections(ASSIGN_ERROR_SELECTIONS)
            .build()
    )
}
