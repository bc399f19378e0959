package com.elnetra.featuremain.data

import java.io.File
import java.util.Locale

enum class FormatOfFile(private vararg val extensions: String) {
    PDF("pdf"),
    DOC("doc", "docx"),
    XLS("xls", "xlsx"),
    PPT("ppt", "pptx"),
    TXT("txt"),
    APK("apk"),
    ZIP("zip", "rar", "7z"),
    OTHER;

    companion object {
        fun formatOf(path: String): FormatOfFile {
            val extension = File(path).extension.lowercase(Locale.ROOT)
            return entries.firstOrNull { extension in it.extensions } ?: OTHER
        }
    }
}
