package com.dalvario.data.api

/**
 * 通用响应包装类
 */
data class ApiResponse<T>(
	val code: String,           // 状态码
	val message: String,        // 响应消息
	val data: T                 // 业务数据
) {
	/**
	 * 判断响应是否成功
	 */
	fun isSuccess(): Boolean = code == "0000"
}
