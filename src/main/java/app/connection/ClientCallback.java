package app.connection;

/**
 * A client of the car connection service; the service keeps it with the client's entry and may
 * notify it.
 */
public interface ClientCallback {
}
