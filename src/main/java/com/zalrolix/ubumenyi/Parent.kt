/*
 * Builds the grown-up side of the app: a gate screen that asks a small addition question, and a
 * dashboard that shows the child's progress. ParentGate calls onPass only when the card holding
 * the correct sum is tapped, and leaves what happens next to its caller. ParentDashboard reads
 * counts, stars, per-area progress and badges from the object supplied through LocalProgress. It
 * also writes the child's name back through setChildName as it is typed. Every dashboard section
 * is wrapped in SectionCard so the sections share one titled card style.
 */
package com.zalrolix.ubumenyi

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.random.Random

/**
 * Fixed advice shown in the dashboard's home section, numbered from 1 in list order.
 */
private val homeTips = listOf(
    "Count everyday objects together \u2014 stones, beans, fingers \u2014 up to 10.",
    "Point to and name body parts, family members, and animals in Kinyarwanda and English.",
    "Praise effort, not just correct answers, so mistakes feel safe.",
    "Sing counting and greeting songs during daily chores.",
    "Ask 'what comes next?' with claps and colours to build patterns.",
    "Talk about feelings \u2014 happy, sad, angry \u2014 to grow emotional words."
)

// ============================================================
// PARENT GATE (math challenge)
// ============================================================
@Composable
fun ParentGate(onPass: () -> Unit, onBack: () -> Unit) {
    // Both operands come from Random.nextInt(2, 6), so each is 2 to 5 and the sum is 4 to 10.
    // remember keeps the same question across recompositions, so it does not change while the
    // child taps.
    val a = remember { Random.nextInt(2, 6) }
    val b = remember { Random.nextInt(2, 6) }
    // Not remembered itself, but it is derived only from remembered values, so it stays stable.
    // With a = 3 and b = 4 the answer is 7 and the options are 6, 7, 8 and 9 in shuffled order.
    // The distractors never equal the answer, so four cards always appear.
    val answer = a + b
    // The correct answer plus three nearby distractors, in random order
    val options = remember {
        (setOf(answer) + setOf(answer + 1, answer - 1, answer + 2)).toList().shuffled()
    }

    // Centres the whole gate horizontally on a full-screen background.
    Column(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // A 56 dp circular back button; tapping it calls onBack and nothing else.
            Surface(
                modifier = Modifier.size(56.dp).clickable { onBack() },
                shape = CircleShape,
                color = SkyBlue
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text("←", fontSize = 28.sp, color = Color.White)
                }
            }
        }
        Spacer(Modifier.height(40.dp))
        Text("🔒 For Grown-Ups", style = MaterialTheme.typography.headlineMedium)
        Spacer(Modifier.height(12.dp))
        Text("Tap the answer:", fontSize = 18.sp)
        // Shows the question built from the same a and b that produced answer, so the text and the
        // check always agree.
        Text("$a + $b = ?", style = MaterialTheme.typography.displayLarge, color = MaterialTheme.colorScheme.tertiary)
        Spacer(Modifier.height(24.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            // A wrong tap does nothing: there is no message, the question is not redrawn and there
            // is no attempt limit. Only the card equal to answer calls onPass.
            options.forEach { opt ->
                Card(
                    modifier = Modifier.size(72.dp).clickable { if (opt == answer) onPass() },
                    shape = RoundedCornerShape(18.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White)
                ) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text("$opt", fontSize = 32.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}

// ============================================================
// PARENT DASHBOARD
// ============================================================
@Composable
fun ParentDashboard(onBack: () -> Unit) {
    // If no progress object is provided, the composable returns before drawing anything, so the
    // screen stays empty.
    val p = LocalProgress.current ?: return
    // The field is seeded once from p.childName.value. Because remember has no key, a later change
    // to childName made elsewhere will not refresh it. Each keystroke updates the local state and
    // also saves the name through setChildName.
    var nameField by remember { mutableStateOf(p.childName.value) }

    // verticalScroll comes before padding, so the padding is part of the scrolled content and
    // moves with it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .padding(20.dp)
    ) {
        Row(Modifier.fillMaxWidth().padding(bottom = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Surface(
                modifier = Modifier.size(56.dp).clickable { onBack() },
                shape = CircleShape,
                color = SkyBlue
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text("←", fontSize = 28.sp, color = Color.White)
                }
            }
            Spacer(Modifier.width(12.dp))
            Text("Parent Dashboard", style = MaterialTheme.typography.headlineMedium, color = SkyBlue)
        }

        // CHILD NAME
        OutlinedTextField(
            value = nameField,
            onValueChange = { nameField = it; p.setChildName(it) },
            label = { Text("Child's Name") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(Modifier.height(16.dp))

        // OVERALL PROGRESS
        SectionCard("Overall Progress") {
            Text("${p.completedCount()} / ${p.totalCount()} activities · ${p.totalStars()} stars",
                fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            // The zero-total guard avoids dividing by zero. For example, 3 of 12 activities
            // completed gives a bar at 0.25.
            LinearProgressIndicator(
                progress = { if (p.totalCount() == 0) 0f else p.completedCount().toFloat() / p.totalCount() },
                modifier = Modifier.fillMaxWidth(),
                color = Teal,
                trackColor = Color(0xFFEDEDED)
            )
        }

        Spacer(Modifier.height(12.dp))

        // PER LEARNING AREA
        SectionCard("Development by Learning Area") {
            // Draws one heading and bar per LearningArea entry, in declaration order. The value
            // from areaProgress is passed to the bar unchanged as its fraction.
            LearningArea.entries.forEach { area ->
                Text("${area.emoji} ${area.title}", fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(4.dp))
                LinearProgressIndicator(
                    progress = { p.areaProgress(area) },
                    modifier = Modifier.fillMaxWidth(),
                    color = area.color,
                    trackColor = Color(0xFFEDEDED)
                )
                Spacer(Modifier.height(10.dp))
            }
        }

        Spacer(Modifier.height(12.dp))

        // BADGES
        SectionCard("Badges Earned (${p.badges().size})") {
            // badges() is called for the title count, for this empty check and for the list, so it
            // runs up to three times per composition.
            if (p.badges().isEmpty()) {
                Text("None yet — keep playing!", fontSize = 14.sp)
            } else {
                p.badges().forEach { b -> Text("• $b", fontSize = 14.sp) }
            }
        }

        Spacer(Modifier.height(12.dp))

        // HOME TIPS
        SectionCard("Support Learning at Home") {
            // The index is zero-based, so i + 1 makes the first tip read "1.".
            homeTips.forEachIndexed { i, tip ->
                Text("${i + 1}. $tip", fontSize = 14.sp)
                Spacer(Modifier.height(4.dp))
            }
        }

        Spacer(Modifier.height(12.dp))

        // Static text only; nothing in this section reads from p.
        SectionCard("Privacy") {
            Text(
                "This app runs fully offline. No child data is collected, " +
                        "no analytics are sent, and no internet is used.",
                fontSize = 14.sp
            )
        }

        // Leaves room below the last card at the end of the scroll.
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Wraps a section in a full-width white rounded card. The title is drawn above the caller's
 * content inside a padded Column, so whatever the content emits stacks vertically under the title.
 */
@Composable
private fun SectionCard(title: String, content: @Composable () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(title, style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.tertiary)
            Spacer(Modifier.height(8.dp))
            content()
        }
    }
}
