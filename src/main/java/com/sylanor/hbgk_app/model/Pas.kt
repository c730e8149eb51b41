/*
 * Keeps text, title and value strings together, each read-only after construction.
 */
package com.sylanor.hbgk_app.model

data class Pas(
    val text: String,
    val title: String,
    val value: String
)
