/*
 * Stores text, title and value, all non-null; Serializable for Java object serialization.
 */
package com.sylanor.hbgk_app.model

import java.io.Serializable

data class DepartStatu(
    val text: String,
    val title: String,
    val value: String
) : Serializable
