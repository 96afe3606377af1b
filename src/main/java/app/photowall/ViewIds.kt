package app.photowall

/** The id resources of the photo wall's recorder screen. */
typealias ViewIds = R.id
