package com.sylanor.hbgk_app.model

// 用户类型
data class UserType (
    val text: String,
    val title: String,
    val value: String
)
