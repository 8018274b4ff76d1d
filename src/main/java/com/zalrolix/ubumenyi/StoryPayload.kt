/*
 * Wraps an ordered list of StoryPage entries so it can be passed as a Payload.
 */
package com.zalrolix.ubumenyi

data class StoryPayload(val pages: List<StoryPage>) : Payload
