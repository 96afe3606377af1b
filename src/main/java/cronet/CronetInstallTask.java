/*
 * Calls the Cronet provider installer with the stored context on whatever thread runs this task,
 * then completes the completion with a null result, or with the exception if the call throws.
 */
package cronet;

import android.content.Context;

import com.google.android.gms.net.CronetProviderInstaller;

import completion.Completion;

// Installs the Cronet provider and reports the outcome to the completion.
public final class CronetInstallTask implements Runnable {
    public final Context context;
    public final Completion completion;

    public CronetInstallTask(Context context, Completion completion) {
        this.context = context;
        this.completion = completion;
    }

    @Override
    public final void run() {
        try {
            CronetProviderInstaller.zzc(context);
            completion.setResult(null);
        } catch (Exception e) {
            // Only Exception subclasses are reported here; an Error still propagates out of run.
            completion.setException(e);
        }
    }
}
