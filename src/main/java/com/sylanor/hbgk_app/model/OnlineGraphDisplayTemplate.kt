/*
 * Carries text, title and value strings, each required and fixed at construction.
 */
package com.sylanor.hbgk_app.model

data class OnlineGraphDisplayTemplate(
    val text: String,
    val title: String,
    val value: String
)
