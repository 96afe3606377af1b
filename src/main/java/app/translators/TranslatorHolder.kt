/*
 * Wraps a read-only list of Transformation values in one internal holder.
 */
package app.translators

internal class TranslatorHolder(val translators: List<Transformation>)
