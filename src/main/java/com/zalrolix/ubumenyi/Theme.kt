/*
 * Builds a light Material 3 colour scheme from a fixed palette and a bold type scale, and applies
 * both through UbumenyiTheme to whatever composable content it wraps. The palette colours are
 * public top-level values. The scheme and the typography are private, so callers reach them only
 * through MaterialTheme inside that wrapper.
 */
package com.zalrolix.ubumenyi

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Warm, child-friendly colour palette. */
val WarmRed = Color(0xFFFF6B6B)
val Teal = Color(0xFF4ECDC4)
val SkyBlue = Color(0xFF45B7D1)
val Mint = Color(0xFF96CEB4)
val Salmon = Color(0xFFFFA07A)
val LightYellow = Color(0xFFFFEAA7)
val WarmWhite = Color(0xFFFFF8E7)

/**
 * Roles not passed to lightColorScheme keep their Material 3 defaults. onBackground and onSurface
 * share one dark grey, so text looks the same on both.
 */
private val Scheme =
    lightColorScheme(
        primary = SkyBlue,
        onPrimary = Color.White,
        secondary = Teal,
        onSecondary = Color.White,
        tertiary = WarmRed,
        background = WarmWhite,
        onBackground = Color(0xFF3A3A3A),
        surface = Color.White,
        onSurface = Color(0xFF3A3A3A),
        surfaceVariant = Color(0xFFF0F4C3),
    )

// Playful, heavy type.
private val PlayfulType =
    Typography(
        displayLarge = TextStyle(fontWeight = FontWeight.ExtraBold, fontSize = 40.sp),
        headlineMedium = TextStyle(fontWeight = FontWeight.Bold, fontSize = 26.sp),
        titleLarge = TextStyle(fontWeight = FontWeight.Bold, fontSize = 22.sp),
        bodyLarge = TextStyle(fontWeight = FontWeight.Medium, fontSize = 20.sp),
        labelLarge = TextStyle(fontWeight = FontWeight.Bold, fontSize = 18.sp),
    )

@Composable
fun UbumenyiTheme(content: @Composable () -> Unit) {
    // Wrapped content reads these values through MaterialTheme.colorScheme and
    // MaterialTheme.typography. Text styles not set in PlayfulType fall back to the defaults of
    // the Typography constructor.
    MaterialTheme(colorScheme = Scheme, typography = PlayfulType, content = content)
}
