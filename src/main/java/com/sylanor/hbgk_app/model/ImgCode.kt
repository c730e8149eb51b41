/*
 * Carries a response: an Int code, a message, a success flag, a String result, and a Long
 * timestamp.
 */
package com.sylanor.hbgk_app.model

data class ImgCode (
        val code: Int,
        val message: String,
        val result: String,
        val success: Boolean,
        val timestamp: Long
)
