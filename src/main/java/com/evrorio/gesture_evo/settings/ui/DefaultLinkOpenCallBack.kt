/*
 * Suspend hooks for added and removed domains and for list updates; each defaults to doing
 * nothing.
 */
package com.evrorio.gesture_evo.settings.ui

interface DefaultLinkOpenCallBack {
    suspend fun onDomainAdded(domainApp: DomainAppModel) {}
    suspend fun onDomainRemoved(domain: String) {}
    suspend fun onDomainUpdated(domainAppList: List<DomainAppModel>) {}
}
