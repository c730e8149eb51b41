/*
 * Holds a text, title and value string triple; Serializable lets instances travel through Java
 * serialization.
 */
package com.sylanor.hbgk_app.model

import java.io.Serializable

data class EoaPlanType(
    val text: String,
    val title: String,
    val value: String
): Serializable
