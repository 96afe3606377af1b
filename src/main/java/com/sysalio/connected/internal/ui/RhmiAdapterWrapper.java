package com.sysalio.connected.internal.ui;

import com.sysalio.connected.CarApplication;
import com.sysalio.connected.Version;
import com.sysalio.connected.car.CarData;
import com.sysalio.connected.car.CarDataEvent;
import com.sysalio.connected.car.CarDataEventListener;
import com.sysalio.connected.car.CarDataManager;
import com.sysalio.connected.car.data.SensorPdc;
import com.sysalio.connected.internal.remoting.CarConnection;
import com.sysalio.connected.internal.remoting.ConnectionException;
import com.sysalio.connected.internal.remoting.PermissionDeniedException;
import com.sysalio.connected.internal.remoting.RhmiAdapter;
import com.sysalio.connected.internal.remoting.RhmiAdapterCallback;
import com.sysalio.connected.internal.ui.action.CombinedAction;
import com.sysalio.connected.internal.ui.event.Event;
import com.sysalio.connected.internal.ui.model.BoolModel;
import com.sysalio.connected.internal.ui.model.DataModel;
import com.sysalio.connected.internal.ui.model.FormatDataModel;
import com.sysalio.connected.internal.ui.model.GaugeModel;
import com.sysalio.connected.internal.ui.model.ImageIdModel;
import com.sysalio.connected.internal.ui.model.ImageModel;
import com.sysalio.connected.internal.ui.model.IntModel;
import com.sysalio.connected.internal.ui.model.ListModel;
import com.sysalio.connected.internal.ui.model.Model;
import com.sysalio.connected.internal.ui.model.PreviewModel;
import com.sysalio.connected.internal.ui.model.SidDataModel;
import com.sysalio.connected.internal.ui.model.TextIdModel;
import com.sysalio.connected.internal.ui.resource.ICarAssetManager;
import com.sysalio.connected.internal.ui.resource.RhmiResource;
import com.sysalio.connected.internal.ui.util.RhmiHelper;
import com.sysalio.connected.internal.util.ByteArrayHelper;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.internal.util.Preconditions;
import com.sysalio.connected.ui.CarUiException;
import com.sysalio.connected.ui.widget.CarListAdapter;
import com.sysalio.connected.ui.widget.CarListItemCell;
import com.sysalio.connected.ui.widget.CarListItemCell.ItemCellType;
import com.sysalio.connected.ui.widget.CarPadView.PadOverrideMask;
import com.sysalio.connected.ui.widget.MultiLayoutCarListAdapter;

import de.torvatec.idrive.BMWRemoting;
import de.torvatec.idrive.BMWRemoting.RHMIDataTable;
import de.torvatec.idrive.BMWRemoting.RHMIResourceIdentifier;
import de.torvatec.idrive.BMWRemoting.RHMIResourceType;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 
 * Wraps the communication class RhmiAdapter which handles the communication
 * with the car.
 * 
 */
public class RhmiAdapterWrapper {

    private final Logger mLogger = Logger.getLogger("connected.library.ui");
    /**
     * Upper bound on the total size reported for suggestion lists in convertList.
     */
    private final int MAXIMAL_SUGGESTION_COUNT = 1000;

    private CombinedAction mCombinedAction;
    private int mRhmiHandler;
    private boolean mIsPdcEnabled;
    private RhmiAdapter mRhmiAdapter;
    private final String mAppName;

    CarDataManager mDataManager;

    private final CarDataEventListener mPdcEventListener = new CarDataEventListener() {

        @Override
        public void onCarDataChanged(CarDataEvent event) {
            // Type 74 must match the id used in registerCdsListener and finish, or the listener is
            // registered, filtered and removed for different data. Other event types are ignored.
            if (event != null && event.type == CarData.Sensors.PDC_STATUS) {
                SensorPdc pdc = (SensorPdc) event.value;
                if (pdc.isEnabled != null) {
                    mIsPdcEnabled = pdc.isEnabled;
                    mLogger.v("mIsPdcEnabled = " + mIsPdcEnabled);
                } else {
                    mLogger.w("pdc.isEnabled == null. received unspecified value");
                    // An unspecified state counts as disabled, so a missing value never blocks
                    // focus events in triggerFocusEvent.
                    mIsPdcEnabled = false;
                }
            }
        }
    };

    private final RhmiAdapterCallback mRhmiAdapterCallback = new RhmiAdapterCallback() {
        @Override
        public void onAction(int handle, String type, int id, Map<Byte, Object> args) {
            RhmiActionDispatcher rhmiActionDispatcher = (RhmiActionDispatcher) Services.getInstance(mAppName,
                    "RhmiActionDispatcher");
            // The lookup result must be stored in mCombinedAction before dispatching, because
            // isCombinedContext() reads the field. When a combined action matches, its id replaces
            // the raw action id. The extra context id is the combined id only for a synchronized
            // combined action, and -1 otherwise.
            mCombinedAction = getWidgetManager().findCombinedActionForActionId(id);
            rhmiActionDispatcher.dispatchAction(handle, type, null != mCombinedAction ? mCombinedAction
                    .getId() : id, args, isCombinedContext() ? mCombinedAction.getId() : -1);
            // mCombinedAction is set only here and cleared right after dispatch. So
            // acknowledgeCombinedAction and isCombinedContext see it only while dispatchAction is
            // still running on this call.
            if (mCombinedAction != null) {
                mCombinedAction = null;
            }
        }

        @Override
        public void onHmiEvent(Integer handle, String type, Integer id, Integer listIndex, Map<Byte, Object> args) {
            RhmiEventDispatcher rhmiEventDispatcher = (RhmiEventDispatcher) Services.getInstance(mAppName,
                    "RhmiEventDispatcher");
            rhmiEventDispatcher.dispatchEvent(type, id, listIndex, args);
        }
    };

