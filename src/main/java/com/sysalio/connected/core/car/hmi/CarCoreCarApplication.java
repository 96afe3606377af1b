package com.sysalio.connected.core.car.hmi;

import android.content.Context;

import com.sysalio.connected.CarApplication;
import com.sysalio.connected.car.internal.remoting.res.CarResourceProvider;
import com.sysalio.connected.core.car.remoting.CoreManager;
import com.sysalio.connected.core.car.remoting.CoreManagerProvider;
import com.sysalio.connected.internal.ui.InternalNavigationManager;
import com.sysalio.connected.internal.ui.action.ActionType;
import com.sysalio.connected.ui.NavigationManager;
import com.sysalio.connected.ui.widget.CarEntryButton;
import com.sysalio.kju.remoting.AppRemoting;

import de.torvatec.idrive.BMWRemoting;

/**
 * The core car app that shows a car SDK app's screens on the head unit with its own activities
 * (lists, details, popups, player ...), driven by the SDK app's remote calls through its core
 * manager.
 */
public class CarCoreCarApplication extends CarApplication {

    /** Phone calls from the app's screens, opened on the head unit as tel: links. */
    public class ContactsManager {
        public void callNumber(String number) {
            getInternal().triggerActionEvent(ActionType.OPEN, "tel:" + number);
        }
    }

    private NavigationManager mNavigationManager;
    private String mEntryTarget;

    public CarCoreCarApplication(String applicationName, String appVersion, String securityServicePkgName,
            String securityServiceAction, Context androidContext, BMWRemoting.RHMIVersion rhmiVersion) {
        super(applicationName, appVersion, securityServicePkgName, securityServiceAction, androidContext, rhmiVersion);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        AppRemoting.init(getAndroidContext());
        CarResourceProvider.init(getAndroidContext());
        CoreManagerProvider.INSTANCE.getManager(getApplicationName()).setApplication(this);
    }

    @Override
    protected void onTerminate() {
        super.onTerminate();
        CoreManagerProvider.INSTANCE.getManager(getApplicationName()).reset();
    }

    public ContactsManager getContactsManager() {
        return new ContactsManager();
    }

    public synchronized NavigationManager getNavigationManager() {
        if (mNavigationManager == null) {
            mNavigationManager = new InternalNavigationManager(getInternal());
        }
        return mNavigationManager;
    }

    /** The ident of the screen the app's entry button opens. */
    public void setEntryTarget(String target) {
        mEntryTarget = target;
    }

    @Override
    public void onEntryButtonClicked(CarEntryButton button) {
        CoreManager manager = CoreManagerProvider.INSTANCE.getManager(getApplicationName());
        if (mEntryTarget != null && manager.getActivityClass(mEntryTarget) != null) {
            startCarActivity(manager.getActivityClass(mEntryTarget), null);
        }
    }
}
