/*
 * Runs a single learning activity on screen. ActivityHost draws the header, mascot, instruction
 * and progress label, then hands the payload to the player composable chosen by the payload's
 * class. Every player talks back through one Play object: say sets the note line under the player
 * and speaks it, miss does the same and adds a mistake, and finish records stars and swaps the
 * player for the reward view. Each player keeps its own round, selection or placement state with
 * remember and decides for itself when the child is done. TracePlayer judges a trace with the
 * traced helper, which checks how much of a grid laid over the glyph the strokes cover.
 */
package com.zalrolix.ubumenyi

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

/** What a player tells its host: [say] shows and speaks a word, [miss] also counts a mistake. */
private class Play(val say: (String) -> Unit, val miss: (String) -> Unit, val finish: () -> Unit)

/**
 * Plays one activity: its title, instruction and place in the list above the player for its
 * type. At the end it awards 3 stars less one per mistake; the back arrow leaves without any.
 */
@Composable
fun ActivityHost(activity: Activity, progressLabel: String, onDone: () -> Unit) {
    /**
     * Both are read through ?. below, so without a provided store or speaker the activity still
     * plays, but saves nothing and stays silent.
     */
    val store = LocalProgress.current
    val speaker = LocalSpeaker.current
    /**
     * Mistakes add up across all rounds of the activity. earned stays 0 while playing and, once
     * finish has run, holds the number of stars shown.
     */
    var mistakes by remember { mutableIntStateOf(0) }
    var note by remember { mutableStateOf("") }
    var earned by remember { mutableIntStateOf(0) }
    /**
     * Keyed on the id, so the instruction is spoken when an activity opens, not on every
     * recomposition.
     */
    LaunchedEffect(activity.id) { speaker?.speak(activity.instruction) }
    val say = { word: String -> note = word; speaker?.speak(word); Unit }
    /**
     * miss counts the mistake and then speaks, so the note shows the hint too. Setting earned
     * replaces the player, so no further taps can reach finish.
     */
    val play = Play(say, { mistakes++; say(it) }) {
        store?.award(activity.id, 3 - mistakes)
        // Shown stars are 3 - mistakes but never fewer than one: no mistakes show 3, one shows 2,
        // two or more show 1.
        earned = (3 - mistakes).coerceAtLeast(1)
        say("Well done!")
    }

    Column(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        BackHeader(activity.title, activity.area.color, onDone)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Mascot(activity.area)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(activity.instruction, style = MaterialTheme.typography.bodyLarge)
                Text(progressLabel, color = MaterialTheme.colorScheme.onBackground, fontSize = 14.sp)
            }
        }
        // A positive earned means finish has run: the player and the note give way to the stars
        // and a Done button that calls onDone.
        if (earned > 0) {
            Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("⭐".repeat(earned), fontSize = 56.sp)
                Text("Well done!", style = MaterialTheme.typography.displayLarge, color = WarmRed)
                Spacer(Modifier.height(16.dp))
                BigButton("✔ Done", Teal, Modifier.fillMaxWidth(), onDone)
            }
        } else {
            // Every player receives the same Play, so scoring works the same whatever the activity
            // type.
            when (val p = activity.payload) {
                is StoryPayload -> StoryPlayer(p, play)
                is TapIdentifyPayload -> TapIdentifyPlayer(p, play)
                is DragMatchPayload -> DragMatchPlayer(p, play)
                is CountSelectPayload -> CountSelectPlayer(p, play)
                is TracePayload -> TracePlayer(p, play)
                is MemoryPayload -> MemoryPlayer(p, play)
                is SequencePayload -> SequencePlayer(p, play)
                is SortPayload -> SortPlayer(p, play)
            }
            // Holds the last word said or missed; empty until the player first calls say or miss.
            if (note.isNotEmpty()) Text(note, style = MaterialTheme.typography.titleLarge, color = WarmRed)
        }
    }
}

