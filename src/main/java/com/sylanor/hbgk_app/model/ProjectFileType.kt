package com.sylanor.hbgk_app.model

/**
 * Immutable; derive a changed entry with copy() instead of mutating it.
 */
data class ProjectFileType( //文件/ 分包 类型
    val text: String,
    val title: String,
    val value: String
)
