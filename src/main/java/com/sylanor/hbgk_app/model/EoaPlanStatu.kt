/*
 * Stores text, title and value; no member of this type is mutable.
 */
package com.sylanor.hbgk_app.model

import java.io.Serializable

data class EoaPlanStatu(
    val text: String,
    val title: String,
    val value: String
) : Serializable
