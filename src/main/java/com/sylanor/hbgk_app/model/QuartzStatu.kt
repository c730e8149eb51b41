/*
 * Holds text, title and value as immutable strings; equal fields mean equal objects.
 */
package com.sylanor.hbgk_app.model

data class QuartzStatu(
    val text: String,
    val title: String,
    val value: String
)
