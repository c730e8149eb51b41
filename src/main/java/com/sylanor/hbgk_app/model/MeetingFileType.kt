/*
 * Holds a text, title and value string with data-class equality and copy.
 */
package com.sylanor.hbgk_app.model

data class MeetingFileType(
    val text: String,
    val title: String,
    val value: String
)
