/*
 * Wraps a list of TapRound entries so it can be passed as a Payload.
 */
package com.zalrolix.ubumenyi

data class TapIdentifyPayload(val rounds: List<TapRound>) : Payload
