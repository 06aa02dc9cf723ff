/*
 * Loads the saved domain-to-app list, opens a bottom sheet seeded with it, and turns the sheet's
 * callbacks into writes through one DomainAppManager. An update saves the given list whole, while
 * an addition or a removal works on what storage holds at that moment.
 */
package com.evrorio.gesture_evo.settings.ui

import android.app.Activity
import androidx.lifecycle.LifecycleCoroutineScope

class DefaultLinkOpenManager(private val activity: Activity, private val coroutineScope: LifecycleCoroutineScope) {

    private val domainAppManager: DomainAppManager = DomainAppManager(activity)

    suspend fun showDefaultLinkOpenSettings() {
        val initialAppList = domainAppManager.loadDomainAppList()
        DefaultLinkOpenBottomSheet(
            activity, coroutineScope,
            object: DefaultLinkOpenCallBack {
                override suspend fun onDomainUpdated(domainAppList: List<DomainAppModel>) {
                    domainAppManager.saveDomainAppList(domainAppList)
                }

                override suspend fun onDomainAdded(domainApp: DomainAppModel) {
                    // Reloads before appending so the new entry joins the saved list rather than
                    // the copy the sheet was opened with; no duplicate check is made here.
                    val latestList = domainAppManager.loadDomainAppList()
                    latestList.add(domainApp)
                    domainAppManager.saveDomainAppList(latestList)
                }

                override suspend fun onDomainRemoved(domain: String) {
                    domainAppManager.removeDomain(domain)
                }


            }, initialAppList).show()
    }
}
