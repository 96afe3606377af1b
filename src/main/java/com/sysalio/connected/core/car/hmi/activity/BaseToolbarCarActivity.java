/*
 * Gives toolbar screens eight fixed button slots, whose widget ids a subclass writes into
 * mToolbarButtons from defineToolbarButtons(), which onInitialize() calls. registerWidgets()
 * stores each button it finds in the core manager under "<current ident>:<slot>" and attaches a
 * click listener. A click maps the button id back to its slot, rebuilds that same key and passes
 * it to startTargetActivity(). getToolbarButton() reads mToolbarButtons directly, so
 * defineToolbarButtons() must have run before registerWidgets().
 */
package com.sysalio.connected.core.car.hmi.activity;

import android.os.Bundle;

import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.ui.widget.CarButton;
import com.sysalio.connected.ui.widget.CarToolbarButton;
import com.sysalio.connected.ui.widget.CarWidget;

/**
 * This class manages common interactions with toolbar model.
 */
public abstract class BaseToolbarCarActivity extends BaseCarActivity {

    private final Logger sLogger = Logger.getLogger("connected.car.core", getClass().getSimpleName());

    /**
     * getIndexForId(), getToolbarButton() and registerWidgets() all walk this many slots, so
     * mToolbarButtons must hold at least eight entries.
     */
    private final int TOOLBAR_BUTTONS_COUNT = 8;

    protected int[] mToolbarButtons;

    public BaseToolbarCarActivity() {

    }

    /**
     * Linear search over the slots: the first matching slot wins, and an id found in no slot falls
     * back to slot 0.
     */
    private int getIndexForId(int id) {
        for (int i = 0; i < TOOLBAR_BUTTONS_COUNT; i++) {
            if (mToolbarButtons[i] == id) {
                return i;
            }
        }
        return 0;
    }

    private void handleOnClick(final CarToolbarButton view) {
        sLogger.d("handleOnClick(%s)", view);
        // If the current ident is "D" and the button sits in slot 3, this gives "D:3", the same
        // key registerWidgets() stored it under.
        String ident = String.format("%s:%d", getCoreManager().getCurrentIdent(),
                getIndexForId(view.getId()));
        // The current class is the fallback that startTargetActivity() starts when it finds no
        // other target class for the ident.
        startTargetActivity(this.getClass(), ident);
    }


    /**
     * Defines toolbar buttons.
     */
    public abstract void defineToolbarButtons();

    /**
     * Gets toolbar button for index.
     * 
     * @param index the index of the button.
     * @return the button.
     */
    public CarToolbarButton getToolbarButton(int index) {
        CarToolbarButton toolbarButton = null;

        // Indexes at or beyond the slot count return null without touching the array.
        if (index >= getToolbarButtonsCount()) {
            return toolbarButton;
        }

        // When no widget exists for the slot's id the result stays null; otherwise the widget is
        // cast to a toolbar button.
        CarWidget carWidget = findWidgetById(mToolbarButtons[index]);
        if (carWidget != null) {
            toolbarButton = (CarToolbarButton) carWidget;
        }

        return toolbarButton;
    }

    /**
     * Count of the supported buttons in one toolbar
     * 
     * @return the number of available buttons
     */
    public int getToolbarButtonsCount() {
        return TOOLBAR_BUTTONS_COUNT;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        // Runs after the base initialization, so the core manager and sender are already set up
        // when the slots are filled.
        defineToolbarButtons();
    }

    @Override
    public void onStart(Bundle bundle) {
        super.onStart(bundle);
    }

    @Override
    public void registerWidgets() {
        // Empty slots are skipped but the index still advances, so each key keeps its slot number;
        // with slot 0 empty, slot 1 is still stored as "<ident>:1".
        for (int i = 0; i < getToolbarButtonsCount(); i++) {
            CarButton toolbarButton = getToolbarButton(i);

            if (toolbarButton == null) {
                continue;
            }

            String ident = String.format("%s:%d", getCoreManager().getCurrentIdent(), i);

            getCoreManager().putObject(ident, toolbarButton);

            toolbarButton.setOnClickListener(new CarButton.OnClickListener() {
                @Override
                public void onClick(CarButton view) {
                    handleOnClick((CarToolbarButton) view);
                }
            });
        }
    }
}
