/*
 * Holds a text, title and value string triple; unlike several sibling models, it is not
 * Serializable.
 */
package com.sylanor.hbgk_app.model

data class FormPermsType(
    val text: String,
    val title: String,
    val value: String
)
