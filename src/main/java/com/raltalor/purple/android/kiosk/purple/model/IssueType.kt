/*
 * Only two values, with ISSUE at ordinal 0 and ARTICLE at 1, in declaration order.
 */
package com.raltalor.purple.android.kiosk.purple.model

/**
 * Kind of an issue: a magazine issue or a channel article.
 */
enum class IssueType {
    ISSUE,
    ARTICLE
}
