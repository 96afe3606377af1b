/*
 * Connects a car application to the RHMI and then drives the head unit for it. initializeRhmi
 * registers service providers under the application name, fetches the activity, widget, adapter
 * and notification services, and builds the activities listed by the asset manager. It then wires
 * entry-button, combined-action and LUM callbacks. Afterwards the public methods look up states,
 * widgets, actions and events in the WidgetManager, write values into RHMI models through the
 * RhmiAdapterWrapper, and fire the matching event. Each trigger method returns without effect
 * while mRhmiAdapterWrapper is null, that is, before initializeRhmi or after terminate, which
 * nulls the activity manager and the wrapper.
 */
package com.sysalio.connected.internal.ui;

import android.content.Intent;
import android.os.Bundle;

import com.sysalio.connected.CarApplication;
import com.sysalio.connected.Version;
import com.sysalio.connected.car.CarData;
import com.sysalio.connected.car.CarDataManager;
import com.sysalio.connected.internal.remoting.PermissionDeniedException;
import com.sysalio.connected.internal.remoting.etch.HMIInfo;
import com.sysalio.connected.internal.ui.action.Action;
import com.sysalio.connected.internal.ui.action.ActionType;
import com.sysalio.connected.internal.ui.action.CombinedAction;
import com.sysalio.connected.internal.ui.action.HmiAction;
import com.sysalio.connected.internal.ui.event.ActionEvent;
import com.sysalio.connected.internal.ui.event.MultimediaInfoEvent;
import com.sysalio.connected.internal.ui.event.NotificationIconEvent;
import com.sysalio.connected.internal.ui.event.PopupEvent;
import com.sysalio.connected.internal.ui.event.StatusbarEvent;
import com.sysalio.connected.internal.ui.model.DataModel;
import com.sysalio.connected.internal.ui.model.TextIdModel;
import com.sysalio.connected.internal.ui.resource.ICarAssetManager;
import com.sysalio.connected.internal.ui.widget.CarLocationInputView;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.ui.CarActivity;
import com.sysalio.connected.ui.CarUiException;
import com.sysalio.connected.ui.widget.CarButton;
import com.sysalio.connected.ui.widget.CarEntryButton;
import com.sysalio.connected.ui.widget.CarInstrumentCluster;
import com.sysalio.connected.ui.widget.CarWidget;
import com.sysalio.connected.ui.widget.adapter.TextCarListAdapter;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

/**
 * Collects the functionality of a {@link CarApplication} that is used
 * internally by the library to talk to the RHMI.
 *
 * @see CarApplication
 */
public class InternalApplication {

    /**
     * Logger.
     */
    private static final Logger sLogger = Logger.getLogger("connected.library.ui");

    /**
     * Fetched from Services in initializeRhmi and set back to null by terminate; startCarActivity
     * checks it for null before use.
     */
    public ActivityManager mActivityManager;

    /**
     * Fetched in initializeRhmi from the service registered under the key
     * SERVICE_NOTIFICATION_CENTER.
     */
    public NotificationCenter mNotificationCenter;

    /**
     * A class providing the necessary communication with the RHMI.
     */
    public RhmiAdapterWrapper mRhmiAdapterWrapper;

    /**
     * Assigned in initializeRhmi. terminate leaves it set, so widget, action and event lookups
     * still work after termination.
     */
    public WidgetManager mWidgetManager;

    /** The parent {@link CarApplication} instance. */
    private final CarApplication mCarApplication;
    /**
     * Caches the replaying status as -1 for not yet asked, 1 for replaying and 0 for not
     * replaying. The first triggerStatusEvent fills it, and nothing in this class resets it
     * afterwards.
     */
    private int mIsCdsReplayingActive = -1;
    /**
     * On a LUM event, only the first id in the array is opened. For example, [5, 7] leads to
     * openHMIState(5). An empty array, or a car application that disallows LUM, opens nothing.
     */
    private final RhmiEventDispatcher.OnLumListener mOnLumListener =
            new RhmiEventDispatcher.OnLumListener() {
                @Override
                public void onLum(Integer[] modelsToUpdate) {
                    if ((modelsToUpdate.length > 0)
                            && mCarApplication.allowApplicationLum()) {
                        // openHMIState can throw CarUiException when no widget exists for the id,
                        // and that exception propagates out of this callback.
                        openHMIState(modelsToUpdate[0]);
                    }
                }
            };

