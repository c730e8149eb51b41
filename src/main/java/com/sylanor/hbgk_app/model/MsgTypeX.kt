package com.sylanor.hbgk_app.model

/**
 * Holds the same three string fields as MsgType, but as a separate type the two are never equal.
 */
data class MsgTypeX(
    val text: String,
    val title: String,
    val value: String
)