/** A card with an emoji and an optional label; [color] marks it picked or placed. */
@Composable
private fun Chip(emoji: String, label: String, color: Color = Color.White, onClick: (() -> Unit)? = null) {
    // The card is clickable only when onClick is given, so Chips used just for display, such as
    // the placed items in SequencePlayer, ignore taps.
    Card(
        modifier = Modifier.padding(4.dp).then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = color),
        elevation = CardDefaults.cardElevation(3.dp)
    ) {
        Column(Modifier.padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(emoji, fontSize = 40.sp)
            // An empty label drops the text line, as the counting and memory cards do.
            if (label.isNotEmpty()) Text(label, style = MaterialTheme.typography.labelLarge)
        }
    }
}

/**
 * Pages through a story: the card shows the current page, tapping it reads the text again, and
 * each picture chip speaks its label. StoryPlayer never calls miss, so a story ends with three
 * stars, through The End on the last page.
 */
@Composable
private fun StoryPlayer(p: StoryPayload, play: Play) {
    val speaker = LocalSpeaker.current
    // page indexes p.pages; the buttons keep it between 0 and lastIndex.
    var page by remember { mutableIntStateOf(0) }
    val current = p.pages[page]
    // Changes the page and reads the new page aloud in one step, so the voice matches the page
    // just shown.
    fun turn(to: Int) { page = to; speaker?.speak(p.pages[to].text) }
    Card(
        modifier = Modifier.fillMaxWidth().clickable { speaker?.speak(current.text) },
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = LightYellow)
    ) {
        Column(Modifier.fillMaxWidth().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(current.emoji, fontSize = 80.sp)
            Text(current.text, style = MaterialTheme.typography.headlineMedium)
        }
    }
    Row { current.tappables.forEach { t -> Chip(t.emoji, t.label) { speaker?.speak(t.label) } } }
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        if (page > 0) BigButton("◀ Previous", SkyBlue, Modifier.weight(1f)) { turn(page - 1) }
        // On the last page the Next button becomes The End, which calls finish directly.
        if (page < p.pages.lastIndex) BigButton("Next ▶", Teal, Modifier.weight(1f)) { turn(page + 1) }
        else BigButton("The End ✔", Teal, Modifier.weight(1f), play.finish)
    }
}

