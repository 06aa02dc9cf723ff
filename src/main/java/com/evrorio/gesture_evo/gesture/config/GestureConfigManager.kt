/*
 * Keeps lists of gesture action items in a preferences DataStore, each list saved as one JSON
 * string under a caller-supplied key. Reads decode the store's first snapshot. Add and update read
 * that list, copy it, change it and write the whole list back through saveActionItemList.
 */
package com.evrorio.gesture_evo.gesture.config

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.evrorio.gesture_evo.utils.getActionStore
import java.util.UUID
import kotlinx.coroutines.flow.first

object GestureConfigManager {
    const val TAG = "ConfigManager"

    /**
     * Each call returns a fresh random UUID string.
     */
    fun buildTag() = UUID.randomUUID().toString()

    suspend fun readActionItemList(
        context: Context,
        tag: String
    ): List<GestureActionItem>? {
        // A missing key becomes an empty string, so toModelList decides what absent data yields,
        // and the result may be null.
        val listJson = context.getActionStore().data.first()[stringPreferencesKey(tag)] ?: ""
        val list = GestureActionItem.toModelList(listJson)
        Log.d(TAG, "readActionItemList: $tag, ${list?.size} $listJson")
        return list
    }

    suspend fun addActionItem(
        context: Context,
        tag: String,
        actionItem: GestureActionItem
    ) {
        Log.d(TAG, "actionItemListAdd: $tag")
        // Copying into an ArrayList makes the list mutable, and a null read starts an empty one.
        val list = readActionItemList(context, tag)?.let {
            ArrayList(it)
        } ?: arrayListOf()
        list.add(actionItem)
        saveActionItemList(context, tag, list)
    }

    suspend fun updateActionItem(
        context: Context,
        tag: String,
        actionItem: GestureActionItem
    ): Boolean {
        Log.d(TAG, "updateActionItem: $tag")
        val list = readActionItemList(context, tag)?.let {
            ArrayList(it)
        } ?: arrayListOf()

        // Items match on their own tag, not the store key, and only the first match is replaced.
        val index = list.indexOfFirst { it.tag == actionItem.tag }

        if (index == -1) {
            Log.w(TAG, "updateActionItem: Item not found with tag ${actionItem.tag}")
            // Nothing is written when no item matches.
            return false
        } else {
            list[index] = actionItem
            saveActionItemList(context, tag, list)
        }
        return true
    }

    suspend fun saveActionItemList(
        context: Context,
        tag: String,
        actionItemList: ArrayList<GestureActionItem>
    ) {
        val json = GestureActionItem.toJsonList(actionItemList)
        Log.d(TAG, "saveActionItemList: ${tag}, ${actionItemList.size} $json")
        // The new JSON replaces whatever was stored under this key.
        context.getActionStore().edit {
            it[stringPreferencesKey(tag)] = json
        }
    }

}
