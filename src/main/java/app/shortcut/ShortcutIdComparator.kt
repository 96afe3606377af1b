/*
 * Orders shortcut entries by their id strings, using plain lexicographic String comparison.
 */
package app.shortcut

import android.content.pm.ShortcutInfo

class ShortcutIdComparator : Comparator<ShortcutInfo> {
    override fun compare(
        a: ShortcutInfo,
        b: ShortcutInfo,
    ): Int {
        return a.id.compareTo(b.id)
    }
}
