package com.sysalio.connected.core.car.hmi.activity;

import android.os.Bundle;

import com.sysalio.connected.car.internal.remoting.CarSdk;
import com.sysalio.connected.car.internal.remoting.gen.CarSdkSender;
import com.sysalio.connected.car.internal.remoting.res.CarResourceProvider;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.core.car.remoting.CoreManager;
import com.sysalio.connected.core.car.remoting.CoreManagerProvider;
import com.sysalio.connected.ui.CarActivity;
import com.sysalio.connected.ui.widget.CarView;
import com.sysalio.kju.remoting.AppRemoting;

/**
 * The BaseCarActivity class contains the generic functionality common for the
 * car activities of the application.
 */
public abstract class BaseCarActivity extends CarActivity {

    /**
     * The logger for this class.
     */
    private Logger sLogger = Logger
            .getLogger("connected.car.core", getClass().getSimpleName());

    /**
     * Cached coordinator, filled on first call to getCoreManager(). Read it through that method
     * unless it is known to be set already.
     */
    protected CoreManager mCoreManager;

    /**
     * Sender for screen and click notifications. It is null until onInitialize() assigns it, so
     * the start, resume, pause and stop handlers need initialization to have run first.
     */
    protected CarSdkSender mSender;

    /**
     * Ident that was current right after this activity's last onStart(). It is handed back to
     * pushActivity() on the next start.
     */
    private String mLumPendingIdent;

    /**
     * Gets the ident string that should be associated with this activity. The
     * ident string is used as part of the key for key/value pairs in object
     * store.
     *
     * @return the ident string.
     * @see #registerWidgets()
     */
    public abstract String getIdent();

    /**
     * Gets a coordinator that knows everything about the activity and related
     * options, lists, widgets, etc.
     *
     * @return the coordinator for this activity.
     */
    public CoreManager getCoreManager() {
        // Resolved once per activity and keyed by the application name. After that the cached
        // manager is never looked up again.
        if (mCoreManager == null) {
            mCoreManager = CoreManagerProvider.INSTANCE
                    .getManager(getCarApplication().getApplicationName());
        }
        return mCoreManager;
    }

    /**
     * Gets the layout view defined for the activity.
     *
     * @return the view for the current layout.
     */
    public abstract CarView getLayoutView();

