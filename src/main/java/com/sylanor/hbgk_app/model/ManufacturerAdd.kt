/*
 * Holds three read-only strings, text, title and value, compared field by field.
 */
package com.sylanor.hbgk_app.model

data class ManufacturerAdd(
    val text: String,
    val title: String,
    val value: String
)
