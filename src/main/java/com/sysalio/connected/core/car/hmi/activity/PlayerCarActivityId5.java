/*
 * Shows the player screen for this layout variant and routes its widget events to the core manager
 * and the sender. onCreate attaches listeners to the cover, the artist and album buttons, the
 * progress bar and the playlist, and each listener builds a string key from an ident and a widget
 * id. Button and playlist clicks first look up a target activity through the core manager, start
 * it or restart this screen, and only then forward the key to mSender. Cover clicks and playlist
 * selections go straight to mSender. registerWidgets stores the same widgets in the core manager
 * under keys built from its current ident.
 */
package com.sysalio.connected.core.car.hmi.activity;

import com.sysalio.connected.car.app.ApplicationManager;
import com.sysalio.connected.car.internal.remoting.res.CarResourceProvider;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.core.car.R;
import com.sysalio.connected.core.car.hmi.model.PlaylistItem;
import com.sysalio.connected.core.car.hmi.util.id5adapter.ListButtonSurrogate;
import com.sysalio.connected.ui.widget.CarButton;
import com.sysalio.connected.ui.widget.CarList;
import com.sysalio.connected.ui.widget.CarView;
import com.sysalio.connected.ui.widget.id5.CarAudioplayerView;
import com.sysalio.connected.ui.widget.id5.CarProgressBar;

public class PlayerCarActivityId5 extends BasePlayerCarActivity {
    private final Logger sLogger = Logger.getLogger(
            "connected.car.core", getClass().getSimpleName());

    /**
     * The number of buttons in the player.
     */
    private final int TOOLBAR_BUTTONS_COUNT = 8;

