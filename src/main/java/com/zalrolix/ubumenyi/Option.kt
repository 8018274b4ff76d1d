/*
 * Bundles an emoji and a label with a flag marking it correct.
 */
package com.zalrolix.ubumenyi

data class Option(val emoji: String, val label: String, val correct: Boolean)
