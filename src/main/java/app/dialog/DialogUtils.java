/*
 * Builds and shows modal alert dialogs. createAlertBuilder attaches only the buttons that have
 * both text and a listener. showDialog adds the title and message, blocks dismissal by an outside
 * touch or the back key, and then shows the dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import util.log.LogUtil;

public abstract class DialogUtils {

    public static AlertDialog.Builder createAlertBuilder(Context context, String title, String negativeText, DialogInterface.OnClickListener negativeListener, String positiveText, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A button with empty text or a null listener is left off, so passing neither button gives
        // a dialog with no buttons.
        if ( !(TextUtils.isEmpty(positiveText)) && (positiveListener != null)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if ( !(TextUtils.isEmpty(negativeText)) && (negativeListener != null)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder;
    }

    public static Dialog showDialog(Context context, String title, String description, String negativeText, DialogInterface.OnClickListener negativeClick, String positiveText, DialogInterface.OnClickListener positiveClick) {
        AlertDialog.Builder builder = createAlertBuilder(context, title, negativeText, negativeClick, positiveText, positiveClick);
        builder.setTitle(title);
        builder.setMessage(description);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Only the back key is consumed; every other key returns false and keeps its default
        // handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // disable hardware back button
                return (keyCode == KeyEvent.KEYCODE_BACK);
            }
        });
        // A failure to show is logged with its stack and swallowed, so the caller still receives
        // the dialog even if it never appeared.
        try {
            dialog.show();
        } catch (Throwable th) {
            LogUtil.logErrorWithStack("mspl", "showDialog ", th);
        }
        return dialog;
    }

}
