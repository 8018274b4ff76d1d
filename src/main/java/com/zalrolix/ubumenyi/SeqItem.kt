/*
 * Pairs an emoji with a text label for one sequence entry.
 */
package com.zalrolix.ubumenyi

data class SeqItem(val emoji: String, val label: String)
