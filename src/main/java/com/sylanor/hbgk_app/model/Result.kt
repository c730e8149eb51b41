/*
 * Groups departs, an admin-role flag, the multi_depart integer, sysAllDictItems, token and
 * userInfo; implements Serializable for Java serialization.
 */
package com.sylanor.hbgk_app.model

import java.io.Serializable

data class Result(
    val departs: List<Depart>,
    val hasAdminRole: Boolean,
    val multi_depart: Int,
    val sysAllDictItems: SysAllDictItems,
    val token: String,
    val userInfo: UserInfo
): Serializable
