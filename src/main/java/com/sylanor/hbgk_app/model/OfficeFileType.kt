package com.sylanor.hbgk_app.model

/**
 * Holds text, title and value strings as a data class with field-by-field equality.
 */
data class OfficeFileType(
    val text: String,
    val title: String,
    val value: String
)
