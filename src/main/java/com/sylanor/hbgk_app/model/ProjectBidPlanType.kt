/*
 * Holds one choice as three immutable strings: text, title and value.
 */
package com.sylanor.hbgk_app.model

data class ProjectBidPlanType(  //开标方式
    val text: String,
    val title: String,
    val value: String
)
