/*
 * Bundles text, title and value strings; equals and hashCode come from all three.
 */
package com.sylanor.hbgk_app.model

data class OperateType(
    val text: String,
    val title: String,
    val value: String
)
