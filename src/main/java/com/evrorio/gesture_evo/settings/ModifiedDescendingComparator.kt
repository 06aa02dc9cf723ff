/*
 * Sorts WebDAV resources newest first by swapping the arguments to compareValues, so resources
 * with null modification dates sort last.
 */
package com.evrorio.gesture_evo.settings

import com.thegrizzlylabs.sardineandroid.DavResource

import kotlin.comparisons.compareValues

private class ModifiedDescendingComparator : Comparator<DavResource> {
    override fun compare(a: DavResource, b: DavResource): Int = compareValues(b.modified, a.modified)
}
