package com.zalrolix.ubumenyi

/** The kinds of activities the app can show. */
enum class ActivityType {
    /** Read-and-listen story. */
    STORY,

    /** "Find the ___": a row of choices, one is correct — tap to identify. */
    TAP_IDENTIFY,

    /** Drag a card onto the matching slot. */
    DRAG_MATCH,

    /** "Touch ___" rounds — count, then tap exactly that many objects. */
    COUNT_SELECT,

    /** Trace a form with a finger. */
    TRACE,

    /** Memory game — flip cards and match pairs. */
    MEMORY,

    /** Put events in order. */
    SEQUENCE,

    /** Sort items into the right basket by a shared attribute. */
    SORT,
}
