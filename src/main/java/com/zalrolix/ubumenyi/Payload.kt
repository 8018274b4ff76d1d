/*
 * Sealed marker type whose implementers, such as MemoryPayload, must share this package and
 * module.
 */
package com.zalrolix.ubumenyi

sealed interface Payload
