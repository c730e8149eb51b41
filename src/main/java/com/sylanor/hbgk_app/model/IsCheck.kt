/*
 * Holds a text, title and value string triple, all non-null, without Serializable support.
 */
package com.sylanor.hbgk_app.model

data class IsCheck(
    val text: String,
    val title: String,
    val value: String
)
