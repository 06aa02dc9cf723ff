package com.evrorio.gesture_evo.search

// 注入任务数据类
data class InjectionTask(
    val query: String,      // 搜索词
    val targetPackage: String,   // 目标App包名
    val targetActivity: String,  // 目标页面类名
    val inputEnter: Boolean, // 是否输入后按回车
    val startTime: Long = System.currentTimeMillis()  // 任务时间戳
)
