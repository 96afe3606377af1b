package app.settings

/**
 * Storage of the vehicles that a connection was made with.
 */
interface ConnectionRepository<T> {
    fun deleteAll()
    fun getAll(): List<T>
}
