/*
 * Carries a response: an Int code, a message, a success flag, a Data payload, and recordsTotal
 * kept as a String, not a number.
 */
package com.sylanor.hbgk_app.model

data class HzLoginResult(
    val code: Int,
    val data: Data,
    val message: String,
    val recordsTotal: String,
    val success: Boolean
)
