/*
 * Same three-string Serializable shape as ContractLx, so instances can be Java-serialized.
 */
package com.sylanor.hbgk_app.model

import java.io.Serializable

data class DelFlag(
    val text: String,
    val title: String,
    val value: String
) : Serializable
