/*
 * Builds an encrypted backup with the given password and writes it to the chosen URI, reporting
 * the outcome in a toast. A failed result and any thrown exception both show a failure toast. The
 * pending export password is cleared on every path.
 */
package com.example.ui

import android.content.Context
import android.net.Uri
import android.widget.Toast

import androidx.compose.runtime.MutableState

suspend fun exportBackup(model: NoteViewModel, pwd: String, ctx: Context, uri: Uri, pendingExportPassword: MutableState<String?>) {
    try {
        val result = model.exportEncryptedBackup(pwd)
        if (result.isFailure) {
            Toast.makeText(ctx, "导出失败：${result.exceptionOrNull()?.localizedMessage}", Toast.LENGTH_LONG).show()
        } else {
            // A null output stream throws here and is reported by the catch below.
            ctx.contentResolver.openOutputStream(uri)?.use { it.write(result.getOrThrow()) }
                ?: throw IllegalStateException("无法写入文件")
            Toast.makeText(ctx, "加密备份导出成功！", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Toast.makeText(ctx, "导出失败: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
    } finally { pendingExportPassword.value = null }
}
