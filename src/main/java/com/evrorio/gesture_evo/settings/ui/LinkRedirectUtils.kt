/*
 * Rewrites a redirect link from values captured out of a user-configured URL pattern, and tests
 * whether a URL fits such a pattern. Both public entry points add an https scheme to their inputs
 * and parse them with java.net.URL. Matching compares domain, path, query and fragment in turn.
 * Each component has its own rule for placeholders of the form {name}. Extraction walks the same
 * four components, filling one shared map that processRedirectLink then substitutes into the
 * redirect link. Both paths catch every exception: matching then returns false, and rewriting
 * returns the redirect link unchanged.
 */
package com.evrorio.gesture_evo.settings.ui

import android.util.Log
import java.net.URL
import java.net.URLDecoder

/**
 * Utility for Link Redirect: pattern resolution (e.g. {placeholder} from original URL)
 * and URL matching (domain, path, query, fragment).
 */
object LinkRedirectUtils {

    /**
     * Process redirect link by replacing placeholders with values extracted from original URL.
     * 
     * For example:
     * - originalUrl: https://www.site.example/login
     * - urlPattern: https://{language}.site.example/securitycode
     * - redirectLink: https://www.site.example/login?lang={language}
     * - Result: https://www.site.example/login?lang=www
     */
    fun processRedirectLink(
        originalUrl: String,
        urlPattern: String,
        redirectLink: String
    ): String {
        // Values are extracted whether or not the URL matches the pattern, so callers that need a
        // match should check isUrlMatchPattern first. Each extractor skips a component it cannot
        // align, which can leave some placeholders without a value.
        return try {
            // Extract parameters from original URL based on pattern
            val paramValues = extractParametersFromUrl(originalUrl, urlPattern)
            
            // Replace placeholders in redirect link with extracted values
            var processedLink = redirectLink
            // Only names present in the extracted map are substituted, so a {name} with no
            // captured value stays in the result literally. Every occurrence of a name is
            // replaced, and the value is inserted as-is, with no re-encoding.
            paramValues.forEach { (paramName, paramValue) ->
                processedLink = processedLink.replace("{$paramName}", paramValue)
            }
            
            processedLink
        } catch (e: Exception) {
            e.printStackTrace()
            // On any failure the redirect link is returned untouched, placeholders included.
            redirectLink
        }
    }

    /**
     * Check if the original URL matches the pattern.
     * Example: originalUrl = "https://www.site.example/securitycode?id=xxx"
     *          urlPattern = "https://{language}.site.example/securitycode"
     */
    fun isUrlMatchPattern(originalUrl: String, urlPattern: String): Boolean {
        // Components are tested in order: domain, path, query, fragment. Every component must pass
        // for a true result.
        return try {
            // Normalize URLs
            val normalizedCurrent = normalizeUrl(originalUrl)
            val normalizedPattern = normalizeUrl(urlPattern)
            
            // Parse URL components
            val currentUrlObj = URL(normalizedCurrent)
            // A string that java.net.URL cannot parse throws here, and the catch below turns that
            // into false.
            val patternUrlObj = URL(normalizedPattern)
            
            Log.d("LinkOpen", "isUrlMatchPattern: originalUrl=${currentUrlObj.host}${currentUrlObj.path}, pattern=${patternUrlObj.host}${patternUrlObj.path}")
            
            // Check if both URLs have the same structure
            val domainMatch = isDomainMatch(
                currentUrlObj.host,
                patternUrlObj.host
            )
            // The first failing component returns false at once, so later components are never
            // parsed.
            if (!domainMatch) return false
            
            val pathMatch = isPathMatch(
                currentUrlObj.path,
                patternUrlObj.path
            )
            if (!pathMatch) return false
            
            // A missing query or fragment becomes an empty string, and an empty pattern component
            // accepts anything.
            val queryMatch = isQueryMatch(
                currentUrlObj.query ?: "",
                patternUrlObj.query ?: ""
            )
            if (!queryMatch) return false
            
            val fragmentMatch = isFragmentMatch(
                currentUrlObj.ref ?: "",
                patternUrlObj.ref ?: ""
            )
            if (!fragmentMatch) return false
            
            true
        } catch (e: Exception) {
            Log.e("LinkOpen", "isUrlMatchPattern error: ${e.message}")
            false
        }
    }

    /**
     * Normalize URL by adding default scheme and handling edge cases
     */
    private fun normalizeUrl(url: String): String {
        var normalized = url
        if (!normalized.startsWith("http://") && !normalized.startsWith("https://")) {
            // A leading "//" already marks an authority, so only "https:" is prepended to avoid a
            // third slash.
            normalized = if (normalized.startsWith("//")) {
                "https:$normalized"
            } else {
                "https://$normalized"
            }
        }
        return normalized
    }