    /**
     * Told of the combined actions the head unit triggers; the state a synchronized one opens is
     * acknowledged by {@link #updateTargetState(Class)}.
     */
    private final RhmiActionDispatcher.OnCombinedActionsListener mOnCombinedActionsListener =
            new RhmiActionDispatcher.OnCombinedActionsListener() {
                // Both callbacks only log the combined action id and change no state here.
                @Override
                public void onAcknowledged(int combinedActionId) {
                    sLogger.d("Combined action %d handled", combinedActionId);
                }

                @Override
                public void onTriggered(int combinedActionId) {
                    sLogger.d("Combined action %d triggered", combinedActionId);
                }
            };

    /**
     * Public constructor.
     *
     * @param car The parent {@link CarApplication}.
     */
    public InternalApplication(CarApplication car) {
        // Only the parent reference is stored here. The manager fields stay null until
        // initializeRhmi runs, so the trigger methods are no-ops until then.
        mCarApplication = car;
    }

    /**
     * Create the specific location input activity.
     */
    private void createLocationInputActivity() {
        // Update locationInput activity if it was defined in the UI description
        // xml file
        CarLocationInputView locationInputView = mWidgetManager
                .findLocationInputWidget();

        // The location input widget is optional; when the UI description has none, no location
        // input activity is created.
        if (locationInputView != null) {
            mActivityManager.createLocationInputActivity(locationInputView);
        }
    }

    /**
     * Falls back to "UNKNOWN" when the connection reports no HMIInfo. The value is sent as
     * EXTRA_HMI_VERSION_INFO in the started broadcast.
     */
    private String getHmiType() {
        String type = "UNKNOWN";
        HMIInfo hmiInfo = mCarApplication.getCarConnection().getHmiInfo();
        if (hmiInfo != null) {
            type = hmiInfo.getType().getType();
        }

        return type;
    }

    /**
     * Initializes the activities.
     */
    private void initializeActivities() {
        // Needs mActivityManager and mWidgetManager to be assigned already, which is why
        // initializeRhmi calls this only after fetching them.
        try {
            final List<String> activityClasses =
                    ((ICarAssetManager) mCarApplication.getCarAssetManager()).getCarActivities();

            // An empty class list skips everything, including the location input activity.
            if (activityClasses.size() > 0) {
                mActivityManager.initActivities(activityClasses);

                createLocationInputActivity();

                // For each activity, the order is: give it the car application, register its state
                // machine under its state id, parent its widgets, and only then init the state
                // machine. As a result, init runs with the activity fully linked.
                for (final CarActivity activity : mActivityManager
                        .getActivities()) {

                    activity.setCarApplication(mCarApplication);
                    mActivityManager.addStatemachine(activity.getStateId(),
                            activity.getStatemachine());

                    linkWidgetsToActivity(activity);

                    activity.getStatemachine().init();
                }
            }
        } catch (IOException e) {
            // The checked IOException from reading the activity list is turned into an unchecked
            // CarUiException.
            throw new CarUiException("No Manifest.xml file found.");
        }
    }

