package com.zalrolix.ubumenyi

/** One "touch N things" round for the counting activity. */
data class CountRound(val emoji: String, val count: Int)
