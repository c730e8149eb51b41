/*
 * Pairs an integer code and message string with an RData payload; equality compares all three
 * fields.
 */
package com.sylanor.hbgk_app.model

data class PolicyResult(
    val code: Int,
    val `data`: RData,
    val msg: String
)
