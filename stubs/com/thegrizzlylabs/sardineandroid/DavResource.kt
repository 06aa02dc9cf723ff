/*
 * Stand-in for sardine-android's DavResource (com.thegrizzlylabs.sardineandroid, not served by any
 * registry), written from this project's callers: one entry of a WebDAV folder listing.
 */
package com.thegrizzlylabs.sardineandroid

import java.util.Date

class DavResource(
    /** The last segment of the entry's path, without a trailing slash. */
    val name: String,
    val modified: Date?,
    val isDirectory: Boolean,
)
