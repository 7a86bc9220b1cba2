/*
 * Wraps opening one note in the editor as a no-argument callback.
 */
package com.example.ui

import com.example.data.NoteEntity

class OpenEditorAction(private val viewModel: NoteViewModel, private val note: NoteEntity) : () -> Unit {
    override fun invoke(): Unit = viewModel.startEditing(note)
}
