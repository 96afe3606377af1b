/*
 * Runs a foreground Android service that owns the audio player, a media session controller and a
 * media-style player notification. startService stores the player in the companion object before
 * starting the service, and onCreate reads it from there, so startService must come first and
 * AlexaSetup must already be set up. onCreate builds the notification manager, initializes the
 * player and media session, subscribes to playlist selection and player state streams, then posts
 * a first notification and enters the foreground. From then on player states move the service into
 * and out of the foreground, and an internal stop hides the notification. All subscriptions live
 * in one CompositeDisposable, which is cleared in onDestroy.
 */
package de.torvatec.connected.lib.audio.services

import android.app.Notification
import android.app.Service
import android.graphics.Bitmap
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.session.MediaSession
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media3.ui.PlayerNotificationManager
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import de.torvatec.connected.lib.audio.models.PlayerState
import de.torvatec.connected.lib.audio.models.PlayerStateTrigger
import de.torvatec.connected.lib.audio.player.ExoBasePlayer
import de.torvatec.connected.lib.audio.player.IAudioPlayer
import de.torvatec.connected.lib.audio.player.MediaSessionController
import de.torvatec.connected.lib.setup.AlexaSetup
import de.torvatec.connected.lib.setup.IAlexaNotificationProvider
import de.torvatec.connected.lib.util.kotlin_extensions.observeOnMain
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * The player service controls both [IAudioPlayer] as well as [MediaSessionController] and sets up the
 * player notification for Android. The service also effects the service state of the application. It
 * sets [PlayerService] to foreground state when the player is in playing state and is thereby resistant
 * to app being unused or occurances of low memory. Also when the foreground state is entered, the
 * notification is shown.
 *
 * To use the service initialize [AlexaSetup] and call [PlayerService.startService] first.
 */
internal class PlayerService : Service() {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger("AlexaInCar")
        /**
         * Hands the player from startService to the next onCreate; being lateinit, reading it in
         * onCreate throws UninitializedPropertyAccessException if the service is started any other
         * way.
         */
        private lateinit var requestedPlayer: IAudioPlayer

        /**
         * Call this to start the [PlayerService].
         *
         * @param context the context to use for [ContextCompat.startForegroundService].
         * @param audioPlayer the audio player to use in the service.
         */
        fun startService(context: Context, audioPlayer: IAudioPlayer) {
            logger.debug("start service (audio player)...")
            // Must be set before the service is started because onCreate reads it; if the service
            // is already running, onCreate does not run again and the running service keeps its
            // old player.
            this.requestedPlayer = audioPlayer
            val playerServiceIntent = Intent(context, PlayerService::class.java)
            logger.debug("Play-service intent ...")
            // A service started this way on Android 8 and later must call startForeground soon,
            // which onCreate does through showForegroundNotification.
            ContextCompat.startForegroundService(context, playerServiceIntent)
            logger.debug("Start foreground Service")
        }

