package com.zalrolix.ubumenyi

/** Memory: the faces to remember. */
data class MemoryPayload(val faces: List<String>) : Payload
