/*
 * Checks the note actions and the encrypted backup round trip against a NoteViewModel seeded with
 * three notes, reading results from its state flows, the latest Robolectric toast, and the dialog
 * and password states.
 */
package com.example.ui

import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import com.example.data.NoteEntity
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NoteViewModelTest {
    private val a = NoteEntity("1", "A", "a", true)
    private val b = NoteEntity("2", "B", "<b>", false)
    private val c = NoteEntity("3", "C", "c", false)
    /**
     * A new instance per test means every test starts with a, b and c in that order.
     */
    private val model = NoteViewModel().apply { notes.value = listOf(a, b, c) }

    @Test
    fun openingMakesTheNoteTheEditingOne() {
        OpenEditorAction(model, b)()
        assertEquals(b, model.editingNote.value)
        OpenEditorAction2(model, c)()
        assertEquals(c, model.editingNote.value)
    }

    @Test
    fun deletingRemovesJustThatNote() {
        DeleteNoteAction(model, b)()
        assertEquals(listOf(a, c), model.notes.value)
        DeleteNoteAction2(model, a)()
        assertEquals(listOf(c), model.notes.value)
    }

    @Test
    fun pinningTwiceFlipsTheFlagAndBack() {
        val pin = ToggleStickyAction(model, b)
        pin()
        assertEquals(listOf(a, b.copy(isSticky = true), c), model.notes.value)
        pin()
        assertEquals(listOf(a, b, c), model.notes.value)
    }

    private val ctx = RuntimeEnvironment.getApplication()
    private val dialog = mutableStateOf(true)
    private val pending = mutableStateOf<String?>("pwd")

    private fun exportThenImport(pwd: String) = runBlocking {
        val uri = Uri.fromFile(File.createTempFile("backup", ".bin"))
        val pendingExport = mutableStateOf<String?>("pwd")
        // A separate model holding only a and b writes the backup with "pwd" to a temp file, so
        // only the import step touches the model under test.
        exportBackup(NoteViewModel().apply { notes.value = listOf(a, b) }, "pwd", ctx, uri, pendingExport)
        assertEquals("加密备份导出成功！" to null, ShadowToast.getTextOfLatestToast() to pendingExport.value)
        // This old copy of a shares its id, so a good import must replace it rather than add a
        // second note with id "1".
        model.notes.value = listOf(c, a.copy(title = "old"))
        importBackup(ctx, uri, model, pwd, dialog, pending)
        assertEquals(null, pending.value)
    }

    @Test
    fun exportedNotesComeBackWithThePassword() {
        exportThenImport("pwd")
        assertEquals("成功导入 2 条便签！", ShadowToast.getTextOfLatestToast())
        // Import drops the notes whose ids it read, then appends the read ones in backup order, so
        // c stays first and a moves behind it.
        assertEquals(listOf(c, a, b), model.notes.value)
        assertEquals(false, dialog.value)
    }

    @Test
    fun wrongPasswordLeavesNotesAndDialog() {
        // A wrong password derives a different key, so the AES-GCM tag check fails in doFinal and
        // runCatching returns a failure before the notes are updated.
        exportThenImport("wrong")
        assertEquals("导入失败", ShadowToast.getTextOfLatestToast().take(4))
        assertEquals(listOf(c, a.copy(title = "old")), model.notes.value)
        assertEquals(true, dialog.value)
    }
}
