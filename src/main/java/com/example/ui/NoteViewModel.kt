package com.example.ui

import androidx.lifecycle.ViewModel

import com.example.data.NoteEntity

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/** Holds the notes in memory and the note open in the editor. */
class NoteViewModel : ViewModel() {
    val notes = MutableStateFlow<List<NoteEntity>>(emptyList())

    val editingNote = MutableStateFlow<NoteEntity?>(null)

    fun startEditing(note: NoteEntity) {
        editingNote.value = note
    }

    fun deleteNoteDirectly(id: String) {
        notes.update { list -> list.filterNot { it.id == id } }
    }

    fun toggleStickyDirectly(note: NoteEntity) {
        notes.update { list -> list.map { if (it.id == note.id) it.copy(isSticky = !it.isSticky) else it } }
    }

    /** The notes as JSON, encrypted: a 16-byte salt, a 12-byte IV, then the AES-GCM ciphertext. */
    suspend fun exportEncryptedBackup(password: String): Result<ByteArray> = withContext(Dispatchers.Default) {
        runCatching {
            val json = JSONArray(notes.value.map {
                JSONObject().put("id", it.id).put("title", it.title).put("snippet", it.snippet).put("isSticky", it.isSticky)
            })
            val head = ByteArray(28).also { SecureRandom().nextBytes(it) }
            head + cipher(Cipher.ENCRYPT_MODE, password, head).doFinal(json.toString().toByteArray())
        }
    }

    /** Adds the notes of an exported backup, replacing those with the same id; returns how many it read. */
    suspend fun importBackupFile(bytes: ByteArray, password: String): Result<Int> = withContext(Dispatchers.Default) {
        runCatching {
            val array = JSONArray(String(cipher(Cipher.DECRYPT_MODE, password, bytes).doFinal(bytes, 28, bytes.size - 28)))
            val read = List(array.length()) { i ->
                val o = array.getJSONObject(i)
                NoteEntity(o.getString("id"), o.getString("title"), o.getString("snippet"), o.getBoolean("isSticky"))
            }
            val ids = read.map { it.id }.toSet()
            notes.update { list -> list.filterNot { it.id in ids } + read }
            read.size
        }
    }

    /** An AES-GCM cipher for a backup that starts with [head]: its salt, then its IV. */
    private fun cipher(mode: Int, password: String, head: ByteArray): Cipher {
        val spec = PBEKeySpec(password.toCharArray(), head.copyOf(16), 100_000, 256)
        val key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
        return Cipher.getInstance("AES/GCM/NoPadding").apply { init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(128, head, 16, 12)) }
    }
}
