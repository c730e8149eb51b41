/*
 * Stores text, title and value as read-only, non-null strings.
 */
package com.sylanor.hbgk_app.model

data class Priority(
    val text: String,
    val title: String,
    val value: String
)
