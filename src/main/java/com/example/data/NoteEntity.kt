package com.example.data

/** One note; its snippet is the content as Xiaomi rich text. */
data class NoteEntity(val id: String, val title: String, val snippet: String, val isSticky: Boolean)
