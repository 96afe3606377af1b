package com.sysalio.connected.core.car.remoting;

import com.sysalio.connected.car.internal.remoting.CarCore;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.core.car.hmi.CarCoreCarApplication;
import com.sysalio.connected.core.car.hmi.util.CarListUpdater;
import com.sysalio.connected.core.car.hmi.util.id5adapter.Id5PlayerAdapterCore;
import com.sysalio.connected.ui.CarActivity;
import com.sysalio.kju.remoting.AppRemoting;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class CoreManager {

    private static final Logger sLogger = Logger.getLogger("connected.car.core");

    private CarCoreCarApplication mApplication;

    private String mCurrentIdent = "";

    private String mPendingIdent = null;

    private final Map<String, Class<? extends CarActivity>[]> mActivityClassesIdentMap = new HashMap<String, Class<? extends CarActivity>[]>();

    private final Map<String, String> mTargetIdentMap = new HashMap<String, String>();

    private final Stack<CarActivity> mActivityStack = new Stack<CarActivity>();

    private final Map<String, Object> mIdentObjectMap = new HashMap<String, Object>();

    private CarListUpdater mCarListUpdater = new CarListUpdater(this);

    private Id5PlayerAdapterCore mId5PlayerAdapterCore = new Id5PlayerAdapterCore(mCarListUpdater, this);

    private Class<? extends CarActivity> getUnusedActivityClass(Class<? extends CarActivity>[] classes) {
        for (Class<? extends CarActivity> activityClass : classes) {
            boolean isUsed = false;
            for (CarActivity activity : mActivityStack) {
                isUsed = activity.getClass() == activityClass;
                if (isUsed) {
                    break;
                }
            }
            if (!isUsed) {
                return activityClass;
            }
        }

        return null;
    }

    private Class<? extends CarActivity> getUsedActivityClass(String ident) {
        Class<? extends CarActivity> activityClass = null;
        Object instance = getObject(ident);
        if (instance instanceof CarActivity) {
            activityClass = ((CarActivity) instance).getClass();
        }
        return activityClass;
    }

    /**
     * Returns the CarActivity class identified by the specified ident.
     * 
     * @param ident
     *            The identifier of the {@link CarActivity}
     * @return The {@link CarActivity} class
     */
    public Class<? extends CarActivity> getActivityClass(String ident) {
        Class<? extends CarActivity> activityClass = getUsedActivityClass(ident);
        if (activityClass != null) {
            return activityClass;
        }
        int i;

        sLogger.v("getActivityClass(%s)", ident);

        String actualIdent = ident;

        i = actualIdent.lastIndexOf('/');

        sLogger.v("getActivityClass(%s) i=%d", ident, i);

        if (i != -1) {
            actualIdent = actualIdent.substring(i + 1);
            sLogger.v("getActivityClass(%s) actualIdent=%s", ident, actualIdent);
        }

        int j = actualIdent.indexOf(':');

        sLogger.v("getActivityClass(%s) actualIdent=%s j=%d", ident, actualIdent, j);
        if (j != -1) {
            actualIdent = actualIdent.substring(0, j);
        }

        sLogger.v("getActivityClass(%s) actualIdent=%s i=%d, j=%d", ident, actualIdent, i, j);

        Class<? extends CarActivity>[] classes = mActivityClassesIdentMap.get(actualIdent);

        if (classes != null && classes.length > 0) {
            if (classes.length == 1) {
                activityClass = classes[0];
            } else {
                activityClass = getUnusedActivityClass(classes);
            }
        }

        sLogger.v("getActivityClass(%s) -> %s", ident, activityClass);

        return activityClass;
    }

    public CarCoreCarApplication getApplication() {
        return mApplication;
    }

    public CarListUpdater getCarWidgetUpdater() {
        return mCarListUpdater;
    }

    public CarActivity getCurrentActivity() {
        return !mActivityStack.isEmpty() ? mActivityStack.peek() : null;
    }

    /**
     * Returns the ID of the current {@link CarActivity}.
     * 
     * @return The current ID
     */
    public String getCurrentIdent() {
        sLogger.v("getCurrentIdent() -> %s", mCurrentIdent);
        return mCurrentIdent;
    }

    /**
     * Returns the {@link Id5PlayerAdapterCore} of the CoreManager.
     * 
     * @return the {@link Id5PlayerAdapterCore}
     */
    public Id5PlayerAdapterCore getId5Adapter() {
        return mId5PlayerAdapterCore;
    }

    /**
     * Returns an object by a specified ID.
     * 
     * @param ident
     *            the object's ID
     * @return the requested object
     */
    public Object getObject(String ident) {
        return mIdentObjectMap.get(ident);
    }

    /**
     * @param ident
     *            The activities ID.
     * @return The target activity defined by its ID.
     */
    public Class<? extends CarActivity> getTargetActivity(String ident) {
        sLogger.v("getTargetActivity(%s)", ident);
        return ident != null ? getActivityClass(ident) : null;
    }

    /**
     * Returns the target ID of the {@link CarActivity} item.
     * 
     * @param ident
     *            Id of the origin {@link CarActivity}
     * @return the ID of the target {@link CarActivity}
     */
    public String getTargetIdent(String ident) {
        sLogger.v("getTargetIdent(%s)", ident);
        return mTargetIdentMap.get(ident);
    }

    /**
     * Gets the app version of the application. If no app version is set, this method will return v4.
     * 
     * @return the app version
     */
    public String getVersionId() {
        if (getApplication().getAppVersion() == null || getApplication().getAppVersion().equals("")) {
            return "v4";
        } else {
            return getApplication().getAppVersion();
        }
    }

    /**
     * Updates all widget after a language change.
     */
    public void onVehicleLanguageChanged() {
        mId5PlayerAdapterCore.updateWidgetsAfterLanguageChange();
    }

    /**
     * Remove last pending ID if necessary and pop activity.
     */
    public void popActivity() {
        mPendingIdent = null;
        mActivityStack.pop();
        removeObject(mCurrentIdent);

        int i = mCurrentIdent.lastIndexOf('/');
        if (i == -1) {
            mCurrentIdent = "";
        } else {
            mCurrentIdent = mCurrentIdent.substring(0, i);
        }
        // remove sub-root reference
        String currentTail = mCurrentIdent;
        i = currentTail.lastIndexOf('/');
        if (i != -1) {
            currentTail = currentTail.substring(i);
        } else {
            i = 0;
        }

        int j = currentTail.indexOf(':');

        sLogger.v("popActivity()  mCurrentIdent=%s currentTail=%s i=%d j=%d", mCurrentIdent, currentTail, i, j);
        if (j != -1) {
            mCurrentIdent = mCurrentIdent.substring(0, i + j);
        }

        sLogger.v("popActivity() end -> mCurrentIdent=%s", mCurrentIdent);
    }

    /**
     * Pushes the car activity to a stack with its related ID.
     * 
     * @param ident
     *            The car activity's ID
     * @param activity
     *            The car activity
     *
     * @param optIdent
     *            optional ident
     */
    public void pushActivity(String ident, CarActivity activity, String optIdent) {
        mActivityStack.push(activity);
        sLogger.v("pushActivity(%s, %s, %s) - mCurrentIdent=%s, mPendingIdent=%s",
                ident, activity, optIdent, mCurrentIdent, mPendingIdent);

        if (mCurrentIdent.length() == 0) {
            mCurrentIdent = mPendingIdent == null ? ident : mPendingIdent;
        } else {
            if (mPendingIdent == null && optIdent != null) {
                mCurrentIdent = optIdent;
            } else if (mPendingIdent != null) {
                mCurrentIdent = String.format("%s/%s", mPendingIdent, ident);
            } else {
                mCurrentIdent = ident;
            }
        }

        mPendingIdent = null;
        putObject(mCurrentIdent, activity);

        sLogger.v("pushActivity(%s, %s) mCurrentIdent=%s", ident, activity, mCurrentIdent);
    }

    /**
     * Stores the car activity classes and their related ID in a map.
     *
     * @param ident The car activity's ID
     * @param classes The car activity classes
     */
    public void putActivityClasses(String ident, Class<? extends CarActivity>[] classes) {
        sLogger.v("putActivityClasses(%s, %s)", ident, classes);
        mActivityClassesIdentMap.put(ident, classes);
    }

    /**
     * Adds an object to an ID.
     * 
     * @param ident
     *            ID of the object
     * @param object
     *            The object
     */
    public void putObject(String ident, Object object) {
        sLogger.v("putObject(%s,  %s)", ident, object);
        mIdentObjectMap.put(ident, object);
    }

    /**
     * Stores the target ID of a car activity.
     * 
     * @param ident
     *            The ID of the origin
     * @param targetIdent
     *            The ID of target
     */
    public void putTargetIdent(String ident, String targetIdent) {
        sLogger.v("putTargetIdent(%s, %s)", ident, targetIdent);
        mTargetIdentMap.put(ident, targetIdent);
    }

    /**
     * Removes an object from a map that is related to the object's ID.
     * 
     * @param ident
     *            The object's ID
     */
    public void removeObject(String ident) {
        sLogger.v("removeObject(%s)", ident);
        mIdentObjectMap.remove(ident);
    }

    /**
     * Resets the map with all the objects, resets the activity stack and clears all the object ID
     * maps.
     */
    public void reset() {
        if (mApplication != null) {
            AppRemoting.getInstance(mApplication.getApplicationName()).clear();
        }
        mCurrentIdent = "";
        mPendingIdent = null;
        mIdentObjectMap.clear();
        mActivityStack.clear();
        mTargetIdentMap.clear();
        mActivityClassesIdentMap.clear();
    }

    public void setApplication(CarCoreCarApplication application) {
        this.mApplication = application;
        AppRemoting.getInstance(application.getApplicationName()).register(CarCore.class,
                new CarCoreRemoteInterfaceImpl(application.getApplicationName()));
    }

    /**
     * Sets the pending ID. Null or empty values are ignored.
     * 
     * @param ident
     *            The pending ID
     */
    public void setPendingIdent(String ident) {
        sLogger.v("setPendingIdent(%s)", ident);

        if (ident != null && !ident.isEmpty()) {
            mPendingIdent = ident;
        }
    }

}
