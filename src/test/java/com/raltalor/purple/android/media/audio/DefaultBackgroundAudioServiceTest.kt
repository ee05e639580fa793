/*
 * Drives DefaultBackgroundAudioService through a Robolectric service controller, playing audio
 * served by a MockWebServer. Playback state is read from the service's status flow; awaitState
 * polls it while moving the main looper's clock, because the status changes only as main looper
 * work runs. wav builds a small PCM file that the player can prepare, and the tests cover play,
 * pause and stop, the mapping of a 404 to NOT_FOUND, clamping of the playback speed, and the web
 * page's media bridge binding to the same service.
 */
package com.raltalor.purple.android.media.audio

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.webkit.WebView
import com.raltalor.purple.android.media.audio.BackgroundAudioService.PlaybackErrorCode
import com.raltalor.purple.android.media.audio.BackgroundAudioService.PlaybackState
import com.raltalor.purple.android.ui.web.media.MediaJavaScriptInterface
import com.raltalor.purple.android.ui.web.unused
import dispatchers.DefaultDispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DefaultBackgroundAudioServiceTest {

    private val server = MockWebServer()
    /**
     * create() runs onCreate; tearDown calls destroy on the same controller.
     */
    private val controller = Robolectric.buildService(DefaultBackgroundAudioService::class.java).create()
    private val service = controller.get()

    @After
    fun tearDown() {
        controller.destroy()
        server.shutdown()
    }

    private fun awaitState(vararg states: PlaybackState): PlaybackState {
        // At most 1000 rounds, each advancing the main looper by 100 ms and sleeping 10 ms: about
        // 100 s of looper time and 10 s of real time.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (service.status.value.playbackState in states) return service.status.value.playbackState
            Thread.sleep(10)
        }
        // After the last round the current state is returned, so a failed assertEquals shows the
        // state actually reached.
        return service.status.value.playbackState
    }

    /** Two seconds of 8 kHz mono 16-bit silence as a WAV file. */
    private fun wav(): Buffer {
        // 8000 samples a second times 2 bytes a sample times 2 seconds gives 32000 bytes.
        val data = 8000 * 2 * 2
        // A 44-byte RIFF/WAVE header, little-endian: a RIFF size of 36 + data (the file length
        // minus 8), a 16-byte fmt chunk with format 1 (PCM), 1 channel, 8000 Hz, 16000 bytes a
        // second (8000 × 2), block align 2 and 16 bits a sample, then the data chunk's length.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data).put("WAVE".toByteArray())
            .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000)
            .putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(data)
        // ByteArray(data) is all zeros, which in 16-bit PCM is silence.
        return Buffer().write(header.array()).write(ByteArray(data))
    }

    @Test
    fun playsUrlThroughThePlayerWithUserAgentAndNotification() {
        server.enqueue(MockResponse().setHeader("Content-Type", "audio/wav").setBody(wav()))

        // Only the third argument is fetched, as the request path checked below shows; the title
        // becomes the status display name.
        service.play("Episode 1", "https://example.test/episode", server.url("/audio/episode.wav").toString())

        // ERROR is awaited too, so a failed playback ends the wait at once instead of after 1000
        // rounds.
        assertEquals(PlaybackState.PLAYING, awaitState(PlaybackState.PLAYING, PlaybackState.ERROR))
        assertEquals("Episode 1", service.status.value.displayName)
        val request = server.takeRequest()
        assertEquals("/audio/episode.wav", request.path)
        assertTrue(request.getHeader("User-Agent")!!.startsWith("PKAndroid/1.0 "))
        val notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // Playback must have posted at least one notification through the NotificationManager.
        assertTrue(shadowOf(notifications).allNotifications.isNotEmpty())

        service.pause()
        // Pausing leaves the player ready rather than stopped.
        assertEquals(PlaybackState.READY, awaitState(PlaybackState.READY))
        service.stop()
        // Read without awaiting: stop sets NONE and clears the url before it returns.
        assertEquals(PlaybackState.NONE, service.status.value.playbackState)
        assertEquals(null, service.status.value.url)
    }

    @Test
    fun missingAudioIsReportedAsNotFound() {
        // Every request, up to four, is answered with 404.
        repeat(4) { server.enqueue(MockResponse().setResponseCode(404)) }

        service.play("Missing", "https://example.test/missing", server.url("/missing.mp3").toString())

        assertEquals(PlaybackState.ERROR, awaitState(PlaybackState.ERROR))
        // A 404 from the server is reported with the NOT_FOUND code.
        assertEquals(PlaybackErrorCode.NOT_FOUND, service.status.value.error!!.code)
    }

    @Test
    fun playbackSpeedIsKeptBetweenHalfAndDouble() {
        // Outside the 0.5–2.0 range the speed is clamped: 3.0 becomes 2.0 and 0.1 becomes 0.5.
        service.setPlaybackSpeed(3.0f)
        assertEquals(2.0f, service.currentPlaybackSpeed())
        service.setPlaybackSpeed(0.1f)
        assertEquals(0.5f, service.currentPlaybackSpeed())
    }

    @Test
    fun thePagesMediaBridgePlaysThroughTheServiceOnTheAppsDispatchers() {
        val app = RuntimeEnvironment.getApplication()
        // Hands bindService calls for this component the binder of this very service instance, so
        // the bridge plays through the service under test.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DefaultBackgroundAudioService::class.java), service.onBind(null))
        server.enqueue(MockResponse().setHeader("Content-Type", "audio/wav").setBody(wav()))
        val media = MediaJavaScriptInterface(WebView(app), DefaultDispatcherProvider(), unused(), unused(), CoroutineScope(SupervisorJob()))

        // The first argument is an id, the second a JSON object holding the stream url and title.
        media.play("p1", """{"url":"${server.url("/audio/episode.wav")}","title":"Episode 1"}""")

        assertEquals(PlaybackState.PLAYING, awaitState(PlaybackState.PLAYING, PlaybackState.ERROR))
    }
}
