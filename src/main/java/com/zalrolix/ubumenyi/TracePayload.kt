/*
 * Wraps a list of glyph strings so it can be passed as a Payload.
 */
package com.zalrolix.ubumenyi

data class TracePayload(val glyphs: List<String>) : Payload
