/*
 * Stores a text, title and value string that cannot be changed after construction.
 */
package com.sylanor.hbgk_app.model

data class OnlineGraphType(
    val text: String,
    val title: String,
    val value: String
)
