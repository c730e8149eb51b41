/*
 * Keeps text, title and value as immutable strings in one value object.
 */
package com.sylanor.hbgk_app.model

data class ProjectType( //项目
    val text: String,
    val title: String,
    val value: String
)