    /**
     * Check if domain matches (with placeholder support)
     * Example: pattern = "{language}.site.example", actual = "www.site.example"
     */
    private fun isDomainMatch(actualDomain: String, patternDomain: String): Boolean {
        // A pattern with no host imposes no domain constraint.
        if (patternDomain.isEmpty()) return true
        
        // Check if pattern contains placeholders
        if (patternDomain.contains("{") && patternDomain.contains("}")) {
            // Split domain into parts
            val actualParts = actualDomain.split(".")
            val patternParts = patternDomain.split(".")
            
            // Labels are compared by position, so the label count must agree:
            // "{language}.site.example" (3 labels) never matches "site.example" (2 labels).
            if (actualParts.size != patternParts.size) return false
            
            // Compare each part (placeholder can match anything)
            return actualParts.indices.all { index ->
                val actualPart = actualParts[index]
                val patternPart = patternParts[index]
                
                // Only a label that is entirely wrapped in braces is a wildcard. A label such as
                // "a{x}" is compared literally, ignoring case.
                if (patternPart.startsWith("{") && patternPart.endsWith("}")) {
                    // This is a placeholder, it can match anything
                    true
                } else {
                    // This is a fixed part, it must match exactly
                    actualPart.equals(patternPart, ignoreCase = true)
                }
            }
        } else {
            // No placeholders, direct comparison
            return actualDomain.equals(patternDomain, ignoreCase = true)
        }
    }

    /**
     * Check if path matches (with placeholder support)
     * Example: pattern = "/securitycode", actual = "/securitycode"
     * Example: pattern = "/user/{userId}", actual = "/user/123"
     */
    private fun isPathMatch(actualPath: String, patternPath: String): Boolean {
        // An empty or root-only pattern path accepts any path, including a deeper one.
        if (patternPath.isEmpty() || patternPath == "/") return true
        if (actualPath.isEmpty() && patternPath.isNotEmpty()) return false
        
        // Split paths into parts
        val actualParts = actualPath.split("/").filter { it.isNotEmpty() }
        // Empty segments are dropped, so "/a//b/" and "/a/b" both give [a, b] and match each
        // other.
        val patternParts = patternPath.split("/").filter { it.isNotEmpty() }
        
        // A placeholder covers exactly one segment, so "/user/{id}" rejects "/user/1/edit" on
        // count alone.
        if (actualParts.size != patternParts.size) return false
        
        // Compare each part
        return actualParts.indices.all { index ->
            val actualPart = actualParts[index]
            val patternPart = patternParts[index]
            
            if (patternPart.startsWith("{") && patternPart.endsWith("}")) {
                // This is a placeholder, it can match anything
                true
            } else {
                // This is a fixed part, it must match exactly
                actualPart.equals(patternPart, ignoreCase = true)
            }
        }
    }

    /**
     * Check if query string matches (with placeholder support)
     * Example: pattern = "", actual = "" → true
     * Example: pattern = "param=value", actual = "param=value" → true
     */
    private fun isQueryMatch(actualQuery: String, patternQuery: String): Boolean {
        // An empty pattern query accepts any query, including none.
        if (patternQuery.isEmpty()) return true
        
        // Parse query parameters
        val actualParams = parseQueryString(actualQuery)
        val patternParams = parseQueryString(patternQuery)
        
        // Check if all pattern parameters exist in actual query
        return patternParams.all { (key, value) ->
            val actualValue = actualParams[key]
            // Pattern parameters must be a subset of the actual ones. Extra parameters and
            // different ordering are allowed, so pattern "a=1" matches "b=2&a=1".
            when {
                actualValue == null -> false
                // A placeholder value still needs its key to be present, because the null check
                // above runs first.
                value.startsWith("{") && value.endsWith("}") -> true // Placeholder can match anything
                else -> actualValue.equals(value, ignoreCase = true)
            }
        }
    }

    /**
     * Check if fragment matches (with placeholder support)
     * Example: pattern = "", actual = "" → true
     * Example: pattern = "section", actual = "section" → true
     */
    private fun isFragmentMatch(actualFragment: String, patternFragment: String): Boolean {
        // Only an empty pattern fragment is a wildcard here. Unlike paths, "/" is not a wildcard.
        if (patternFragment.isEmpty()) return true
        if (actualFragment.isEmpty() && patternFragment.isNotEmpty()) return false
        
        // Split fragments into parts
        val actualParts = actualFragment.split("/").filter { it.isNotEmpty() }
        // Fragments use the same slash-segment rule as paths: "{s}/{t}" matches "x/y" but not "x".
        val patternParts = patternFragment.split("/").filter { it.isNotEmpty() }
        
        if (actualParts.size != patternParts.size) return false
        
        // Compare each part
        return actualParts.indices.all { index ->
            val actualPart = actualParts[index]
            val patternPart = patternParts[index]
            
            if (patternPart.startsWith("{") && patternPart.endsWith("}")) {
                // This is a placeholder, it can match anything
                true
            } else {
                // This is a fixed part, it must match exactly
                actualPart.equals(patternPart, ignoreCase = true)
            }
        }
    }

