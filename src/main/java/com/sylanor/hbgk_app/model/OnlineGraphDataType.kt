/*
 * Groups a text, title and value string; data class equality and copy use all three.
 */
package com.sylanor.hbgk_app.model

data class OnlineGraphDataType(
    val text: String,
    val title: String,
    val value: String
)
