/*
 * Exposes the IDigitalKeyCallback that DkfManager creates in its constructor, so command
 * subclasses can hand it to the service.
 */
package evreza.client;

import android.content.Context;

import com.xiaomi.digitalkey.ccc.api.IDigitalKeyCallback;

/**
 * 对外提供连接回调的管理类
 */
public abstract class DkfContextManager extends DkfManager {
    public DkfContextManager(Context context) {
        super(context);
    }

    public IDigitalKeyCallback getCallback() {
        return callback;
    }
}
