/*
 * Holds text, title and value strings; destructuring yields them in that order.
 */
package com.sylanor.hbgk_app.model

data class MsgType(
    val text: String,
    val title: String,
    val value: String
)
