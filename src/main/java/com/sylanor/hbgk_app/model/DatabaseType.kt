/*
 * Immutable text, title and value triple; equals and hashCode compare all three.
 */
package com.sylanor.hbgk_app.model

import java.io.Serializable

data class DatabaseType(
    val text: String,
    val title: String,
    val value: String
) : Serializable
