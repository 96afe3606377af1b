package app.http.api;

import app.http.HttpRequest;
import app.http.HttpTask;

import service.ServiceManager;

/**
 * Makes tasks for requests and runs them off the main thread.
 */
public interface HttpTaskManager extends ServiceManager {

    HttpTask createTask(HttpRequest request);

    void enqueue(HttpTask task);
}