    /**
     * Asks the car data service for REPLAYING_STATUS, passing 500 as the second argument. A
     * missing service, a failing call or a null value all yield false.
     */
    private boolean isReplayingActive() {

        boolean isReplayingActive = false;

        try {
            CarDataManager carDataManager = (CarDataManager) mCarApplication
                    .getService("CAR_DATA_SERVICE");
            Object value = carDataManager.getValue(CarData.REPLAYING_STATUS, 500);
            // A non-Boolean value would throw ClassCastException here; the catch below absorbs it
            // and the method returns false.
            isReplayingActive = value != null ? (Boolean) value : false;
        } catch (Exception ex) {
        }

        return isReplayingActive;
    }

    /**
     * Link the widgets of activity to the activity.
     *
     * @param activity
     */
    private void linkWidgetsToActivity(CarActivity activity) {
        // The state's own widget is looked up with the state id as its widget id.
        CarWidget widget = mWidgetManager.findWidgetById(activity.getStateId());
        if (widget != null) {
            widget.setParent(activity);
            // Only direct children are re-parented; grandchildren are not visited here.
            if (widget.hasChildren()) {
                Collection<CarWidget> widgets = widget.getChildren().values();
                for (CarWidget carWidget : widgets) {
                    carWidget.setParent(activity);
                }
            }
        }
    }

    /**
     * Register handlers for ClickEvents of the entry buttons.
     */
    private void registerEntryButtonsClickHandle() {
        // Looked up from the Services registry under the same name and key that initializeRhmi
        // used for mWidgetManager.
        WidgetManager widgetManager = (WidgetManager) Services
                .getInstance(mCarApplication.getApplicationName(),
                        "WidgetManager");
        List<CarEntryButton> carEntryButtons = widgetManager
                .findEntryButtons();

        // A null or empty list only logs a message; no listeners are set.
        if (carEntryButtons != null && carEntryButtons.size() > 0) {
            for (CarEntryButton entryButton : carEntryButtons) {
                // Set the CarApplication
                entryButton.setCarApplication(mCarApplication);
                sLogger.d("Register entryButton.setOnClickListener"
                        + "for CarEntryButton id = %d", entryButton.getId());
                // If setting a listener throws IllegalStateException, the rest of that button's
                // setup is skipped and the loop moves on to the next button. For instance, a
                // throwing setOnClickListener means no selected listener is attached either.
                try {
                    entryButton.setOnClickListener(new CarButton.OnClickListener() {

                        @Override
                        public void onClick(CarButton button) {
                            mCarApplication
                                    .onEntryButtonClicked((CarEntryButton) button);
                        }
                    });

                    entryButton.setOnSelectedListener(new CarButton.OnSelectedListener() {

                        @Override
                        public void onSelected(CarButton button) {
                            mCarApplication
                                    .onEntryButtonSelected((CarEntryButton) button);
                        }
                    });
                } catch (IllegalStateException e) {
                    sLogger.d("No callbacks allowed for the Entry Button.");
                }
            }
        } else {
            sLogger.d("No Entry Button defined.");
        }

    }

    /**
     * Attaches mOnLumListener to the event dispatcher registered for this application, so LUM
     * events reach openHMIState.
     */
    private void registerLUMEvent() {
        RhmiEventDispatcher rhmiDispatcher = (RhmiEventDispatcher) Services
                .getInstance(mCarApplication.getApplicationName(),
                        "RhmiEventDispatcher");

        rhmiDispatcher.setOnLumListener(mOnLumListener);
    }

    /**
     * Sends the "started" event for the given {@link CarActivity}.
     *
     * @param toActivity The destination activity.
     */
    private void sendStartedEvent(CarActivity toActivity) {
        // A null target is tolerated. updateTargetState passes null outside a combined context
        // when the class is null or not found.
        if (toActivity != null) {
            toActivity.getStatemachine().onStarted();
        }
    }

    /**
     * Pushes the application name into the views that use the PAD via the shared WidgetManager
     * instance.
     */
    private void updateAppNameForPadViews() {
        WidgetManager widgetManager = (WidgetManager) Services
                .getInstance(mCarApplication.getApplicationName(),
                        "WidgetManager");
        widgetManager.setPadViewsAppName();
    }

