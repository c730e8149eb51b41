/*
 * Carries text, title and value strings; copy() changes fields without mutating the original.
 */
package com.sylanor.hbgk_app.model

import java.io.Serializable

data class DepartClas(
    val text: String,
    val title: String,
    val value: String
) : Serializable
