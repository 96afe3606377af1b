/*
 * Creates HttpTasks and runs queued ones on a shared thread pool, keeping a synchronized list of
 * tasks that are waiting or running. Each queued task goes through runTask(), which adds default
 * JSON headers when the request is enabled and executes it synchronously. The task is then removed
 * from the list and its callback, if set, receives the response on the pool thread.
 */
package app.http;

import cn.zenrevik.auth.kwauthsdk.utils.KwLogger;
import cn.zenrevik.auth.kwauthsdk.utils.ThreadPool;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class HttpTaskManager implements app.http.api.HttpTaskManager {

    //队列中的task
    private List<HttpTask> tasks = Collections.synchronizedList(new LinkedList<HttpTask>());

    @Override
    public HttpTask createTask(HttpRequest request) {
        return new HttpTask(request);
    }

    @Override
    public void enqueue(final HttpTask task) {
        HttpUtils.checkNotNull(task, "task is null");

        // A task already in the list is not added twice, but it is still submitted to the pool
        // again.
        if (tasks != null && !tasks.contains(task)) {
            tasks.add(task);
        }

        KwLogger.debug("HttpTaskManager", "start enqueue task = " + task);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse rsp = runTask(task);

                if (tasks != null) {
                    tasks.remove(task);
                }

                // The callback is read only after the run, so one set by start() before enqueueing
                // is seen here.
                ResponseCallback callback = task.getCallback();
                if (callback != null) {
                    // Called on the pool thread, not on the thread that enqueued the task.
                    callback.onResponse(rsp);
                }
            }
        });
    }

    private Map defaultHeaders() {
        Map headers = new HashMap();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json;charset=utf-8");
        return headers;
    }

    public HttpResponse runTask(HttpTask task) {
        KwLogger.debug("HttpTaskManager", "HttpTaskRequest = " + task);
        HttpUtils.checkNotNull(task, "task is null");

        HttpRequest request = task.getRequest();
        Map headers = request.getHeaders();

        if (request.isEnabled()) {       //开启时加入默认header，会覆盖同名的自定义header
            if (headers == null) {
                request.setHeaders(defaultHeaders());
            } else {
                // putAll changes the caller's own header map, so the default headers also appear
                // in the map the request was built with.
                headers.putAll(defaultHeaders());
            }
        }

        HttpResponse response = task.execute();
        KwLogger.debug("HttpTaskManager", "HttpTaskResponse = " + response);
        return response;
    }
}
