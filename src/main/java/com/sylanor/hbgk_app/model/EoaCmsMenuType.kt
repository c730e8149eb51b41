/*
 * Immutable text, title and value triple; equal instances share one hashCode.
 */
package com.sylanor.hbgk_app.model

import java.io.Serializable

data class EoaCmsMenuType(
    val text: String,
    val title: String,
    val value: String
) : Serializable
