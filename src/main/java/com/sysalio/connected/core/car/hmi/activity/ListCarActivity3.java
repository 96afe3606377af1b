/*
 * Ties the list screen's five list and label slots (index 0 to 4) to the core's resource ids for
 * layout "List3", in the layout version the core manager reports, and finds those widgets in the
 * screen. The ids come from CarResourceProvider, so any name the version's table lacks gives id 0.
 * The waiting-label ids are resolved with the version that building an id array stores.
 */
package com.sysalio.connected.core.car.hmi.activity;

import com.sysalio.connected.car.internal.remoting.res.CarResourceProvider;
import com.sysalio.connected.ui.widget.CarLabel;
import com.sysalio.connected.ui.widget.CarList;
import com.sysalio.connected.ui.widget.CarView;

/**
 * Same as ListCarActivity0, but for layout "List3" and resources numbered 31 to 35.
 */
public class ListCarActivity3 extends ListCarActivity {

    /**
     * Shared by every ListCarActivity3 instance. It is set only while an id array is first built,
     * and the two waiting-label getters read it.
     */
    private static String sVersion;

    /**
     * Built on the first getListView call and then kept for this instance, so a later change of
     * the core manager's version does not reach it.
     */
    private int[] sListIds = null;

    private int[] sLabelIds = null;

    @Override
    public CarView getLayoutView() {
        return (CarView) findWidgetById(CarResourceProvider
                .getVersion(getCoreManager().getVersionId()).getLayout(
                        "List3"));
    }

    @Override
    public CarLabel getListLabel(int index) {
        // Building the array also stores the current version in sVersion.
        if (sLabelIds == null) {
            sLabelIds = new int[] {
                    CarResourceProvider.getVersion(sVersion = getCoreManager().getVersionId())
                            .getId("browser_lbl_list31"),
                    CarResourceProvider.getVersion(sVersion)
                    .getId("browser_lbl_list32"),
                    CarResourceProvider.getVersion(sVersion)
                    .getId("browser_lbl_list33"),
                    CarResourceProvider.getVersion(sVersion)
                    .getId("browser_lbl_list34"),
                    CarResourceProvider.getVersion(sVersion)
                    .getId("browser_lbl_list35") };
        }
        // Index 2, for example, picks browser_lbl_list33's id. An index outside 0 to 4 yields null
        // without a widget lookup.
        if (index >= 0 && index < sLabelIds.length) {
                return (CarLabel) findWidgetById(sLabelIds[index]);
        } else {
            return null;
        }
    }

    @Override
    public CarList getListView(int index) {
        if (sListIds == null) {
            sListIds = new int[] {
                    CarResourceProvider.getVersion(sVersion = getCoreManager().getVersionId())
                            .getId("browser_list31"),
                    CarResourceProvider.getVersion(sVersion)
                    .getId("browser_list32"),
                    CarResourceProvider.getVersion(sVersion)
                    .getId("browser_list33"),
                    CarResourceProvider.getVersion(sVersion)
                    .getId("browser_list34"),
                    CarResourceProvider.getVersion(sVersion)
                    .getId("browser_list35") };
        }
        // Index 0 maps to browser_list31 and index 4 to browser_list35. Negative or larger indexes
        // give null.
        if (index >= 0 && index < sListIds.length) {
                return (CarList) findWidgetById(sListIds[index]);
        } else {
            return null;
        }
    }

    /**
     * Unlike the list and label ids, this is looked up anew on each call, with the version current
     * at that moment.
     */
    @Override
    public int getStateId() {
        return CarResourceProvider.getVersion(getCoreManager().getVersionId())
                .getLayout("List3");
    }

    /**
     * Relies on sVersion, so getListLabel or getListView must have run first. Until then the
     * version is null or the one another instance last stored.
     */
    @Override
    public int getWaitingHeaderLabelId() {
        return CarResourceProvider.getVersion(sVersion)
                .getId("browser_lbl_waiting_header3");
    }

    @Override
    public int getWaitingErrorBodyLabelId() {
        return CarResourceProvider.getVersion(sVersion)
                .getId("browser_lbl_waiting_error_body3");
    }

}
