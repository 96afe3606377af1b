package app.camera

/** Told the path of a media file once the media scanner has scanned it. */
interface MediaPathListener {
    fun onPathReady(path: String?)
}