    /**
     * Try to find a widget with the specified id on the given state.
     *
     * @param widgetId The id of the widget.
     * @param stateId The id of the state.
     * @return The widget with the given id which is part of the given state.
     * @throws CarUiException if a widget with the given id cannot be found.
     */
    public CarWidget findWidgetById(int widgetId, int stateId) throws CarUiException {
        // Delegates directly to the WidgetManager, without the null check on the adapter that the
        // trigger methods perform.
        return mWidgetManager.findWidgetById(widgetId, stateId);
    }

    /**
     * A null lookup result is turned into a CarUiException, so callers never receive null.
     */
    public CarInstrumentCluster getCarInstrumentCluster() {
        CarInstrumentCluster cic = mWidgetManager.findCarInstrumentCluster();
        if (cic == null) {
            throw new CarUiException("CarInstrumentCluster could not be found!");
        }
        return cic;
    }

    /**
     * @return the Version of the connected service.
     */
    public Version getVersion() {
        // Read from the car connection on every call; nothing is cached here.
        return mCarApplication.getCarConnection().getVersion();
    }

    /**
     * Initialize the RHMI using the UI description xml.
     */
    public void initializeRhmi() {
        // initialize services
        Services.registerProvider(mCarApplication.getApplicationName(),
                "RhmiActionDispatcher",
                new RhmiActionDispatcherProvider());

        // Each service is keyed by the application name plus a string key. The same strings are
        // used by getInstance below and by registerEntryButtonsClickHandle, registerLUMEvent and
        // updateAppNameForPadViews, so a renamed key must be renamed in every lookup.
        Services.registerProvider(mCarApplication.getApplicationName(),
                "RhmiEventDispatcher",
                new RhmiEventDispatcherProvider());

        Services.registerProvider(mCarApplication.getApplicationName(),
                "ActivityManager", new ActivityManagerProvider());

        Services.registerProvider(mCarApplication.getApplicationName(),
                "WidgetManager", new WidgetManagerProvider());

        Services.registerProvider(mCarApplication.getApplicationName(),
                "RhmiAdapterWrapper",
                new RhmiAdapterWrapperProvider());

        Services.registerProvider(mCarApplication.getApplicationName(),
                "SERVICE_NOTIFICATION_CENTER",
                new NotificationCenterProvider());

        // Access the services
        mActivityManager = (ActivityManager) Services
                .getInstance(mCarApplication.getApplicationName(),
                        "ActivityManager");

        mWidgetManager = (WidgetManager) Services.getInstance(
                mCarApplication.getApplicationName(), "WidgetManager");

        mRhmiAdapterWrapper = (RhmiAdapterWrapper) Services
                .getInstance(mCarApplication.getApplicationName(),
                        "RhmiAdapterWrapper");

        // Called for its effect on the wrapper; the return value is not kept.
        mRhmiAdapterWrapper.getRhmiAdapter(mCarApplication);

        mNotificationCenter = (NotificationCenter) Services
                .getInstance(mCarApplication.getApplicationName(),
                        "SERVICE_NOTIFICATION_CENTER");

        // Runs after all service fields are assigned, because activity setup uses mActivityManager
        // and mWidgetManager.
        initializeActivities();

        // Register the CarEntrybuttons events.
        registerEntryButtonsClickHandle();

        ((RhmiActionDispatcher) Services.getInstance(mCarApplication.getApplicationName(),
                "RhmiActionDispatcher")).setOnCombinedActionListener(mOnCombinedActionsListener);

        // Set the current application name to the views which use the PAD.
        updateAppNameForPadViews();

        // LUM event register
        registerLUMEvent();
    }

