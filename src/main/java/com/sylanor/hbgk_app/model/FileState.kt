/*
 * Holds three strings, text, title and value, with value-based equality and Java serialization
 * support.
 */
package com.sylanor.hbgk_app.model

import java.io.Serializable

data class FileState(
    val text: String,
    val title: String,
    val value: String
): Serializable
