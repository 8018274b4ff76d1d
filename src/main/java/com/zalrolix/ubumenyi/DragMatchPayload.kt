package com.zalrolix.ubumenyi

/** Drag each card onto its matching slot. [prompt] is the instruction for the round. */
data class DragMatchPayload(val prompt: String, val items: List<MatchItem>) : Payload
