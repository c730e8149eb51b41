/*
 * Holds three read-only strings; as a data class, two instances are equal when all three fields
 * match.
 */
package com.sylanor.hbgk_app.model

data class IsOpen(
    val text: String,
    val title: String,
    val value: String
)
