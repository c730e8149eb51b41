/*
 * Holds text, title and value strings with data-class equality, copy and hashCode, but no
 * Serializable.
 */
package com.sylanor.hbgk_app.model

data class GlobalPermsType(
    val text: String,
    val title: String,
    val value: String
)
