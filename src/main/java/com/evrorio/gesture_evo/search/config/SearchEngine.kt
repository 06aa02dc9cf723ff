package com.evrorio.gesture_evo.search.config

import com.evrorio.gesture_evo.gesture.config.GestureActionDataManager
import com.evrorio.gesture_evo.gesture.config.IconType
import com.evrorio.gesture_evo.utils.MoshiUtils
import com.squareup.moshi.JsonClass
import com.squareup.moshi.adapter
import java.io.IOException

/**
 * 搜索引擎的具体配置类
 * @property name:String 名称
 * @property engineType:EngineType 目标引擎类型 和 @property searchLink 挂钩
 * @property searchLink:String? 当 engineType 为 DIRECT_LINK 时有效，格式如 "https://www.baidu.com/s?wd=%q"，%q为关键词标记或者 %s 为编码过后的热词
 * @property targetPackage:String? 目标引擎包名
 * @property targetActivity:String? 目标引擎 activity
 * @property externJumpLink:String? 特殊链接，当有需要通过activity跳转的时候可以通过此变量发送link给activity然后再重写跳转
 * @property externJumpPackage:String? 特殊链接跳转使用的包名
 * @property icon:String? 图标
 * @property iconType:IconType 图标类型
 * @property textIcon:String? 当 @property iconType 为 TEXT 时使用
 * @property showInSearchEngineList:Boolean 是否显示在搜索列表(也就是最终搜索引擎界面的列表)当做默认界面
 * @property tag:String 标识
 */
@JsonClass(generateAdapter = true)
class SearchEngine {
    var tag: String = GestureActionDataManager.buildTag()
    var name: String? = null
    var engineType: EngineType = EngineType.DIRECT_LINK
    var icon: String? = null
    var iconType: IconType = IconType.OTHER
    var textIcon: String? = null
    var searchLink: String? = null
    var externJumpLink: String? = null
    var externJumpPackage: String? = null
    var targetPackage: String? = null
    var targetActivity: String? = null
    var autoInputEnter: Boolean = true
    var showInSearchEngineList: Boolean = true

    fun toJson(format: Boolean = true): String {
        return if (format) MoshiUtils.moshi.adapter<SearchEngine>().indent(" ")
            .toJson(this) else MoshiUtils.moshi.adapter<SearchEngine>().toJson(this)
    }

    companion object {
        fun toModel(json: String): SearchEngine? {
            return if (json.isEmpty()) null else MoshiUtils.moshi.adapter<SearchEngine>()
                .fromJson(json)
        }

        fun toJsonList(list: List<SearchEngine>): String {
            return MoshiUtils.moshi.adapter<List<SearchEngine>>().toJson(list)
        }

        @Throws(IOException::class)
        fun toModelList(json: String): List<SearchEngine>? {
            return if (json.isEmpty()) null else MoshiUtils.moshi.adapter<List<SearchEngine>>()
                .fromJson(json)
        }
    }
}
