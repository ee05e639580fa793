/*
 * Streams one audio URL at a time through ExoPlayer inside an Android service and publishes what
 * is happening as a StateFlow of PlaybackStatus. onCreate builds the player, then a MediaSession
 * over it, then a notification manager that drives the same player. In-process clients reach the
 * service through LocalBinder and call play, pause, seekTo, stop and setPlaybackSpeed. Player
 * callbacks for state, play-when-ready and errors rewrite the shared status, while progress is
 * polled from the player every 500 ms. Notification callbacks move the service into the foreground
 * and out of it as the notification turns ongoing or is cancelled.
 */
package com.raltalor.purple.android.media.audio

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.IBinder
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Player.STATE_BUFFERING
import androidx.media3.common.Player.STATE_ENDED
import androidx.media3.common.Player.STATE_IDLE
import androidx.media3.common.Player.STATE_READY
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.HttpDataSource.HttpDataSourceException
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.session.MediaSession
import androidx.media3.ui.DefaultMediaDescriptionAdapter
import androidx.media3.ui.PlayerNotificationManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.TickerMode
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import mu.KLogging
import okhttp3.OkHttpClient
import com.raltalor.purple.android.R.string as StringResources
import androidx.media3.common.util.NotificationUtil
import java.io.IOException
import java.net.UnknownHostException

/**
 * Implements the player and notification listener interfaces itself, so one object receives player
 * events, notification events and client calls, and all of them write the same status flow.
 */
