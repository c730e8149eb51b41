/*
 * Holds a text, title and value string triple; all three are non-null and Serializable.
 */
package com.sylanor.hbgk_app.model

import java.io.Serializable

data class FileType(
    val text: String,
    val title: String,
    val value: String
): Serializable
