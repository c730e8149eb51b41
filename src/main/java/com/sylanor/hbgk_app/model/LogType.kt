/*
 * Holds a text, title and value string; equality, hashCode and copy come from the data class.
 */
package com.sylanor.hbgk_app.model

data class LogType(
    val text: String,
    val title: String,
    val value: String
)
