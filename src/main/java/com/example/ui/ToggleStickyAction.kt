/*
 * Wraps toggling one note's sticky state as a no-argument callback.
 */
package com.example.ui

import com.example.data.NoteEntity

class ToggleStickyAction(private val viewModel: NoteViewModel, private val note: NoteEntity) : () -> Unit {
    override fun invoke(): Unit = viewModel.toggleStickyDirectly(note)
}
