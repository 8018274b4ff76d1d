/*
 * Builds the rewards screen from the progress object supplied through LocalProgress. The screen
 * shows a header with a back button, a card with the star total and completion count, the earned
 * badges, and a four-column sticker grid of completed activities. RewardsScreen reads everything
 * from progress and Catalog during composition and hands each completed activity, with its star
 * count, to stickerCell, which draws one grid cell. Nothing here changes progress, and leaving the
 * screen is left to the onBack callback.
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RewardsScreen(onBack: () -> Unit) {
    // When no progress is provided, the function returns before emitting anything, so not even the
    // header or back button appears.
    val progress = LocalProgress.current ?: return
    val badges = progress.badges()
    // Filtering keeps Catalog order, so stickers appear in catalogue order rather than the order
    // they were earned.
    val completed = Catalog.activities.filter { progress.isCompleted(it.id) }

    Column(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(20.dp),
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The whole 56dp circle is the tap target, and tapping only calls onBack.
            Surface(modifier = Modifier.size(56.dp).clickable { onBack() }, shape = CircleShape, color = WarmRed) {
                Box(contentAlignment = Alignment.Center) { Text("‹", fontSize = 28.sp, color = Color.White) }
            }
            Spacer(Modifier.width(12.dp))
            Text("My Rewards", style = MaterialTheme.typography.headlineMedium, color = WarmRed)
        }

        // Star total card
        Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(20.dp), colors = CardDefaults.cardColors(containerColor = LightYellow)) {
            Row(modifier = Modifier.padding(18.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("⭐", fontSize = 44.sp)
                Spacer(Modifier.width(12.dp))
                Column {
                    Text("${progress.totalStars()} stars", style = MaterialTheme.typography.headlineMedium)
                    // All three numbers come straight from progress, giving text such as "3 of 12
                    // activities done".
                    Text("${progress.completedCount()} of ${progress.totalCount()} activities done", fontSize = 14.sp)
                }
            }
        }
        Spacer(Modifier.height(16.dp))

        Text("🏅 Badges", style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(6.dp))
        // An empty badge list is replaced by an encouraging message instead of an empty section,
        // and the sticker section below does the same.
        if (badges.isEmpty()) {
            Text("Finish a whole learning area to earn your first badge!", fontSize = 15.sp)
        } else {
            // Each badge is a plain string shown as-is on its own card.
            badges.forEach {
                Card(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                    Text(it, modifier = Modifier.padding(14.dp), fontSize = 18.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
        Spacer(Modifier.height(16.dp))

        Text("📔 Sticker Book", style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(6.dp))
        if (completed.isEmpty()) {
            Text("Play an activity to earn stickers!", fontSize = 15.sp)
        } else {
            // With four fixed columns, six completed activities fill one full row and a second row
            // of two.
            LazyVerticalGrid(columns = GridCells.Fixed(4), modifier = Modifier.fillMaxWidth()) {
                // Cells are looked up by index into completed, and each one's star count is
                // fetched by its activity id.
                items(completed.size) { i -> stickerCell(completed[i], progress.starsFor(completed[i].id)) }
            }
        }
    }
}

/** One sticker: the area's mascot on its colour, the activity's title and the stars it earned. */
@Composable
private fun stickerCell(activity: Activity, stars: Int) {
    Card(
        modifier = Modifier.padding(4.dp),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = activity.area.color)
    ) {
        Column(Modifier.fillMaxWidth().padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(activity.area.mascotEmoji, fontSize = 30.sp)
            // Long titles are cut off after two lines so that cells in a row stay close in height.
            Text(activity.title, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 2)
            // The star emoji is repeated once per earned star, so 3 gives three stars and 0 gives
            // an empty line; repeat throws on a negative count.
            Text("⭐".repeat(stars), fontSize = 12.sp)
        }
    }
}
