/*
 * Three-string Serializable record, structurally identical to DelFlag but a distinct type.
 */
package com.sylanor.hbgk_app.model

import java.io.Serializable

data class Desc(
    val text: String,
    val title: String,
    val value: String
) : Serializable
