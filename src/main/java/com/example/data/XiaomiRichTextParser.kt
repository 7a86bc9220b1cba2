package com.example.data

object XiaomiRichTextParser {
    /** Joins the lines with "\n"; a checkbox line starts with its checkbox tag. */
    fun toRichTextFromLines(lines: List<RichTextLine>): String =
        lines.joinToString("\n") { if (it.isCheckbox) "<input type=\"checkbox\" />${it.text}" else it.text }
}
