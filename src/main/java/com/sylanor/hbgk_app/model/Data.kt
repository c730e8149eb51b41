/*
 * Groups accessToken, deptName and userName; unlike its sibling models, not Serializable.
 */
package com.sylanor.hbgk_app.model

data class Data(
    val accessToken: String,
    val deptName: String,
    val userName: String
)
