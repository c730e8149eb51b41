/*
 * Carries text, title and value strings; two instances are equal when all three match.
 */
package com.sylanor.hbgk_app.model

data class PositionRank(
    val text: String,
    val title: String,
    val value: String
)
