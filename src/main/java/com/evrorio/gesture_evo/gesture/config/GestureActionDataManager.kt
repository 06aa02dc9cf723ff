/*
 * Stores gesture action data as JSON strings in the actionStore DataStore under three kinds of
 * keys: one list of ActionItemsTag entries, one GestureActionItem list per tag keyed by the bare
 * tag, and main and sub ActionConfig entries keyed by a prefix plus the tag. Each tag-list change
 * reads a snapshot with data.first(), edits a parsed copy, then writes the whole list back in a
 * separate edit. Deletion stores empty strings instead of removing keys. Removing an
 * ActionItemsTag also clears its item list and both of its configs.
 */
package com.evrorio.gesture_evo.gesture.config

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.evrorio.gesture_evo.utils.actionStore
import java.util.UUID
import kotlinx.coroutines.flow.first

/**
 * 通过 KEY_ACTION_ITEMS_TAG_LIST 保存所有 ActionItemsTag
 * 每个 ActionItemsTag 的 TAG 对应一个 List<GestureActionItem>
 * 每个 List<GestureActionItem> 的 TAG 对应一个 ActionConfig（主配置与子配置）
 */
object GestureActionDataManager {
    const val TAG = "GestureActionDataManager"

    /**
     * Config keys are prefix plus tag, so tag "abc" gives "sub_config_abc" and "main_config_abc",
     * while its item list is stored under "abc" itself.
     */
    const val KEY_SUB_ACTION_CONFIG_PREFIX = "sub_config_"
    const val KEY_ACTION_CONFIG_PREFIX = "main_config_"
    const val KEY_ACTION_ITEMS_TAG_LIST = "key_action_items_tag_list"

    /**
     * 生成 Tag 标签
     */
    fun buildTag(): String {
        // A random UUID string keeps new tags apart from each other and from the fixed key names
        // and the default tag.
        return UUID.randomUUID().toString()
    }

    /**
     * 保存 action 配置
     */
    suspend fun saveActionConfig(
        context: Context,
        tag: String,
        config: ActionConfig,
        isSubConfig: Boolean
    ) {
        val keyPrefix = if (isSubConfig) KEY_SUB_ACTION_CONFIG_PREFIX else KEY_ACTION_CONFIG_PREFIX
        val json = config.toJson()
        context.actionStore.edit { preferences ->
            preferences[stringPreferencesKey(keyPrefix + tag)] = json
        }
    }

    /**
     * 读取 action 配置
     */
    suspend fun readActionConfig(context: Context, tag: String, isSubConfig: Boolean): ActionConfig {
        val keyPrefix = if (isSubConfig) KEY_SUB_ACTION_CONFIG_PREFIX else KEY_ACTION_CONFIG_PREFIX
        val preferences = context.actionStore.data.first()

        val json = preferences[stringPreferencesKey(keyPrefix + tag)] ?: ""
        // A missing entry, or one whose parse yields null, gives a fresh ActionConfig carrying the
        // requested tag, so callers never get null.
        return ActionConfig.toModel(json) ?: ActionConfig().apply { this.tag = tag }
    }

    /**
     * 删除 action 配置
     */
    suspend fun removeActionConfig(context: Context, tag: String) {
        // Both configs are cleared in two separate edits, and readActionConfig reads the emptied
        // keys through its default fallback.
        context.actionStore.edit { preferences ->
            preferences[stringPreferencesKey(KEY_ACTION_CONFIG_PREFIX + tag)] = ""
        }
        context.actionStore.edit { preferences ->
            preferences[stringPreferencesKey(KEY_SUB_ACTION_CONFIG_PREFIX + tag)] = ""
        }
    }

    /**
     * 读取 ActionItemsTag 列表
     * 默认标签追加在末尾，反转后位于列表头部
     */
    suspend fun readActionListTags(context: Context): List<ActionItemsTag> {
        val preferences = context.actionStore.data.first()
        val json = preferences[stringPreferencesKey(KEY_ACTION_ITEMS_TAG_LIST)] ?: ""
        val list = ActionItemsTag.toModelList(json)?.toMutableList() ?: mutableListOf()
        // 加入默认标签
        list.add(
            ActionItemsTag().apply {
                tag = "TriggerFloatingFixed"
                name = "默认"
            }
        )
        // Reversal puts the default first and the latest-added tag next, so stored [A, B] is
        // returned as [default, B, A].
        return list.reversed()
    }


    /**
     * 添加ActionItemsTag
     */
    suspend fun addActionItemsTag(context: Context, actionItemsTag: ActionItemsTag) {
        val preferences = context.actionStore.data.first()

        val json = preferences[stringPreferencesKey(KEY_ACTION_ITEMS_TAG_LIST)] ?: ""
        // 如果此时 tagList 为空则构造一个空的 List
        val list = ActionItemsTag.toModelList(json)?.toMutableList() ?: mutableListOf()
        // No duplicate check is made here, so adding an existing tag keeps both entries.
        list.add(actionItemsTag)
        context.actionStore.edit { preferencesEdit ->
            preferencesEdit[stringPreferencesKey(KEY_ACTION_ITEMS_TAG_LIST)] =
                ActionItemsTag.toJsonList(list)
        }
    }