    /**
     * Extract parameter values from original URL based on pattern
     * 
     * For example:
     * - originalUrl: https://www.site.example/login
     * - urlPattern: https://{language}.site.example/securitycode
     * - Result: {"language": "www"}
     */
    private fun extractParametersFromUrl(
        originalUrl: String,
        urlPattern: String
    ): Map<String, String> {
        // Entries are added in the order domain, path, query, fragment. A name reused in several
        // components ends up with the value from the later one.
        val paramValues = mutableMapOf<String, String>()
        
        // Any exception, such as a malformed %-escape in URLDecoder, stops extraction but keeps
        // the values already collected.
        try {
            val originalUrlObj = URL(normalizeUrl(originalUrl))
            // The pattern goes through parseUrlPattern, which can fall back to manual splitting
            // when java.net.URL rejects the string.
            val patternUrl = parseUrlPattern(normalizeUrl(urlPattern))
            
            // Extract domain parameters
            extractDomainParameters(
                originalUrlObj.host,
                patternUrl.domain,
                paramValues
            )
            
            // Extract path parameters
            extractPathParameters(
                originalUrlObj.path,
                patternUrl.path,
                paramValues
            )
            
            // Extract query parameters
            extractQueryParameters(
                originalUrlObj.query ?: "",
                patternUrl.query,
                paramValues
            )
            
            // Extract fragment parameters
            extractFragmentParameters(
                originalUrlObj.ref ?: "",
                patternUrl.fragment,
                paramValues
            )
            
        } catch (e: Exception) {
            // Swallowing the error here lets processRedirectLink proceed with a partial map
            // instead of falling back entirely.
            e.printStackTrace()
        }
        
        return paramValues
    }

    /**
     * Parse URL pattern into components
     */
    private fun parseUrlPattern(urlPattern: String): UrlPatternParts {
        val patternWithoutProtocol = urlPattern
        // java.net.URL throws MalformedURLException for strings it cannot parse, which leads to
        // the manual split below.
        val url = try {
            URL(patternWithoutProtocol)
        } catch (e: Exception) {
            // In the fallback the domain is left empty, so no domain parameters are extracted. The
            // path is cut from the whole string, scheme and host included, so its segment count is
            // larger than a real path's.
            return UrlPatternParts(
                domain = "",
                path = patternWithoutProtocol.split("?")[0].split("#")[0],
                query = patternWithoutProtocol.substringAfter("?", "").substringBefore("#", ""),
                fragment = patternWithoutProtocol.substringAfter("#", "")
            )
        }
        
        // Null components become empty strings, which every extractor treats as "nothing to
        // extract".
        return UrlPatternParts(
            domain = url.host ?: "",
            path = url.path ?: "",
            query = url.query ?: "",
            fragment = url.ref ?: ""
        )
    }

    /**
     * Extract domain parameters
     * Example: actual = "www.site.example", pattern = "{language}.site.example"
     * Result: {"language": "www"}
     */
    private fun extractDomainParameters(
        actualDomain: String,
        patternDomain: String,
        paramValues: MutableMap<String, String>
    ) {
        // Unlike path and fragment values, domain values are not URL-decoded.
        if (patternDomain.isEmpty()) return
        
        // Create regex pattern from domain pattern: each placeholder becomes a capture group
        val regexPattern = Regex("\\{([^}]+)\\}").replace(patternDomain) { "([^.]+)" }
        val regex = "^$regexPattern$".toRegex()
        
        val matchResult = regex.find(actualDomain)
        if (matchResult != null) {
            // Extract parameter names and values
            val paramNames = Regex("\\{([^}]+)\\}").findAll(patternDomain)
                .map { it.groupValues[1] }
                .toList()
            
            // Names are paired with capture groups by position. The index + 1 offset skips group
            // 0, which is the whole match.
            paramNames.forEachIndexed { index, paramName ->
                if (index + 1 < matchResult.groupValues.size) {
                    paramValues[paramName] = matchResult.groupValues[index + 1]
                }
            }
        }
    }

