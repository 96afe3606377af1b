/*
 * Supplies the first list layout: five lists, their labels, and the waiting and error labels. Each
 * widget id is resolved by name through the resource set for the core manager's version id. The
 * list and label id tables are filled on first use and kept for the instance. getListLabel and
 * getListView return null for indices outside 0 to 4.
 */
package com.sysalio.connected.core.car.hmi.activity;

import com.sysalio.connected.car.internal.remoting.res.CarResourceProvider;
import com.sysalio.connected.ui.widget.CarLabel;
import com.sysalio.connected.ui.widget.CarList;
import com.sysalio.connected.ui.widget.CarView;

public class ListCarActivity0 extends ListCarActivity {

    /**
     * Static, so every instance of this class shares it; written whenever either id table is first
     * built.
     */
    private static String sVersion;

    /**
     * Built on the first getListView call and not rebuilt, so a later change of version id does
     * not alter these ids.
     */
    private int[] sListIds = null;

    /**
     * Same build-once rule as sListIds, using the label names.
     */
    private int[] sLabelIds = null;

    @Override
    public CarView getLayoutView() {
        return (CarView) findWidgetById(CarResourceProvider
                .getVersion(getCoreManager().getVersionId()).getLayout(
                        "List0"));
    }

    @Override
    public CarLabel getListLabel(int index) {
        if (sLabelIds == null) {
            // sVersion is assigned inside the first element, so the other four lookups reuse that
            // same version id.
            sLabelIds = new int[] {
                    CarResourceProvider.getVersion(sVersion = getCoreManager().getVersionId())
                            .getId("browser_lbl_list01"),
                    CarResourceProvider.getVersion(sVersion)
                    .getId("browser_lbl_list02"),
                    CarResourceProvider.getVersion(sVersion)
                    .getId("browser_lbl_list03"),
                    CarResourceProvider.getVersion(sVersion)
                    .getId("browser_lbl_list04"),
                    CarResourceProvider.getVersion(sVersion)
                    .getId("browser_lbl_list05") };
        }
        // An out-of-range index yields null rather than an exception; the ListCarActivity loops
        // stay within 0 to 4.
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
                            .getId("browser_list01"),
                    CarResourceProvider.getVersion(sVersion)
                    .getId("browser_list02"),
                    CarResourceProvider.getVersion(sVersion)
                    .getId("browser_list03"),
                    CarResourceProvider.getVersion(sVersion)
                    .getId("browser_list04"),
                    CarResourceProvider.getVersion(sVersion)
                    .getId("browser_list05") };
        }
        if (index >= 0 && index < sListIds.length) {
                return (CarList) findWidgetById(sListIds[index]);
        } else {
            return null;
        }
    }

    @Override
    public int getStateId() {
        return CarResourceProvider.getVersion(getCoreManager().getVersionId())
                .getLayout("List0");
    }

    @Override
    public int getWaitingHeaderLabelId() {
        // Unlike the id tables, this reads the current version id on each call.
        return CarResourceProvider.getVersion(getCoreManager().getVersionId())
                .getId("browser_lbl_waiting_header0");
    }

    @Override
    public int getWaitingErrorBodyLabelId() {
        return CarResourceProvider.getVersion(getCoreManager().getVersionId())
                .getId("browser_lbl_waiting_error_body0");
    }
}
