/*
 * Immutable record of one node in a tree: parent id, level, leaf and child flags, plus text
 * descriptions beside the numeric status and type.
 */
package com.lanvelia.user.beans

data class CarCompanyBean(
    val createdTime: String,
    val createdUser: Int,
    val enabled: Boolean,
    val hasChildren: Boolean,
    val id: Int,
    val label: String,
    val leaf: Boolean,
    val level: Int,
    val name: String,
    val parentId: Int,
    val sortNo: Int,
    val status: Int,
    val statusDesc: String,
    val subCount: Int,
    val type: Int,
    val typeDesc: String,
    val updatedTime: String,
    val updatedUser: Int
)