    /**
     * {@inheritDoc}
     */
    @Override
    public void defineToolbarButtons() {
        // Each button id is looked up by resource name through the resource provider for the core
        // manager's current version id, in order from "bt_player0_id5" to "bt_player7_id5".
        mToolbarButtons = new int[]{
                CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("bt_player0_id5"),
                CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("bt_player1_id5"),
                CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("bt_player2_id5"),
                CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("bt_player3_id5"),
                CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("bt_player4_id5"),
                CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("bt_player5_id5"),
                CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("bt_player6_id5"),
                CarResourceProvider.getVersion(getCoreManager().getVersionId())
                        .getId("bt_player7_id5"), };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getIdent() {
        // Prefix of the keys built in onCreate, for example "P$7001" for the artist button.
        return "P";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CarView getLayoutView() {
        // Uses the same "PlayerId5" layout id that getStateId returns, so the layout view and the
        // state id always refer to the same layout.
        return (CarView) findWidgetById(CarResourceProvider.getVersion(getCoreManager().getVersionId())
                .getLayout("PlayerId5"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getStateId() {
        return CarResourceProvider.getVersion(getCoreManager().getVersionId())
                .getLayout("PlayerId5");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getToolbarButtonsCount() {
        return TOOLBAR_BUTTONS_COUNT;
    }

    /**
     * Initialize Activity and register widgets to set on on click.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // The cast requires the layout root to be a CarAudioplayerView, otherwise a
        // ClassCastException is thrown here.
        CarAudioplayerView audioPlayer = (CarAudioplayerView) getLayoutView();
        audioPlayer.setOnCoverClickListener(new CarAudioplayerView.OnCoverClickListener() {

            @Override
            public void onClick() {
                // The cover key "P$7003" is sent directly to mSender, without the target-activity
                // lookup that the buttons go through.
                String key = String.format("%s$%s",
                        getIdent(),
                        7003);
                mSender.onClick(key);

            }
        });

        // The playlist is wired only when the widget exists, and an IllegalStateException from
        // setting its listeners is logged so the buttons below are still wired.
        CarList playList = (CarList) findWidgetById(7011);
        if (playList != null) {
            try {
                playList.setOnItemClickListener(new PlaylistItemClickListener());
                playList.setOnItemSelectedListener(new PlaylistItemSelectListener());

            } catch (IllegalStateException e) {
                sLogger.w(e.getMessage());
            }
        }

        CarButton bt = (CarButton) findWidgetById(
                7001);
        ApplicationManager am = ApplicationManager.INSTANCE;
        // The icon is loaded through the ApplicationManager singleton with the application's
        // Android context.
        bt.setImage(am.getRawIcon(getCarApplication().getAndroidContext(), R.drawable.ic_artist));
        bt.setOnClickListener(new CarButton.OnClickListener() {

            @Override
            public void onClick(CarButton carButton) {
                String ident = String.format("%s$%s",
                        getIdent(),
                        7001);
                handleClickEvent(ident);
            }
        });

        bt = (CarButton) findWidgetById(7002);
        bt.setImage(am.getRawIcon(getCarApplication().getAndroidContext(), R.drawable.ic_album));
        bt.setOnClickListener(new CarButton.OnClickListener() {

            @Override
            public void onClick(CarButton carButton) {
                String ident = String.format("%s$%s",
                        getIdent(),
                        7002);
                handleClickEvent(ident);

            }
        });

        CarProgressBar progressBar = (CarProgressBar) findWidgetById(
                7004);
        progressBar.setOnClickListener(new CarProgressBar.OnClickListener() {

            @Override
            public void onClick(CarProgressBar carProgressBar,
                    int i) {
                // The progress bar also passes an int, which is appended to the key, so a value of
                // 42 gives "P$7004:42".
                String ident = String.format("%s$%s:%d",
                        getIdent(),
                        7004,
                        i);
                handleClickEvent(ident);
            }
        });

    }

    /**
     * Starts the activity mapped to the given ident and forwards the click.
     *
     * @param ident the ident of the clicked widget
     */
    private void handleClickEvent(String ident) {
        // Maps the clicked key to a target ident, then maps that target ident to an activity
        // class.
        String targetIdent = mCoreManager.getTargetIdent(ident);

        Class clazz = mCoreManager.getTargetActivity(targetIdent);

        sLogger.d("onSurrogateClick(ident = %s) -> targetIdent=%s -> clazz=%s", ident,
                targetIdent, clazz);
        // A different target class is started and the key is stored as pending after the start. A
        // null class, or this same class, restarts this activity instead. In every case the key is
        // then sent to mSender.
        if (clazz != null && clazz != this.getClass()) {
            startCarActivity(clazz, null);
            mCoreManager.setPendingIdent(ident);
        } else {
            startCarActivity(this.getClass(), null);
        }
        sLogger.d("onSurrogateClick(%s)", ident);
        mSender.onClick(ident);
    }

    /**
     * Initialize register widgets to set on on click.
     */
    @Override
    public void registerWidgets() {
        // The superclass registration runs first, then this screen adds its own widgets.
        super.registerWidgets();

        // widgets that can fire click events
        mCoreManager.putObject(
                String.format("%s$%d", mCoreManager.getCurrentIdent(),
                        7003),
                findWidgetById(7003));
        mCoreManager.putObject(
                String.format("%s$%d", mCoreManager.getCurrentIdent(),
                        7002),
                findWidgetById(7002));
        mCoreManager.putObject(
                String.format("%s$%d", mCoreManager.getCurrentIdent(),
                        7001),
                findWidgetById(7001));

        // toolbar button IDs are in definetoolbarButtons()
        mCoreManager.putObject(
                String.format("%s$%d", mCoreManager.getCurrentIdent(),
                        7006),
                findWidgetById(7006));
        mCoreManager.putObject(
                String.format("%s$%d", mCoreManager.getCurrentIdent(),
                        7007),
                findWidgetById(7007));

        mCoreManager.putObject(
                String.format("%s$%d", mCoreManager.getCurrentIdent(),
                        7008),
                findWidgetById(7008));
        mCoreManager.putObject(
                String.format("%s$%d", mCoreManager.getCurrentIdent(),
                        7004),
                findWidgetById(7004));
        mCoreManager.putObject(
                String.format("%s$%d", mCoreManager.getCurrentIdent(),
                        7009),
                findWidgetById(7009));
        mCoreManager.putObject(
                String.format("%s$%d", mCoreManager.getCurrentIdent(),
                        7005),
                findWidgetById(7005));

        mCoreManager.putObject(
                String.format("%s$%d", mCoreManager.getCurrentIdent(),
                        7010),
                findWidgetById(7010));

        mCoreManager.putObject(
                String.format("%s$%d", mCoreManager.getCurrentIdent(), 7011),
                findWidgetById(7011));
    }

    /**
     * OnItemClickListener for the playlist-widget.
     */
    public class PlaylistItemClickListener implements CarList.OnItemClickListener {

        /**
         * The private constructor allows only the enclosing activity to create this listener.
         */
        private PlaylistItemClickListener() {}

        @Override
        public void onItemClick(CarList carList, int i) {
            // The item is read from the list adapter before any activity switch and must be a
            // PlaylistItem, or the cast fails.
            PlaylistItem item = (PlaylistItem) carList.getAdapter()
                    .getItem(i);
            // Position 3 with a current ident of "P" gives "P$7011:3".
            String ident = String.format("%s$%d:%d", mCoreManager.getCurrentIdent(), 7011, i);

            String targetIdent = mCoreManager.getTargetIdent(ident);
            Class clazz = mCoreManager.getTargetActivity(targetIdent);

            sLogger.d("onItemClick(listId = %s, ident = %s) -> targetIdent=%s -> clazz=%s", carList.getId(), ident,
                    targetIdent, clazz);
            // Routes the same way as handleClickEvent: start a different target and mark the key
            // pending, or restart this activity.
            if (clazz != null && clazz != PlayerCarActivityId5.this.getClass()) {
                startCarActivity(clazz, null);
                mCoreManager.setPendingIdent(ident);
            } else {
                startCarActivity(PlayerCarActivityId5.this.getClass(), null);
            }
            sLogger.d("onItemClick(%s)", ident);
            // A ListButtonSurrogate item can handle the click itself. When its onClick returns
            // true, the generic key is not sent. Otherwise the click falls through to
            // mSender.onClick.
            if (item instanceof ListButtonSurrogate) {
                if (((ListButtonSurrogate) item).onClick(mSender)) {
                    return;
                }
            }
            mSender.onClick(ident);
        }
    }

    /**
     * OnItemSelectedListener for the playlist-widget.
     */
    public class PlaylistItemSelectListener implements CarList.OnItemSelectedListener {

        private PlaylistItemSelectListener() {}

        @Override
        public void onItemSelected(CarList carList, int i) {

            // A selection only reports the key to mSender and never starts an activity.
            String ident = String.format("%s$%d:%d", mCoreManager.getCurrentIdent(), 7011, i);
            sLogger.d("onItemSelected(%s)", ident);
            mSender.onSelect(ident);
        }
    }

}
