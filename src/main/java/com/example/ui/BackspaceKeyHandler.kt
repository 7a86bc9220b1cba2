/*
 * Handles a Backspace key-down on one rich-text line in a snapshot list of lines, and acts only
 * when that line's text is empty. An empty checkbox line loses its checkbox. An empty plain line
 * after the first is removed, and focus moves to the line above. Either change re-serializes the
 * whole list with toRichTextFromLines and passes the result, with the current title draft, to the
 * update callback.
 */
package com.example.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.example.data.RichTextLine
import com.example.data.XiaomiRichTextParser

class BackspaceKeyHandler(
    private val line: RichTextLine,
    private val linesState: SnapshotStateList<RichTextLine>,
    private val index: Int,
    private val onUpdateSnippetAndTitle: (String, String) -> Unit,
    private val titleDraft: MutableState<String>,
    private val focusNewLineId: MutableState<String?>
) : (KeyEvent) -> Boolean {
    /** Returns true if the backspace was handled. */
    override fun invoke(keyEvent: KeyEvent): Boolean {
        var handled = false
        if (keyEvent.type == KeyEventType.KeyDown &&
            keyEvent.key == Key.Backspace
        ) {
            // Non-empty text leaves handled false, so the text field deletes characters itself.
            if (line.text.isEmpty()) {
                if (line.isCheckbox) {
                    // The line keeps its position, and only its checkbox flag is cleared.
                    linesState[index] = line.copy(isCheckbox = false)
                    onUpdateSnippetAndTitle(
                        XiaomiRichTextParser.toRichTextFromLines(linesState),
                        titleDraft.value
                    )
                    handled = true
                } else if (index > 0) {
                    // The previous line is read before removal, because removing shifts later
                    // lines down by one; for example, removing index 3 of 5 leaves 4 lines.
                    val prevLine = linesState[index - 1]
                    linesState.removeAt(index)
                    focusNewLineId.value = prevLine.id
                    onUpdateSnippetAndTitle(
                        XiaomiRichTextParser.toRichTextFromLines(linesState),
                        titleDraft.value
                    )
                    handled = true
                }
            }
        }
        return handled
    }
}
