/*
 * Holds three immutable strings, text, title and value; Serializable, with value-based equality.
 */
package com.sylanor.hbgk_app.model

import java.io.Serializable

data class ContractLx(
    val text: String,
    val title: String,
    val value: String
) : Serializable
