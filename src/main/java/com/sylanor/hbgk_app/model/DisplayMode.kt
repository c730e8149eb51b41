/*
 * Serializable record of text, title and value; destructures in declaration order.
 */
package com.sylanor.hbgk_app.model

import java.io.Serializable

data class DisplayMode(
    val text: String,
    val title: String,
    val value: String
) : Serializable