    /**
     * Extract path parameters
     * Example: actual = "/user/123", pattern = "/user/{id}"
     * Result: {"id": "123"}
     */
    private fun extractPathParameters(
        actualPath: String,
        patternPath: String,
        paramValues: MutableMap<String, String>
    ) {
        // A pattern path of "/" has no segments, so it captures nothing.
        if (patternPath.isEmpty()) return
        
        // Split paths into parts
        val actualParts = actualPath.split("/").filter { it.isNotEmpty() }
        val patternParts = patternPath.split("/").filter { it.isNotEmpty() }
        
        // Values are captured only when the segment counts are equal. With "/user/{id}" against
        // "/user/1/edit", nothing is captured.
        if (actualParts.size != patternParts.size) return
        
        patternParts.forEachIndexed { index, patternPart ->
            if (patternPart.startsWith("{") && patternPart.endsWith("}")) {
                // The name is the text between the braces. The value is URL-decoded, so
                // "/user/a%20b" gives "a b", and a bad escape throws into the caller's catch.
                val paramName = patternPart.substring(1, patternPart.length - 1)
                if (index < actualParts.size) {
                    // Simple URL decoding
                    val decodedValue = URLDecoder.decode(actualParts[index], "UTF-8")
                    paramValues[paramName] = decodedValue
                }
            }
        }
    }

    /**
     * Extract query parameters
     * Example: actual = "lang=en&id=123", pattern = "lang={language}&id={id}"
     * Result: {"language": "en", "id": "123"}
     */
    private fun extractQueryParameters(
        actualQuery: String,
        patternQuery: String,
        paramValues: MutableMap<String, String>
    ) {
        if (patternQuery.isEmpty()) return
        
        // Both sides go through the same parser, so values are already decoded and a part without
        // "=" is ignored.
        val actualParams = parseQueryString(actualQuery)
        val patternParams = parseQueryString(patternQuery)
        
        // Query parameters are paired by key, not by position, so "id={id}&lang={l}" still
        // captures from "lang=en&id=7".
        patternParams.forEach { (key, patternValue) ->
            if (patternValue.startsWith("{") && patternValue.endsWith("}")) {
                val paramName = patternValue.substring(1, patternValue.length - 1)
                val actualValue = actualParams[key]
                // A pattern key missing from the actual query leaves its placeholder without a
                // value.
                if (actualValue != null) {
                    paramValues[paramName] = actualValue
                }
            }
        }
    }

    /**
     * Extract fragment parameters
     * Example: actual = "section/subsection", pattern = "{section}/{subsection}"
     * Result: {"section": "section", "subsection": "subsection"}
     */
    private fun extractFragmentParameters(
        actualFragment: String,
        patternFragment: String,
        paramValues: MutableMap<String, String>
    ) {
        // An empty pattern fragment contributes nothing to the map.
        if (patternFragment.isEmpty()) return
        
        // Split fragments into parts
        val actualParts = actualFragment.split("/").filter { it.isNotEmpty() }
        val patternParts = patternFragment.split("/").filter { it.isNotEmpty() }
        
        // As with paths, values are captured only when both sides have the same number of
        // non-empty slash segments.
        if (actualParts.size != patternParts.size) return
        
        patternParts.forEachIndexed { index, patternPart ->
            if (patternPart.startsWith("{") && patternPart.endsWith("}")) {
                // "{section}" yields the name "section". The decoded actual segment at the same
                // index becomes its value.
                val paramName = patternPart.substring(1, patternPart.length - 1)
                if (index < actualParts.size) {
                    // Simple URL decoding
                    val decodedValue = URLDecoder.decode(actualParts[index], "UTF-8")
                    paramValues[paramName] = decodedValue
                }
            }
        }
    }

    /**
     * Parse query string into key-value pairs
     */
    private fun parseQueryString(query: String): Map<String, String> {
        // An empty query gives an empty map, which isQueryMatch and the extractors treat as "no
        // parameters".
        if (query.isEmpty()) return emptyMap()
        
        // Parts are split on "&". When a key repeats, toMap keeps the last value, so "a=1&a=2"
        // gives a → "2".
        return query.split("&").mapNotNull { part ->
            val keyValue = part.split("=", limit = 2)
            // The limit of 2 keeps later "=" in the value: "a=b=c" gives key "a" and value "b=c".
            when (keyValue.size) {
                // Key and value are decoded with UTF-8. A malformed escape throws, which the
                // public callers' catch blocks absorb.
                2 -> {
                    // Simple URL decoding
                    val key = URLDecoder.decode(keyValue[0], "UTF-8")
                    val value = URLDecoder.decode(keyValue[1], "UTF-8")
                    key to value
                }
                else -> null
            }
        }.toMap()
    }

    /**
     * Helper data class for URL pattern parts
     */
    private data class UrlPatternParts(
        val domain: String,
        val path: String,
        val query: String,
        val fragment: String
    )
}
