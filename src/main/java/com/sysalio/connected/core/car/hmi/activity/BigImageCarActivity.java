/*
 * Big image screen: it stores the image widget, three labels and one list in the core manager,
 * each under "<current ident>$<resource id>". onCreate() attaches a listener to that list. A tap
 * on a row builds the list's key with ":<row>" appended, records it as the pending ident and
 * reports it as a click through the sender. Every resource and layout id is looked up by name in
 * the resource version chosen by the core manager's version id.
 */
package com.sysalio.connected.core.car.hmi.activity;

import com.sysalio.connected.car.internal.remoting.res.CarResourceProvider;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.ui.widget.CarList;
import com.sysalio.connected.ui.widget.CarView;

/**
 * Logic class for handling Big Image activity functionality.
 */
public class BigImageCarActivity extends BaseCarActivity {
    /**
     * A static logger with a fixed tag, shared by all instances, unlike the per-class logger of
     * the base class.
     */
    private static final Logger sLogger = Logger.getLogger("connected.car.core");

    /**
     * Item click listener.
     */
    public class ListItemClickListener implements CarList.OnItemClickListener {
        @Override
        public void onItemClick(CarList pList, int pListIndex) {
            sLogger.d("Ident " + String.format("%s$%d:%d", getCoreManager().getCurrentIdent(),
                            CarResourceProvider.getVersion(getCoreManager().getVersionId())
                                    .getId("bigimage_list11"),
                            pListIndex));
            // If the current ident is "Ba", the list id is 42 and row 2 is tapped, the result is
            // "Ba$42:2": the list's registered key plus the row. The same string is also built
            // above, only for the log line.
            String ident = String.format("%s$%d:%d", getCoreManager().getCurrentIdent(),
                    CarResourceProvider.getVersion(getCoreManager().getVersionId()).getId(
                            "bigimage_list11"),
                    pListIndex);
            // The pending ident is set first, and the click is reported afterwards.
            getCoreManager().setPendingIdent(ident);
            sLogger.d("onItemClick(%s)", ident);
            mSender.onClick(ident);
        }
    }
    @Override
    public String getIdent() {
        // Passed to the core manager when the screen is pushed, and used when the activity class
        // is registered.
        return "Ba";
    }

    @Override
    public CarView getLayoutView() {
        // The layout id is looked up as a widget; the base setTitle() writes the title into this
        // view and does nothing if it is null.
        return (CarView) findWidgetById(CarResourceProvider
                .getVersion(getCoreManager().getVersionId()).getLayout("BigImage"));
    }

    @Override
    public int getStateId() {
        // The state id is the same "BigImage" layout id that getLayoutView() uses.
        return CarResourceProvider.getVersion(getCoreManager().getVersionId())
                .getLayout("BigImage");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CarList list =
                (CarList) findWidgetById(CarResourceProvider
                        .getVersion(getCoreManager().getVersionId()).getId("bigimage_list11"));
        // If the list widget is missing, no listener is set and row taps are never reported.
        if (list != null) {
            sLogger.d("Setting Listener ");
            list.setOnItemClickListener(new ListItemClickListener());
        }
    }

    /**
     * Each widget is stored under "<current ident>$<id>", e.g. "Ba$17" for an image id of 17,
     * paired with the widget found for that id.
     */
    @Override
    public void registerWidgets() {
        // Register image
        getCoreManager().putObject(
                String.format("%s$%d", getCoreManager().getCurrentIdent(), CarResourceProvider
                        .getVersion(getCoreManager().getVersionId()).getId("bigimage_imgBig")),
                findWidgetById(CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("bigimage_imgBig")));

        getCoreManager().putObject(
                String.format("%s$%d", getCoreManager().getCurrentIdent(), CarResourceProvider
                        .getVersion(getCoreManager().getVersionId()).getId("bigimage_lbl0")),
                findWidgetById(CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("bigimage_lbl0")));

        getCoreManager().putObject(
                String.format("%s$%d", getCoreManager().getCurrentIdent(), CarResourceProvider
                        .getVersion(getCoreManager().getVersionId()).getId("bigimage_lbl1")),
                findWidgetById(CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("bigimage_lbl1")));

        getCoreManager().putObject(
                String.format("%s$%d", getCoreManager().getCurrentIdent(), CarResourceProvider
                        .getVersion(getCoreManager().getVersionId()).getId("bigimage_lbl2")),
                findWidgetById(CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("bigimage_lbl2")));
        // The list's key here is the prefix that ListItemClickListener extends with ":<row>".
        getCoreManager().putObject(
                String.format("%s$%d", getCoreManager().getCurrentIdent(), CarResourceProvider
                        .getVersion(getCoreManager().getVersionId()).getId("bigimage_list11")),
                findWidgetById(CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("bigimage_list11")));

    }
}
