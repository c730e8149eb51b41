/*
 * Carries text, title and value strings; data class equality compares all three.
 */
package com.sylanor.hbgk_app.model

data class ProjectBidStateType( //投标状态
    val text: String,
    val title: String,
    val value: String
)
