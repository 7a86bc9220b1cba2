/*
 * Grows a paged visible-item count as the user scrolls, reading pairs of last visible index and
 * total item count.
 */
package com.example.ui

import androidx.compose.runtime.MutableIntState

import com.example.data.NoteEntity

import kotlinx.coroutines.flow.FlowCollector

class VisibleCountCollector(
    private val notes: List<NoteEntity>,
    private val visibleCount: MutableIntState
) : FlowCollector<Pair<Int?, Int>> {
    override suspend fun emit(value: Pair<Int?, Int>) {
        val (lastVisibleIndex, totalItems) = value
        // This loads more when the last visible item is within three of the end; for example,
        // index 17 of 20 triggers it.
        if (visibleCount.intValue < notes.size &&
            totalItems > 0 &&
            lastVisibleIndex != null &&
            lastVisibleIndex >= totalItems - 3
        ) {
            // With 35 notes, a count of 20 becomes 35 rather than 40.
            visibleCount.intValue = (visibleCount.intValue + 20).coerceAtMost(notes.size)
        }
    }
}
