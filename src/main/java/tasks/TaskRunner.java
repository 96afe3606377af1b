/*
 * Abstraction for running a Task and returning a value of its result type.
 */
package tasks;

public interface TaskRunner {
    <T> T runTask(Task<T> task);

    public interface Task<T> {
        T execute();

    }
}
