package com.elnetra.featuremain.data

import java.io.Serializable

sealed class ItemFile : Serializable {
    abstract val name: String
    abstract val path: String
    abstract val lastModified: Long
    abstract val date: String
    abstract val size: Long
    abstract val isDeleted: Boolean

    // Kept out of equality, so a selected file still equals its scanned copy.
    var isSelected = false
}

data class PhotoFile(
    override val name: String,
    override val path: String,
    override val lastModified: Long,
    override val date: String,
    override val size: Long,
    override val isDeleted: Boolean,
    val isScreenShot: Boolean
) : ItemFile()

data class VideoFile(
    override val name: String,
    override val path: String,
    override val lastModified: Long,
    override val date: String,
    override val size: Long,
    override val isDeleted: Boolean,
    val duration: Long,
    val width: Int,
    val height: Int
) : ItemFile()

data class OtherFile(
    override val name: String,
    override val path: String,
    override val lastModified: Long,
    override val date: String,
    override val size: Long,
    override val isDeleted: Boolean,
    val format: FormatOfFile
) : ItemFile()
