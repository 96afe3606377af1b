package app.photowall

/** The string resources of the photo wall's recorder screen. */
typealias StringIds = R.string
