/*
 * Reads the whole file at the URI, passes the bytes and password to the view model's import, and
 * shows the imported note count in a toast. Only success closes the import/export dialog, so after
 * a failure the user can retry. The pending import password is cleared on every path.
 */
package com.example.ui

import android.content.Context
import android.net.Uri
import android.widget.Toast

import androidx.compose.runtime.MutableState

suspend fun importBackup(ctx: Context, uri: Uri, model: NoteViewModel, pwd: String, showImportExportDialog: MutableState<Boolean>, pendingImportPassword: MutableState<String?>) {
    try {
        // A null input stream throws here and falls into the catch below.
        val bytes = ctx.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw IllegalStateException("无法读取文件")
        val result = model.importBackupFile(bytes, pwd)
        if (result.isSuccess) {
            val count = result.getOrNull()
            Toast.makeText(ctx, "成功导入 $count 条便签！", Toast.LENGTH_SHORT).show()
            showImportExportDialog.value = false
        } else {
            // The fallback text is used when the failure carries no message.
            Toast.makeText(ctx, "导入失败：${result.exceptionOrNull()?.localizedMessage ?: "格式不正确"}", Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        Toast.makeText(ctx, "导入失败: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
    } finally { pendingImportPassword.value = null }
}
