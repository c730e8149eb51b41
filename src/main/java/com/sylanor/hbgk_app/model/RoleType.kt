/*
 * Holds text, title and value strings; data class hashCode uses all three.
 */
package com.sylanor.hbgk_app.model

data class RoleType( //项目类别1、身份
    val text: String,
    val title: String,
    val value: String
)
