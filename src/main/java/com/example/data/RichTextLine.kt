package com.example.data

/** One line of the editor; focus moves to a line by its id. */
data class RichTextLine(val id: String, val text: String, val isCheckbox: Boolean)
