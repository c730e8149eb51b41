/*
 * Holds the same text, title and value string triple as its sibling models, also Serializable.
 */
package com.sylanor.hbgk_app.model

import java.io.Serializable

data class FileTypeTwo(
    val text: String,
    val title: String,
    val value: String
): Serializable
