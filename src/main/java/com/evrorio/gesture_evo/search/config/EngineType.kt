package com.evrorio.gesture_evo.search.config

/**
 * 搜索引擎的类型
 * DIRECT_LINK  直接使用链接打开
 * SHARE_TO_APP  使用分享的方式打开
 * JUMP_TO_ACTIVITY  使用直接跳转Activity的方式打开
 * EXTERN_JUMP_LINK  使用直接跳转到external Activity的方式，可以通过activity间接调用
 */
enum class EngineType {
    DIRECT_LINK, SHARE_TO_APP, JUMP_TO_ACTIVITY, EXTERN_JUMP_LINK
}
