package dalrivo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Finds the service that answers a bind intent, so a device without the key service is told
 * apart before any bind is tried.
 */
public final class ServiceResolver {
    private final Context context;

    public ServiceResolver(Context context) {
        this.context = context;
    }

    /**
     * The first service the package manager resolves for the intent, or null when none does.
     */
    public ComponentName findServiceComponent(Intent intent) {
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty() || services.get(0).serviceInfo == null) {
            return null;
        }
        return new ComponentName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name);
    }
}
