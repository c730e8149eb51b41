/*
 * Holds three read-only strings; copy makes a changed instance, since no field can be reassigned.
 */
package com.sylanor.hbgk_app.model

data class MenuType(
    val text: String,
    val title: String,
    val value: String
)
