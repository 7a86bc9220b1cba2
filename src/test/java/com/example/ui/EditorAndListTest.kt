/*
 * Drives the editor's backspace handling and the list's paging collector under Robolectric,
 * checking them only through the state they change: the line list, the focus id, the saved strings
 * and the visible count.
 */
package com.example.ui

import android.view.KeyEvent.ACTION_DOWN
import android.view.KeyEvent.ACTION_UP
import android.view.KeyEvent.KEYCODE_DEL
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.input.key.KeyEvent
import com.example.data.NoteEntity
import com.example.data.RichTextLine
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditorAndListTest {
    /**
     * Two checkbox lines, the second empty; JUnit makes a new instance per test, so each test
     * starts from this list.
     */
    private val lines = mutableStateListOf(RichTextLine("a", "milk", true), RichTextLine("b", "", true))
    private val focus = mutableStateOf<String?>(null)
    private val saved = mutableListOf<String>()

    /**
     * Each press builds a new handler over the same list and focus, with title "Shop"; the
     * callback records title, a bar, then content, and the handler's Boolean result is returned as
     * is.
     */
    private fun press(index: Int, action: Int = ACTION_DOWN) =
        BackspaceKeyHandler(lines[index], lines, index, { s, t -> saved += "$t|$s" }, mutableStateOf("Shop"), focus)(
            KeyEvent(android.view.KeyEvent(action, KEYCODE_DEL)))

    @Test
    fun backspaceOnEmptyLineDropsItsCheckboxThenTheLine() {
        // The first press keeps the empty line but drops its checkbox, so the saved content ends
        // with the newline before an empty plain line.
        assertEquals(true, press(1))
        assertEquals("Shop|<input type=\"checkbox\" />milk\n", saved.last())
        assertEquals(true, press(1))
        assertEquals(listOf(RichTextLine("a", "milk", true)), lines)
        assertEquals("a", focus.value)
        assertEquals("Shop|<input type=\"checkbox\" />milk", saved.last())
    }

    @Test
    fun backspaceLeavesTextFirstLineAndKeyUpAlone() {
        assertEquals(false, press(1, ACTION_UP))
        lines[0] = RichTextLine("a", "", false)
        assertEquals(false, press(0))
        lines[1] = RichTextLine("b", "x", false)
        assertEquals(false, press(1))
        assertEquals(listOf<String>(), saved)
        assertEquals(2, lines.size)
    }

    @Test
    fun scrollingNearTheEndShowsTwentyMoreAtMostAll() = runBlocking {
        val visible = mutableIntStateOf(20)
        // With 45 notes and 20 shown, 16 to 20 changes nothing, 17 to 20 adds 20, and 39 to 40
        // stops at 45 rather than 60.
        val collector = VisibleCountCollector(List(45) { NoteEntity("$it", "", "", false) }, visible)
        collector.emit(16 to 20)
        assertEquals(20, visible.intValue)
        collector.emit(17 to 20)
        assertEquals(40, visible.intValue)
        collector.emit(39 to 40)
        assertEquals(45, visible.intValue)
    }
}
