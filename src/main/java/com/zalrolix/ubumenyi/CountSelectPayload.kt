package com.zalrolix.ubumenyi

/** "Touch ___" rounds: the child must count and tap exactly the asked number of emojis. */
data class CountSelectPayload(val rounds: List<CountRound>) : Payload
