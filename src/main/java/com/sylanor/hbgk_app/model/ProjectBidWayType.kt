/*
 * Stores one entry's text, title and value as read-only strings.
 */
package com.sylanor.hbgk_app.model

data class ProjectBidWayType( //获取方式
    val text: String,
    val title: String,
    val value: String
)
