package com.sysalio.connected.core.car.hmi.activity;

import android.os.Bundle;

import com.sysalio.connected.capabilities.CapabilityManager;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.core.car.hmi.audio.AudioClient;
import com.sysalio.connected.ui.widget.CarInstrumentCluster;

/**
 * Class manages common interactions with player model.
 */
public abstract class BasePlayerCarActivity extends BaseToolbarCarActivity {
    private final Logger sLogger = Logger.getLogger("connected.car.core", getClass().getSimpleName());

    /**
     * Created in onInitialize() only when this class is the player class chosen for the car's ID5
     * capability. It stays null otherwise.
     */
    protected AudioClient mAudioClient;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onInitialize() {
        super.onInitialize();

        // check for ID5 or higher
        CapabilityManager carCapabilityManager = (CapabilityManager) getCarApplication().getService(
                "CAR_CAPABILITIES_SERVICE");
        // The same capability check is repeated in registerActivityClasses(), so the registered
        // class and the class that creates the audio client agree.
        boolean isId5OrHigher = carCapabilityManager.isID5OrHigher();

        // only create the audio client if this class is the one registered for the player
        Class<? extends BasePlayerCarActivity> classToReg =
                getCoreManager().getId5Adapter().getPlayerClassToRegister(isId5OrHigher);

        if(classToReg == this.getClass()){
            // Uses mSender, which super.onInitialize() assigns, so the super call must come first.
            mAudioClient = new AudioClient(getCarApplication(), mSender);
		}
    }

    @Override
    public void onStart(Bundle bundle) {
        // super.onStart() pushes the screen and sends the onCreate notification first. Audio focus
        // is then requested on every start when mAudioClient has been created.
        super.onStart(bundle);
		// request focus after every activity startup
		if (mAudioClient != null) {
			mAudioClient.requestAudioFocus();
		}
        registerPlaylistItemClickedListener();
    }

    private void registerPlaylistItemClickedListener() {
        runOnCarThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the car thread. Without an instrument cluster no listener is set, and
                // the row position is forwarded unchanged.
                CarInstrumentCluster cluster = mCoreManager.getApplication().getHmiManager().getCarInstrumentCluster();
                if (cluster != null) {
                    cluster.setOnPlaylistItemClickListener(new CarInstrumentCluster.PlaylistItemClickListener() {
                        @Override
                        public void onPlaylistItemClick(int position) {
							mSender.onPlaylistClick(position);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void registerActivityClasses() {

        CapabilityManager carCapabilityManager = (CapabilityManager) getCarApplication().getService(
                "CAR_CAPABILITIES_SERVICE");

        // check for ID5 or higher
        boolean isId5OrHigher = carCapabilityManager.isID5OrHigher();

        Class<? extends BasePlayerCarActivity> clazz =
                getCoreManager().getId5Adapter().getPlayerClassToRegister(isId5OrHigher);

        sLogger.d("P registerActivityClasses() ident = %s, clazz=%s", getIdent(), clazz);
        // The registered class may differ from this.getClass(). Only that class later builds the
        // audio client.
        getCoreManager().putActivityClasses(getIdent(), new Class[] {clazz});

        // super is not called here: the class to register depends on the ID5 capability
    }

}
