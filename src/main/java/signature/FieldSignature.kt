/*
 * JVM field signature value that is equal when both name and descriptor match, is hashed from
 * both, and prints as the name followed directly by the descriptor.
 */
package signature

class FieldSignature(val name: String, val descriptor: String): JvmSignature() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FieldSignature) return false
        if (name != other.name) return false
        if (descriptor != other.descriptor) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + descriptor.hashCode()
        return result
    }

    /**
     * For example, name "count" with descriptor "I" prints as "countI".
     */
    override fun toString(): String {
        return "$name$descriptor"
    }
}
