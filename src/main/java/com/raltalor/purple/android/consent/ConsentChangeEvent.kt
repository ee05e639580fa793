package com.raltalor.purple.android.consent

/**
 * Emitted by [ConsentManagementPlatform.consentChanges] when a consent changed.
 */
object ConsentChangeEvent
