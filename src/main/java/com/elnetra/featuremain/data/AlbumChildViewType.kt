package com.elnetra.featuremain.data

enum class AlbumChildViewType { Title, Content }
