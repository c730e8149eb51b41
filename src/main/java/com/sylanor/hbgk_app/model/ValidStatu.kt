/*
 * Holds a validity status option as display text, title and value.
 */
package com.sylanor.hbgk_app.model

data class ValidStatu (
    val text: String,
    val title: String,
    val value: String
)