    /**
     * Changes the active HMI state.
     *
     * @param stateId The identifier of the state to open.
     * @throws CarUiException if no state with the given identifier could be
     *             found, or if there is a problem with the
     *             {@link RhmiAdapterWrapper}.
     */
    public void openHMIState(int stateId) throws CarUiException {
        // With no adapter wrapper, the call neither validates the id nor sends anything.
        if (mRhmiAdapterWrapper != null) {
            // A state is found as a widget whose widget id and state id are both stateId.
            CarWidget carWidget = findWidgetById(stateId, stateId);
            if (carWidget == null) {
                throw new CarUiException(
                        "No HMI state found with id = " + stateId);
            }

            // The focus event is sent with the state id itself; the widget found above only serves
            // as a check.
            mRhmiAdapterWrapper.triggerFocusEvent(stateId);
        }
    }

    /**
     * Selects a widget of the active state.
     *
     * @param widgetId The identifier of the widget to select.
     * @param stateId The identifier of the state to show.
     * @throws CarUiException if no widget with the given identifier could be
     *             found, or if there is a problem with the
     *             {@link RhmiAdapterWrapper}.
     */
    public void selectWidget(int widgetId, int stateId) throws CarUiException {
        if (mRhmiAdapterWrapper != null) {
            // The widget must belong to the given state. If it does not, an exception is thrown
            // and no focus event is sent.
            CarWidget carWidget = findWidgetById(widgetId, stateId);
            if (carWidget == null) {
                throw new CarUiException("No widget with id = " + widgetId
                        + " found on the HMI state with id = " + stateId);
            }

            mRhmiAdapterWrapper.triggerFocusEvent(widgetId);
        }
    }

    /**
     * Sends a broadcast with the specific ACTION once the application is
     * initialized.
     */
    public void sendOnCreateBroadcast() {
        // The started intent carries the package name, the application name and the HMI type.
        // Receivers can tell applications apart by EXTRA_APPLICATION_ID.
        sLogger.d("Sending broadcast intent %s %s",
                "com.sysalio.connected.app.ACTION_CAR_APPLICATION_STARTED",
                mCarApplication.getApplicationName());
        Intent intent =
                new Intent("com.sysalio.connected.app.ACTION_CAR_APPLICATION_STARTED");
        intent.putExtra("EXTRA_APPLICATION_PKG_NAME", mCarApplication.getAndroidContext()
                .getPackageName());
        intent.putExtra("EXTRA_APPLICATION_ID",
                mCarApplication.getApplicationName());
        // Holds "UNKNOWN" when the connection has no HMIInfo.
        intent.putExtra("EXTRA_HMI_VERSION_INFO",
                getHmiType());
        mCarApplication.getAndroidContext().sendBroadcast(intent);
    }

    /**
     * Sends a broadcast with the specific ACTION once the application is
     * terminated.
     */
    public void sendOnTerminateBroadcast() {
        sLogger.d("Sending broadcast intent %s %s",
                "com.sysalio.connected.app.ACTION_CAR_APPLICATION_STOPPED",
                mCarApplication.getApplicationName());
        // Unlike the started broadcast, this one adds no HMI type extra.
        Intent intent =
                new Intent("com.sysalio.connected.app.ACTION_CAR_APPLICATION_STOPPED");
        intent.putExtra("EXTRA_APPLICATION_PKG_NAME", mCarApplication.getAndroidContext()
                .getPackageName());
        intent.putExtra("EXTRA_APPLICATION_ID",
                mCarApplication.getApplicationName());
        mCarApplication.getAndroidContext().sendBroadcast(intent);
    }

