package com.zalrolix.ubumenyi

/**
 * The bin must match one of the bin labels in its SortPayload.
 */
data class SortItem(
    val emoji: String,
    val label: String,
    val bin: String            // which bin this item belongs to
)
