/*
 * Builds the app's three navigation screens and the small widgets they share. HomeScreen lists
 * every Grade, GradeScreen lists every LearningArea for the chosen grade, and AreaScreen lists
 * that pair's activities from Catalog. Moving between screens happens only through the callbacks
 * passed in, so the caller owns navigation state. Progress and speech come from composition locals
 * that may be null, and every use goes through a safe call. With no store, bars show zero and no
 * star appears; with no speaker, taps still navigate silently.
 */
package com.zalrolix.ubumenyi

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Simple header with a back button. */
@Composable
fun BackHeader(title: String, color: Color, onBack: () -> Unit) {
    // The bottom padding separates the header from whatever content follows it on each screen.
    Row(
        Modifier.fillMaxWidth().padding(bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The clickable sits on the Surface's own modifier, so a tap anywhere in the 56dp button
        // calls onBack.
        Surface(
            modifier = Modifier.size(56.dp).clickable(onClick = onBack),
            shape = CircleShape,
            color = color
        ) { Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The arrow is always white, so the color passed in must contrast with white to stay
            // visible.
            Text("◀", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        }}
        Spacer(Modifier.width(12.dp))
        // The title reuses the button's colour, which links the two visually.
        Text(title, style = MaterialTheme.typography.headlineMedium, color = color)
    }
}

/** A wide, tall rounded button in one of the palette colours. */
@Composable
fun BigButton(label: String, color: Color, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier comes first in the chain and height(64.dp) is added after it. Callers
    // can therefore set width or weight freely, but a height already in the caller's modifier is
    // outer and takes precedence over the 64dp.
    Button(
        onClick = onClick,
        modifier = modifier.height(64.dp),
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(containerColor = color, contentColor = Color.White)
    ) { Text(label, style = MaterialTheme.typography.labelLarge) }
}

/** The area's mascot emoji on a circle of the area's colour. */
@Composable
fun Mascot(area: LearningArea) {
    // The size is fixed at 64dp regardless of the caller, so rows that include it are at least
    // this tall.
    Surface(Modifier.size(64.dp), shape = CircleShape, color = area.color) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(area.mascotEmoji, fontSize = 34.sp)
        }
    }
}

// ---------------------------------------------------------------- Home ----

@Composable
fun HomeScreen(
    onPickGrade: (Grade) -> Unit,
    onRewards: () -> Unit,
    onParent: () -> Unit,
) {
    // Both locals are read once per composition; a null value is tolerated everywhere below rather
    // than treated as an error.
    val store = LocalProgress.current
    val speaker = LocalSpeaker.current
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Spacer(Modifier.height(8.dp))
        Text("⭐", fontSize = 64.sp)
        Text(
            "Ubumenyi Bw'Abana",
            style = MaterialTheme.typography.displayLarge,
            color = MaterialTheme.colorScheme.tertiary,
            textAlign = TextAlign.Center, fontSize = 34.sp
        )
        Text(
            "Children's Knowledge · Let's learn and play!",
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center, fontSize = 16.sp
        )
        Spacer(Modifier.height(20.dp))
        Text("Choose your class:", style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(12.dp))

        // One card is drawn per Grade, in the enum's declaration order.
        for (g in Grade.entries) {
            // The progress indicator expects a fraction such as 0.5f for half done; a missing
            // store shows an empty bar.
            val p = store?.gradeProgress(g) ?: 0f
            // Tapping asks the speaker to say the grade title first and then calls onPickGrade.
            Card(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)
                    .clickable { speaker?.speak(g.title); onPickGrade(g) },
                shape = RoundedCornerShape(24.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(4.dp)
            ) {
                Row(Modifier.padding(18.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The when has no else branch, so adding a Grade entry will not compile until
                    // it gets its own emoji here.
                    Text(when (g) { Grade.N1 -> "🐣"; Grade.N2 -> "🐤"; Grade.N3 -> "🐥" }, fontSize = 44.sp)
                    Spacer(Modifier.width(16.dp))
                    Column(Modifier.weight(1f)) {
                        Text(g.title, style = MaterialTheme.typography.titleLarge)
                        Text(g.ages, color = MaterialTheme.colorScheme.onBackground, fontSize = 14.sp)
                        Spacer(Modifier.height(6.dp))
                        // Passing progress as a lambda lets the indicator read p when it draws.
                        LinearProgressIndicator(
                            progress = { p },
                            modifier = Modifier.fillMaxWidth(),
                            color = Teal,
                            trackColor = Color(0xFFEDEDED)
                        )
                    }
                }
            }
        }

        Spacer(Modifier.height(16.dp))
        // Both buttons get weight(1f), so they split the width remaining after the 12dp gap
        // equally.
        Row(
            Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            BigButton("🏆 Rewards", WarmRed, Modifier.weight(1f), onRewards)
            BigButton("👪 Parents", SkyBlue, Modifier.weight(1f), onParent)
        }
    }
}

