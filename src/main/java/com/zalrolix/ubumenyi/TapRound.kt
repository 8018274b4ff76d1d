/*
 * Pairs one question string with the list of Option choices offered for it.
 */
package com.zalrolix.ubumenyi

data class TapRound(val question: String, val options: List<Option>)
