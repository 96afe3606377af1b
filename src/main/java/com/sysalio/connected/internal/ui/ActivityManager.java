package com.sysalio.connected.internal.ui;

import android.os.Bundle;

import com.sysalio.connected.internal.ui.lifecycle.ActivityStatemachine;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.internal.util.Preconditions;
import com.sysalio.connected.ui.CarActivity;
import com.sysalio.connected.ui.LocationInputCarActivity;
import com.sysalio.connected.ui.widget.CarWidget;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds at most one CarActivity per class, keyed by its fully qualified class name, and one
 * ActivityStatemachine per state id. Focus and visibility events from the RhmiEventDispatcher
 * reach the state machine of the activity whose state id equals the widget id.
 */
public class ActivityManager {

    private static final Logger mLogger = Logger.getLogger("connected.library.ui");

    private final Map<String, CarActivity> mActivities;

    private final String mAppName;

    private final TransferDataSynchronizer mTransferDataSynchronizer;

    private final ResultDataSynchronizer mResultDataSynchronizer;

    private final Map<Integer, ActivityStatemachine> mStatemachines;

    private final RhmiEventDispatcher.OnFocusChangedListener mOnFocusChangedListener =
            new RhmiEventDispatcher.OnFocusChangedListener() {
                @Override
                public void onFocusChanged(CarWidget carWidget, boolean isFocused) {
                    // The widget id is compared against activity state ids. Events for widgets
                    // with no matching activity are only logged.
                    CarActivity activity = findActivityForWidgetId(carWidget.getId());
                    if (activity != null) {
                        onActivityFocusChanged(activity, isFocused);
                    } else {
                        mLogger.d("No CarActivity class defined for state id = %d",
                                carWidget.getId());
                    }
                }
            };

    private final RhmiEventDispatcher.OnVisibilityChangedListener mOnVisibilityChangedListener =
            new RhmiEventDispatcher.OnVisibilityChangedListener() {
        @Override
        public void onVisibilityChanged(CarWidget carWidget, boolean isVisible) {
            CarActivity activity = findActivityForWidgetId(carWidget.getId());
            if (activity != null) {
                onActivityVisibilityChanged(activity, isVisible);
            } else {
                mLogger.d("No CarActivity class defined for state id = %d", carWidget.getId());
            }
        }
    };

    /**
     * Constructor of the ActivityManager
     *
     * @param appName
     *            the name of the application
     */
    public ActivityManager(String appName) {
        mAppName = appName;
        mActivities = new HashMap<>();
        mStatemachines = new HashMap<>();
        // This needs mAppName, so the assignment above must come first. The listener fields are
        // initialized before the constructor body runs, so they already exist here.
        registerListeners();
        mTransferDataSynchronizer = new TransferDataSynchronizer();
        mResultDataSynchronizer = new ResultDataSynchronizer();
    }

    /**
     * Creates an instance of the {@link CarActivity}'s concrete subclass.
     *
     * @param cls
     *            the CarActivity concrete subclass
     * @return the instance of the CarActivity subclass, or null if the class is
     *         null, already instantiated or the instantiation fails.
     */
    private CarActivity createCarActivity(Class<? extends CarActivity> cls) {
        if (cls != null) {
            String name = cls.getName();
            // A class that is already registered is not instantiated again. The caller gets null
            // and the existing instance stays.
            if (!mActivities.containsKey(name)) {
                CarActivity activity = instantiateCarActivity(cls);
                if (activity != null) {
                    // A failed instantiation is not stored, so a later call for the same class
                    // tries again.
                    mActivities.put(name, activity);
                }
                return activity;
            }
        }
        return null;
    }

    /**
     * Invokes the {@link ActivityStatemachine}'s <em>onDestroy</em> method of
     * the provided {@link CarActivity}
     *
     * @param activity
     *            the destroyed {@link CarActivity}
     */
    private void destroyActivity(CarActivity activity) {
        // addStatemachine must already have been called for this activity's state id. Otherwise
        // get returns null and the call below throws NullPointerException. The same holds for
        // hideActivity, showActivity and both event callbacks.
        ActivityStatemachine asm = mStatemachines.get(activity.getStateId());
        asm.onDestroy();
    }

