/*
 * Defines one audio player. play with a URL loads an item, and the other controls act on that
 * item. status reports which item is loaded and in what state. Progress can be read once or
 * followed as a flow.
 */
package com.raltalor.purple.android.media.audio

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Plays one audio item at a time in the background and reports its state.
 */
interface BackgroundAudioService {

    /**
     * A StateFlow, so a new collector gets the current status at once; the all-default status
     * means nothing is loaded.
     */
    val status: StateFlow<PlaybackStatus>

    /** Loads and starts the audio at [url]; [displayName] and [displayUrl] describe it. */
    fun play(displayName: String, displayUrl: String, url: String)

    /** Resumes the current item. */
    fun play()

    fun pause()

    fun stop()

    fun seekTo(time: Long)

    fun setPlaybackSpeed(playbackSpeed: Float)

    fun currentPlaybackSpeed(): Float

    fun getPlaybackProgress(): PlaybackProgress

    /**
     * The same progress values as getPlaybackProgress, delivered over time instead of once.
     */
    fun getPlaybackProgressUpdates(): Flow<PlaybackProgress>

    enum class PlaybackState { NONE, LOADING, READY, PLAYING, ERROR }

    enum class PlaybackErrorCode { NOT_FOUND, NETWORK, UNKNOWN }

    data class PlaybackError(val code: PlaybackErrorCode, val message: String)

    data class PlaybackStatus(
        val url: String? = null,
        val displayName: String? = null,
        val displayUrl: String? = null,
        val playbackState: PlaybackState = PlaybackState.NONE,
        val error: PlaybackError? = null,
    )

    /** Positions in milliseconds; a duration of -1 is unknown. */
    data class PlaybackProgress(
        val currentPosition: Long,
        val duration: Long = -1,
        val bufferedPosition: Long,
    )

    /** The binder a bound client receives. */
    interface ServiceBinder {
        /**
         * Lets a client holding the binder reach the running service.
         */
        fun getService(): BackgroundAudioService
    }
}
