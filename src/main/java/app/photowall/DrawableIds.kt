package app.photowall

/** The drawable resources of the photo wall's recorder screen. */
typealias DrawableIds = R.drawable
