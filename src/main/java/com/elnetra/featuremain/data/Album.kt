package com.elnetra.featuremain.data

data class Album(
    val name: String,
    val type: FileType,
    var items: List<ItemFile> = emptyList(),
    var viewType: AlbumChildViewType = AlbumChildViewType.Title,
    var itemsLimit: List<ItemFile> = emptyList()
)
