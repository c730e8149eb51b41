/*
 * Holds a text, title and value string triple, compared by value and Serializable.
 */
package com.sylanor.hbgk_app.model

import java.io.Serializable

data class FileLevel(
    val text: String,
    val title: String,
    val value: String
): Serializable
