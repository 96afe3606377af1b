/*
 * Shows a popup with a header list and an actions list. registerWidgets stores the two lists in
 * the core manager under keys ending in ":0" and ":1". Clicking an action hides the popup through
 * the HMI manager and sends a key of the form ident:1:position to mSender's popup-action callback.
 * Both paths fall back to "POP" when the core manager's current ident is empty.
 */
package com.sysalio.connected.core.car.hmi.activity;

import com.sysalio.connected.car.internal.remoting.res.CarResourceProvider;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.ui.widget.CarList;
import com.sysalio.connected.ui.widget.CarView;

public class PopupCarActivity extends BaseCarActivity {

    private final Logger sLogger = Logger.getLogger(
            "connected.car.core", getClass().getSimpleName());

    private CarList mActionsList;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getIdent() {
        return "POP";
    }

    @Override
    public CarView getLayoutView() {
        return (CarView) findWidgetById(CarResourceProvider.getVersion(getCoreManager().getVersionId())
                .getLayout("Popup"));
    }

    @Override
    public int getStateId() {
        return CarResourceProvider.getVersion(getCoreManager().getVersionId())
                .getLayout("Popup");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mActionsList = (CarList) findWidgetById(CarResourceProvider.getVersion(getCoreManager().getVersionId())
                .getId("popup_lstActions"));
        mActionsList.setOnItemClickListener(new CarList.OnItemClickListener() {
            @Override
            public void onItemClick(CarList carList, int i) {
                String ident = mCoreManager.getCurrentIdent();
                // Applies the same empty-ident fallback as registerWidgets, so the clicked key
                // carries the same prefix the actions list was registered under.
                if (ident.isEmpty()) {
                    ident = "POP";
                }
                // The popup is hidden before the action is forwarded.
                getCarApplication().getHmiManager().hidePopup(
                        CarResourceProvider.getVersion(getCoreManager().getVersionId())
                                .getEvent("PopupEvent"));
                sLogger.d("onItemClick(%d, %d)", carList.getId(),
                        i);
                // With a current ident of "P" and position 2, the key is "P:1:2". The 1 matches
                // the actions list key in registerWidgets.
                String key = String.format("%s:%d:%d", ident,
                        1, i);
                mSender.onPopupActionClick(key);
            }
        });
    }

    @Override
    public void registerWidgets() {
        // register widgets which can fire click events

        String ident = mCoreManager.getCurrentIdent();
        if (ident.isEmpty()) {
            ident = "POP";
        }
        // Header
        String key = String.format("%s:%d", ident, 0);
        // The header list is index 0 and the actions list is index 1, and the click key in
        // onCreate relies on index 1.
        mCoreManager.putObject(key,
                findWidgetById(CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("popup_lstHeader")));

        // Actions
        key = String.format("%s:%d", ident, 1);
        mCoreManager.putObject(key,
                findWidgetById(CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("popup_lstActions")));
    }

}