    /**
     * Creates a wrapper for the given application.
     * 
     * @param appName
     *            the application name
     * @param rhmiHandler
     *            the initial RHMI handle
     */
    public RhmiAdapterWrapper(final String appName, int rhmiHandler) {
        // The handle given here is used only until getRhmiAdapter creates a new one.
        super();
        mRhmiHandler = rhmiHandler;
        mAppName = appName;
    }

    /**
     * With no adapter this reports "not loaded", so the caller would try an upload.
     */
    private boolean checkResource(int size, byte[] checksum, RHMIResourceType type) {
        if (null == mRhmiAdapter) {
            return false;
        }
        return mRhmiAdapter.checkResource(mRhmiHandler, type, size, checksum);
    }

    private void checkRhmiResources(final CarApplication application, RHMIResourceType type,
            List<RhmiResource> rhmiResources) throws IOException {

        // An empty list does nothing but log. The caller has already warned about empty text and
        // image databases.
        if (rhmiResources.isEmpty()) {
            mLogger.d("No %s database file found for application %s.", type, application.getApplicationName());
            return;
        }

        long start = System.nanoTime();
        // Each phase total collects nanoseconds across all resources and is converted to
        // milliseconds only for the log.
        long checksumLoading = 0, checkResources = 0, loadContent = 0, setResources = 0;
        int size;
        String name, checksum;
        byte[] hashCode;
        RHMIResourceType resType;
        byte[] content;

        try {

            for (RhmiResource res : rhmiResources) {

                // get checksum / loading time
                long begin = System.nanoTime();
                size = res.getSize();
                name = res.getPath();
                hashCode = res.getChecksum();
                checksum = res.getChecksumAsString();
                resType = res.getType();
                checksumLoading += (System.nanoTime() - begin);

                // check resources
                begin = System.nanoTime();
                // The upload is skipped when the car already holds a resource with this type, size
                // and checksum. Content is read only when an upload is needed, and "loaded" timing
                // counts only those reads.
                boolean checkResResult = checkResource(size, hashCode, resType);
                checkResources += (System.nanoTime() - begin);
                if (checkResResult) {
                    mLogger.d("Applicationname: %s - RHMI resource already loaded "
                            + "[TYPE='%s',PATH='%s',SIZE=%d,CHECKSUM='%s']", application.getApplicationName(),
                            resType, name, size, checksum);
                } else {
                    mLogger.d("Applicationname: %s - Loading RHMI resource "
                            + "[TYPE='%s',PATH='%s',SIZE=%d,CHECKSUM='%s']", application.getApplicationName(),
                            resType, name, size, checksum);

                    // add resource
                    begin = System.nanoTime();
                    content = res.getContent();
                    loadContent += (System.nanoTime() - begin);
                    begin = System.nanoTime();
                    mLogger.d("Calling setResource for appId %s ... SHA256: %s, type = %s",
                            application.getApplicationName(), getSha256String(content), resType.name());
                    mRhmiAdapter.setResource(mRhmiHandler, resType, content);
                    setResources += (System.nanoTime() - begin);
                }
            }
        } finally {

            // The timing summary is logged even when a resource read or upload throws. The
            // exception still propagates to the caller.
            long elapsed = System.nanoTime() - start;
            mLogger.d("checking RHMI %s resources for '%s' took %d milliseconds "
                    + "[checksum calculation/loading: %d, check resources: %d, load content: %d set resources: %d]", type,
                    application.getApplicationName(), TimeUnit.NANOSECONDS.toMillis(elapsed),
                    TimeUnit.NANOSECONDS.toMillis(checksumLoading), TimeUnit.NANOSECONDS.toMillis(checkResources),
                    TimeUnit.NANOSECONDS.toMillis(loadContent), TimeUnit.NANOSECONDS.toMillis(setResources));
        }
    }

    /**
     * Converts a single line (item) of an adapter into a Rhmi data item array
     * 
     * @param item
     *            the item to convert
     * @param types
     *            the types of the item cells
     * @return the rhmi object
     * @throws NullPointerException
     *             when item or types is null
     * @throws IllegalArgumentException
     *             when item.size != types.size
     */
    private Object[] convertLine(final Object[] item, final ItemCellType[] types) throws NullPointerException,
            IllegalArgumentException {
        Preconditions.checkNotNull(item);
        Preconditions.checkNotNull(types);
        // There must be exactly one cell type per column. Example: 3 cells with 2 types fails here
        // instead of producing a shorter row.
        Preconditions.checkArgument(item.length == types.length, "Wrong item cell type array. Cell number = %s, types count = %s", item.length, types.length);

        Object[] line = new Object[item.length];
        for (int i = 0; i < line.length; i++) {
            // A CarListItemCell converts itself, and types[i] is ignored for that cell. Every
            // other value is converted through RhmiHelper according to its declared cell type.
            if (item[i] instanceof CarListItemCell) {                
                line[i] = ((CarListItemCell) item[i]).toRhmiObject();
                continue;
            }         
            line[i] = RhmiHelper.toRhmiObject(item[i], types[i]);
        }

        return line;
    }

