/*
 * Payload pairing a prompt with its list of SeqItem entries.
 */
package com.zalrolix.ubumenyi

data class SequencePayload(
    val prompt: String,
    val items: List<SeqItem>
) : Payload
