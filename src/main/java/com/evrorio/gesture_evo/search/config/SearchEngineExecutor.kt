package com.evrorio.gesture_evo.search.config

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import androidx.lifecycle.lifecycleScope

import com.evrorio.gesture_evo.gesture.EventBusManager
import com.evrorio.gesture_evo.gesture.SearchEvent
import com.evrorio.gesture_evo.gesture.config.GestureActionType
import com.evrorio.gesture_evo.search.InjectionTask
import com.evrorio.gesture_evo.search.QuickSearchActivity
import com.evrorio.gesture_evo.utils.ActionProxy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The SearchEngineExecutor class is responsible for executing searches using different search engines.
 *
 * @constructor Instantiates a new instance of the SearchEngineExecutor class.
 * @param activity The QuickSearchActivity in which the executor is being used.
 * @param engine The SearchEngine object representing the search engine to be used.
 * @param freeFrom Indicates whether to open the action in free form mode.
 */
class SearchEngineExecutor(
    val activity: QuickSearchActivity,
    val engine: SearchEngine,
    val freeFrom: Boolean
) {

    /**
     * 执行搜索
     * @param query 搜索关键词
     * @return Job 返回协程的任务
     */
    fun execute(query: String): Job {
        // The job is tied to the activity's lifecycle, so it is cancelled if the activity is
        // destroyed first.
        return activity.lifecycleScope.launch(Dispatchers.Default) {
            when (engine.engineType) {
                EngineType.DIRECT_LINK -> {
                    val packageName = engine.targetPackage ?: ""
                    val uri = engine.searchLink?.replace("%s", Uri.encode(query))
                        ?.replace("%q", query)
                    Uri.Builder()
                        .scheme("gesture-evo")
                        .authority("action")
                        .appendPath(GestureActionType.OTHER_LINK.toString())
                        .appendQueryParameter("uri", uri)
                        .appendQueryParameter("pkg", packageName)
                        .appendQueryParameter(
                            "freeform", freeFrom.toString()
                        ).build()
                        .toString()
                        .apply {
                            ActionProxy(activity, this).execute()
                        }
                }

                EngineType.EXTERN_JUMP_LINK -> {
                    val packageName = engine.targetPackage ?: ""
                    val cls = engine.targetActivity ?: ""
                    val linkAndData = engine.externJumpLink ?: ""
                    // The target activity may be empty here, but a missing package or link returns
                    // without closing the activity.
                    if (packageName.isEmpty() || linkAndData.isEmpty()) return@launch
                    // The link is opened with externJumpPackage, while the injection event below
                    // uses targetPackage and targetActivity.
                    Uri.Builder().scheme("gesture-evo")
                        .authority("action")
                        .appendPath(GestureActionType.OTHER_LINK.toString())
                        .appendQueryParameter("uri", linkAndData)
                        .appendQueryParameter("pkg", engine.externJumpPackage)
                        .appendQueryParameter(
                            "freeform", freeFrom.toString()
                        ).build()
                        .toString()
                        .apply {
                            ActionProxy(activity, this).execute()
                        }
                    // Posted after ActionProxy.execute returns, carrying the query and the target
                    // component.
                    EventBusManager.produceSearchEvent(
                        SearchEvent(InjectionTask(query, packageName, cls, engine.autoInputEnter))
                    )
                }

                EngineType.JUMP_TO_ACTIVITY -> {
                    val pkg = engine.targetPackage ?: ""
                    val cls = engine.targetActivity ?: ""
                    // Both parts of the component are required; otherwise the coroutine returns
                    // without closing the activity.
                    if (pkg.isEmpty() || cls.isEmpty()) return@launch
                    Intent().apply {
                        component = ComponentName(pkg, cls)
                    }.toUri(Intent.URI_INTENT_SCHEME).apply {
                        Uri.Builder()
                            .scheme("gesture-evo")
                            .authority("action")
                            .appendPath(GestureActionType.OPEN_ACTIVITY.toString())
                            .appendQueryParameter("uri", this)
                            .appendQueryParameter("pkg", pkg)
                            .appendQueryParameter("activityName", cls)
                            .appendQueryParameter(
                                "isExported",
                                isExport(activity, pkg, cls).toString()
                            ).appendQueryParameter(
                                "freeform", freeFrom.toString()
                            ).build()
                            .toString()
                            .apply {
                                ActionProxy(activity, this).execute()
                            }
                        EventBusManager.produceSearchEvent(
                            SearchEvent(InjectionTask(query, pkg, cls, engine.autoInputEnter))
                        )
                    }
                }

                EngineType.SHARE_TO_APP -> {
                    // A null package returns without closing the activity; a missing target
                    // activity is passed on as an empty class name.
                    val pkg = engine.targetPackage ?: return@launch
                    Intent(Intent.ACTION_SEND).apply {
                        setType("text/plain")
                        putExtra(Intent.EXTRA_TEXT, query)
                        setClassName(pkg, engine.targetActivity ?: "")
                        // The intent is serialised together with NEW_TASK, so the flag travels
                        // inside the uri parameter.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }.toUri(Intent.URI_INTENT_SCHEME).apply {
                        Uri.Builder()
                            .scheme("gesture-evo")
                            .authority("action")
                            .appendPath(GestureActionType.OTHER_LINK.toString())
                            .appendQueryParameter("uri", this)
                            .appendQueryParameter("pkg", pkg)
                            .appendQueryParameter(
                                "freeform", freeFrom.toString()
                            ).build()
                            .toString()
                            .apply {
                                ActionProxy(activity, this).execute()
                            }
                    }
                }
            }
            // Reached only when no branch returned early; the call switches to Main itself.
            activity.finishWithAnimation()
        }
    }

    /**
     * Checks whether the specified activity is exported from the package.
     * @param mContext The context used to access the package manager.
     * @param pkgName The name of the package containing the activity.
     * @param className The fully qualified name of the activity to check.
     * @return true if the activity is found and is exported, false otherwise.
     */
    fun isExport(mContext: Context, pkgName: String, className: String): Boolean {
        // An unknown package makes getPackageInfo throw; the exception is caught and false is
        // returned.
        try {
            val pm = mContext.packageManager
            val info = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES)
            val activities = info.activities ?: return false
            for (activity in activities) {
                // Matches only on exact equality with the full class name that the package manager
                // reports.
                if (activity.name == className) {
                    return activity.exported
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
