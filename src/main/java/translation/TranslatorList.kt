/*
 * Wraps a fixed list of translators and hands it back unchanged.
 */
package translation

class TranslatorList(private val translators: List<Translator>) {
    fun getTranslators(): List<Translator> {
        return translators
    }
}
