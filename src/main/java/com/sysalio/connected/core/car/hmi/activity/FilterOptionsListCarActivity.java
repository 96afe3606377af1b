package com.sysalio.connected.core.car.hmi.activity;

import android.os.Bundle;

import com.sysalio.connected.car.internal.remoting.res.CarResourceProvider;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.ui.widget.CarList;
import com.sysalio.connected.ui.widget.CarView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Logic class for handling FilterOptionsList activity functionality.
 */
public class FilterOptionsListCarActivity extends BaseCarActivity {
    private static final Logger sLogger = Logger.getLogger("connected.car.core");

    /** The bundle key for the list of options. */
    static final String OPTIONS_LIST = "OPTIONS_LIST";

    /** The list of options for this dialog. */
    private ArrayList<String> mOptions;
    /**
     * Assigned in onCreate() from the list_filtered widget.
     */
    private CarList mOptionsCarList;

    /**
     * Reports the picked option to the app as selected, under the options list's ident.
     */
    private void handleOnOptionSelected(final int pIndex) {
        sLogger.d("handleOnOptionSelected(%d)", pIndex);

        mSender.onOptionsSelected(getOptionsListIdent(), new int[] { pIndex });
    }

    /**
     * The options list's key, "<current ident>$<list id>", as registerWidgets() stores it.
     */
    private String getOptionsListIdent() {
        return String.format("%s$%d", getCoreManager().getCurrentIdent(), CarResourceProvider
                .getVersion(getCoreManager().getVersionId()).getId("list_filtered"));
    }

    @Override
    public String getIdent() {
        // Screen ident used as part of object store keys.
        return "Fo";
    }

    @Override
    public CarView getLayoutView() {
        return (CarView) findWidgetById(CarResourceProvider
                .getVersion(getCoreManager().getVersionId()).getLayout("FilterOptions"));
    }

    @Override
    public int getStateId() {
        // Same layout id as getLayoutView().
        return CarResourceProvider.getVersion(getCoreManager().getVersionId())
                .getLayout("FilterOptions");
    }

    /**
     * Attach a list item listener to the options list.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The listener is set with no null check, so the layout must contain list_filtered.
        mOptionsCarList =
                (CarList) findWidgetById(CarResourceProvider
                        .getVersion(getCoreManager().getVersionId()).getId("list_filtered"));

        mOptionsCarList.setOnItemClickListener(new CarList.OnItemClickListener() {

            @Override
            public void onItemClick(CarList pList, int pIndexOfItem) {
                handleOnOptionSelected(pIndexOfItem);
            }
        });
    }

    /**
     * Reads the list of options from the bundle, if one is given.
     * 
     * @param bundle - collects data over the different states of dialog.
     */
    @Override
    public void onStart(Bundle bundle) {
        // super.onStart() has already pushed the screen and registered the widgets before the
        // options are read.
        super.onStart(bundle);
        // A null bundle keeps the previous options. A bundle without OPTIONS_LIST sets them to
        // null.
        if (bundle != null) {
            mOptions = bundle.getStringArrayList(OPTIONS_LIST);
        }
    }

    /**
     * Sets the options for this dialog view: they fill the options list, and the first selected
     * one is checked (the list's adapter checks one item). The icons are not shown.
     */
    public void setOptionsList(String pColorsData, String[] pOptions, boolean[] pEnabledOptions,
            byte[] pEnabledColors, byte[] pImageData) {
        mOptions = new ArrayList<String>(Arrays.asList(pOptions));
        String listIdent = getOptionsListIdent();
        getCoreManager().getCarWidgetUpdater().setItems(listIdent, pOptions, null, null, null, null);
        for (int i = 0; i < pEnabledOptions.length; i++) {
            if (pEnabledOptions[i]) {
                getCoreManager().getCarWidgetUpdater().setCheckmark(
                        String.format("%s:%d", listIdent, i), true);
                break;
            }
        }
    }

    /**
     * Registers the filter button and the options list with the core manager.
     */
    @Override
    public void registerWidgets() {
        // Filter button
        getCoreManager().putObject(
                String.format("%s$%d", getCoreManager().getCurrentIdent(), CarResourceProvider
                        .getVersion(getCoreManager().getVersionId()).getId("bt_filter")),
                findWidgetById(CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("bt_filter")));

        // Options list
        getCoreManager().putObject(
                String.format("%s$%d", getCoreManager().getCurrentIdent(), CarResourceProvider
                        .getVersion(getCoreManager().getVersionId()).getId("list_filtered")),
                findWidgetById(CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("list_filtered")));
    }
}
