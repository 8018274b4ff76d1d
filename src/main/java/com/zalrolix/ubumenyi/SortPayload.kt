/*
 * Payload holding a prompt, bin labels, and items that each name their bin.
 */
package com.zalrolix.ubumenyi

data class SortPayload(
    val prompt: String,
    val bins: List<String>,    // bin labels
    val items: List<SortItem>
) : Payload
