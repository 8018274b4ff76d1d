/*
 * Bundles an emoji, a label and a target string, with value-based equality.
 */
package com.zalrolix.ubumenyi

data class MatchItem(val emoji: String, val label: String, val target: String)