/**
 * Asks one question per round. Only an option marked correct moves on, to the next round or, after
 * the last round, to finish; a wrong tap counts a mistake and leaves the round unchanged.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun TapIdentifyPlayer(p: TapIdentifyPayload, play: Play) {
    var round by remember { mutableIntStateOf(0) }
    val r = p.rounds[round]
    Text(r.question, style = MaterialTheme.typography.headlineMedium)
    FlowRow {
        r.options.forEach { o ->
            Chip(o.emoji, o.label) {
                when {
                    !o.correct -> play.miss("${o.label}? Try again!")
                    round < p.rounds.lastIndex -> { play.say("Yes, ${o.label}!"); round++ }
                    else -> play.finish()
                }
            }
        }
    }
}

/**
 * Each round asks for r.count objects and offers that many plus two identical chips; the child
 * toggles chips on and off, then presses Check.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun CountSelectPlayer(p: CountSelectPayload, play: Play) {
    var round by remember { mutableIntStateOf(0) }
    val r = p.rounds[round]
    // Keyed on round, so a new empty selection starts with each round.
    val picked = remember(round) { mutableStateListOf<Int>() }
    Text("Touch ${r.count} ${r.emoji}", style = MaterialTheme.typography.headlineMedium)
    // Two more than asked, so the child has to count rather than touch them all.
    FlowRow {
        // Example: a count of 2 draws 4 chips, with indexes 0 to 3.
        repeat(r.count + 2) { i ->
            Chip(r.emoji, "", if (i in picked) Teal else Color.White) {
                // Chips are told apart by index, since they all show the same emoji; the running
                // total is spoken after each toggle.
                if (i in picked) picked.remove(i) else picked.add(i)
                play.say("${picked.size}")
            }
        }
    }
    BigButton("✔ Check", Teal, Modifier.fillMaxWidth()) {
        when {
            // A wrong total counts a mistake and clears every pick, so the child recounts from
            // zero. Picking 3 when asked for 2 is wrong, as is picking 1.
            picked.size != r.count -> { play.miss("Count again!"); picked.clear() }
            round < p.rounds.lastIndex -> { play.say("Yes, ${r.count}!"); round++ }
            else -> play.finish()
        }
    }
}

/**
 * Lays out each face twice and lets the child turn up two cards at a time. Matched indexes stay
 * face up, and once every card is matched the activity finishes.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun MemoryPlayer(p: MemoryPayload, play: Play) {
    // Example: three faces give six cards. remember keeps this one shuffle across recompositions.
    val cards = remember { (p.faces + p.faces).shuffled() }
    val matched = remember { mutableStateListOf<Int>() }
    // Indexes of face-up cards not yet matched: none, one, or two cards with different faces.
    var open by remember { mutableStateOf(emptyList<Int>()) }
    // Two unlike cards stay up for a moment, then turn back down.
    LaunchedEffect(open) {
        // The effect restarts whenever open is replaced; only a pair of unlike cards is left up
        // for 900 ms before both turn down.
        if (open.size == 2) { delay(900); open = emptyList() }
    }
    FlowRow {
        cards.forEachIndexed { i, face ->
            val up = i in matched || i in open
            Chip(if (up) face else "❓", "", if (up) LightYellow else SkyBlue) {
                // Taps on face-up cards, and any tap while an unlike pair waits, are ignored; this
                // keeps open at two entries at most.
                if (up || open.size == 2) return@Chip
                if (open.size == 0) { open = listOf(i); return@Chip }
                // A different face counts a mistake and leaves both cards up for the effect above
                // to clear.
                if (cards[open[0]] != face) { open = open + i; play.miss("Not the same!"); return@Chip }
                // A match moves both indexes to matched and empties open at once, so no delay
                // runs.
                matched += open + i
                open = emptyList()
                // matched grows by two per pair, so it equals cards.size once all pairs are found.
                if (matched.size == cards.size) play.finish() else play.say("A pair!")
            }
        }
    }
}

/**
 * p.items holds the right order; the pool shows it shuffled, and each tap is checked against the
 * next position to fill.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun SequencePlayer(p: SequencePayload, play: Play) {
    // Shuffled once; placed items are filtered out of it rather than removed.
    val pool = remember { p.items.shuffled() }
    val placed = remember { mutableStateListOf<SeqItem>() }
    Text(p.prompt, style = MaterialTheme.typography.headlineMedium)
    // Placed items show their 1-based position and take no taps.
    Row { placed.forEachIndexed { i, item -> Chip(item.emoji, "${i + 1}", Mint) } }
    FlowRow {
        pool.filter { it !in placed }.forEach { item ->
            Chip(item.emoji, item.label) {
                // placed.size is the index of the item expected next. Example: with two placed,
                // only p.items[2] is accepted; any other tap counts a mistake and places nothing.
                if (item != p.items[placed.size]) return@Chip play.miss("${item.label}? Not yet!")
                placed += item
                if (placed.size == p.items.size) play.finish() else play.say(item.label)
            }
        }
    }
}

/**
 * Sorting takes two taps: tapping a thing selects it, then tapping a bin checks the thing's bin
 * name against that bin. Sorted things leave the pool and appear as emoji inside their bin.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun SortPlayer(p: SortPayload, play: Play) {
    // At most one selected thing; while it is null, bin taps do nothing.
    var picked by remember { mutableStateOf<SortItem?>(null) }
    val sorted = remember { mutableStateListOf<SortItem>() }
    Text(p.prompt, style = MaterialTheme.typography.headlineMedium)
    FlowRow {
        p.items.filter { it !in sorted }.forEach { item ->
            Chip(item.emoji, item.label, if (item == picked) LightYellow else Color.White) {
                picked = item; play.say(item.label)
            }
        }
    }
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        p.bins.forEach { bin ->
            Card(
                modifier = Modifier.weight(1f).clickable {
                    // A bin tapped with nothing selected is ignored, not counted as a mistake.
                    val item = picked ?: return@clickable
                    // Bins are matched by exact string equality with item.bin. After a wrong bin
                    // the thing stays selected, so the child can try another bin straight away.
                    if (item.bin != bin) return@clickable play.miss("Not in $bin!")
                    sorted += item
                    // Cleared only after a correct sort.
                    picked = null
                    if (sorted.size == p.items.size) play.finish() else play.say("${item.label}: $bin")
                },
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = Salmon)
            ) {
                Column(Modifier.fillMaxWidth().padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("🧺 $bin", style = MaterialTheme.typography.titleLarge, color = Color.White)
                    Text(sorted.filter { it.bin == bin }.joinToString(" ") { it.emoji }, fontSize = 28.sp)
                }
            }
        }
    }
}

/**
 * Each distinct target becomes a slot card whose root bounds are kept in slots; each unplaced item
 * becomes a DragCard. On release the card's centre is looked up among the slot bounds to decide
 * whether it was placed, missed or dropped outside every slot.
 */
