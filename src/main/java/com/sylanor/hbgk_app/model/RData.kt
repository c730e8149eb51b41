/*
 * Carries four immutable string fields: createTime, createUser, id and nr.
 */
package com.sylanor.hbgk_app.model

data class RData(
    val createTime: String,
    val createUser: String,
    val id: String,
    val nr: String
)
