/*
 * Holds text, title and value strings; toString lists all three fields.
 */
package com.sylanor.hbgk_app.model

data class MsgCategory(
    val text: String,
    val title: String,
    val value: String
)