        private const val MEDIA_SESSION_TAG_NAME = "Alexa Streaming"
    }

    private val instanceLogger: Logger = LoggerFactory.getLogger("AlexaInCar")

    private val binder = LocalBinder()

    /**
     * Assigned in onCreate from requestedPlayer.
     */
    lateinit var audioPlayer: IAudioPlayer

    /**
     * Collects every subscription made by this service so onDestroy can drop them all with one
     * clear.
     */
    private lateinit var compositeDisposable: CompositeDisposable
    /**
     * Zero means no icon was configured, and registerForNotification then leaves the manager's own
     * icon in place.
     */
    private var smallIcon: Int = 0
    /**
     * True while startForeground has been called without a later stopForeground here, so the state
     * handler neither promotes nor demotes twice.
     */
    private var isForegroundService = false

    internal inner class PlayerNotificationListener : PlayerNotificationManager.NotificationListener {
        /**
         * Stops the player with the Notification trigger, leaves the foreground and stops the
         * service, which leads on to onDestroy.
         */
        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
            instanceLogger.debug("Notification was cancelled")
            audioPlayer.stop(PlayerStateTrigger.Notification)
            this@PlayerService.stopForeground(true)
            stopSelf()
        }

        override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
            // Cached even for non-ongoing notifications so the state handler can later re-enter
            // the foreground with the latest one.
            this@PlayerService.notification = notification
            if (!ongoing) return
            isForegroundService = true
            // Below Android 13 the two-argument call is used; from Android 13 on the media
            // playback service type is passed as well.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                startForeground(notificationManager.notificationId, notification)
            } else {
                startForeground(notificationManager.notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
            }
            instanceLogger.debug("Set service foreground")
        }
    }

    private var notification: Notification? = null

    private fun registerForNotification() {
        instanceLogger.debug("registerForNotification start")
        // The session must be initialized before its token is read on the next line.
        mediaSessionController.init()
        notificationManager.apply {
            setMediaSessionToken(mediaSessionController.mediaSession.sessionToken)

            if (smallIcon != 0) {
                setSmallIcon(smallIcon)
            }
            setUseStopAction(true)
            setUsePlayPauseActions(true)
            setUseChronometer(true)

            // Each metadata emission switches to the current playlist selection stream and drops
            // the previous one; items without audio metadata never reach the notification.
            val playlistObservable =
                    audioPlayer.metadataAvailableObservable.switchMap {
                        audioPlayer.playlist.selectionObservable
                    }.filter {
                        it.item.audioMetadata != null
                    }

            // throttleLast keeps only the latest item per 400 ms window, retry resubscribes once
            // after an error and delay adds 400 ms; selections at 0, 100 and 300 ms yield just the
            // 300 ms item, delivered at about 800 ms.
            val convertedPlaylistObservable =
                    playlistObservable.throttleLast(400, TimeUnit.MILLISECONDS)
                            .retry(1).delay(400, TimeUnit.MILLISECONDS)

            compositeDisposable.add(convertedPlaylistObservable.observeOnMain().subscribe({ item ->
                item.item.apply {
                    instanceLogger.debug("Changing to track $id (playWhenReady: ${exoBasePlayer.player.playWhenReady})")
                    // The item's next, previous and local-playback flags are copied into the
                    // manager before the notification is rebuilt with them.
                    allowNextButton = nextTrackEnabled
                    allowPrevButton = prevTrackEnabled
                    notificationManager.playbackManagedLocally = playbackManagedLocally
                    setUsePlayPauseActions(true)
                    updateNotification(exoBasePlayer.player, this)
                }
            }, { error ->
                instanceLogger.error("Playlist item observing failed", error)
            }))
            // Keeps the cached notification equal to what the manager last built, so a later
            // startForeground shows current text.
            notificationUpdateListener = { updatedNotification ->
                notification = updatedNotification
                instanceLogger.debug("Updated notification to text: ${updatedNotification.extras[Notification.EXTRA_TEXT]}")
            }
        }
        // Deliver player to the notification manager
        notificationManager.setPlayer(NotificationControlDispatcher(audioPlayer, exoBasePlayer.player))
    }

    /**
     * The cast throws ClassCastException if the player's base player is not an ExoBasePlayer.
     */
    private val exoBasePlayer
        get() = (audioPlayer.basePlayer as ExoBasePlayer)

    /**
     * Gives clients in the same process direct access to this service instance.
     */
    inner class LocalBinder : Binder() {
        internal val service: PlayerService
            get() = this@PlayerService
    }

    private lateinit var mediaSessionController: MediaSessionController

    lateinit var notificationManager: AudioPlayerNotificationManager
    /**
     * Starts false even though registerForNotification already attached a player, so the first
     * setNotificationVisible(true) attaches a fresh dispatcher.
     */
    private var notificationVisible = false

    private fun setNotificationVisible(visible: Boolean) {
        // Acts only on a change, so repeated calls with the same value do nothing.
        if (notificationVisible != visible) {
            notificationVisible = visible
            if (visible) {
                notificationManager.setPlayer(NotificationControlDispatcher(audioPlayer, exoBasePlayer.player))
            } else {
                // Detaching the player and cancelling removes the notification; attaching a new
                // dispatcher later lets the manager post again.
                notificationManager.setPlayer(null)
                notificationManager.cancelNotification()
            }
        }
    }

    /**
     * Builds a notification synchronously so the foreground promise made by startForegroundService
     * is kept even before the manager posts anything.
     */
    private fun showForegroundNotification(alexaConfig: IAlexaNotificationProvider) {
        val channelId = alexaConfig.notificationChannelId
        val builder = NotificationCompat.Builder(this, channelId)

        // Build initial notification
        val changeFlag = false
        val autoWrapText: Bitmap? = null
        // The manager yields null while the player has nothing to show. The plain builder then
        // gives the notification, so startForeground is called in time with a notification.
        val autoWrapNotification = notificationManager.createNotification(exoBasePlayer.player, builder, changeFlag, autoWrapText)
        notification = (autoWrapNotification ?: builder).build()

        setNotificationVisible(true)
        isForegroundService = true
        // On Android 13 and later notification is never null here because it was assigned just
        // above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            startForeground(notificationManager.notificationId, notification)
        } else {
            notification?.let { startForeground(notificationManager.notificationId, it, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK) }
        }
    }

    private fun subscribeToPlayerStates() {
        compositeDisposable.add(
                audioPlayer.stateObservable.subscribe({ state ->
                    when (state) {
                        // Playback or a buffer underrun shows the notification again even after an
                        // internal stop hid it.
                        PlayerState.PLAYING, PlayerState.BUFFER_UNDERRUN -> {
                            // Set notification visible in any case (even in case it was cancelled before)
                            setNotificationVisible(true)
                            // Re-enters the foreground only if a notification is cached; otherwise
                            // nothing happens until onNotificationPosted promotes the service.
                            if (isForegroundService.not()) {
                                notification?.let {
                                    isForegroundService = true
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                        startForeground(notificationManager.notificationId, it)
                                    } else {
                                        startForeground(notificationManager.notificationId, it, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
                                    }
                                }
                            }
                        }

                        // Every non-playing state demotes the service, and STOP_FOREGROUND_REMOVE
                        // also removes the notification tied to the foreground state.
                        PlayerState.IDLE, PlayerState.PAUSED, PlayerState.STOPPED, PlayerState.FINISHED -> {
                            // Only reset if it's set to foreground
                            if (isForegroundService) {
                                isForegroundService = false
                                stopForeground(STOP_FOREGROUND_REMOVE)
                            }
                        }

                        PlayerState.UNINITIALIZED -> throw Error("Player should have been initialized")

                        else -> instanceLogger.debug("Player service does not handle player state $state")

                    }
                }, { error ->
                    instanceLogger.error("Player state observing failed", error)
                })
        )

        // Each state and trigger pair maps to one boolean: STOPPED with the Internal trigger gives
        // true, while STOPPED with the Notification trigger or any other state gives false.
        val removeNotificationObservable =
                audioPlayer.stateWithTriggerObservable.switchMap {
                    val removedByInternalStop = it.playerState == PlayerState.STOPPED && it.trigger == PlayerStateTrigger.Internal
                    if (removedByInternalStop) {
                        instanceLogger.debug("Received internal stop")
                    }
                    // Map to boolean for whether the notification should be removed
                    Observable.just(removedByInternalStop)
                }
        // Only true hides the notification; false never shows it, since showing is done by the
        // state handler on PLAYING.
        compositeDisposable.add(removeNotificationObservable.observeOnMain().subscribe({ removeNotification ->
            if (removeNotification) {
                instanceLogger.debug("Removing the player notification")
                setNotificationVisible(false)
            }
        }, {
            instanceLogger.error("Player state observing failed", it)
        }))
    }

    /**
     * Returns a Binder so the client can communicate with this service directly.
     */
    override fun onBind(intent: Intent): IBinder {
        // Every bind gets the same binder instance.
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // Reading the provider here requires AlexaSetup to be set up before the service starts.
        val alexaConfig = AlexaSetup.alexaNotificationProvider

        audioPlayer = requestedPlayer
        // A null icon leaves smallIcon at zero.
        alexaConfig.smallIcon?.let { smallIcon = it }
        compositeDisposable = CompositeDisposable()

        mediaDescriptionMetadataAdapter =
                MediaDescriptionMetadataAdapter(audioPlayer, this, alexaConfig)

        val notificationChannelId = alexaConfig.notificationChannelId
        val notificationChannelName = alexaConfig.notificationChannelName
        val notificationId = alexaConfig.notificationId

        val mediaDescriptionAdapter = mediaDescriptionMetadataAdapter
        val exoPlayerController = audioPlayer

        val smallIconResourceId = alexaConfig.smallIconResourceId
        val playActionIconResourceId = alexaConfig.playActionIconResourceId
        val pauseActionIconResourceId = alexaConfig.pauseActionIconResourceId
        val stopActionIconResourceId = alexaConfig.stopActionIconResourceId
        val rewindActionIconResourceId = alexaConfig.rewindActionIconResourceId
        val fastForwardActionIconResourceId = alexaConfig.fastForwardActionIconResourceId
        val previousActionIconResourceId = alexaConfig.previousActionIconResourceId
        val nextActionIconResourceId = alexaConfig.nextActionIconResourceId

        val notificationListener = PlayerNotificationListener()

        val groupKey = alexaConfig.groupKey

        // The manager is created before the player is initialized and before the media session
        // controller exists.
        notificationManager = AudioPlayerNotificationManager(
                this,
                notificationChannelId,
                notificationChannelName,
                notificationId,
                mediaDescriptionAdapter,
                exoPlayerController,
                listener = notificationListener,
                smallIconResourceId = smallIconResourceId,
                playActionIconResourceId = playActionIconResourceId,
                pauseActionIconResourceId = pauseActionIconResourceId,
                stopActionIconResourceId = stopActionIconResourceId,
                rewindActionIconResourceId = rewindActionIconResourceId,
                fastForwardActionIconResourceId = fastForwardActionIconResourceId,
                previousActionIconResourceId = previousActionIconResourceId,
                nextActionIconResourceId = nextActionIconResourceId,
                groupKey = groupKey
        )

        // The player is initialized before the session controller and the subscriptions that read
        // its streams are set up.
        audioPlayer.init()

        val sessionTag = "MediaSessionTag"
        // The session is created with the application context and marked active at once.
        val mediaSession = MediaSession(AlexaSetup.applicationContext, sessionTag).apply {
            isActive = true
        }
        mediaSessionController = MediaSessionController(audioPlayer, mediaSession, mediaDescriptionMetadataAdapter)

        // registerForNotification needs mediaSessionController from the line above, and the
        // foreground notification follows in the same onCreate call as startForegroundService
        // requires.
        registerForNotification()
        subscribeToPlayerStates()
        showForegroundNotification(alexaConfig)
        notificationManager.setPlayer(NotificationControlDispatcher(audioPlayer, exoBasePlayer.player))
    }

    override fun onDestroy() {
        instanceLogger.debug("start destroy play service")
        // Clearing first disposes the state handlers, so stopping the player below does not run
        // their foreground and notification changes during teardown.
        compositeDisposable.clear()
        audioPlayer.requireStopped("Android service destroyed")
        instanceLogger.debug("Destroying player service")
        mediaSessionController.destroy()
        notificationManager.cancelNotification()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Passes the start command to PushAutoTrackHelper before the normal handling.
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        super.onStartCommand(intent, flags, startId)
        // The system does not recreate the service after killing it; a new start goes through
        // startService again.
        return START_NOT_STICKY
    }

    // Remove notification
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // When the app task is removed while nothing is playing, the service leaves the foreground
        // and its notification is removed; during playback it stays in the foreground.
        if (exoBasePlayer.player.isPlaying.not()) {
            stopForeground(true)
        }
    }

    /**
     * Created in onCreate and shared by the notification manager and the media session controller.
     */
    lateinit var mediaDescriptionMetadataAdapter: IMediaDescriptionMetadataAdapter
}
