/*
 * Holds text, title and value strings; copy() changes any of them.
 */
package com.sylanor.hbgk_app.model

data class ProjectStatu( //项目状态
    val text: String,
    val title: String,
    val value: String
)
