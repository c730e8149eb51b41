/*
 * An immutable data record with no logic of its own: Kotlin generates equals, hashCode, toString,
 * copy and componentN from the constructor properties, and Serializable lets it be written by Java
 * serialization.
 */
package com.sylanor.hbgk_app.model

import java.io.Serializable

/**
 * No parameter is nullable, so calling the constructor with null throws. Fields typed Any accept
 * any object, but serializing fails if one holds a value that is not Serializable.
 */
data class Depart(
    val address: Any,
    val buildList: Any,
    val changeId: Any,
    val classType: String,
    val companyId: String,
    val createBy: String,
    val createTime: String,
    val delFlag: String,
    val departClass: Int,
    val departGroupId: String,
    val departGroupName: Any,
    val departIdName: Any,
    val departName: String,
    val departNameAbbr: Any,
    val departNameEn: Any,
    val departNameFull: Any,
    val departOrder: Int,
    val departPermissionName: Any,
    val description: Any,
    val disabled: Boolean,
    val fax: Any,
    val id: String,
    val level: Any,
    val memo: Any,
    val mobile: Any,
    val orgCategory: String,//机构分类
    val orgCode: String,
    val orgGroup: Int,//用户组分类
    val orgType: String,//组织分类
    val parentId: String,
    val permission: Boolean,
    val personCount: Any,
    val projectMoney: Any,
    val qywxIdentifier: Any,
    val roleList: Any,
    val roleTypeId: Int,
    val status: Any,
    val updateBy: String,
    val updateTime: String,
    val userCount: Any,
    val userDepartList: Any,
    val userId: Any,
    val userRoletList: Any
):Serializable
