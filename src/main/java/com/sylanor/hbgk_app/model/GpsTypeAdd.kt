/*
 * Holds a text, title and value string triple, with data-class equality and no Serializable
 * marker.
 */
package com.sylanor.hbgk_app.model

data class GpsTypeAdd(
    val text: String,
    val title: String,
    val value: String
)
