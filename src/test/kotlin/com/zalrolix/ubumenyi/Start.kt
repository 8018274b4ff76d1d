package com.zalrolix.ubumenyi

import androidx.compose.ui.graphics.toAwtImage
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import javax.imageio.ImageIO

/**
 * The start: runs the app as a device would, taps each text of -Dtaps="Nursery 1;Numeracy" in
 * order, prints the texts on screen and saves the screen as target/screen.png.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() = launch {
        // With no taps property nothing is tapped; blank parts, as after a trailing ';', are
        // skipped, and each text is trimmed.
        System.getProperty("taps").orEmpty().split(';').filter { it.isNotBlank() }.forEach {
            onNodeWithText(it.trim()).performClick()
        }
        val hasText = SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)
        // The unmerged tree prints each text node by itself rather than joined into its parent's.
        onAllNodes(hasText, useUnmergedTree = true).fetchSemanticsNodes()
            .forEach { node -> println(node.config[SemanticsProperties.Text].joinToString(" ")) }
        // The path is relative to the working directory, and ImageIO.write fails if target does
        // not exist.
        ImageIO.write(onRoot().captureToImage().toAwtImage(), "png", File("target/screen.png"))
    }
}