    /**
     * Converts an adapter into a Rhmi data table object
     * 
     * @param adapter
     *            the adapter object to be converted
     * @param itemsToTransfer
     *            the number of elements in the list which shall be converted
     * @param fromIdx
     *            the item index to start transferring the data from
     * @param isSuggestionList
     *            true if list is a suggestion list
     * 
     * @return the DataTable object
     */
    private <T> RHMIDataTable convertList(final CarListAdapter<T> adapter, final int fromIdx,
            final int itemsToTransfer, boolean isSuggestionList) {

        mLogger.v("convertList(adapter.size()=%d, fromIdx=%d, itemsToTransfer=%d)", adapter == null ? 0 : adapter
                .size(), fromIdx, itemsToTransfer);

        if (adapter == null) {
            return null;
        }

        int adapterSize = adapter.size();
        // The cap limits only the total list size reported to the car, not the rows in this table.
        // Example: a suggestion adapter of 1500 items with fromIdx 200 and itemsToTransfer 50
        // sends rows 200..249 and reports a total of 1000.
        if (isSuggestionList && adapterSize > MAXIMAL_SUGGESTION_COUNT) {
            adapterSize = MAXIMAL_SUGGESTION_COUNT;
        }

        int adapterColumnCount = adapter.getColumnCount();
        // A zero or negative count yields an empty table whose start, row count and total size are
        // all 0. The adapter size is not reported in that case.
        if (itemsToTransfer <= 0) {
            // transfer an empty table
            return new RHMIDataTable(null, Boolean.FALSE, 0, 0, 0, 0, 0, 0);
        }

        Object[][] table = new Object[itemsToTransfer][adapterColumnCount];
        boolean isMultiLayoutAdapter = adapter instanceof MultiLayoutCarListAdapter;
        ItemCellType[] types;
        // Table row i holds adapter item fromIdx + i. The caller must keep fromIdx +
        // itemsToTransfer within the items the adapter can return.
        for (int i = 0; i < itemsToTransfer; i++) {
            int id = i + fromIdx;
            // A multi-layout adapter can give each row its own cell types. Other adapters use one
            // type array for every row.
            if (isMultiLayoutAdapter) {
                types = ((MultiLayoutCarListAdapter) adapter).getItemCellTypes(id);
            } else {
                types = adapter.getItemCellTypes();
            }
            table[i] = convertLine(adapter.itemToArray(id), types);
        }

        return new RHMIDataTable(table, Boolean.FALSE, fromIdx, itemsToTransfer, adapterSize, 0, adapterColumnCount,
                adapterColumnCount);
    }

    /**
     * Gets the id of the focus event defined in the UI description.
     * 
     * @return the event id
     * @throws CarUiException
     *             Thrown if the event could not be found.
     */
    private int getFocusEventId() throws CarUiException {
        // Throws instead of returning a sentinel id. All focus, pad and list select triggers fail
        // if the UI description has no focus event.
        Event event = getWidgetManager().findFocusEvent();
        if (event != null) {
            return event.getId();
        } else {
            throw new CarUiException("No focusEvent defined in the UI description file for " + mAppName);
        }
    }

    /**
     * Gets the id of the notification event defined in the UI description.
     * 
     * @return the event id
     * @throws CarUiException
     *             Thrown if the event could not be found
     */
    private int getNotificationEventId() throws CarUiException {
        Event event = getWidgetManager().findNotificationEvent();
        if (event != null) {
            return event.getId();
        } else {
            throw new CarUiException("No notificationEvent defined in the UI description file for " + mAppName);
        }
    }

    /**
     * Creates a SHA-256 hash of a byte array
     * 
     * @param input
     *            the byte array for which the SHA-256 hash shall be calculated
     * @return the hash, or null if an error occurred
     */
    private byte[] getSha256Hash(byte[] input) {
        // Stays null if the platform has no SHA-256 provider. The exception is logged, not
        // rethrown.
        byte[] sha256Hash = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(input);
            sha256Hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            mLogger.w(e.getCause(), "SHA256 couldn't be calculated. Algorithm could not be found");
        }

