/*
 * Wraps deleting one note by its id as a no-argument callback.
 */
package com.example.ui

import com.example.data.NoteEntity

class DeleteNoteAction(private val viewModel: NoteViewModel, private val note: NoteEntity) : () -> Unit {
    override fun invoke(): Unit = viewModel.deleteNoteDirectly(note.id)
}
