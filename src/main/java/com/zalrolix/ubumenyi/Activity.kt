package com.zalrolix.ubumenyi

/**
 * A single authored activity. Its [type] says which kind of activity it is, and [payload]
 * carries the content for that kind.
 */
data class Activity(
    val id: String,
    val area: LearningArea,
    val grade: Grade,
    /** Short kid-facing title. */
    val title: String,
    /** What the child is learning, in one plain sentence. */
    val objective: String,
    /** A short spoken/shown instruction, simple vocabulary, concrete wording. */
    val instruction: String,
    val type: ActivityType,
    val payload: Payload,
    /** Plain-language success criterion a teacher could observe. */
    val successCriteria: String,
)