    /**
     * Can be called during onClick() callback to set the target HMI state that
     * will be displayed right after the callback finished.<br>
     * If there some logic should be performed before the target state is showed
     * (such as calling startCarActivity()), this method should be called second
     * in the onClick() callback, after the logic is performed.
     *
     * @param actionId identifier of the action that will be processed in
     *            combination with this call.
     * @param activityClazz {@link CarActivity} instance that should be opened
     *            at the moment, when the current callback finished.
     * @throws CarUiException
     */
    public void setTargetStateForClickable(int actionId,
            Class<? extends CarActivity> activityClazz) throws CarUiException,
            NullPointerException {
        // Returns before any argument check, so a null class is not reported while the wrapper is
        // absent.
        if (mRhmiAdapterWrapper == null) {
            return;
        }
        if (activityClazz == null) {
            throw new NullPointerException(
                    "Target activityClazz shouldn't be null");
        }
        // The activity is matched by the fully qualified class name.
        final CarActivity activity = mActivityManager.findActivityForName(activityClazz.getName());
        if (activity == null) {
            throw new CarUiException("Target CarActivity instance not found for class "
                                     + activityClazz.getName());
        }
        // The state id of the target activity is the value written into the action's target model.
        final int targetState = activity.getStateId();
        // getting the clickable object
        final Action clickable = mWidgetManager.findActionById(actionId);
        // Zero means no target model. HmiAction supplies getModelId and CombinedAction supplies
        // getTargetModelId; any other action type leaves zero. For example, an HmiAction with
        // model 42 and a target activity with state 7 leads to updateIntModel(42, 7).
        int targetModelId = 0;
        if (clickable != null) {
            if (clickable instanceof HmiAction) {
                targetModelId = ((HmiAction) clickable).getModelId();
            } else if (clickable instanceof CombinedAction) {
                targetModelId = ((CombinedAction) clickable).getTargetModelId();
            }
        } else {
            sLogger.w("setTargetStateForClickable(%d, %s). No action found for the given id",
                actionId, activityClazz.getSimpleName());
        }
        // A missing action or a zero model id only logs a warning and throws nothing, so the click
        // goes on without a target state.
        if (targetModelId != 0) {
            mRhmiAdapterWrapper.updateIntModel(targetModelId, targetState);
        } else {
            sLogger.w(
                "setTargetStateForClickable(%d, %s). No target model found for the given actionId",
                actionId, activityClazz.getSimpleName());
        }
    }

    public void startCarActivity(Class<? extends CarActivity> activityClazz, Bundle lastCarActivityPreview)
            throws CarUiException, NullPointerException {
        // With no activity manager, neither the preview data nor the started event is delivered.
        if (mActivityManager == null) {
            return;
        }
        // The preview bundle is handed to the activity manager before updateTargetState
        // acknowledges the state and sends the started event.
        mActivityManager.onDataSent(lastCarActivityPreview);
        updateTargetState(activityClazz);
    }

    /**
     * Terminates the {@link ActivityManager} and the
     * {@link RhmiAdapterWrapper}.
     */
    public synchronized void terminate() {
        // Synchronized so concurrent terminate calls do not both finish the same managers. Each
        // manager is shut down in its own try block, so a failure in the activity manager still
        // lets the wrapper finish. Each field is set to null in finally even on failure.
        if (mActivityManager != null) {
            try {
                mActivityManager.terminate();
            } catch (Exception e) {
                sLogger.w(e.getCause(), "Error during activity manager termination");
            } finally {
                mActivityManager = null;
            }
        }

        if (mRhmiAdapterWrapper != null) {
            try {
                mRhmiAdapterWrapper.finish();
            } catch (Exception e) {
                sLogger.w(e.getCause(), "Error during rhmi adapter wrapper finalization");
            } finally {
                mRhmiAdapterWrapper = null;
            }
        }
    }

    /**
     * Looks up the event before checking the wrapper. Then it writes the description into the text
     * model linked by the event's action, and fires the event with a null argument.
     */
    public void triggerActionEvent(ActionType actionType, String description) throws CarUiException {
        ActionEvent event = mWidgetManager.findActionEvent(actionType);
        if (mRhmiAdapterWrapper == null) {
            return;
        }
        if (event == null) {
            throw new CarUiException("No actionEvent defined for actionType = " + actionType.toString());
        }
        // Follows event to link action to link model; the model id found there receives the
        // description text.
        int targetModelId = event.getLinkAction().getLinkModel().getId();
        mRhmiAdapterWrapper.updateTextModel(targetModelId, description);
        mRhmiAdapterWrapper.triggerEvent(event.getId(), null);
    }

