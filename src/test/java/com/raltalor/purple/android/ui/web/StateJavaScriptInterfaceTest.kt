/*
 * Checks the state bridge by the exact script each call evaluates. A set followed by a get answers
 * the stored key and value. A null value removes the key, so the next get answers only the key. A
 * missing key or unparsable params answer INVALID_PARAMS. Dispatchers run unconfined, so each call
 * has evaluated its callback before the next assertion reads it.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import com.raltalor.purple.android.ui.web.state.StateJavaScriptInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StateJavaScriptInterfaceTest {

    private val webView = WebView(RuntimeEnvironment.getApplication())
    private val state = StateJavaScriptInterface(webView, ImmediateDispatchers, CoroutineScope(SupervisorJob()))

    @Test
    fun setStateThenGetStateAnswersTheValueAndNullRemovesIt() {
        state.setState("set1", """{"key":"lastTab","value":"library"}""")
        assertEquals("window._purpleCallback && window._purpleCallback(\"set1\", null, null);", lastScript(webView))

        state.getState("get1", """{"key":"lastTab"}""")
        assertEquals(
            "window._purpleCallback && window._purpleCallback(\"get1\", null, {\"key\":\"lastTab\",\"value\":\"library\"});",
            lastScript(webView)
        )

        // A null value drops the entry: the following get answers `{"key":"lastTab"}` with no
        // value field at all.
        state.setState("set2", """{"key":"lastTab","value":null}""")
        state.getState("get2", """{"key":"lastTab"}""")
        assertEquals(
            "window._purpleCallback && window._purpleCallback(\"get2\", null, {\"key\":\"lastTab\"});",
            lastScript(webView)
        )
    }

    @Test
    fun missingKeyOrMalformedParamsAnswerInvalidParams() {
        state.getState("get", """{}""")
        assertEquals(
            "window._purpleCallback && window._purpleCallback(\"get\", {\"code\":\"INVALID_PARAMS\",\"message\":\"No valid key provided\"}, null);",
            lastScript(webView)
        )
        // The params end after a comma, so they cannot be parsed. Only the error code is asserted
        // here; the message is left unchecked.
        state.setState("set", """{"key": "lastTab", """)
        val error = lastCallback(webView)[1].asJsonObject
        assertEquals("INVALID_PARAMS", error["code"].asString)
    }
}
