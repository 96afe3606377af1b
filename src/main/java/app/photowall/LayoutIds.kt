package app.photowall

/** The layout resources of the photo wall's recorder screen. */
typealias LayoutIds = R.layout
