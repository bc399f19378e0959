package com.elnetra.featuremain.data

import java.io.Serializable

sealed class FileType : Serializable

data object PhotoType : FileType()

data object VideoType : FileType()

data object OtherType : FileType()

data object AllFile : FileType()
