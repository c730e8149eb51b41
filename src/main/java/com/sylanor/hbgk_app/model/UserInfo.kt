/*
 * Holds one user's profile as a plain value object with no behaviour of its own. As a data class,
 * its equals, hashCode, toString and copy cover every constructor property, and it implements
 * Serializable so instances can go through Java serialization.
 */
package com.sylanor.hbgk_app.model

import java.io.Serializable

/**
 * Only avatar is a var, so it alone can change after construction; any other change needs copy.
 * Java serialization succeeds only if every value held, including those typed Any, is itself
 * serializable.
 */
data class UserInfo(
    val activitiSync: Int,
    var avatar: String,
    val birthday: String,
    val classType: String,
    val clientId: Any,
    val companyId: Any,
    val companyList: Any,
    val companyName: Any,
    val createBy: String,
    val createTime: String,
    val delFlag: Int,
    val depIds: Any,
    val departId: Any,
    val departIds: String,
    val departList: Any,
    val departName: Any,
    val departpermissionId: Any,
    val duty: Any,
    val email: String,
    val id: String,
    val isChangePassword: Int,
    val leadDeparts: Any,
    val listSort: Int,
    val newName: Any,
    val orgCode: String,
    val orgCodeTxt: Any,
    val phone: String,
    val positionLevel: Any,
    val positionList: Any,
    val positionName: Any,
    val positionSort: Int,
    val positiondDescription: Any,
    val post: Any,
    val postId: Any,
    val professionalQualification: Any,
    val realname: String,
    val relTenantIds: Any,
    val sex: Int,
    val sort: Int,
    val status: Int,
    val sudId: Any,
    val sudPass: Int,
    val sudPassRemark: Any,
    val telephone: Any,
    val updateBy: String,
    val updateTime: String,
    val userDepartList: Any,
    val userIdentity: Int,
    val username: String,
    val workNo: Any
):Serializable
