/*
 * Holds a Yn option as display text, title and value strings.
 */
package com.sylanor.hbgk_app.model

data class Yn (
    val text: String,
    val title: String,
    val value: String
)
