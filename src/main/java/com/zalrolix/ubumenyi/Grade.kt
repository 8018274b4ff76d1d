/*
 * Defines the three nursery year bands, each with a key, title and age range.
 */
package com.zalrolix.ubumenyi

/** Year bands: Nursery 1 / 2 / 3. */
enum class Grade(val key: String, val title: String, val ages: String) {
    N1("N1", "Nursery 1", "3-4 years"),
    N2("N2", "Nursery 2", "4-5 years"),
    N3("N3", "Nursery 3", "5-6 years")
}
