package com.coloros.sylabex.util

import java.net.URLEncoder

/** A value as it goes into a URL's query (UTF-8, URL-encoded). */
fun toQueryValue(value: String?): String = URLEncoder.encode(value.orEmpty(), "UTF-8")

/** The text with each line break as one "\n" and no blank lines. */
fun normalizeLines(text: String): String = text.lines().map { it.trim() }.filter { it.isNotEmpty() }.joinToString("\n")
