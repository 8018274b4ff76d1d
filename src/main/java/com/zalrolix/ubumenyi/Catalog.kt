/*
 * Holds the fixed list of learning activities and two filters over it. Each Activity takes, in
 * order: an id, a learning area, a grade, a title, a descriptive sentence, the instruction spoken
 * when it opens, an activity type, the payload for that type, and a closing sentence. The type and
 * payload go together: ActivityHost picks a player by the payload's class alone, so a payload
 * decides how an entry plays. Stars saved under an id follow that id, and the filters return
 * entries in list order.
 */
package com.zalrolix.ubumenyi

import com.zalrolix.ubumenyi.ActivityType.*
import com.zalrolix.ubumenyi.Grade.*
import com.zalrolix.ubumenyi.LearningArea.*

/**
 * Every authored activity, one for each grade and learning area, in the order the menus show
 * them. Ids are stable: stars are saved under them.
 */
object Catalog {
    // Eighteen entries: six each for N1, N2 and N3, each grade in the area order discovery,
    // numeracy, English, arts, physical, social; the tests count on the total of 18. In a TapRound
    // the Option marked true is the answer; a CountRound number is how many to touch, with two
    // extra chips shown; MemoryPayload faces each appear twice; SequencePayload items are listed
    // in the right order and shuffled when shown; a SortItem's bin must equal one SortPayload bin
    // string exactly; items sharing a DragMatch target share one slot; a StoryPage may leave out
    // its pictures.
    val activities: List<Activity> = listOf(
        // ---------------------------------------------------------------- Nursery 1 ----
        Activity(
            "n1_discovery_animals", DISCOVERY, N1, "Find the Animals",
            "The child names and recognises common farm animals.",
            "Listen, then tap the right animal.", TAP_IDENTIFY,
            TapIdentifyPayload(listOf(
                TapRound("Find the cow", listOf(Option("🐄", "Cow", true), Option("🐔", "Hen", false), Option("🐐", "Goat", false))),
                TapRound("Find the hen", listOf(Option("🐐", "Goat", false), Option("🐔", "Hen", true), Option("🐄", "Cow", false))),
            )),
            "Taps the named animal in each round.",
        ),
        Activity(
            "n1_numeracy_touch", NUMERACY, N1, "Touch and Count",
            "The child counts up to three objects.",
            "Count, then touch just that many.", COUNT_SELECT,
            CountSelectPayload(listOf(CountRound("🍌", 1), CountRound("🍊", 2), CountRound("🥚", 3))),
            "Touches exactly the asked number of objects.",
        ),
        Activity(
            "n1_english_hello", ENGLISH, N1, "Hello, Friends!",
            "The child listens to a short story and names the pictures.",
            "Listen to the story and tap the pictures.", STORY,
            StoryPayload(listOf(
                StoryPage("🌞", "Good morning! The sun is up.", listOf(Tappable("🌞", "Sun"))),
                StoryPage("👧", "Keza says hello to her friend.", listOf(Tappable("👧", "Girl"), Tappable("👦", "Boy"))),
                StoryPage("🏫", "They walk to school together.", listOf(Tappable("🏫", "School"))),
            )),
            "Listens to every page and names one picture.",
        ),
        Activity(
            "n1_arts_colours", ARTS, N1, "Colour Pairs",
            "The child remembers and matches colours.",
            "Turn two cards. Find the same colours.", MEMORY,
            MemoryPayload(listOf("🔴", "🟡", "🔵")),
            "Finds every pair of colours.",
        ),
        Activity(
            "n1_physical_wash", PHYSICAL, N1, "Wash Your Hands",
            "The child knows the steps of washing hands.",
            "Tap the steps in order.", SEQUENCE,
            SequencePayload("What comes first?", listOf(
                SeqItem("💧", "Wet hands"), SeqItem("🧼", "Soap"), SeqItem("🙌", "Dry hands"),
            )),
            "Puts the three hand-washing steps in order.",
        ),
        Activity(
            "n1_social_faces", SOCIAL, N1, "Happy or Sad?",
            "The child recognises happy and sad faces.",
            "Tap the face that shows the feeling.", TAP_IDENTIFY,
            TapIdentifyPayload(listOf(
                TapRound("Find the happy face", listOf(Option("😀", "Happy", true), Option("😢", "Sad", false))),
                TapRound("Find the sad face", listOf(Option("😀", "Happy", false), Option("😢", "Sad", true))),
            )),
            "Points to the happy and the sad face.",
        ),
        // ---------------------------------------------------------------- Nursery 2 ----
        Activity(
            "n2_discovery_homes", DISCOVERY, N2, "Animal Homes",
            "The child knows where some animals live.",
            "Drag each animal to its home.", DRAG_MATCH,
            DragMatchPayload("Where does it live?", listOf(
                MatchItem("🐟", "Fish", "Water"), MatchItem("🐦", "Bird", "Tree"), MatchItem("🐸", "Frog", "Water"),
            )),
            "Places every animal in its home.",
        ),
        Activity(
            "n2_numeracy_trace", NUMERACY, N2, "Write 1 2 3",
            "The child forms the numbers one, two and three.",
            "Trace each number with your finger.", TRACE,
            TracePayload(listOf("1", "2", "3")),
            "Traces each number from top to bottom.",
        ),
        Activity(
            "n2_english_sounds", ENGLISH, N2, "First Sounds",
            "The child matches pictures to their first letter.",
            "Drag each picture to its letter.", DRAG_MATCH,
            DragMatchPayload("Which letter does it start with?", listOf(
                MatchItem("🍎", "Apple", "A"), MatchItem("⚽", "Ball", "B"), MatchItem("🐜", "Ant", "A"),
            )),
            "Matches each picture to its first letter.",
        ),
        Activity(
            "n2_arts_colours", ARTS, N2, "Colour Baskets",
            "The child sorts things by colour.",
            "Pick a thing, then tap its colour basket.", SORT,
            SortPayload("Red or yellow?", listOf("Red", "Yellow"), listOf(
                SortItem("🍓", "Strawberry", "Red"), SortItem("🍋", "Lemon", "Yellow"),
                SortItem("🍅", "Tomato", "Red"), SortItem("🌻", "Sunflower", "Yellow"),
            )),
            "Puts every thing in the basket of its colour.",
        ),
        Activity(
            "n2_physical_food", PHYSICAL, N2, "Healthy Food",
            "The child tells everyday healthy food from treats.",
            "Pick a food, then tap its basket.", SORT,
            SortPayload("Every day or sometimes?", listOf("Every day", "Sometimes"), listOf(
                SortItem("🥕", "Carrot", "Every day"), SortItem("🍬", "Sweets", "Sometimes"),
                SortItem("🥛", "Milk", "Every day"), SortItem("🍭", "Lollipop", "Sometimes"),
            )),
            "Sorts foods into every-day and sometimes.",
        ),
        Activity(
            "n2_social_share", SOCIAL, N2, "Sharing Is Caring",
            "The child learns why we share with friends.",
            "Listen to the story and tap the pictures.", STORY,
            StoryPayload(listOf(
                StoryPage("🧒", "Manzi has two mangoes.", listOf(Tappable("🥭", "Mango"))),
                StoryPage("😢", "His friend Ineza has none. She is sad."),
                StoryPage("🤝", "Manzi shares a mango. Now they both smile!", listOf(Tappable("😊", "Smile"))),
            )),
            "Tells what Manzi did to help his friend.",
        ),
        // ---------------------------------------------------------------- Nursery 3 ----
        Activity(
            "n3_discovery_plant", DISCOVERY, N3, "How a Plant Grows",
            "The child orders the stages of a growing plant.",
            "Tap the pictures in the order they happen.", SEQUENCE,
            SequencePayload("What happens next?", listOf(
                SeqItem("🫘", "Seed"), SeqItem("🌱", "Sprout"), SeqItem("🌿", "Plant"), SeqItem("🌼", "Flower"),
            )),
            "Orders seed, sprout, plant and flower.",
        ),
        Activity(
            "n3_numeracy_touch", NUMERACY, N3, "Count to Six",
            "The child counts objects up to six.",
            "Count, then touch just that many.", COUNT_SELECT,
            CountSelectPayload(listOf(CountRound("⭐", 4), CountRound("🐞", 5), CountRound("🍪", 6))),
            "Touches exactly four, five and six objects.",
        ),
        Activity(
            "n3_english_letters", ENGLISH, N3, "Write A B C",
            "The child forms the letters A, B and C.",
            "Trace each letter with your finger.", TRACE,
            TracePayload(listOf("A", "B", "C")),
            "Traces each letter over its shape.",
        ),
        Activity(
            "n3_arts_music", ARTS, N3, "Music Memory",
            "The child remembers and matches musical instruments.",
            "Turn two cards. Find the same instruments.", MEMORY,
            MemoryPayload(listOf("🥁", "🎸", "🎺", "🎹")),
            "Finds every pair of instruments.",
        ),
        Activity(
            "n3_physical_morning", PHYSICAL, N3, "My Morning",
            "The child orders a healthy morning routine.",
            "Tap the steps in order.", SEQUENCE,
            SequencePayload("What do you do first?", listOf(
                SeqItem("⏰", "Wake up"), SeqItem("🪥", "Brush teeth"), SeqItem("🥣", "Eat breakfast"), SeqItem("🎒", "Go to school"),
            )),
            "Puts the four morning steps in order.",
        ),
        Activity(
            "n3_social_kind", SOCIAL, N3, "Kind Hands",
            "The child tells kind actions from unkind ones.",
            "Pick an action, then tap its basket.", SORT,
            SortPayload("Kind or not kind?", listOf("Kind", "Not kind"), listOf(
                SortItem("🤝", "Helping", "Kind"), SortItem("👊", "Hitting", "Not kind"),
                SortItem("🎁", "Giving", "Kind"), SortItem("😠", "Shouting", "Not kind"),
            )),
            "Sorts every action into kind and not kind.",
        ),
    )

    // Keeps catalog order; a grade with no entries gives an empty list. Example: byGrade(N2)
    // returns the six Nursery 2 entries, from Animal Homes to Sharing Is Caring.
    fun byGrade(grade: Grade): List<Activity> = activities.filter { it.grade == grade }

    // With one entry per area in each grade, this gives at most one activity, but still as a list.
    // Example: NUMERACY with N3 gives just Count to Six.
    fun byAreaAndGrade(area: LearningArea, grade: Grade): List<Activity> =
        activities.filter { it.area == area && it.grade == grade }
}