// ------------------------------------------------------- Grade contents ----

@Composable
fun GradeScreen(grade: Grade, onPickArea: (LearningArea) -> Unit, onBack: () -> Unit) {
    val store = LocalProgress.current
    val speaker = LocalSpeaker.current
    Column(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(20.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // The header reads as the grade title followed by its ages in brackets, coloured with the
        // theme's tertiary colour.
        BackHeader("${grade.title} (${grade.ages})", MaterialTheme.colorScheme.tertiary, onBack)

        Text("Pick something to learn:", style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(8.dp))

        // Each area becomes one card here, spaced 12dp apart.
        LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Progress is looked up per area within this grade, so the same area can show
            // different bars under different grades.
            items(LearningArea.entries) { area ->
                val pct = store?.areaProgress(area, grade) ?: 0f
                // As on the home screen, the area title is spoken before onPickArea runs.
                Card(
                    modifier = Modifier.fillMaxWidth()
                        .clickable { speaker?.speak(area.title); onPickArea(area) },
                    shape = RoundedCornerShape(24.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                    elevation = CardDefaults.cardElevation(4.dp)
                ) {
                    Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                        Mascot(area)
                        Spacer(Modifier.width(12.dp))
                        Column(Modifier.weight(1f)) {
                            Text(area.title, color = area.color, style = MaterialTheme.typography.titleLarge)
                            Text(area.tagline, color = MaterialTheme.colorScheme.onBackground, fontSize = 13.sp)
                            Spacer(Modifier.height(6.dp))
                            LinearProgressIndicator(
                                progress = { pct },
                                modifier = Modifier.fillMaxWidth(),
                                color = area.color,
                                trackColor = Color(0xFFE0F0E5)
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun AreaScreen(grade: Grade, area: LearningArea, onPlay: (Activity) -> Unit, onBack: () -> Unit) {
    val store = LocalProgress.current
    // The list is fetched again on every recomposition, and it holds only activities matching both
    // this area and this grade.
    val list = Catalog.byAreaAndGrade(area, grade)
    Column(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(20.dp),
        verticalArrangement = Arrangement.Top
    ) {
        BackHeader(area.title, area.color, onBack)

        Row(Modifier.padding(bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Mascot(area); Spacer(Modifier.width(12.dp))
            Text(grade.title, style = MaterialTheme.typography.titleLarge, color = area.color)
        }

        LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // done is true only when a store exists and it reports the id complete; a null store
            // compares as not done.
            items(list) { act ->
                val done = store?.isCompleted(act.id) == true
                Card(
                    modifier = Modifier.fillMaxWidth().clickable { onPlay(act) },
                    shape = RoundedCornerShape(20.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                    border = if (done) BorderStroke(2.dp, Teal) else null,
                    elevation = CardDefaults.cardElevation(3.dp)
                ) {
                    Row(
                        Modifier.padding(horizontal = 16.dp, vertical = 18.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(typeEmoji(act.type), fontSize = 34.sp)
                        Spacer(Modifier.width(14.dp))
                        // weight(1f) gives the title all the width left over, which keeps the star
                        // at the right edge. Long titles are cut off after two lines.
                        Text(
                            act.title,
                            style = MaterialTheme.typography.titleMedium,
                            modifier = Modifier.weight(1f),
                            maxLines = 2
                        )
                        // When the activity is not done, a blank text stands in for the star.
                        if (done) Text("⭐", fontSize = 24.sp) else Text(" ", fontSize = 20.sp)
                    }
                }
            }
        }
    }
}

/**
 * The when covers each ActivityType without an else, so a new type fails to compile until it is
 * given an emoji here.
 */
private fun typeEmoji(t: ActivityType): String = when (t) {
    ActivityType.STORY -> "📖"
    ActivityType.TAP_IDENTIFY -> "👆"
    ActivityType.DRAG_MATCH -> "🔗"
    ActivityType.COUNT_SELECT -> "🔢"
    ActivityType.TRACE -> "✏️"
    ActivityType.MEMORY -> "🧠"
    ActivityType.SEQUENCE -> "🔀"
    ActivityType.SORT -> "🗂️"
}