    public void triggerMultimediaInfoEvent(Object title, Object description)
            throws IllegalStateException, IllegalArgumentException, CarUiException {
        if (mRhmiAdapterWrapper == null) {
            return;
        }
        // Unlike the action events, a missing event here raises IllegalStateException rather than
        // CarUiException.
        MultimediaInfoEvent multimediaInfoEvent =
                mWidgetManager.findMultimediaInfoEvent();

        if (multimediaInfoEvent == null) {
            throw new IllegalStateException("No multimediaInfoEvent defined in the UI description file");
        }

        // The title goes into the first text model and the description into the second; both are
        // written before the event fires.
        int titleModelId = multimediaInfoEvent.getTextModelId1();
        int descModelId = multimediaInfoEvent.getTextModelId2();

        mRhmiAdapterWrapper.updateTextModel(titleModelId, title);
        mRhmiAdapterWrapper.updateTextModel(descModelId, description);
        mRhmiAdapterWrapper.triggerEvent(multimediaInfoEvent.getId(), null);

    }

    /**
     * Writes the image id into the event's model, then fires the event with isOn as its argument.
     */
    public void triggerNotificationIconEvent(int imageId, boolean isOn) throws IllegalStateException,
            CarUiException {

        if (mRhmiAdapterWrapper == null) {
            return;
        }
        NotificationIconEvent nIEvent =
                mWidgetManager.findNotificationIconEvent();
        if (nIEvent == null) {
            throw new IllegalStateException("No notificationIconEvent defined in the UI description file");
        }

        int modelId = nIEvent.getModelId();

        mRhmiAdapterWrapper.updateImageIdModel(modelId, imageId);
        mRhmiAdapterWrapper.triggerEvent(nIEvent.getId(), isOn);
    }

    public void triggerPopupEvent(int popupId, boolean isOn, Bundle parameters)
            throws CarUiException, IllegalStateException {
        if (mRhmiAdapterWrapper == null) {
            return;
        }

        // The id is checked against PopupEvent before any data is forwarded or any event is sent.
        mWidgetManager.checkEvent(popupId, PopupEvent.class);

        // Popup parameters go through onDataSent, the same path startCarActivity uses for preview
        // data; null parameters skip it.
        if (parameters != null) {
            mActivityManager.onDataSent(parameters);
        }

        // isOn is passed as the event argument.
        mRhmiAdapterWrapper.triggerEvent(popupId, isOn);
    }

    /**
     * Always uses the RECORD action event. The adapter's content is written into the event's
     * linked list model before the event fires.
     */
    public void triggerRecordEvent(TextCarListAdapter adapter) throws CarUiException {
        ActionType actionType = ActionType.RECORD;
        ActionEvent event = mWidgetManager.findActionEvent(actionType);
        if (mRhmiAdapterWrapper == null) {
            return;
        }
        if (event == null) {
            throw new CarUiException("No actionEvent defined for actionType = " + actionType);
        }
        int targetModelId = event.getLinkAction().getLinkModel().getId();
        // The arguments 0, 2 and false are passed to updateListModel unchanged.
        mRhmiAdapterWrapper.updateListModel(targetModelId, adapter, 0, 2, false);
        mRhmiAdapterWrapper.triggerEvent(event.getId(), null);
    }

