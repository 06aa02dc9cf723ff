/*
 * Builds filters that take a PackageManager and a package name and return the class names of that
 * package's activities meeting some condition. The intent-based filters ask the system for every
 * activity that resolves an intent, then keep only those whose package equals the given one. The
 * name-based and exported filters read the activities declared in the package's PackageInfo
 * instead. intersect and union wrap other filters into a new filter of the same type. Each filter
 * runs its query again on every call.
 */
package com.evrorio.gesture_evo.settings.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

object ActivityFilters {

    /**
     * 只允许能处理 ACTION_SEND (文本分享) 的 Activity
     */
    fun textShareFilter(): (PackageManager, String) -> Set<String> = { pm, pkg ->
        val intent = Intent(Intent.ACTION_SEND).apply { type = "text/plain" }
        @Suppress("DEPRECATION")
        pm.queryIntentActivities(intent, PackageManager.MATCH_ALL)
            .mapNotNull { it.activityInfo }
            .filter { it.packageName == pkg }
            .map { it.name }
            .toSet()
    }

    /** 自定义 Intent 查询 */
    fun intentFilter(action: String, type: String? = null, data: Uri? = null): (PackageManager, String) -> Set<String> =
        { pm, pkg ->
            val intent = Intent(action).apply {
                if (type != null) this.type = type
                // A null type or data leaves that field unset on the intent, so the query matches
                // on the action and whichever fields were given.
                if (data != null) this.data = data
            }
            @Suppress("DEPRECATION")
            pm.queryIntentActivities(intent, PackageManager.MATCH_ALL)
                .mapNotNull { it.activityInfo }
                .filter { it.packageName == pkg }
                .map { it.name }
                .toSet()
        }

    // --- 快捷 Intent 过滤器 ---

    /** ACTION_VIEW + 特定 MIME 类型 (如 "application/vnd.android.package-archive") */
    fun viewTypeFilter(mimeType: String): (PackageManager, String) -> Set<String> =
        intentFilter(Intent.ACTION_VIEW, type = mimeType)

    /** ACTION_VIEW + 特定 URL scheme (如 "https"), 可选提供 authority (如 "play.google.com") */
    fun urlSchemeFilter(scheme: String, host: String? = null): (PackageManager, String) -> Set<String> {
        // The URI is built once, when the filter is created, and every call reuses it. Without a
        // host it carries only the scheme; with scheme "https" and host "play.google.com" it gets
        // that authority and no path.
        val uri = Uri.Builder().scheme(scheme).let { if (host != null) it.authority(host) else it }.build()
        return { pm, pkg ->
            val intent = Intent(Intent.ACTION_VIEW).apply { data = uri }
            @Suppress("DEPRECATION")
            pm.queryIntentActivities(intent, PackageManager.MATCH_ALL)
                .mapNotNull { it.activityInfo }
                .filter { it.packageName == pkg }
                .map { it.name }
                .toSet()
        }
    }

    /** Show all exported activities */
    fun exportedOnlyFilter(): (PackageManager, String) -> Set<String> = { pm, pkg ->
        try {
            @Suppress("DEPRECATION")
            val pi = pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES)
            // A package that declares no activities yields null here, which becomes an empty set.
            pi.activities?.filter { it.exported }?.map { it.name }?.toSet() ?: emptySet()
        } catch (e: Exception) {
            // Any failure, such as the package not being installed, gives an empty set instead of
            // an exception.
            emptySet()
        }
    }

    /** 按名称关键字过滤 */
    fun nameContainsFilter(keyword: String, ignoreCase: Boolean = true): (PackageManager, String) -> Set<String> =
        { pm, pkg ->
            try {
                @Suppress("DEPRECATION")
                val pi = pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES)
                // The match runs on the fully qualified class name, so the keyword also hits the
                // package segments of the name.
                pi.activities?.filter { it.name.contains(keyword, ignoreCase = ignoreCase) }?.map { it.name }
                ?.toSet()
                ?: emptySet()
            } catch (e: Exception) {
                emptySet()
            }
        }

    /** 取过滤器交集: 所有过滤器都匹配的 activity */
    fun intersect(vararg filters: (PackageManager, String) -> Set<String>): (PackageManager, String) -> Set<String> =
        { pm, pkg ->
            if (filters.isEmpty()) emptySet() else {
                // The empty case is checked first because reduce throws on an empty list. Every
                // filter runs, even after the result is already empty. For example, {A, B} and {B,
                // C} reduce to {B}.
                filters.map { f -> f(pm, pkg) }.reduce { acc, s -> acc intersect s }
            }
        }

    /** 取过滤器并集: 任一过滤器匹配的 activity */
    fun union(vararg filters: (PackageManager, String) -> Set<String>): (PackageManager, String) -> Set<String> =
        { pm, pkg -> filters.flatMap { f -> f(pm, pkg) }.toSet() }
}