    /**
     * 修改ActionItemsTag
     */
    suspend fun updateActionItemsTag(context: Context, tag: String, newName: String) {
        val preferences = context.actionStore.data.first()
        val json = preferences[stringPreferencesKey(KEY_ACTION_ITEMS_TAG_LIST)] ?: ""
        val list = ActionItemsTag.toModelList(json)?.toMutableList() ?: mutableListOf()

        // An unknown tag leaves the list unchanged, yet it is still written back.
        list.find { it.tag == tag }?.let { it.name = newName }
        context.actionStore.edit { preferences ->
            preferences[stringPreferencesKey(KEY_ACTION_ITEMS_TAG_LIST)] =
                ActionItemsTag.toJsonList(list)
        }
    }

    /**
     * 移除ActionItemsTag
     *
     * 同时移除该 tag 对应的 action 列表和 action 配置
     *
     */
    suspend fun removeActionItemsTag(context: Context, tag: String) {
        // 默认标签不允许删除
        if (tag == "TriggerFloatingFixed") {
            // This literal must match the default tag built in readActionListTags.
            return
        }
        // 从保存所有 ActionItemsTag 的 List 中移除 ActionItemsTag
        val preferences = context.actionStore.data.first()
        val actionListJson = preferences[stringPreferencesKey(KEY_ACTION_ITEMS_TAG_LIST)] ?: ""
        val list = ActionItemsTag.toModelList(actionListJson)?.toMutableList() ?: mutableListOf()
        // Every entry with this tag is removed, including duplicates left by addActionItemsTag.
        list.removeIf { it.tag == tag }
        context.actionStore.edit { preferencesEdit ->
            preferencesEdit[stringPreferencesKey(KEY_ACTION_ITEMS_TAG_LIST)] =
                ActionItemsTag.toJsonList(list)
        }
        // 移除对应的 ActionItemList
        context.actionStore.edit { preferences ->
            preferences[stringPreferencesKey(tag)] = ""
        }
        // 移除对应的 ActionConfig
        removeActionConfig(context, tag)
    }

    /**
     * 读取GestureActionItem列表
     */
    suspend fun readActionItemList(context: Context, tag: String): List<GestureActionItem>? {
        val preferences = context.actionStore.data.first()
        val json = preferences[stringPreferencesKey(tag)] ?: ""
        // A null result means the list is missing or failed to parse, and callers treat it as
        // empty.
        return GestureActionItem.toModelList(json)
    }

    /**
     * 添加 GestureActionItem
     */
    suspend fun addActionItem(context: Context, tag: String, actionItem: GestureActionItem) {
        Log.d(TAG, "actionItemListAdd: $tag")
        // The list is copied into an ArrayList because saveActionItemList takes an ArrayList and
        // the parsed list may be read-only.
        val actionItemList = readActionItemList(context, tag)?.let { ArrayList(it) } ?: ArrayList()
        // 移除相同 tag 的旧数据
        actionItemList.removeIf { it.tag == actionItem.tag }
        actionItemList.add(actionItem)
        // 保存
        saveActionItemList(context, tag, actionItemList)
    }

    /**
     * 更新 GestureActionItem
     * 按 tag 查找并整体替换，未找到时返回 false
     */
    suspend fun updateActionItem(
        context: Context,
        tag: String,
        actionItem: GestureActionItem
    ): Boolean {
        Log.d(TAG, "updateActionItem: $tag")
        val actionItemList = ArrayList(readActionItemList(context, tag) ?: emptyList())
        // Unlike addActionItem, the item keeps its position, and nothing is written when it is
        // missing.
        val index = actionItemList.indexOfFirst { it.tag == actionItem.tag }
        if (index == -1) {
            Log.w(TAG, "updateActionItem: Item not found with tag ${actionItem.tag}")
            return false
        }
        // 我们直接替换为最新的 actionItem
        actionItemList[index] = actionItem
        saveActionItemList(context, tag, actionItemList)
        return true
    }

    /**
     * 保存GestureActionItem列表
     */
    suspend fun saveActionItemList(
        context: Context,
        tag: String,
        actionItemList: ArrayList<GestureActionItem>
    ) {
        val json = GestureActionItem.toJsonList(actionItemList)
        // The full JSON is logged on every save.
        Log.d(TAG, "saveActionItemList: $tag, ${actionItemList.size} $json")
        context.actionStore.edit { preferences ->
            preferences[stringPreferencesKey(tag)] = json
        }
    }
}