        return sha256Hash;
    }

    /**
     * Creates a human readable SHA-256 string
     */
    private String getSha256String(byte[] input) {

        // Null or empty input gives an empty string without hashing. This is only used for log
        // output.
        if (null == input || 0 == input.length) {
            mLogger.w("Cannot create a SHA256 hash from empty input");
            return "";
        }

        byte[] sha256 = getSha256Hash(input);
        StringBuffer hexString = new StringBuffer();

        for (int i = 0; i < sha256.length; i++) {
            // Masking with 0xFF stops sign extension. Without it, byte 0xFF would print as
            // "ffffffff". A single digit gets a leading zero, so 0x0A becomes "0a", and the full
            // string is always 64 hex characters.
            String hex = Integer.toHexString(0xFF & sha256[i]);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }

        return hexString.toString();
    }

    /**
     * Get widget manager for this application.
     * 
     * @return WidgetManager for this application
     */
    private WidgetManager getWidgetManager() {
        return (WidgetManager) Services.getInstance(mAppName, "WidgetManager");
    }

    /**
     * registers listener for permanent data items
     */
    private void registerCdsListener(CarApplication app) {
        mDataManager = (CarDataManager) app.getService("CAR_DATA_SERVICE");
        // register listener and start listening to pdc data (if pdc is active
        // we can't process focus events)
        mDataManager.addListener(CarData.Sensors.PDC_STATUS, 1000, mPdcEventListener);
    }

    /**
     * Acknowledges a Combined Action
     * 
     * @param value
     *            the value to assign to the target model of this combined
     *            action
     */
    public void acknowledgeCombinedAction(int value) {
        // The value goes to the combined action's target int model first, and the action is
        // acknowledged only after that. mCombinedAction is what onAction stored for the current
        // dispatch.
        if (mRhmiAdapter == null) {
            return;
        }

        // set value
        updateIntModel(mCombinedAction.getTargetModelId(), value);

        // acknowledge
        mRhmiAdapter.acknowledgeActionEvent(mRhmiHandler, mCombinedAction.getRaActionId(), 1, true);
    }

    /**
     * Release the association of the RhmiAdapter to the car.
     */
    public void finish() {
        if (mDataManager != null) {
            // Removes the listener under the same type id it was registered with.
            mDataManager.removeListener(CarData.Sensors.PDC_STATUS, mPdcEventListener);
        }
        if (mRhmiAdapter != null) {
            mRhmiAdapter.destroy(mRhmiHandler);
        }
        // After this, every update and trigger method returns silently, and getRhmiAdapter would
        // create a new handle.
        mRhmiAdapter = null;
    }

    /**
     * Return the internal object holding the communication with the car.
     * 
     * @return the RHMI adapter, or null if it is not available
     */
    public RhmiAdapter getRhmiAdapter(CarApplication app) {
        // Creates the adapter lazily and returns the cached one after that. If there is no
        // connection or no RHMI service, null is returned and the next call tries again.
        if (mRhmiAdapter != null) {
            return mRhmiAdapter;
        }

        registerCdsListener(app);
        // get service
        CarConnection carConnection = app.getCarConnection();
        if (carConnection != null) {
            mRhmiAdapter = (RhmiAdapter) carConnection.getService("RHMI_ADAPTER");

            if (null != mRhmiAdapter) {
                // create RHMI handle
                mRhmiHandler = mRhmiAdapter.create(app.getApplicationName(),
                        new Version(0, 0, 1), app.getApplicationName(), "Example Vendor", app.getRHMIVersion());

                mRhmiAdapter.setRhmiAdapterCallback(mRhmiHandler, mRhmiAdapterCallback);

                WidgetManager widgetManager = (WidgetManager) Services.getInstance(app.getApplicationName(),
                        "WidgetManager");
                // Widgets are set up before resources load and before initialize. The order here
                // is create, callback, widgets, resources, initialize.
                widgetManager.initWidgets(app);

                loadRhmiResources(app);

                // Runs after loadRhmiResources even if loading logged a failure, because that
                // method catches its errors instead of throwing them.
                mRhmiAdapter.initialize(mRhmiHandler);
            }
        }

        return mRhmiAdapter;
    }

    /**
     * Indicates if the current event happens in the context of a combined
     * widget
     * 
     * @return true if the current event is happening in a combined context
     */
    public boolean isCombinedContext() {
        return null != mCombinedAction && mCombinedAction.isSynchronized();
    }

    /**
     * Loads all relevant resources for RHMI. Those resources include text- and
     * image database, and the ui description file.
     */

    public void loadRhmiResources(final CarApplication application) {
        if (null == mRhmiAdapter) {
            return;
        }

        long begin, start = System.nanoTime();
        long uiDescriptionLoading = 0, textDbLoading = 0, imageDbLoading = 0, widgetDbLoading = 0;

        try {
            mLogger.d("Loading resources... for appId %s", application.getApplicationName());
            // description
            InputStream in = null;
            begin = System.nanoTime();
            ICarAssetManager assetManager = (ICarAssetManager) application.getCarAssetManager();
            in = assetManager.openGuiDescriptionFile(application.getAppVersion());
            // Without a UI description nothing is loaded, including the text, image and widget
            // databases. The finally block still logs the timings.
            if (in == null) {
                mLogger.i("No UI description file found for application %s with version %s.",
                        application.getApplicationName(), application.getAppVersion());
                return;
            }

            byte[] content = ByteArrayHelper.toByteArray(in);
            String packageName = application.getClass().getPackage().getName();
            mLogger.d("Loading ui description file for appId %s ... SHA256: %s, packageName = %s",
                    application.getApplicationName(), getSha256String(content), packageName);
            mRhmiAdapter.setResource(mRhmiHandler, BMWRemoting.RHMIResourceType.DESCRIPTION, content);
            uiDescriptionLoading = System.nanoTime() - begin;

            // text database
            begin = System.nanoTime();
            List<RhmiResource> textDbResources = assetManager.getTextDbFileResources();
            if (textDbResources != null && textDbResources.isEmpty()) {
                mLogger.w("loadRhmiResources: no textDB loaded for appId %s", application.getApplicationName());
            }
            checkRhmiResources(application, RHMIResourceType.TEXTDB, textDbResources);
            textDbLoading = System.nanoTime() - begin;

            // image database
            begin = System.nanoTime();
            List<RhmiResource> imageDbResources = assetManager.getImageDbFileResources();
            if (imageDbResources != null && imageDbResources.isEmpty()) {
                mLogger.w("loadRhmiResources: no imageDB loaded for appId %s", application.getApplicationName());
            }
            checkRhmiResources(application, RHMIResourceType.IMAGEDB, imageDbResources);
            imageDbLoading = System.nanoTime() - begin;

            // custom widget database (only for HMI major version 5 and above)
            if (application.getHmiManager().getVersion().getMajor() >= 5) {
                begin = System.nanoTime();
                checkRhmiResources(application, RHMIResourceType.WIDGETDB,
                        assetManager.getCustomWidgetDbFileResources());
                widgetDbLoading = System.nanoTime() - begin;
            }

            mLogger.d("Resources loaded!");

        } catch (CarUiException e) {
            mLogger.w(e.getCause(), "The resource file for application %s couldn't be submitted"
                    + " due to connection issues.", application.getApplicationName());

        } catch (PermissionDeniedException e) {
            mLogger.w(e.getCause(), "The resource file for application %s couldn't be submitted due to "
                    + "permission issues.", application.getApplicationName());

        } catch (IOException e) {
            mLogger.w(e.getCause(), "The resource file for application %s couldn't be submitted"
                    + "due to file reading issues.", application.getApplicationName());
        } finally {

            long elapsed = System.nanoTime() - start;
            mLogger.i("loading RHMI resources for '%s' took %d milliseconds "
                    + "[ui description: %d, text db: %d, image db: %d, custom widget db: %d]",

                    application.getApplicationName(), TimeUnit.NANOSECONDS.toMillis(elapsed),
                    TimeUnit.NANOSECONDS.toMillis(uiDescriptionLoading), TimeUnit.NANOSECONDS.toMillis(textDbLoading),
                    TimeUnit.NANOSECONDS.toMillis(imageDbLoading), TimeUnit.NANOSECONDS.toMillis(widgetDbLoading));
        }
    }

    /**
     * Sets a property of a model with the given id.
     * 
     * @param id
     *            the model id
     * @param type
     *            which property to change
     * @param value
     *            the value of the property
     */
    public void setProperty(int id, RhmiPropertyType type, Object value) {
        if (mRhmiAdapter == null) {
            return;
        }
        // Property arguments are keyed by the Integer parameter id. Event arguments in the trigger
        // methods are keyed by the byte form of the same parameter type.
        Map<Integer, Object> args = new HashMap<Integer, Object>();
        args.put(Integer.valueOf(RhmiParameterType.PARAM_VALUE.toInteger()), value);
        mLogger.v("setProperty(%d, %d, %d, %s)", mRhmiHandler, id, type.toInteger(), args.toString());
        mRhmiAdapter.setProperty(mRhmiHandler, id, type.toInteger(), args);
    }

    /**
     * Triggers an event in the car. An event can be triggered by calling this
     * method. See especially {@link #triggerFocusEvent}.
     * 
     * @param id
     *            the event id
     * @param value
     *            the value
     * @throws CarUiException
     * @throws ConnectionException
     * @throws PermissionDeniedException
     */
    public void triggerEvent(int id, Object value) throws CarUiException, PermissionDeniedException,
            ConnectionException {
        if (mRhmiAdapter == null) {
            return;
        }
        Map<Object, Object> args = new HashMap<Object, Object>();
        args.put(RhmiParameterType.PARAM_VALUE.toByte(), value);
        try {
            mRhmiAdapter.triggerEvent(mRhmiHandler, id, args);
            mLogger.v("Event id = %s, args = %s triggered.", Integer.toString(id), value == null ? "null" : value
                    .toString());
        } catch (CarUiException e) {
            mLogger.v("Event id = %s, args = %s failed to be triggered for %s. (%s)", Integer.toString(id),
                    value != null ? value.toString() : "null", mAppName, e.getMessage());
            throw e;
        } catch (PermissionDeniedException e) {
            mLogger.v("Event id = %s, args = %s failed to be triggered for %s. (%s)", Integer.toString(id),
                    value != null ? value.toString() : "null", mAppName, e.getMessage());
            throw e;
        }
    }

    /**
     * Triggers a "focus" event of a model, indicating a new set focus.
     * 
     * @param id
     *            the model id
     * @throws CarUiException
     */
    public void triggerFocusEvent(int id) throws CarUiException {
        if (mRhmiAdapter == null) {
            return;
        }

        mLogger.v("mIsPdcEnabled = " + mIsPdcEnabled);

        // While the flag from the data listener is set, focus requests fail with an exception
        // instead of reaching the car. The flag only changes through car data callbacks.
        if (mIsPdcEnabled) {
            mLogger.w("No FOCUS events allowed if PDC is active");
            throw new CarUiException("No FOCUS events allowed if PDC is active");
        }

        int eventId = getFocusEventId();
        Map<Object, Object> args = new HashMap<Object, Object>();
        args.put(RhmiParameterType.PARAM_VALUE.toByte(), Integer.valueOf(id));
        try {
            mRhmiAdapter.triggerEvent(mRhmiHandler, eventId, args);
            mLogger.v("FocusEvent for widget id = %s triggered.", Integer.toString(id));
        } catch (CarUiException e) {
            mLogger.i("FocusEvent for widget id = %s failed to be triggered for %s. (%s)", Integer.toString(id),
                    mAppName, e.getMessage());
            throw e;
        } catch (PermissionDeniedException e) {
            mLogger.i("FocusEvent for widget id = %s failed to be triggered for %s. (%s)", Integer.toString(id),
                    mAppName, e.getMessage());
        }
    }

    /**
     * Triggers a "focus" (pad) event for a pad entry with the given id
     * 
     * @param id
     *            the widget id
     * @param padOverrideMask
     *            the pad override mask
     * @param padTimeout
     *            the pad focus timeout
     * @throws CarUiException
     */
    public void triggerFocusPadEntryEvent(int id, PadOverrideMask padOverrideMask, int padTimeout)
            throws CarUiException {
        if (mRhmiAdapter == null) {
            return;
        }

        int eventId = getFocusEventId();
        Map<Object, Object> args = new HashMap<Object, Object>();
        args.put(RhmiParameterType.PARAM_VALUE.toByte(), Integer.valueOf(id));
        // The pad mask and timeout travel as extra parameters of the ordinary focus event. Unlike
        // triggerFocusEvent, this path does not check the PDC flag.
        args.put(RhmiParameterType.HMIEVENT_PARAM_PADFOCUSEVENT_OVERRIDEMASK.toByte(), padOverrideMask.getValue());
        args.put(RhmiParameterType.HMIEVENT_PARAM_PADFOCUSEVENT_TIMEOUT.toByte(), Integer.valueOf(padTimeout));
        try {
            mRhmiAdapter.triggerEvent(mRhmiHandler, eventId, args);
            mLogger.v("FocusEvent for widget id = %s triggered.", Integer.toString(id));
        } catch (CarUiException e) {
            mLogger.i("FocusEvent for widget id = %s failed to be triggered for %s. (%s)", Integer.toString(id),
                    mAppName, e.getMessage());
            throw e;
        } catch (PermissionDeniedException e) {
            mLogger.i("FocusEvent for widget id = %s failed to be triggered for %s. (%s)", Integer.toString(id),
                    mAppName, e.getMessage());
        }
    }

    /**
     * Triggers a select event of a list at a specific index.
     * 
     * @param id
     *            the model id
     * @param index
     *            the selected list item
     * @throws CarUiException
     */
    public void triggerListSelectEvent(int id, int index) throws CarUiException {
        if (mRhmiAdapter == null) {
            return;
        }

        // A list selection is sent as the focus event with an extra list index argument. It fails
        // the same way as a focus request when no focus event is defined.
        int eventId = getFocusEventId();
        Map<Object, Object> args = new HashMap<Object, Object>();
        args.put(RhmiParameterType.PARAM_VALUE.toByte(), Integer.valueOf(id));
        args.put(RhmiParameterType.HMIEVENT_PARAM_LISTINDEX.toByte(), Integer.valueOf(index));
        try {
            mRhmiAdapter.triggerEvent(mRhmiHandler, eventId, args);
            mLogger.v("ListSelectEvent for widget id = %s, index = %s triggered.", Integer.toString(id),
                    Integer.toString(index));
        } catch (CarUiException e) {
            mLogger.i("ListSelectEvent for widget id = %s, index = %s failed "
                    + "to be triggered for %s. (%s)", Integer.toString(id), Integer.toString(index), mAppName,
                    e.getMessage());
            throw e;
        } catch (PermissionDeniedException e) {
            mLogger.i("ListSelectEvent for widget id = %s, index = %s failed "
                    + "to be triggered for %s. (%s)", Integer.toString(id), Integer.toString(index), mAppName,
                    e.getMessage());
        }
    }

    /**
     * Triggers a "notification" event.
     * 
     * @param value
     *            the value of the notification event
     * @throws CarUiException
     *             thrown, if the notification couldn't be triggered.
     */
    public void triggerNotificationEvent(boolean value) throws CarUiException {
        if (mRhmiAdapter == null) {
            return;
        }

        int eventId = getNotificationEventId();
        Map<Object, Object> args = new HashMap<Object, Object>();
        args.put(RhmiParameterType.PARAM_VALUE.toByte(), Boolean.valueOf(value));
        try {
            mRhmiAdapter.triggerEvent(mRhmiHandler, eventId, args);
            mLogger.v("NotificationEvent id = %d, args = %s is triggered.", eventId, value);

        } catch (CarUiException e) {
            mLogger.i("NotificationEvent id = %d failed to be triggered for %s. (%s)", eventId, mAppName,
                    e.getMessage());
            throw e;
        } catch (PermissionDeniedException e) {
            mLogger.i("NotificationEvent id = %d failed to be triggered for %s. (%s)", eventId, mAppName,
                    e.getMessage());
        }
    }

    /**
     * Update a model of the type boolean.
     * 
     * @param id
     *            the model id
     * @param value
     *            the value
     * @throws IllegalStateException
     *             , if the model id was declared with another type in the UI
     *             description file
     */
    public void updateBooleanModel(int id, boolean value) throws IllegalStateException {
        if (mRhmiAdapter == null) {
            return;
        }
        // The model type is checked against the UI description before sending. A mismatch throws
        // IllegalStateException and nothing is sent.
        getWidgetManager().checkModel(id, BoolModel.class);
        mRhmiAdapter.setData(mRhmiHandler, id, value);
        mLogger.v("BooleanModel id = %s updated with value = %s", Integer.toString(id), Boolean.toString(value));
    }

    /**
     * Update a data model.
     * 
     * @param id
     *            the rhmi model id
     * @param value
     *            the value
     * @throws IllegalStateException
     *             if the model check fails
     */
    public void updateDataModel(int id, Object value) throws IllegalStateException {
        if (mRhmiAdapter == null) {
            return;
        }
        getWidgetManager().checkModel(id, DataModel.class);
        mRhmiAdapter.setData(mRhmiHandler, id, value);
        mLogger.v("DataModel id = %s updated with value = %s", Integer.toString(id), value == null ? "null" : value
                .toString());
    }

    /**
     * Update a format data model
     * 
     * @param rhmiModelId
     *            the model id
     * @param formatedText
     *            the text to be formated
     * @param textIdParamValues
     *            the textid parameters to be set
     * @param modelClass
     *            the model class to be checked against the UI description
     */
    public void updateFormatDataModel(int rhmiModelId, Object formatedText, Object[] textIdParamValues,
            Class<?> modelClass) throws IllegalStateException, CarUiException {
        // check if rhmiModelId corresponds to a valid API model
        FormatDataModel formatDataModel = getWidgetManager().checkFormatDataModel(rhmiModelId, modelClass);

        try {
            // go through all model arguments and set the text ids associated
            // with the api-models
            Iterator<Model> modelIterator = formatDataModel.getModels().iterator();
            int i = 0;
            while (modelIterator.hasNext()) {
                Model argModel = modelIterator.next();
                // Parameters match the format's argument models by position. Example: with 3
                // argument models and 2 values, the first two are updated and the third is left
                // unchanged. Extra values are ignored.
                if (i < textIdParamValues.length) {
                    // update corresponding models
                    updateTextModel(argModel.getId(), textIdParamValues[i]);
                    i++;
                }
            }
            // finally update the format string itself
            updateTextModel(formatDataModel.getFormatStringModel(), formatedText);

        } catch (CarUiException e) {
            mLogger.i("Formatting exception while updating FormatModel id = %d with value %s", rhmiModelId,
                    formatedText);
            throw e;
        }
    }

    /**
     * Update a model of type one-dimensional gauge (int).
     * 
     * @param id
     *            the model
     * @param value
     *            the value
     * @throws IllegalStateException
     *             if the model was not correctly defined in the UI description
     *             file
     */
    public void updateGaugeModel(int id, int value) throws IllegalStateException {
        if (mRhmiAdapter == null) {
            return;
        }

        getWidgetManager().checkModel(id, GaugeModel.class);
        mRhmiAdapter.setData(mRhmiHandler, id, value);
        mLogger.d("GaugeModel id = %s updated with value = %s", Integer.toString(id), Integer.toString(value));
    }

    /**
     * Update an image id model
     * 
     * @param rhmiModelId
     *            the model id
     * @param value
     *            the value
     * @throws IllegalStateException
     *             if the model type did not match
     */
    public void updateImageIdModel(int rhmiModelId, int value) throws IllegalStateException {
        if (mRhmiAdapter == null) {
            return;
        }

        RHMIResourceType resType = RHMIResourceType.IMAGEID;

        try {

            // check particular type of model and build resource identifier
            ImageIdModel imageIdModel = (ImageIdModel) getWidgetManager().checkModel(rhmiModelId, ImageIdModel.class);
            if (imageIdModel.isPreinstalled()) {
                resType = RHMIResourceType.PREINSTIMAGEID;
            }

        } catch (Exception e) {
            // not an image id model, so it has to be a SID data model
            getWidgetManager().checkModel(rhmiModelId, SidDataModel.class);
            // A SID data model always uses the preinstalled image id type.
            resType = RHMIResourceType.PREINSTIMAGEID;
        }

        RHMIResourceIdentifier resId = new RHMIResourceIdentifier(resType, Integer.valueOf(value));
        mRhmiAdapter.setData(mRhmiHandler, rhmiModelId, resId);
        mLogger.d("ImageIdModel / SidDataModel id = %s updated with value = %s, type = %s", Integer.toString(rhmiModelId), Integer.toString(value), resType.ordinal()+"");
    }

    /**
     * Update an image model.
     * 
     * @param rhmiModelId
     *            the model id
     * @param value
     *            the value
     * @throws IllegalStateException
     *             if the model was defined as another model type
     */
    public void updateImageModel(int rhmiModelId, Object value) throws IllegalStateException {
        if (mRhmiAdapter == null) {
            return;
        }
        getWidgetManager().checkModel(rhmiModelId, ImageModel.class);
        Object rhmiObject = RhmiHelper.toRhmiObject(value, ItemCellType.CELLTYPE_IMAGE_STREAM);
        mRhmiAdapter.setData(mRhmiHandler, rhmiModelId, rhmiObject);
        mLogger.d("ImageModel id = %s updated", Integer.toString(rhmiModelId));
    }

    /**
     * Update a model of type int.
     * 
     * @param rhmiModelId
     *            the model
     * @param value
     *            the value
     * @throws IllegalStateException
     *             if the model was defined as another type in the UI
     *             description file
     */
    public void updateIntModel(int rhmiModelId, int value) throws IllegalStateException {
        if (mRhmiAdapter == null) {
            return;
        }
        getWidgetManager().checkModel(rhmiModelId, IntModel.class);
        mRhmiAdapter.setData(mRhmiHandler, rhmiModelId, value);
        mLogger.d("IntModel id = %s updated with value = %s", Integer.toString(rhmiModelId), Integer.toString(value));
    }

    /**
     * updates the labels of a list
     * 
     * @param rhmiModelId
     *            the model id
     * @param adapter
     *            the car list adapter associated with this list
     * @param fromIdx
     *            the index the set labels on
     * @param count
     *            the number of labels to set
     * @param isSuggestionList
     *            indicates if the list resembles a suggestion list
     * @throws IllegalStateException
     *             thrown if the model was defined as another model type in the
     *             UI description file
     */
    public <T> void updateListModel(int rhmiModelId, CarListAdapter<T> adapter, int fromIdx, int count,
            boolean isSuggestionList) throws IllegalStateException {
        if (mRhmiAdapter == null) {
            return;
        }

        mLogger.d("updateListModel modelId=%d, fromIdx=%d, count=%d, size=%d, isSuggestionList=%b", rhmiModelId,
                fromIdx, count, adapter.size(), isSuggestionList);

        getWidgetManager().checkModel(rhmiModelId, ListModel.class);

        mLogger.d("updateListModel checkModel succeeded");

        // convert the API dataset to the RHMI dataset
        RHMIDataTable rhmiList = convertList(adapter, fromIdx, count, isSuggestionList);

        mLogger.d("updateListModel convertList succeeded rows=%d cols=%d", rhmiList.getNumRows(), rhmiList
                .getNumColumns());

        // send update
        mRhmiAdapter.setData(mRhmiHandler, rhmiModelId, rhmiList);
        mLogger.d("RaListModel id = %s updated with value = %s", "" + rhmiModelId, rhmiList.toString());
    }

    /**
     * updates the labels of a preview Model
     * 
     * @param modelId
     *            the model id
     * @param adapter
     *            the car list adapter associated with this list
     * 
     * @throws IllegalStateException
     *             thrown if the model was defined as another model type in the
     *             UI description file
     */
    public <T> void updatePreviewModel(int modelId, CarListAdapter<T> adapter) throws IllegalStateException {

        if (mRhmiAdapter == null) {
            return;
        }

        mLogger.d("updatePreviewModel modelId=%d", modelId);
        getWidgetManager().checkModel(modelId, PreviewModel.class);
        mLogger.d("updatePreviewModel checkModel succeeded");

        // convert the API dataset to the RHMI dataset
        RHMIDataTable rhmiList = convertList(adapter, 0, 1, false);

        mLogger.d("updatePreviewModel convertList succeeded rows=%d cols=%d", rhmiList.getNumRows(), rhmiList
                .getNumColumns());

        // send update
        mRhmiAdapter.setData(mRhmiHandler, modelId, rhmiList);

        mLogger.d("RaPreviewModel id = %s updated with value = %s", "" + modelId, rhmiList.toString());
    }

    /**
     * Update a model of type text, where the value is defined as a text id.
     * 
     * @param rhmiModelId
     *            the model id
     * @param value
     *            the value
     * @throws IllegalStateException
     *             if the model was defined as another model type in the UI
     *             description file
     */
    public void updateTextIdModel(int rhmiModelId, int value) throws IllegalStateException {
        if (mRhmiAdapter == null) {
            return;
        }

        RHMIResourceType resType = RHMIResourceType.TEXTID;

        try {
            // check particular type of model and build resource identifier
            TextIdModel textIdModel = (TextIdModel) getWidgetManager().checkModel(rhmiModelId, TextIdModel.class);
            if (textIdModel.isPreinstalled()) {
                resType = RHMIResourceType.PREINSTTEXTID;
            }

        } catch (Exception e) {
            // not a text id model, so it has to be a SID data model
            getWidgetManager().checkModel(rhmiModelId, SidDataModel.class);
            resType = RHMIResourceType.PREINSTTEXTID;
        }

        RHMIResourceIdentifier resId = new RHMIResourceIdentifier(resType, Integer.valueOf(value));
        mRhmiAdapter.setData(mRhmiHandler, rhmiModelId, resId);
        mLogger.v("TextIdModel id = %s updated with value = %s", Integer.toString(rhmiModelId), Integer.toString(value));
    }

    /**
     * Maps the text model update to either a dataModelUpdate or an
     * textIdModelUpdate based on the object type of the parameter
     * 
     * @param textModelId
     *            the model id
     * @param value
     *            the value
     * @throws IllegalArgumentException
     *             if the model has a different type than String or Integer.
     */
    public void updateTextModel(int textModelId, Object value) throws IllegalArgumentException {

        // Strings go to a data model and Integers go to a text id model. Null and every other type
        // are rejected, because null is not an instance of either.
        if (value instanceof String) {
            updateDataModel(textModelId, value);
        } else if (value instanceof Integer) {
            updateTextIdModel(textModelId, (Integer) value);
        } else {
            throw new IllegalArgumentException("The argument type for updating TextModel id = " + textModelId
                    + " has to be of type String or Integer");
        }
    }

}