    public void triggerStatusEvent(Object statusBarText)
            throws IllegalStateException, IllegalArgumentException, CarUiException {
        if (mRhmiAdapterWrapper == null) {
            return;
        }
        StatusbarEvent statusBarEvent = null;
        // A String selects the status bar event that uses a DataModel, and an Integer selects the
        // one that uses a TextIdModel. Any other type, including null, is rejected.
        if (statusBarText instanceof String) {
            statusBarEvent = mWidgetManager.findStatusBarEvent(DataModel.class);
        } else if (statusBarText instanceof Integer) {
            statusBarEvent = mWidgetManager.findStatusBarEvent(TextIdModel.class);
        } else {
            throw new IllegalArgumentException("Argument should be String or integer value");
        }
        if (statusBarEvent == null) {
            throw new IllegalStateException("No statusbarEvent defined in the UI description file");
        }

        int textModelId = statusBarEvent.getTextModelId();
        // The car data service is queried only on the first call; later calls reuse the cached
        // answer.
        if(mIsCdsReplayingActive == -1) {
            if(isReplayingActive()) {
                mIsCdsReplayingActive = 1;
            } else {
                mIsCdsReplayingActive = 0;
            }
        }
        // While replaying, any String text is replaced by "Replaying"; Integer text ids are sent
        // unchanged. For example, "Loading" becomes "Replaying", while 12 stays 12.
        if((statusBarText instanceof String) && (mIsCdsReplayingActive == 1)) {
            statusBarText = "Replaying";
            mRhmiAdapterWrapper.updateTextModel(textModelId, statusBarText);
        }
        else {
            mRhmiAdapterWrapper.updateTextModel(textModelId, statusBarText);
        }
        mRhmiAdapterWrapper.triggerEvent(statusBarEvent.getId(), null);
    }

    /**
     * Outside a combined context, a null or unknown class is skipped silently. Inside one, either
     * case throws.
     */
    public void updateCarActivityPreview(Class<? extends CarActivity> activityClazz, Bundle previewData) {
        if (mRhmiAdapterWrapper == null) {
            return;
        }
        CarActivity activity = activityClazz != null ?
                mActivityManager.findActivityForName(activityClazz.getName()) : null;
        if (mRhmiAdapterWrapper.isCombinedContext()) {
            // Activity instance should be specified when it's a combined context
            if (activityClazz == null) {
                throw new NullPointerException("Target CarActivity shouldn't be null");
            }
            if (activity == null) {
                throw new CarUiException("Target class not found: "
                                         + activityClazz.getName());
            }
        }
        // Only a found activity receives the preview data; otherwise nothing is delivered.
        if (activity != null) {
            activity.onPreview(previewData);
        }
    }

    /**
     * Acknowledges the target state in a combined context and sends the
     * "started" event to the target activity.
     *
     * @param activityClazz {@link CarActivity} instance that should be opened.
     * @throws CarUiException
     */
    public void updateTargetState(Class<? extends CarActivity> activityClazz) throws CarUiException,
            NullPointerException {
        // A null wrapper also skips the started event, unlike startCarActivity, which still calls
        // onDataSent first.
        if (mRhmiAdapterWrapper == null) {
            return;
        }
        CarActivity activity = activityClazz != null ?
                mActivityManager.findActivityForName(activityClazz.getName()) : null;
        // Only a combined context requires a known target and sends an acknowledgement for its
        // state.
        if (mRhmiAdapterWrapper.isCombinedContext()) {
            // Activity instance should be specified when it's a combined context
            if (activityClazz == null) {
                throw new NullPointerException("Target activityClazz shouldn't be null");
            }
            if (activity == null) {
                throw new CarUiException("Target CarActivity instance not found for class "
                                         + activityClazz.getName());
            }
            int targetState = activity.getStateId();
            // A failed acknowledgement is logged only, and the started event below is still sent.
            try {
                mRhmiAdapterWrapper.acknowledgeCombinedAction(targetState);
            } catch (CarUiException | PermissionDeniedException e) {
                sLogger.e(e, "An exception occurred during acknowledgeCombinedAction(%s) call",
                          Integer.valueOf(targetState));
            }
        }
        // Outside a combined context, a null or unknown class yields a null activity here, which
        // sendStartedEvent ignores.
        sendStartedEvent(activity);
    }
}
