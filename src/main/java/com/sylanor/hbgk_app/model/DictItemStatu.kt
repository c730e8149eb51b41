/*
 * Holds text, title and value as read-only strings, compared by value.
 */
package com.sylanor.hbgk_app.model

import java.io.Serializable

data class DictItemStatu(
    val text: String,
    val title: String,
    val value: String
) : Serializable
