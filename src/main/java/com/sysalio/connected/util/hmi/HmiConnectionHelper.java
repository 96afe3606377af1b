/*
 * Shows either a connect or a disconnect dialog for the HMI, sends a start or stop command intent
 * to the launcher service, and remembers the hosts used in a private preferences file.
 * toggleConnection must run first, because it stores the activity and application id in static
 * fields that both dialogs and every helper read. It then picks the dialog from the static sState.
 * The connect dialog lists stored and predefined hosts, prefills the last host and hands the text
 * field's content to connectToHmi, which saves the host, sends "start" and marks the state
 * CONNECTED. The disconnect dialog's Yes sends "stop" and marks it DISCONNECTED.
 */
package com.sysalio.connected.util.hmi;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.sysalio.connected.Connected;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.internal.util.Preconditions;
import com.sysalio.connected.util.util.IntentHelper;
import com.dynatrace.android.callback.Callback;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Helper class that provides functionality to establish/disconnect a connection to/from the HMI.
 */
public class HmiConnectionHelper {
    /**
     * Simple enum for the connection state.
     */
    public enum State {
        /**
         * Connected.
         */
        CONNECTED,
        /**
         * Disconnected.
         */
        DISCONNECTED
    }

    /**
     * Dialog to establish a connection to a HMI.
     */
    public static class ConnectDialog extends DialogFragment {
        /** Host to connect to entered by the user. */
        private EditText mHmiHostEditText; // NOPMD

        /**
         * Trigger a connect.
         */
        private void doConnect() {
            // The text field is the only input read here; a spinner selection, the prefilled last
            // host or the user's typing all end up in it.
            String hmi = mHmiHostEditText.getText().toString();

            // Empty text skips the connect entirely, so nothing is stored, no intent is sent and
            // sState keeps its value, yet both callers still dismiss the dialog. Text made only of
            // spaces is not empty and is passed on unchanged.
            if (!TextUtils.isEmpty(hmi)) {
                connectToHmi(hmi);
            }
        }

