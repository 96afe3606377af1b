/*
 * Callback that opens a URI in a given context using a prepared Custom Tabs intent.
 */
package customtabs;

import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

public interface CustomTabLauncher {
    void launch(Context context, Uri uri, CustomTabsIntent intent);
}
