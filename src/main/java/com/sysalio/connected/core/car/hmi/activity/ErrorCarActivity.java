/*
 * Error screen with no widgets of its own: it supplies ident "E" and the "Error" layout, which
 * serves as both layout view and state id, and registers nothing with the core manager beyond the
 * base lifecycle handling.
 */
package com.sysalio.connected.core.car.hmi.activity;

import com.sysalio.connected.car.internal.remoting.res.CarResourceProvider;
import com.sysalio.connected.ui.widget.CarView;

/**
 * Logic class for handling Error activity functionality.
 */
public class ErrorCarActivity extends BaseCarActivity {
    @Override
    public String getIdent() {
        return "E";
    }

    @Override
    public CarView getLayoutView() {
        return (CarView) findWidgetById(CarResourceProvider
                .getVersion(getCoreManager().getVersionId()).getLayout("Error"));
    }

    @Override
    public int getStateId() {
        return CarResourceProvider.getVersion(getCoreManager().getVersionId())
                .getLayout("Error");
    }

    @Override
    public void registerWidgets() {
        // NOP (empty screen)
    }
}
