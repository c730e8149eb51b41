/*
 * Carries a login response's code, message, result, success flag and timestamp, and is
 * Serializable, so Java serialization also writes out result.
 */
package com.sylanor.hbgk_app.model

import java.io.Serializable

data class LoginResult(
    val code: Int,
    val message: String,
    val result: Result,
    val success: Boolean,
    val timestamp: Long
) : Serializable