    /**
     * Finds {@link CarActivity} for given widget id.
     * 
     * @param widgetId
     *            the widget id used to find for.
     * @return the {@link CarActivity} if it was found, null else.
     */
    private CarActivity findActivityForWidgetId(int widgetId) {
        // This is a linear scan over a HashMap. If two activities share a state id, which one is
        // returned depends on the unspecified iteration order.
        for (CarActivity activity : mActivities.values()) {
            if (widgetId == activity.getStateId()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Invoke the <em>onHide</em> method for the {@link ActivityStatemachine}
     * associated with the provided {@link CarActivity}.
     * 
     * @param activity
     *            the hidden {@link CarActivity}
     */
    private void hideActivity(CarActivity activity) {
        ActivityStatemachine asm = mStatemachines.get(activity.getStateId());
        asm.onHide();
    }

    /**
     * Instantiates the provided {@link CarActivity} subclass.
     *
     * @param cls
     *            the {@link CarActivity} subclass
     * @return the instantiated {@link CarActivity} or null if instantiation
     *         fails.
     */
    private CarActivity instantiateCarActivity(Class<? extends CarActivity> cls) {
        try {
            // This needs an accessible no-argument constructor. Any exception thrown by that
            // constructor itself is not caught here and propagates to the caller.
            return cls.newInstance();
        } catch (InstantiationException e) {
            mLogger.w(e.getCause(), "Class %s not found.", cls.getName());
        } catch (IllegalAccessException e) {
            mLogger.w(e.getCause(), "Class %s not found.", cls.getName());
        }
        return null;
    }

    /**
     * Callback method called when the focus of a {@link CarActivity} received
     * an event.
     * <p>
     * Invokes the <em>onFocus</em> or <em>onFocusLost</em> method from the
     * {@link ActivityStatemachine} associated with the provided
     * {@link CarActivity}.
     * </p>
     *
     * @param activity
     *            the {@link CarActivity} whose focus changed
     * @param isFocused
     *            true if the activity gained the focus, false if it lost it
     */
    private void onActivityFocusChanged(CarActivity activity, boolean isFocused) {
        if (isFocused) {
            ActivityStatemachine asm = mStatemachines.get(activity.getStateId());
            asm.onFocus();
        } else {
            ActivityStatemachine asm = mStatemachines.get(activity.getStateId());
            asm.onFocusLost();
        }
    }

    /**
     * Callback method called when the visibility of a {@link CarActivity}
     * changed.
     * <p>
     * Invokes the <em>onShow</em> or <em>onHide</em> method from the
     * {@link ActivityStatemachine} associated with the provided
     * {@link CarActivity}.
     * </p>
     *
     * @param activity
     *            the shown or hidden {@link CarActivity}
     * @param isVisible
     *            true if the activity became visible, false if it was hidden
     */
    private void onActivityVisibilityChanged(CarActivity activity, boolean isVisible) {
        if (isVisible) {
            ActivityStatemachine asm = mStatemachines.get(activity.getStateId());
            asm.onShow();
        } else {
            ActivityStatemachine asm = mStatemachines.get(activity.getStateId());
            asm.onHide();
        }
    }

    private void registerListeners() {
        RhmiEventDispatcher rhmiEventDispatcher = (RhmiEventDispatcher) Services.getInstance(mAppName,
                "RhmiEventDispatcher");
        rhmiEventDispatcher.addOnFocusChangedListener(mOnFocusChangedListener);
        rhmiEventDispatcher.addOnVisibilityChangedListener(mOnVisibilityChangedListener);
    }

    /**
     * Invokes the <em>onShow</em> method from the {@link ActivityStatemachine}
     * associated with the provided {@link CarActivity}.
     *
     * @param activity
     *            the shown {@link CarActivity}
     */
    private void showActivity(CarActivity activity) {
        ActivityStatemachine asm = mStatemachines.get(activity.getStateId());
        asm.onShow();
    }

    /**
     * This writes the code and data into whatever ResultData is currently on top of the result
     * stack. If the stack is empty, setData changes nothing.
     */
    private void updateStackHead(int resultCode, Bundle resultData) {
        mResultDataSynchronizer.setResultCode(resultCode);
        mResultDataSynchronizer.setData(resultData);
        mResultDataSynchronizer.setReady(true);
    }

    /**
     * Stores the {@link ActivityStatemachine} associated with given state id.
     * 
     * @param stateId
     *            the state id to associate the {@link ActivityStatemachine} to.
     * @param asm
     *            the {@link ActivityStatemachine} to store.
     */
    public void addStatemachine(int stateId, ActivityStatemachine asm) {
        mStatemachines.put(stateId, asm);
    }

    /**
     * Copies the result data for given stateId to the top of the ResultStack.
     * 
     * @param stateId
     *            the stateId of the Activity
     */
    public void copyResultDataForStateId(int stateId) {
        mResultDataSynchronizer.copyToId(stateId);
    }

    /**
     * Creates an instance of the location input activity and assigns it the
     * id of the provided specialWidget as state id.
     * 
     * @param specialWidget
     *            the widget whose id becomes the state id of the location
     *            input activity.
     */
    public void createLocationInputActivity(CarWidget specialWidget) {
        // The cast holds because the class passed is LocationInputCarActivity. On a second call
        // createCarActivity returns null, so the existing instance keeps its old state id.
        LocationInputCarActivity activity = (LocationInputCarActivity) createCarActivity(
                LocationInputCarActivity.class);
        if (activity != null) {
            activity.setStateId(specialWidget.getId());
        }
    }

    /**
     * Finds a {@link CarActivity} for given state id.
     * 
     * @param stateId
     *            the state id used to find the {@link CarActivity}.
     * @return the {@link CarActivity} if it was found, null else.
     */
    public CarActivity findActivityForId(int stateId) {
        // Same lookup as findActivityForWidgetId: the first activity found with this state id
        // wins.
        for (CarActivity activity : getActivities()) {
            if (activity.getStateId() == stateId) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Finds a {@link CarActivity} for given name.
     * 
     * @param className
     *            the name used to find the {@link CarActivity}.
     * @return the {@link CarActivity} if it was found, null else.
     */
    public CarActivity findActivityForName(String className) {
        return mActivities.get(className);
    }

    /**
     * Returns all stored {@link CarActivity}.
     * 
     * @return all {@link CarActivity}.
     */
    public Collection<CarActivity> getActivities() {
        return mActivities.values();
    }

    /**
     * Handles the result from a {@link CarActivity}.
     * 
     * @param cls
     *            the class of the CarActivity which is done with the
     *            processing.
     * @param resultCode
     *            the result code.
     * @param resultData
     *            the data handed over to the calling CarActivity.
     */
    public void handleResult(Class<? extends CarActivity> cls, int resultCode,
            Bundle resultData) {
        // The stack head is updated first, even when cls is null or names no registered activity.
        updateStackHead(resultCode, resultData);
        CarActivity activity = null;
        if (cls != null) {
            activity = findActivityForName(cls.getName());
        }
        if (activity != null) {
            ResultDataSynchronizer resultStack = mResultDataSynchronizer;
            if (!resultStack.containsState(activity.getStateId())) {
                // The activity is in pause state: insert a new ResultData
                // before the head of the stack.
                mLogger.d("handleResult(%s, %d) for an activity in pause state",
                        cls.getName(), resultCode);
                // The entry gets -1 where initStartForResult puts the caller's request code. It
                // also gets the result code and the flag set to true.
                ResultData newHead = new ResultData(activity.getStateId(), resultData, -1,
                        resultCode, true);
                resultStack.insertBeforeHead(newHead);
            } else {
                copyResultDataForStateId(activity.getStateId());
            }
            // The state machine is taken from the activity itself, not from mStatemachines.
            ActivityStatemachine asm = activity.getStatemachine();
            asm.onSettingResult();
        }
    }

    /**
     * Initializes an instance of each provided {@link CarActivity} subclass.
     * <p>
     * It extracts the subclass of each <em>activity</em> registered in the
     * <em>manifest.json</em> file and creates a single instance of it.
     * </p>
     *
     * @param classNames
     *            a list of {@link CarActivity} subclasses to be initialized
     * @throws NullPointerException if the given list is null.
     */
    @SuppressWarnings("unchecked")
    public void initActivities(List<String> classNames) throws NullPointerException {
        Preconditions.checkNotNull(classNames);
        // cls is not reset between iterations. If a name fails to load, cls still holds the
        // previous class, and createCarActivity finds it registered and does nothing. Duplicate
        // names in the list also yield only one instance.
        Class<? extends CarActivity> cls = null;
        for (String className : classNames) {
            try {
                // Class.forName also initializes the class. asSubclass throws ClassCastException
                // when the class does not extend CarActivity.
                cls = (Class<? extends CarActivity>) Class.forName(className).asSubclass(
                        CarActivity.class);
            } catch (ClassNotFoundException e) {
                mLogger.w(e.getCause(), "Class %s from manifest.json not found.", className);
            } catch (ClassCastException e) {
                mLogger.w(e.getCause(), "Defined activity class %s in manifest.json is not a "
                                + "CarActivity derived class.",
                                className);
            }
            if (cls != null) {
                createCarActivity(cls);
            }
        }
    }

    /**
     * Initializes the ResultStack for the given stateId and requestCode and
     * pushes the given data onto the transfer data stack.
     * 
     * @param stateId
     *            the stateId for which we are preparing for.
     * @param requestCode
     *            the requestCode for which the we prepare for.
     * @param resultData
     *            the data pushed onto the transfer data stack.
     */
    public void initStartForResult(int stateId, int requestCode, Bundle resultData) {
        // Both stacks are pushed together. The result entry starts with null data, result code 0
        // and the flag set to false.
        ResultData data = new ResultData(stateId, null, requestCode, 0, false);
        mResultDataSynchronizer.push(data);
        mTransferDataSynchronizer.push(new TransferData(resultData));
    }

    /**
     * Data was sent by a {@link CarActivity}; pushes it onto the transfer
     * data stack.
     * 
     * @param transferData
     *            the sent data.
     */
    public void onDataSent(Bundle transferData) {
        mTransferDataSynchronizer.push(new TransferData(transferData));
    }

    /**
     * Pops the {@link ResultData} entry from the {@link ResultDataSynchronizer}
     * stack which is associated with the given stateId.
     * 
     * @param stateId
     *            the stateId associated with the {@link ResultData} to pop.
     * @return the {@link ResultData} if it was found, null else.
     */
    public ResultData popResultDataFromStack(int stateId) {
        ResultData data = null;
        ResultDataSynchronizer sync = mResultDataSynchronizer;
        // Entries above the matching one are popped and discarded. If no entry matches, the whole
        // stack is emptied and null is returned.
        data = sync.pop();
        while (data != null && data.getStateId() != stateId) {
            data = sync.pop();
        }
        return data;
    }

    /**
     * Pops the top most {@link Bundle} from the {@link TransferDataSynchronizer} stack, if it
     * exists.
     * 
     * @return the {@link Bundle} if it was found, null else.
     */
    public Bundle popTransferDataFromStack() {
        Bundle data = null;
        TransferDataSynchronizer stack = mTransferDataSynchronizer;
        // pop returns null on an empty stack, so an empty stack yields null here.
        TransferData topData = stack.pop();
        if (topData != null) {
            data = topData.getData();
        }
        return data;
    }

    /**
     * Destroys all {@link CarActivity} instances, removing them from the list as
     * well.
     */
    public void terminate() {
        // Each activity needs a registered state machine; see destroyActivity. Clearing happens
        // after the loop, because removing from the map while iterating its values would throw
        // ConcurrentModificationException. mStatemachines is left as it is.
        for (CarActivity activity : mActivities.values()) {
            destroyActivity(activity);
        }
        mActivities.clear();
    }
}