        /*
         * (non-Javadoc)
         * @see android.app.DialogFragment#onCreateView(android.view.LayoutInflater,
         * android.view.ViewGroup, android.os.Bundle)
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The whole view tree is built in code on the static sContext, and the inflater is not
            // used, so toggleConnection must already have set sContext.
            LinearLayout layout = new LinearLayout(sContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX);

            TextView messageText = new TextView(sContext);
            messageText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            messageText.setPadding(PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX);
            messageText.setText(MESSAGE_CONNECT);

            mHmiHostEditText = new EditText(sContext);
            mHmiHostEditText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            mHmiHostEditText.setPadding(PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX);
            // IME_ACTION_DONE together with the single-line setting gives the keyboard a Done key,
            // which the listener below treats like the Connect button.
            mHmiHostEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mHmiHostEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            mHmiHostEditText.setSingleLine(true);
            mHmiHostEditText.setOnEditorActionListener(new OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done action connects and dismisses; any other action returns false
                    // so the editor's default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        doConnect();
                        ConnectDialog.this.dismiss();
                        return true;
                    }

                    return false;
                }
            });

            Spinner spinner = new Spinner(sContext);
            spinner.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            spinner.setPadding(PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX);
            spinner.setPrompt(PROMPT_HMI_HOST);

            // The host set is copied into a list because the adapter and the indexOf lookup below
            // need positions; the order follows the set's iteration order, so the spinner's order
            // is not fixed.
            final List<String> hmiHosts = new ArrayList<String>(loadHmiHosts());
            final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(sContext,
                    android.R.layout.simple_spinner_item, hmiHosts);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner.setAdapter(spinnerAdapter);
            // Picking a host only copies it into the text field; connecting waits for the Connect
            // button or the Done key.
            spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                @SensorsDataInstrumented
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The enter and exit calls wrap the handler in try/finally, so the exit and
                    // the tracking call run even if the body throws.
                    Callback.onItemSelected_ENTER(view, position);
                    try {
                        String host = spinnerAdapter.getItem(position);
                        mHmiHostEditText.setText(host);
                    } finally {
                        Callback.onItemSelected_EXIT();
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // getLastHmiHost returns null when no connect has been stored yet, in which case the
            // spinner and text field keep their defaults.
            String lastHost = getLastHmiHost();

            if (lastHost != null) {
                // indexOf gives -1 when the last host is not in the merged list, and then the
                // spinner selection is left untouched.
                int position = hmiHosts.indexOf(lastHost);

                if (position > -1) {
                    spinner.setSelection(position);
                }

                // The text is set whether or not the host was found in the list, so the last host
                // is prefilled either way.
                mHmiHostEditText.setText(lastHost);
            }

            LinearLayout buttonsLayout = new LinearLayout(sContext);
            buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
            buttonsLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            buttonsLayout.setPadding(PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX);

            Button cancelButton = new Button(sContext);
            // A weight of 0.5 on each of the two buttons splits the row evenly between Cancel and
            // Connect.
            cancelButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.5f));
            cancelButton.setPadding(PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX);
            cancelButton.setText(BUTTON_CANCEL);
            cancelButton.setOnClickListener(new OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Callback.onClick_ENTER(v);
                    try {
                        // Cancel only dismisses; no host is stored and sState is unchanged.
                        ConnectDialog.this.dismiss();
                    } finally {
                        Callback.onClick_EXIT();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }
            });

            Button connectButton = new Button(sContext);
            connectButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.5f));
            connectButton.setPadding(PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX);
            connectButton.setText(BUTTON_CONNECT);
            connectButton.setOnClickListener(new OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Callback.onClick_ENTER(v);
                    try {
                        // Connecting runs before the dismiss, and the dismiss happens even when
                        // doConnect did nothing because the text was empty.
                        doConnect();
                        ConnectDialog.this.dismiss();
                    } finally {
                        Callback.onClick_EXIT();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }
            });

            layout.addView(messageText);
            layout.addView(spinner);
            layout.addView(mHmiHostEditText);
            buttonsLayout.addView(cancelButton);
            buttonsLayout.addView(connectButton);
            layout.addView(buttonsLayout);

            // getDialog() has a dialog here because the fragment is shown through show() in
            // toggleConnection.
            getDialog().setTitle(TITLE_CONNECT);

            return layout;
        }

        /**
         * This and the lifecycle overrides that follow only call super and report to the analytics
         * tracker; none of them change the dialog's behaviour.
         */
        @Override
        @SensorsDataInstrumented
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        }

