/*
 * Pairs a download with the header field rows that belong to it.
 */
package app.download2

data class DownloadWithHeaderFieldEntity(
    var download: DownloadEntity,
    var headerFields: List<HeaderFieldEntity>,
)
