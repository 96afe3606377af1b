/*
 * Detail screen with six toolbar buttons and six content widgets: headline, date and time, body
 * headline, body image, body text and separator. defineToolbarButtons() fills the eight toolbar
 * slots, with -1 at both ends and the six detail button ids between them. The base toolbar class
 * then stores those buttons and wires their clicks. registerWidgets() adds the content widgets
 * under "<current ident>$<resource id>".
 */
package com.sysalio.connected.core.car.hmi.activity;

import com.sysalio.connected.car.internal.remoting.res.CarResourceProvider;
import com.sysalio.connected.ui.widget.CarView;

/**
 * Logic class for handling Detail activity functionality.
 */
public class DetailCarActivity extends BaseToolbarCarActivity {

    @Override
    public void defineToolbarButtons() {
        // define toolbar buttons
        mToolbarButtons = new int[8];

        // each toolbar has 8 possible positions
        // the first position must be set to -1
        mToolbarButtons[0] = -1;
        // next 6 buttons have fixed positions

        mToolbarButtons[1] =
                CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("detail_bt1");
        mToolbarButtons[2] =
                CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("detail_bt2");
        mToolbarButtons[3] =
                CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("detail_bt3");
        mToolbarButtons[4] =
                CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("detail_bt4");
        mToolbarButtons[5] =
                CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("detail_bt5");
        mToolbarButtons[6] =
                CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("detail_bt6");
        // the last position must be set to -1
        mToolbarButtons[7] = -1;
    }

    @Override
    public String getIdent() {
        // Toolbar keys become "<current ident>:<slot>" and content keys "<current ident>$<id>"
        // under the ident that results once the screen is pushed.
        return "D";
    }

    @Override
    public CarView getLayoutView() {
        // Returns the widget for the "Detail" layout id; the base setTitle() skips the update when
        // it is null.
        return (CarView) findWidgetById(CarResourceProvider
                .getVersion(getCoreManager().getVersionId()).getLayout("Detail"));
    }

    @Override
    public int getStateId() {
        // The same "Detail" layout id that getLayoutView() looks up.
        return CarResourceProvider.getVersion(getCoreManager().getVersionId())
                .getLayout("Detail");
    }

    @Override
    public void registerWidgets() {
        // The toolbar buttons and their click listeners are registered first. Their keys use ':'
        // and the content keys below use '$', so the two sets of keys do not overlap.
        super.registerWidgets();

        // Register headline label
        getCoreManager().putObject(
                String.format("%s$%d", getCoreManager().getCurrentIdent(),
                        CarResourceProvider.getVersion(getCoreManager().getVersionId())
                                .getId("detail_lstHeader")),
                findWidgetById(CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("detail_lstHeader")));

        // Register date and time
        getCoreManager().putObject(
                String.format("%s$%d", getCoreManager().getCurrentIdent(),
                        CarResourceProvider.getVersion(getCoreManager().getVersionId())
                                .getId("detail_lstDateTime")),
                findWidgetById(CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("detail_lstDateTime")));

        // Register body headline label
        getCoreManager().putObject(
                String.format("%s$%d", getCoreManager().getCurrentIdent(),
                        CarResourceProvider.getVersion(getCoreManager().getVersionId())
                                .getId("detail_lblBodyHeadline")),
                findWidgetById(CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("detail_lblBodyHeadline")));

        // Register body image
        getCoreManager().putObject(
                String.format("%s$%d", getCoreManager().getCurrentIdent(),
                        CarResourceProvider.getVersion(getCoreManager().getVersionId())
                                .getId("detail_imgBody")),
                findWidgetById(CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("detail_imgBody")));

        // Register body text
        getCoreManager().putObject(
                String.format("%s$%d", getCoreManager().getCurrentIdent(),
                        CarResourceProvider.getVersion(getCoreManager().getVersionId())
                                .getId("detail_lstBodyText")),
                findWidgetById(CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("detail_lstBodyText")));

        // Register separator
        getCoreManager().putObject(
                String.format("%s$%d", getCoreManager().getCurrentIdent(),
                        CarResourceProvider.getVersion(getCoreManager().getVersionId()).getId(
                                "detail_sep")),
                findWidgetById(CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("detail_sep")));
    }

}
