/*
 * Holds three read-only strings, text, title and value, with value-based equality.
 */
package com.sylanor.hbgk_app.model

data class MsgSendStatu(
    val text: String,
    val title: String,
    val value: String
)
