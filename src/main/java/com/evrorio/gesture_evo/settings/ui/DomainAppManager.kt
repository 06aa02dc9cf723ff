/*
 * Stores domain-to-app redirect rules as one JSON string under a single preferences key, and turns
 * a URL into a target package plus rewritten link. Saving keeps only each rule's package, domain
 * and redirect link; loading decodes that JSON and rebuilds full models by looking up each
 * package's icon and app name. Every method rereads the preferences store, which is the only
 * shared state. Redirect processing loads the whole list, picks the first matching rule, then
 * rewrites the link.
 */
package com.evrorio.gesture_evo.settings.ui

import android.content.Context
import com.evrorio.gesture_evo.utils.PreferencesKeys
import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.utils.MoshiUtils
import com.evrorio.gesture_evo.utils.app.getAPPNameWithDB
import com.evrorio.gesture_evo.utils.icon.IconHelper
import com.evrorio.gesture_evo.utils.settingsStore
import com.squareup.moshi.adapter
import kotlinx.coroutines.flow.first

class DomainAppManager(private val context: Context) {

    companion object {
        const val DOMAIN_APP_LIST = "domain_app_list"
    }

    /**
     * Replaces the entire stored list. App name and icon are not persisted and are rebuilt on
     * load.
     */
    suspend fun saveDomainAppList(domainAppList: List<DomainAppModel>) {
        val storeList = domainAppList.map {
            StoreDomainAPP(it.packageName, it.domain, it.redirectLink)
        }
        val jsonString = MoshiUtils.moshi.adapter<List<StoreDomainAPP>>().toJson(storeList)

        context.settingsStore.edit { settings ->
            settings[PreferencesKeys.stringKey(DOMAIN_APP_LIST)] = jsonString
        }
    }

    suspend fun loadDomainAppList(): MutableList<DomainAppModel> {
        val currentList = mutableListOf<DomainAppModel>()
        val settings = context.settingsStore.data.first()

        // A missing key is read as an empty JSON array, so the first load yields an empty list.
        val jsonString = settings[PreferencesKeys.stringKey(DOMAIN_APP_LIST)] ?: "[]"

        if (jsonString.isEmpty()) return currentList


        val adapter = MoshiUtils.moshi.adapter<List<StoreDomainAPP>>()
        // A null decode result also yields an empty list.
        val decodedList = adapter.fromJson(jsonString) ?: return currentList

        decodedList.forEach {
            // Icon and name are looked up for each entry, and a missing app name becomes an empty
            // string.
            val icon = IconHelper.getIcon(context, it.pkg)
            currentList.add(
                DomainAppModel(
                    it.domain,
                    it.pkg,
                    it.redirectLink,
                    getAPPNameWithDB(context, it.pkg) ?: "",
                    icon
                )
            )
        }
        return currentList
    }

    /**
     * Drops every entry whose domain equals the argument exactly, with no pattern matching. If
     * none match, the unchanged list is written back.
     */
    suspend fun removeDomain(domain: String) {
        val settings = context.settingsStore.data.first()
        val jsonString = settings[PreferencesKeys.stringKey(DOMAIN_APP_LIST)] ?: "[]"

        if (jsonString.isNotEmpty()) {
            val adapter = MoshiUtils.moshi.adapter<List<StoreDomainAPP>>()
            val domainAppList = adapter.fromJson(jsonString)

            domainAppList?.let { list ->
                val newList = list.filter { it.domain != domain }

                val newJson = MoshiUtils.moshi.adapter<List<StoreDomainAPP>>().toJson(newList)

                context.settingsStore.edit { settings ->
                    settings[PreferencesKeys.stringKey(DOMAIN_APP_LIST)] = newJson
                }
            }
        }
    }

    suspend fun findMatchingDomainApp(originalUrl: String): DomainAppModel? {
        val domainAppList = loadDomainAppList()
        // Rules are tried in stored order and the first match wins, so earlier entries take
        // priority over later overlapping patterns.
        return domainAppList.find { domainApp ->
            LinkRedirectUtils.isUrlMatchPattern(originalUrl, domainApp.domain)
        }
    }


    suspend fun processLinkRedirect(originalUrl: String): Pair<String, String> {
        val matchingApp = findMatchingDomainApp(originalUrl)

        // A matching rule with an empty redirect link counts as no match. In that case the result
        // is ("", originalUrl), and callers can detect it by the empty package name.
        return if (matchingApp != null && matchingApp.redirectLink.isNotEmpty()) {
            // 找到匹配的规则，生成重定向链接
            val redirectedUrl = LinkRedirectUtils.processRedirectLink(
                originalUrl,
                matchingApp.domain,
                matchingApp.redirectLink
            )
            Pair(matchingApp.packageName, redirectedUrl)
        } else {
            // 没有找到匹配的规则，返回原始链接和空包名
            Pair("", originalUrl)
        }
    }
}
