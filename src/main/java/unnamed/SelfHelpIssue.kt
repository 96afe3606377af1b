/*
 * Holds a self-help issue title and an optional link, read from and written to a two-element list
 * with the title first.
 */
package unnamed

/** A self-help issue with its title and an optional link. */
class SelfHelpIssue(
    val title: String,
    val link: String? = null
) {
    companion object {
        fun fromList(pigeonVar_list: List<Any?>): SelfHelpIssue {
            val title = pigeonVar_list[0] as String
            // A null at index 1 becomes a missing link, but a null title at index 0 fails the
            // cast.
            val link = pigeonVar_list[1] as String?

            return SelfHelpIssue(title, link)
        }
    }


    fun toList(): List<Any?> = listOf(
        title,
        link
    )


    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is SelfHelpIssue) return false
        if (title != other.title) return false
        if (link != other.link) return false
        return true
    }


    override fun hashCode(): Int {
        var result = title.hashCode()
        // A null link adds 0, so the hash is then 31 times the title hash.
        result = 31 * result + (link?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String = "PbSelfHelpIssue(title=$title, link=$link)"
}