@Composable
private fun DragMatchPlayer(p: DragMatchPayload, play: Play) {
    // Target name to slot bounds in root coordinates, refreshed on every layout pass so the drop
    // test uses current positions.
    val slots = remember { mutableStateMapOf<String, Rect>() }
    val placed = remember { mutableStateListOf<MatchItem>() }
    Text(p.prompt, style = MaterialTheme.typography.headlineMedium)
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // distinct keeps one slot per target even when several items share it.
        p.items.map { it.target }.distinct().forEach { target ->
            Card(
                modifier = Modifier.weight(1f).height(140.dp).onGloballyPositioned { slots[target] = it.boundsInRoot() },
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                border = BorderStroke(3.dp, SkyBlue)
            ) {
                Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
                    Text(target, style = MaterialTheme.typography.headlineMedium, color = SkyBlue)
                    Text(placed.filter { it.target == target }.joinToString(" ") { it.emoji }, fontSize = 32.sp)
                }
            }
        }
    }
    Row {
        p.items.filter { it !in placed }.forEach { item ->
            key(item) {
                DragCard(item) { center ->
                    when (slots.entries.firstOrNull { it.value.contains(center) }?.key) {
                        // Released outside every slot: no mistake, and the card springs back.
                        null -> Unit
                        // The right slot places the item, which removes its card from the row; any
                        // other slot counts a mistake.
                        item.target -> {
                            placed += item
                            if (placed.size == p.items.size) play.finish() else play.say("${item.label}: ${item.target}")
                        }
                        else -> play.miss("${item.label}? Not there!")
                    }
                }
            }
        }
    }
}

/** A card that follows the finger; on release it reports its centre and springs back home. */
@Composable
private fun DragCard(item: MatchItem, onDrop: (Offset) -> Unit) {
    // Drag offset from the card's home position; reset to zero on release.
    var offset by remember { mutableStateOf(Offset.Zero) }
    // Centre of the card in root coordinates with the drag included, because onGloballyPositioned
    // comes after offset in the modifier chain.
    var center by remember { mutableStateOf(Offset.Zero) }
    Box(
        Modifier
            .offset { IntOffset(offset.x.roundToInt(), offset.y.roundToInt()) }
            .onGloballyPositioned { center = it.boundsInRoot().center }
            .pointerInput(item) {
                // onDrop gets the centre from the last layout before release, then the offset is
                // reset so the card returns home.
                detectDragGestures(onDragEnd = { onDrop(center); offset = Offset.Zero }) { change, drag ->
                    change.consume()
                    offset += drag
                }
            }
    ) { Chip(item.emoji, item.label) }
}

/**
 * Shows each glyph in large faint type and records the finger's strokes over it. Next checks the
 * strokes with traced: too little coverage only asks to keep tracing, with no mistake; otherwise
 * it moves to the next glyph, or finishes after the last one.
 */
