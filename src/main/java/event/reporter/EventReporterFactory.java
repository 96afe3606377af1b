/*
 * Builds a configured AlivcEventReporter and returns null when initialized is set, the context is
 * null or SDK logging is off. The reporter is named after the app's label, or "unknown" when there
 * is none. The static reporterStarted flag is shared across calls: only the call that finds it
 * false starts its reporter and runs b() in the background. Every later call returns a reporter
 * that has not been started.
 */
package event.reporter;

import android.content.Context;

import com.aliyun.svideosdk.AlivcSdkCore;
import com.aliyun.svideosdk.conan.AlivcConan;
import com.aliyun.svideosdk.conan.a_2;
import com.aliyun.svideosdk.conan.event.AlivcEventReporter;
import com.aliyun.svideosdk.conan.event.b_2;

import java.util.concurrent.Executors;

public abstract class EventReporterFactory {
    public static boolean initialized = false;
    public static boolean reporterStarted = false;


    public static AlivcEventReporter createReporter(Context context) {
        // While initialized is true, no reporter is built and callers always receive null.
        if(initialized){
            return null;
        }
        if(context == null){
            return null;
        }
        if (AlivcSdkCore.AlivcLogLevel.AlivcLogClose == AlivcSdkCore.getLogLevel()) {
            return null;
        }
        AlivcConan.a(context);
        b_2 builder = new b_2();
        // A labelRes of 0 means the application declares no label resource, and getString(0) would
        // throw, so the literal fallback is used instead.
        builder.a(context.getApplicationInfo().labelRes == 0 ? "unknown" : context.getString(context.getApplicationInfo().labelRes));
        builder.a(a_2.AlivcConanBusinessSvideo);
        builder.a(false);
        AlivcEventReporter eventReporter = new AlivcEventReporter(builder);
        eventReporter.b("6.19.1-251205");
        eventReporter.a("51352714 + android_id +  + 3d28451");
        // Only the first reporter created in the process gets started
        if (!reporterStarted) {
            // The flag is set before starting, so a later call on this thread skips the start
            // block even if c() or the submit fails.
            reporterStarted = true;
            eventReporter.c();
            // b() runs on a separate single-thread executor, so createReporter returns without
            // waiting for it to finish.
            Executors.newSingleThreadExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    if (eventReporter != null) {
                        eventReporter.b();
                    }
                }
            });
        }
        return eventReporter;
    }
}
