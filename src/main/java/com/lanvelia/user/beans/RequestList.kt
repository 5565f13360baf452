package com.lanvelia.user.beans

/**
 * 列表数据模型
 */
data class RequestList<T>(
    val currentPage: Int,
    val pageSize: Int,
    val resultList: List<T>,
    val totalCount: Int,
    val totalPage: Int
)