@Composable
private fun TracePlayer(p: TracePayload, play: Play) {
    var index by remember { mutableIntStateOf(0) }
    val glyph = p.glyphs[index]
    // Stroke points in the canvas; null starts a new stroke.
    val points = remember(index) { mutableStateListOf<Offset?>() }
    val measurer = rememberTextMeasurer()
    // Measured once per glyph at 200 sp bold; the same layout is drawn and used to find the ink
    // bounds.
    val layout = remember(glyph) { measurer.measure(glyph, TextStyle(fontSize = 200.sp, fontWeight = FontWeight.Bold)) }
    // Box around the glyph's outline in canvas coordinates, written while drawing; Rect.Zero until
    // the first draw.
    var ink by remember { mutableStateOf(Rect.Zero) }
    // Half a child's finger: the stroke is drawn this wide on each side.
    val reach = with(LocalDensity.current) { 14.dp.toPx() }
    Canvas(
        Modifier.fillMaxWidth().height(280.dp).background(Color.White, RoundedCornerShape(24.dp))
            .semantics { contentDescription = "Trace $glyph" }
            .pointerInput(index) {
                // A null goes in before each new stroke's first point, so separate strokes are
                // never joined by a line, neither when drawn nor in traced.
                detectDragGestures(onDragStart = { points += null; points += it }) { change, _ ->
                    change.consume()
                    points += change.position
                }
            }
    ) {
        // Centres the text in the canvas.
        val topLeft = Offset((size.width - layout.size.width) / 2, (size.height - layout.size.height) / 2)
        // The path covers the whole glyph string, so ink is the tight box around the drawn shape,
        // moved to where it is drawn.
        ink = layout.getPathForRange(0, glyph.length).getBounds().translate(topLeft)
        // An alpha of 0x33 makes the glyph a light guide under the strokes.
        drawText(layout, color = Color(0x33000000), topLeft = topLeft)
        // Pairs with a null on either side mark where one stroke ends and the next begins and are
        // skipped; each segment is drawn reach * 2 wide with round ends.
        points.zipWithNext { a, b ->
            if (a != null && b != null) drawLine(Teal, a, b, strokeWidth = reach * 2, cap = StrokeCap.Round)
        }
    }
    BigButton("Next ▶", Teal, Modifier.fillMaxWidth()) {
        when {
            // A failed check says Keep tracing! without calling miss, so it costs no star, and the
            // strokes stay so the child can add more.
            !traced(ink, points, reach) -> play.say("Keep tracing!")
            index < p.glyphs.lastIndex -> { play.say("Great $glyph!"); index++ }
            else -> play.finish()
        }
    }
}

/**
 * The glyph's drawn bounds are cut into a 4 x 4 grid; a cell is passed through when the stroke
 * comes within [reach] of it. The glyph is traced once the stroke has passed through half the
 * cells: a tap, or a stroke beside the glyph, is not enough.
 */
private fun traced(ink: Rect, points: List<Offset?>, reach: Float): Boolean {
    // Each segment is sampled at 9 evenly spaced points, both ends included, so a long fast
    // segment still marks the cells it crosses.
    val marks = points.zipWithNext().flatMap { (a, b) ->
        if (a == null || b == null) emptyList() else (0..8).map { lerp(a, b, it / 8f) }
    }
    val cells = (0 until 16).map { i ->
        val w = ink.width / 4
        val h = ink.height / 4
        // Cell i sits in column i % 4 and row i / 4, grown by reach on each side. Example: a 200 x
        // 240 box gives 50 x 60 cells; with reach 35 px each test box is 120 x 130.
        Rect(ink.left + w * (i % 4), ink.top + h * (i / 4), ink.left + w * (i % 4 + 1), ink.top + h * (i / 4 + 1)).inflate(reach)
    }
    // At least 8 of the 16 cells must hold a sample point. No strokes give no marks, and so false.
    return cells.count { cell -> marks.any { cell.contains(it) } } * 2 >= cells.size
}
