package com.zalrolix.ubumenyi

import androidx.compose.ui.graphics.Color

/**
 * One of the six learning areas, each with a mascot that guides the child through that area.
 */
enum class LearningArea(
    val title: String, val emoji: String, val color: Color, val mascot: String, val mascotEmoji: String
) {
    /**
     * Each entry pairs an area with one mascot and a palette colour from Theme.kt; the one colour
     * outside the palette is ARGB with full alpha (0xFF prefix). Adding a seventh area contradicts
     * the class comment saying six. Entry order here is the declaration order that values()
     * returns.
     */
    DISCOVERY("Discovery of the World", "🌍", SkyBlue, "Kora the Explorer", "🦊"),
    NUMERACY("Numeracy", "🔢", Teal, "Bara the Counter", "🐦"),
    ENGLISH("Language & Literacy: English", "🗣️", WarmRed, "Vuga the Talker", "🦜"),
    ARTS("Creative Arts & Culture", "🎨", Mint, "Shusho the Artist", "🦋"),
    PHYSICAL("Physical Development & Health", "🏃", Salmon, "Nyakwiga the Strong", "🦁"),
    SOCIAL("Social & Emotional Development", "💛", Color(0xFFFFC857), "Umutima the Kind", "🐢")
}

/** One short line under the area's title telling the child what it holds. */
val LearningArea.tagline: String
    get() = when (this) {
        LearningArea.DISCOVERY -> "Animals, plants and the world around us"
        LearningArea.NUMERACY -> "Count, compare and write numbers"
        LearningArea.ENGLISH -> "Stories, sounds and letters"
        LearningArea.ARTS -> "Colours, music and making things"
        LearningArea.PHYSICAL -> "Move, eat well and stay clean"
        LearningArea.SOCIAL -> "Feelings, friends and being kind"
    }
