package com.elnetra.featuremain.data

enum class AlbumType { Document, Audio, Apk, Zip, Other }