class DefaultBackgroundAudioService : Service(),
    BackgroundAudioService,
    Player.Listener,
    PlayerNotificationManager.NotificationListener {

    /**
     * Assigned in onCreate; any client call that reaches the player before onCreate would throw
     * because the lateinit is still unset.
     */
    private lateinit var exoPlayer: ExoPlayer

    private lateinit var mediaDescriptionAdapter: PlayerNotificationManager.MediaDescriptionAdapter

    private val binder = LocalBinder()

    private lateinit var mediaSession: MediaSession

    /**
     * Every writer builds the new value by copying the current one, so fields a writer does not
     * name keep their previous values.
     */
    private val mutableStatus = MutableStateFlow(BackgroundAudioService.PlaybackStatus())

    /**
     * Last applied speed, already clamped, returned by currentPlaybackSpeed without asking the
     * player; starts at normal speed.
     */
    private var playbackSpeed = 1.0f

    override val status: StateFlow<BackgroundAudioService.PlaybackStatus> = mutableStatus.asStateFlow()

    /**
     * Nullable because it is built in onCreate, and onDestroy reaches it with a safe call.
     */
    private var playerNotificationManager: PlayerNotificationManager? = null

    // An unset duration is reported as -1.
    private fun normalizeDuration(duration: Long): Long {
        return if (duration == C.TIME_UNSET) -1 else duration
    }

    /**
     * The reported position can run past the duration, so it is capped there, e.g. position 125000
     * with duration 120000 gives 120000; when the duration is unset the position is returned
     * unchanged.
     */
    private fun clampPosition(currentPosition: Long, duration: Long): Long {
        return if (duration != C.TIME_UNSET) {
            currentPosition.coerceAtMost(duration)
        } else {
            currentPosition
        }
    }

    /**
     * Reads exoPlayer, so it must run after initializePlayer.
     */
    private fun createMediaSession() {
        mediaSession = MediaSession.Builder(this, exoPlayer).build()
    }

    private fun initializePlayer() {
        exoPlayer = ExoPlayer.Builder(this).build()
        exoPlayer.addListener(this)
        val playbackAttributes = AudioAttributes.Builder()
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .setUsage(C.USAGE_MEDIA)
            .build()
        // Passing true lets ExoPlayer request and react to audio focus itself, e.g. pausing when
        // another app takes focus.
        exoPlayer.setAudioAttributes(playbackAttributes, true)
    }

    private fun createNotificationManager() {
        // Tapping the notification opens the app's launch activity; FLAG_IMMUTABLE is required for
        // pending intents on recent Android versions.
        val pendingIntent: PendingIntent = run {
            val intentToLaunchActivity =
                packageManager?.getLaunchIntentForPackage(packageName)
            PendingIntent.getActivity(
                this,
                0,
                intentToLaunchActivity,
                PendingIntent.FLAG_IMMUTABLE
            )
        }
        mediaDescriptionAdapter = DefaultMediaDescriptionAdapter(pendingIntent)
        // Notification id 10 and channel id "AUDIO"; the same id comes back in
        // onNotificationPosted and is passed on to startForeground.
        val builder = PlayerNotificationManager.Builder(
            this,
            10,
            "AUDIO"
        )
        playerNotificationManager = builder.setNotificationListener(this)
            .setChannelNameResourceId(StringResources.description_notification_channel_audio)
            .setChannelDescriptionResourceId(StringResources.description_notification_channel_audio)
            .setChannelImportance(NotificationUtil.IMPORTANCE_LOW)
            .setMediaDescriptionAdapter(mediaDescriptionAdapter)
            .build().apply {

                // Only one item is ever loaded, so skip and seek buttons are turned off and the
                // notification offers play/pause and stop.
                setUseNextAction(false)
                setUseNextActionInCompactView(false)

                setUsePreviousAction(false)
                setUsePreviousActionInCompactView(false)
                setUseRewindAction(false)
                setUseRewindActionInCompactView(false)
                setUseFastForwardAction(false)
                setUseFastForwardActionInCompactView(false)
                setUsePlayPauseActions(true)
                setUseStopAction(true)

                // Attaching the player last lets the notification start from the options set
                // above.
                setPlayer(exoPlayer)
            }
    }

    override fun setPlaybackSpeed(playbackSpeed: Float) {
        // Clamped to the range 0.5 to 2.0, e.g. 3.0 becomes 2.0 and 0.25 becomes 0.5.
        val coercedPlaybackSpeed = playbackSpeed.coerceIn(0.5f, 2.0f)
        exoPlayer.setPlaybackParameters(PlaybackParameters(coercedPlaybackSpeed))
        this.playbackSpeed = coercedPlaybackSpeed
    }

    /**
     * Clearing error here means that a later STATE_IDLE callback maps to NONE rather than ERROR.
     */
    override fun stop() {
        pause()
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        mutableStatus.value = mutableStatus.value.copy(
            url = null,
            displayName = null,
            displayUrl = null,
            playbackState = BackgroundAudioService.PlaybackState.NONE,
            error = null
        )
    }

    override fun pause() {
        exoPlayer.setPlayWhenReady(false)
    }

    /**
     * Position and duration are read only in states where media is loaded; in any other state the
     * position is reported as 0.
     */
    override fun getPlaybackProgress(): BackgroundAudioService.PlaybackProgress {
        val playbackState: Int = exoPlayer.playbackState
        return when (playbackState) {
            STATE_BUFFERING, STATE_READY, STATE_ENDED -> {
                val position = clampPosition(
                    currentPosition = exoPlayer.currentPosition,
                    duration = exoPlayer.duration
                )
                val duration = normalizeDuration(exoPlayer.duration)
                BackgroundAudioService.PlaybackProgress(
                    currentPosition = position,
                    duration = duration,
                    bufferedPosition = exoPlayer.bufferedPosition
                )
            }
            else -> {
                BackgroundAudioService.PlaybackProgress(
                    currentPosition = 0,
                    bufferedPosition = exoPlayer.bufferedPosition
                )
            }
        }
    }

    /**
     * Called for every notification update, so startForeground may be called many times with the
     * same id, which updates the existing foreground notification.
     */
    override fun onNotificationPosted(
        notificationId: Int,
        notification: Notification,
        ongoing: Boolean
    ) {
        Companion.logger.debug { "onNotificationPosted: notification=$notification ongoing=$ongoing" }
        // An ongoing notification, as during playback, keeps the service in the foreground; on
        // Android Q and later the media playback type is passed too. Otherwise
        // STOP_FOREGROUND_DETACH leaves the notification on screen but lets the service leave the
        // foreground, so the user can swipe it away while paused.
        if (ongoing) {
            if (SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                    notificationId,
                    notification,
                    FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                )
            } else {
                startForeground(notificationId, notification)
            }
        } else {
            stopForeground(STOP_FOREGROUND_DETACH)
        }
    }

    /**
     * Each call makes its own 500 ms ticker, so every collector gets a fresh flow. flowOn(Main)
     * moves the ticks and the progress reads to the main thread, where the player is accessed.
     * distinctUntilChanged drops a sample equal to the one before it, so while paused only the
     * first unchanged sample is emitted.
     */
    override fun getPlaybackProgressUpdates(): Flow<BackgroundAudioService.PlaybackProgress> {
        return ticker(500, context = Dispatchers.Default, mode = TickerMode.FIXED_PERIOD).consumeAsFlow()
            .map { getPlaybackProgress() }
            .distinctUntilChanged()
            .flowOn(Dispatchers.Main)
    }

    override fun currentPlaybackSpeed(): Float = playbackSpeed

    /**
     * Reached when the notification is cancelled, for example by its stop action or by the user
     * dismissing it. Playback is stopped and the foreground notification is removed.
     */
    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
        Companion.logger.debug { "onNotificationCancelled: dismissedByUser=$dismissedByUser" }
        stop()
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    /**
     * The status goes to LOADING with the new URL and no error before the media is prepared, so
     * observers see the new item at once.
     */
    override fun play(
        displayName: String,
        displayUrl: String,
        url: String
    ) {
        mutableStatus.value = mutableStatus.value.copy(
            url = url,
            displayName = displayName,
            displayUrl = displayUrl,
            playbackState = BackgroundAudioService.PlaybackState.LOADING,
            error = null
        )

        // A new data source factory is built on each play: OkHttp serves network URLs and
        // DefaultDataSource covers other URI schemes, with the bandwidth meter observing
        // transfers.
        val httpDataSourceFactory = run {
            val bandwidthMeter = DefaultBandwidthMeter.Builder(applicationContext).build()
            // Built as "PKAndroid/", the build_version string, a space, then the system http.agent
            // property.
            val userAgent =
                "PKAndroid/" + application.getString(StringResources.build_version) + " " + System.getProperty(
                    "http.agent"
                )
            val okHttpDataSourceFactory =
                OkHttpDataSource.Factory(OkHttpClient()).setUserAgent(userAgent)
            DefaultDataSource.Factory(this, okHttpDataSourceFactory)
                .apply { setTransferListener(bandwidthMeter) }
        }

        val mediaItem =
            MediaItem.Builder().setUri(Uri.parse(url)).setMediaMetadata(MediaMetadata.Builder().setTitle(displayName).build())
                .build()
        val mediaSource =
            ProgressiveMediaSource.Factory(httpDataSourceFactory)
                .createMediaSource(mediaItem)

        // setMediaSource replaces whatever was loaded. prepare starts loading, and playWhenReady
        // makes playback begin once enough is buffered.
        exoPlayer.setMediaSource(mediaSource)
        exoPlayer.prepare()
        exoPlayer.setPlayWhenReady(true)
    }

    /**
     * Maps player states to service states. ENDED reports READY, and BUFFERING reports LOADING.
     * IDLE resets everything to NONE unless an error was stored, in which case the item details
     * stay and the state is ERROR.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        Companion.logger.debug { "onPlaybackStateChanged{playbackState=$playbackState}" }

        val newStatus = mutableStatus.value.run {
            when (playbackState) {
                STATE_BUFFERING -> copy(playbackState = BackgroundAudioService.PlaybackState.LOADING)
                STATE_ENDED -> copy(playbackState = BackgroundAudioService.PlaybackState.READY)
                STATE_IDLE -> if (error == null) {
                    copy(
                        playbackState = BackgroundAudioService.PlaybackState.NONE,
                        url = null,
                        displayName = null,
                        displayUrl = null,
                        error = null
                    )
                } else {
                    copy(playbackState = BackgroundAudioService.PlaybackState.ERROR)
                }
                STATE_READY -> {
                    // READY covers both playing and paused, so isPlaying decides between PLAYING
                    // and READY.
                    val isPlaying = exoPlayer.isPlaying
                    when (isPlaying) {
                        true -> copy(playbackState = BackgroundAudioService.PlaybackState.PLAYING)
                        false -> copy(playbackState = BackgroundAudioService.PlaybackState.READY)
                    }
                }
                else -> copy(
                    url = null,
                    displayName = null,
                    displayUrl = null,
                    playbackState = BackgroundAudioService.PlaybackState.NONE,
                    error = null
                )
            }
        }

        // Clearing play-when-ready after the end leaves the player paused, and the notification
        // then offers play. The change also fires onPlayWhenReadyChanged, which maps ENDED to
        // READY again.
        if (playbackState == STATE_ENDED) {
            exoPlayer.setPlayWhenReady(false)
        }

        // Written after the mapping above, so this callback's own result is the last value it
        // stores.
        mutableStatus.value = newStatus
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    /**
     * Order matters: the session and the notification manager both read exoPlayer, so the player
     * must exist first.
     */
    override fun onCreate() {
        super.onCreate()
        initializePlayer()
        createMediaSession()
        createNotificationManager()
    }

    override fun onDestroy() {
        // Detaching the notification manager first keeps it from touching the player after
        // release.
        playerNotificationManager?.setPlayer(null)
        exoPlayer.stop()
        exoPlayer.release()
        mediaSession.release()
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        // Removing the app's task, e.g. by swiping it out of recents, stops the service, and
        // onDestroy then releases the player.
        stopSelf()
    }

    override fun play() {
        exoPlayer.setPlayWhenReady(true)
    }

    override fun seekTo(time: Long) {
        exoPlayer.seekTo(time)
    }

    /**
     * Toggling play-when-ready does not change the player state, so the status is recomputed here
     * to switch between PLAYING and READY.
     */
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        onPlaybackStateChanged(exoPlayer.playbackState)
    }

    /**
     * Turns a player exception into a PlaybackError. Example: an HTTP 404 response gives
     * NOT_FOUND, while a 500 gives UNKNOWN. An UnknownHostException or other IOException under an
     * HTTP data source failure gives NETWORK. Null messages become empty strings through orEmpty.
     */
    override fun onPlayerError(error: PlaybackException) {
        Companion.logger.error { "onPlayerError -> ${error.toString()}" }

        val playerError = if (error is ExoPlaybackException) {
            when (error.type) {
                ExoPlaybackException.TYPE_SOURCE -> {
                    val cause = error.sourceException
                    val errorCode = when (cause) {
                        is InvalidResponseCodeException -> {
                            when (cause.responseCode) {
                                404 -> BackgroundAudioService.PlaybackErrorCode.NOT_FOUND
                                else -> BackgroundAudioService.PlaybackErrorCode.UNKNOWN
                            }
                        }
                        is HttpDataSourceException -> {
                            when (cause.cause) {
                                is UnknownHostException -> BackgroundAudioService.PlaybackErrorCode.NETWORK
                                is IOException -> BackgroundAudioService.PlaybackErrorCode.NETWORK
                                else -> BackgroundAudioService.PlaybackErrorCode.UNKNOWN
                            }
                        }
                        else -> BackgroundAudioService.PlaybackErrorCode.UNKNOWN
                    }
                    BackgroundAudioService.PlaybackError(
                        errorCode,
                        error.sourceException.message.orEmpty()
                    )
                }
                ExoPlaybackException.TYPE_UNEXPECTED -> {
                    BackgroundAudioService.PlaybackError(
                        BackgroundAudioService.PlaybackErrorCode.UNKNOWN,
                        error.unexpectedException.message.orEmpty()
                    )
                }
                ExoPlaybackException.TYPE_REMOTE -> {
                    BackgroundAudioService.PlaybackError(
                        BackgroundAudioService.PlaybackErrorCode.NETWORK,
                        error.unexpectedException.message.orEmpty()
                    )
                }
                ExoPlaybackException.TYPE_RENDERER -> {
                    BackgroundAudioService.PlaybackError(
                        BackgroundAudioService.PlaybackErrorCode.UNKNOWN,
                        error.rendererException.message.orEmpty()
                    )
                }
                else -> {
                    BackgroundAudioService.PlaybackError(
                        BackgroundAudioService.PlaybackErrorCode.UNKNOWN,
                        "Unknown type ${error.type}"
                    )
                }
            }
        } else {
            // Exceptions that are not ExoPlaybackException carry only the generic error code name
            // and number into the message.
            BackgroundAudioService.PlaybackError(
                BackgroundAudioService.PlaybackErrorCode.UNKNOWN,
                "Unknown error: ${error.errorCodeName} (${error.errorCode})"
            )
        }

        // Storing the error here makes the STATE_IDLE mapping keep ERROR and the item details
        // until play or stop clears the error.
        mutableStatus.value = mutableStatus.value.copy(
            playbackState = BackgroundAudioService.PlaybackState.ERROR,
            error = playerError
        )
    }

    /**
     * Binder for clients in the same process; getService hands back the running service instance
     * itself.
     */
    inner class LocalBinder : Binder(), BackgroundAudioService.ServiceBinder {
        override fun getService(): DefaultBackgroundAudioService = this@DefaultBackgroundAudioService
    }

    companion object Companion : KLogging() {

        /**
         * Intent aimed at this service, for callers that bind to it or start it.
         */
        fun createIntent(context: Context): Intent =
            Intent(context, DefaultBackgroundAudioService::class.java)

    }
}