    @Override
    public void onCreate() {
        super.onCreate();
        AppRemoting.checkApplication(getCarApplication().getApplicationName());
        sLogger.d("onCreate() - %s", getCarApplication().getApplicationName());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppRemoting.checkApplication(getCarApplication().getApplicationName());
        sLogger.d("onDestroy() - %s", getCarApplication().getApplicationName());

    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        sLogger.d("onInitialize() - %s", getCarApplication().getApplicationName());
        registerActivityClasses();

        // The cast requires the sender returned for CarSdk.class to be a CarSdkSender.
        mSender = (CarSdkSender) AppRemoting.getInstance(getCarApplication().getApplicationName())
                .getSender(CarSdk.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppRemoting.checkApplication(getCarApplication().getApplicationName());
        sLogger.d("onPause() - %s", getCarApplication().getApplicationName());
		// Reports leaving this screen under the current ident. onResume() reports entering it
		// under the same ident.
		mSender.onExit(getCoreManager().getCurrentIdent());
    }

    @Override
    public void onResume() {
        super.onResume();
        AppRemoting.checkApplication(getCarApplication().getApplicationName());
        sLogger.d("onResume() - %s", getCarApplication().getApplicationName());
		mSender.onEnter(getCoreManager().getCurrentIdent());
    }

    @Override
    public void onStart(Bundle pBundle) {
        super.onStart(pBundle);
        AppRemoting.checkApplication(getCarApplication().getApplicationName());
        sLogger.d("onStart(%s) - %s", pBundle, getCarApplication().getApplicationName());
        // The current ident is read only after the push. The saved pending ident, the widget keys
        // built in registerWidgets() and the onCreate notification therefore all use the ident in
        // effect after pushActivity().
        getCoreManager().pushActivity(getIdent(), this, mLumPendingIdent);
        mLumPendingIdent = getCoreManager().getCurrentIdent();
        registerWidgets();

		sLogger.d("notifying on Start(%s)", getCoreManager().getCurrentIdent());
		mSender.onCreate(getCoreManager().getCurrentIdent());

    }

    @Override
    public void onStop() {
        super.onStop();
        AppRemoting.checkApplication(getCarApplication().getApplicationName());
        sLogger.d("onStop() - begin: ident=%s -%s", getCoreManager().getCurrentIdent(),
                getCarApplication().getApplicationName());
		// Sent before popActivity(), so the notification carries this screen's ident. The closing
		// log shows the ident current after the pop.
		mSender.onDestroy(getCoreManager().getCurrentIdent());
        getCoreManager().popActivity();
        sLogger.d("onStop() - end: ident=%s", getCoreManager().getCurrentIdent());

    }

    /**
     * Registers the provided activity class.
     */
    public void registerActivityClasses() {
        sLogger.d("registerActivityClasses() ident = %s, classes = [ %s ]", getIdent(), this.getClass().getName());
        // Registers exactly the runtime class of this instance under getIdent(). Subclasses may
        // register a different class instead.
        getCoreManager().putActivityClasses(getIdent(), new Class[]{this.getClass()});
    }

    /**
     * Initializes the widgets and objects used by the activity. Called by
     * onStart().<br>
     * <br>
     * For each necessary widget:
     * <ol>
     * <li>Register the widget class instance with the coordinator.
     * <li>Assign a click listener for the widget (button).
     * <li>Store models with key/value pairs for text fields.
     * </ol>
     */
    public abstract void registerWidgets();

    /**
     * Posts r to the car application's thread. setTitle() sends widget updates through here.
     */
    public void runOnCarThread(Runnable r) {
        getCarApplication().runOnCarThread(r);
    }

    /**
     * Sets the title text of the layout view on the car thread.
     *
     * @param pTitle The title to set.
     */
    public void setTitle(final String pTitle) {
        sLogger.d("setTitle(%s)", pTitle);
        // With no layout view nothing is scheduled. An IllegalStateException from setText() is
        // logged as a warning and not rethrown.
        final CarView view = getLayoutView();
        if (view != null) {
            runOnCarThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        view.setText(pTitle);
                    } catch (IllegalStateException e) {
                        sLogger.w("setTitle(%s) call failed", pTitle);
                    }
                }
            });
        }
    }

    /**
     * Does nothing by default.
     */
    public void hideWaitingAnimation() {

    }

    /**
     * Does nothing by default.
     *
     * @param pError The error message to present.
     */
    public void showError(String pError) {

    }

    /**
     * Does nothing by default.
     *
     * @param pTitle The text to present with the waiting animation.
     * @param pAccessibility The text for provided accessibility support.
     */
    public void showWaitingAnimation(String pTitle, String pAccessibility) {

    }

    /**
     * Reads mCoreManager directly, so getCoreManager() must already have run; onInitialize() does
     * that through registerActivityClasses().
     */
    public void startTargetActivity(Class<? extends CarActivity> clazz, String ident) {
        String targetIdent = mCoreManager.getTargetIdent(ident);
        Class<? extends CarActivity> curClass = mCoreManager.getTargetActivity(targetIdent);
        sLogger.d("startTargetActivity(ident = %s) -> targetIdent=%s -> clazz=%s", ident,
                targetIdent, curClass);
        // A mapped class different from clazz wins, and ident is kept as the pending ident. If
        // nothing is mapped, or the mapping equals clazz, clazz is started and no pending ident is
        // set.
        if ((curClass != null) && (curClass != clazz)) {
            // For the popup class, clazz is started and the PopupEvent popup is shown over it.
            if (curClass == PopupCarActivity.class) {
                startCarActivity(clazz, null);
                getCarApplication().getHmiManager()
                        .showPopup(
                                CarResourceProvider.getVersion(getCoreManager().getVersionId())
                                        .getId("PopupEvent"), null);
            } else {
                startCarActivity(curClass, null);
            }
            mCoreManager.setPendingIdent(ident);
        } else {
            // If we do not know which activity to start, we just start the activity
            // we "were" given.
            startCarActivity(clazz, null);
        }
		// The click is reported in every branch, after the activity start has been requested.
		mSender.onClick(ident);
    }
}