        @Override
        @SensorsDataInstrumented
        public void onPause() {
            super.onPause();
            FragmentTrackHelper.trackFragmentPause(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onResume() {
            super.onResume();
            FragmentTrackHelper.trackFragmentResume(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        }

        @Override
        @SensorsDataInstrumented
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        }
    }

    /**
     * Dialog to disconnect from a HMI.
     */
    public static class DisconnectDialog extends DialogFragment {
        /*
         * (non-Javadoc)
         * @see android.app.DialogFragment#onCreateView(android.view.LayoutInflater,
         * android.view.ViewGroup, android.os.Bundle)
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout layout = new LinearLayout(sContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX);

            TextView messageText = new TextView(sContext);
            messageText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            messageText.setPadding(PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX);
            // No host is asked for, because disconnecting sends only the application id.
            messageText.setText(MESSAGE_DISCONNECT);

            LinearLayout buttonsLayout = new LinearLayout(sContext);
            buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
            buttonsLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            buttonsLayout.setPadding(PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX);

            Button noButton = new Button(sContext);
            noButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.5f));
            noButton.setPadding(PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX);
            noButton.setText(BUTTON_NO);
            noButton.setOnClickListener(new OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Callback.onClick_ENTER(v);
                    try {
                        // No only dismisses, so sState stays CONNECTED and the next toggle shows
                        // this dialog again.
                        DisconnectDialog.this.dismiss();
                    } finally {
                        Callback.onClick_EXIT();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }
            });

            Button yesButton = new Button(sContext);
            yesButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.5f));
            yesButton.setPadding(PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX, PADDING_IN_PX);
            yesButton.setText(BUTTON_YES);
            yesButton.setOnClickListener(new OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Callback.onClick_ENTER(v);
                    try {
                        // The stop intent is sent and sState reset before the dismiss, so the next
                        // toggleConnection shows the connect dialog.
                        disconnectFromHmi();
                        DisconnectDialog.this.dismiss();
                    } finally {
                        Callback.onClick_EXIT();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }
            });

            layout.addView(messageText);
            buttonsLayout.addView(noButton);
            buttonsLayout.addView(yesButton);
            layout.addView(buttonsLayout);

            // The title is set on the dialog that show() created, as in the connect dialog.
            getDialog().setTitle(TITLE_DISCONNECT);

            return layout;
        }

        @Override
        @SensorsDataInstrumented
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        }

        @Override
        @SensorsDataInstrumented
        public void onPause() {
            super.onPause();
            FragmentTrackHelper.trackFragmentPause(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onResume() {
            super.onResume();
            FragmentTrackHelper.trackFragmentResume(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        }

        @Override
        @SensorsDataInstrumented
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        }
    }

    /** Logger for this class. */
    private static final Logger sLogger = Logger.getLogger("connected.util.hmi");

    /** Port used when connecting to the HMI. */
    private static final int HMI_PORT = 4004;

    /** Pre-defined HMI hosts. */
    private static final String[] PREDEFINED_HMI_HOSTS = new String[] {
            "10.0.2.2", "127.0.0.1"
    };

    /** Name of the preferences file. */
    private static final String PREFERENCES_FILE = "connected_util.preferences";

    /** Key to use for storage of the HMI hosts. */
    private static final String KEY_HMI_HOSTS = "hmi_hosts";

    /** Key to use for storage of the last HMI host. */
    private static final String KEY_LAST_HMI_HOST = "last_hmi_host";
    
    /** Padding to set, in pixels. */
    private static final int PADDING_IN_PX = 5;

    /** Title of the disconnect dialog. */
    private static final String TITLE_DISCONNECT = "Disconnect from HMI";

    /** Title of the connect dialog. */
    private static final String TITLE_CONNECT = "Connect to HMI";

    /** Message of the disconnect dialog. */
    private static final String MESSAGE_DISCONNECT = "Do you really want to disconnect from the HMI?";

    /** Message of the connect dialog. */
    private static final String MESSAGE_CONNECT = "Please select the HMI host or enter a new one:";

    /** Text for the Yes button. */
    private static final String BUTTON_YES = "Yes";

    /** Text for the No button. */
    private static final String BUTTON_NO = "No";

    /** Text for the Cancel button. */
    private static final String BUTTON_CANCEL = "Cancel";

    /** Text for the Connect button. */
    private static final String BUTTON_CONNECT = "Connect";

    /** Prompt for the hosts spinner. */
    private static final String PROMPT_HMI_HOST = "Choose an HMI host:";

    /** The id of the application requesting the HMI connection. */
    private static String sApplicationId; // NOPMD

    /** The Android context to use. */
    private static Context sContext; // NOPMD

    /** Current connection state. */
    private static State sState = State.DISCONNECTED;

    /**
     * Hidden constructor.
     */
    private HmiConnectionHelper() {
    }

    /**
     * Connect to the given HMI host.
     * 
     * @param hmi
     *            The hostname/ip address of the HMI.
     */
    private static void connectToHmi(final String hmi) {
        // The host is logged through the format string and stored before the intent is built, so
        // it becomes the last host even if starting the service then fails.
        sLogger.d("Attempting connection to HMI host %s", hmi);
        storeHmiHost(hmi);

        // The action comes from Connected.sLauncherAction, which toggleConnection checked for
        // null, and IntentHelper turns the intent into an explicit one before startService.
        Intent connectIntent = new Intent(Connected.sLauncherAction);
        connectIntent.putExtra("EXTRA_COMMAND", "start");
        connectIntent.putExtra("EXTRA_APPLICATION_ID", sApplicationId);
        connectIntent.putExtra("address", hmi);
        // The port is always HMI_PORT; only the address varies with the user's input.
        connectIntent.putExtra("port", HMI_PORT);
        connectIntent.putExtra("instance_id", 12);
        sContext.startService(IntentHelper.createExplicitFromImplicitIntent(sContext, connectIntent));

        // The state flips as soon as startService returns, without waiting for any answer from the
        // service, so CONNECTED only means a start command was sent.
        sState = State.CONNECTED;
    }

    /**
     * Disconnect from a running HMI.
     */
    private static void disconnectFromHmi() {
        sLogger.d("Attempting disconnection from HMI.");

        // The stop intent carries only the command and application id, with no address or port.
        Intent disconnectIntent = new Intent(Connected.sLauncherAction);
        disconnectIntent.putExtra("EXTRA_COMMAND", "stop");
        disconnectIntent.putExtra("EXTRA_APPLICATION_ID", sApplicationId);
        sContext.startService(IntentHelper.createExplicitFromImplicitIntent(sContext, disconnectIntent));

        // As with connecting, DISCONNECTED only records that the stop command was sent.
        sState = State.DISCONNECTED;
    }

    /**
     * Gets the last used HMI host.
     * 
     * @return The last HMI host, or null if no host had been used before.
     */
    private static String getLastHmiHost() {
        return getSharedPreferences().getString(KEY_LAST_HMI_HOST, null);
    }

    /**
     * Gets the SharedPreferences to use for storing the HMI hosts.
     * 
     * @return The SharedPreferences.
     */
    private static SharedPreferences getSharedPreferences() {
        // Every read and write in this class goes through this one private file, so the host list
        // and the last host stay together.
        return sContext.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Loads the HMI hosts stored in the preferences and adds the predefined ones.
     * 
     * @return The set of HMI hosts.
     */
    private static Set<String> loadHmiHosts() {
        // Load all the stored HMI hosts
        Set<String> hmiHosts = getSharedPreferences().getStringSet(KEY_HMI_HOSTS, new HashSet<String>());
        // Add the predefined Hmi hosts
        hmiHosts.addAll(Arrays.asList(PREDEFINED_HMI_HOSTS));

        return hmiHosts;
    }

    /**
     * Stores a used HMI host in the preferences.
     * 
     * @param hmiHost
     *            The HMI host to store.
     */
    private static void storeHmiHost(final String hmiHost) {
        SharedPreferences prefs = getSharedPreferences();

        // The empty HashSet default covers the first store, when no host set exists yet.
        Set<String> hmiHosts = prefs.getStringSet(KEY_HMI_HOSTS, new HashSet<String>());

        Editor editor = prefs.edit();
        // The last host is written on every connect, even when the host is already in the set.
        editor.putString(KEY_LAST_HMI_HOST, hmiHost);
        // The set is rewritten only for a new host, so connecting again to a known host changes
        // only the last host.
        if (!hmiHosts.contains(hmiHost)) {
            hmiHosts.add(hmiHost);
            editor.putStringSet(KEY_HMI_HOSTS, hmiHosts);
        }
        // commit writes synchronously, so the next dialog reads the updated hosts.
        editor.commit();
    }

    /**
     * Makes the necessary steps to connect to the HMI/disconnect from the HMI depending on the
     * current connection state.
     * 
     * @param context
     *            The Android context to use.
     * @param applicationId
     *            The id of the application requesting the HMI connection.
     */
    public static void toggleConnection(final Activity context, final String applicationId) {
        // All three checks run before any static field is touched, so a null argument leaves the
        // previous context and application id in place.
        Preconditions.checkNotNull(context, "activity may not be null.");
        Preconditions.checkNotNull(applicationId, "applicationId may not be null.");
        Preconditions.checkNotNull(Connected.sLauncherAction, "launcherAction may not be null.");

        // Each call replaces the stored context and id, so the dialogs and helpers always use the
        // activity from the latest toggle.
        sContext = context;
        sApplicationId = applicationId;

        FragmentManager fm = context.getFragmentManager();

        // sState starts DISCONNECTED, so the first toggle in a process shows the connect dialog;
        // after that it alternates only when a connect or disconnect actually runs.
        switch (sState) {
        case DISCONNECTED:
            ConnectDialog conDialog = new ConnectDialog();
            // The tag names the fragment in the activity's fragment manager; a new dialog instance
            // is made on each call.
            conDialog.show(fm, "connect_dialog");
            break;
        case CONNECTED:
            DisconnectDialog disDialog = new DisconnectDialog();
            disDialog.show(fm, "disconnect_dialog");
            break;
        default:
            // Only reached if State gains a value without a case here, because both current values
            // are handled.
            throw new AssertionError();
        }
    }
}
