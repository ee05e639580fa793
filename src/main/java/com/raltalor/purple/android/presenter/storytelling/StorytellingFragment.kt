/*
 * Hosts one storytelling document inside the engine's base fragment and connects it to the
 * surrounding screen. Configuration travels as a Bundle, and createConfigArguments turns it into
 * StorytellingConfigArguments. createEngineBuilder then builds the engine with a fit strategy and
 * a "_metadata" JavaScript interface. Engine callbacks (ready, error, page loaded, widget action)
 * are forwarded to the parent fragment when it implements StorytellingActionListener. Preview
 * content gets a purchase overlay above the engine view, and in test builds that are not debug
 * builds, engine log messages appear in a dialog shortly after the first start.
 */
package com.raltalor.purple.android.presenter.storytelling

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import colors.ColorParser
import com.google.common.base.Function
import com.google.common.base.Joiner
import com.google.common.collect.Iterables
import com.raltalor.purple.android.commons.bundle.Content
import com.raltalor.purple.android.commons.bundle.ContentBundleUtils
import com.raltalor.purple.android.lifecycle.launchInLifecycle
import com.raltalor.purple.android.ui.web.metadata.MetadataJavascriptInterface
import com.raltalor.purple.storytellingengine.android.BaseStorytellingFragment
import com.raltalor.purple.storytellingengine.android.StorytellingEngine
import com.raltalor.purple.storytellingengine.android.StorytellingLog
import com.raltalor.purple.storytellingengine.android.widget.action.WidgetAction
import com.raltalor.purple.storytellingengine.android.document.DocumentModel
import kotlinx.coroutines.delay
import metadata.MetadataManager
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import app.presenter.di.StorytellingActionListener
import app.presenter.di.StorytellingFragmentInjector as StorytellingFragmentInjectionHost
import com.raltalor.purple.android.R.raw as AppRawResources
import com.raltalor.purple.android.R.bool as BoolResources
import com.raltalor.purple.android.R.color as ColorResources
import com.raltalor.purple.android.R.layout as FragmentLayouts
import com.raltalor.purple.android.R.id as IdResources
import com.raltalor.purple.android.R.string as StringResources
import widgets.ProgressBarUtils
import com.raltalor.purple.android.R.style as StyleResources
import urls.UrlUtils
import util.ContentsFitStrategies
import util.equalsTo
import dispatchers.DefaultDispatcherProvider
import java.util.concurrent.atomic.AtomicBoolean

abstract class StorytellingFragment :
    BaseStorytellingFragment<StorytellingFragment.StorytellingConfigArguments>() {

    /**
     * Set only when the preview overlay was inflated and null otherwise, so the ?. calls in
     * onResume and onContentAttached do nothing without it.
     */
    private var overlayView: View? = null

    /**
     * Painted first with the argument background color and later with the document's style color.
     * It is cleared in onContentDetached, and onEngineReady dereferences it with !!, so that
     * callback relies on it being set.
     */
    private var contentBackgroundView: View? = null

    /**
     * Flipped once by compareAndSet in onStart, so the delayed log check runs at most once per
     * fragment instance even if onStart repeats.
     */
    private val startTracked = AtomicBoolean()

    /**
     * When true, onSaveInstanceState skips the superclass call, so nothing is written to the
     * outgoing Bundle.
     */
    private var suppressSavedState: Boolean = false

    private fun showLogMessages(logMessages: List<StorytellingLog.LogMessage>) {
        // Null entries from LogMessageTextMapper are skipped. The texts "a" and "b" join to "a\n-
        // b", which is then inserted into the storytellingLogMessages string.
        val logMessageTexts =
            Joiner.on("\n- ").skipNulls().join(Iterables.transform(logMessages, LogMessageTextMapper()))
        // The OK button has no listener, so it only dismisses the dialog.
        AlertDialog.Builder(requireContext(), StyleResources.dialogTheme)
            .setMessage(getString(StringResources.storytellingLogMessages, logMessageTexts))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Assumes the base class returns a ViewGroup; the cast throws otherwise.
        with(view as ViewGroup) {
            val arguments = configArguments
            val content = arguments.content!!
            // The overlay needs both the content flagged as preview and previewContent set in the
            // arguments.
            if (content.isPreviewContent && arguments.previewContent) {
                addPreviewOverlay(inflater, view)
            }
            // Initial color comes from the arguments and is 0 when the Bundle had no value.
            contentBackgroundView = findViewById<View>(IdResources.contentBackground).apply {
                setBackgroundColor(arguments.backgroundColor)
            }
        }
        return view
    }

    /**
     * Sets whether saving the fragment's instance state is skipped.
     *
     * @param suppressSavedState `true` if the fragment's state should not be saved
     */
    fun setSuppressSavedState(suppressSavedState: Boolean) {
        this.suppressSavedState = suppressSavedState
    }

    private fun addPreviewOverlay(
        inflater: LayoutInflater,
        container: ViewGroup
    ) {
        // One flag chooses the text for the label and both buttons; purchased content shows the
        // purchased variants.
        val isPurchased = configArguments.purchasedContent
        val overlay = inflater.inflate(FragmentLayouts.previewOverlay, container, false)
        overlay.findViewById<TextView>(IdResources.previewOverlayText).setText(
            if (isPurchased) StringResources.previewOverlayPurchasedText else StringResources.previewOverlayText
        )
        val hideButton = overlay.findViewById<Button>(IdResources.previewOverlayHideButton)
        // Hiding sets the overlay to GONE; onResume makes it visible again for preview content.
        hideButton.setOnClickListener { view ->
            StorytellingFragmentCompanion.hideView(overlay, view)
        }
        hideButton.setText(
            if (isPurchased) StringResources.previewOverlayPurchasedHide else StringResources.previewOverlayHide
        )
        val purchaseButton = overlay.findViewById<Button>(IdResources.previewOverlayPurchaseButton)
        purchaseButton.setText(
            if (isPurchased) StringResources.previewOverlayPurchasedAction else StringResources.previewOverlayPurchase
        )
        // Reports the purchase action to the parent with the purchased flag. Nothing happens if
        // the parent does not implement StorytellingActionListener.
        purchaseButton.setOnClickListener { view ->
            StorytellingFragmentCompanion.forwardOverlayAction(
                this,
                isPurchased,
                view
            )
        }
        // Added after the engine's own views. onContentAttached brings it to the front again so it
        // stays above attached content.
        container.addView(overlay)
        overlayView = overlay
    }

    override fun onStart(
        storytellingEngine: StorytellingEngine
    ) {
        log.info("onStart[storytellingEngine={}]", storytellingEngine)
        super.onStart(storytellingEngine)
        // The debugBuild flag is negated, so the dialog path needs debugBuild false together with
        // an appEnvironment of "test" in any letter case.
        val isProductionBuildType = resources.getBoolean(BoolResources.debugBuild).not()
        val isTestApp = "test".equals(resources.getString(StringResources.appEnvironment), ignoreCase = true)
        // Evaluated unconditionally, so the first onStart uses up the flag even when the build
        // checks fail, and later starts never show the dialog.
        val shouldTrack = startTracked.compareAndSet(false, true)
        if (shouldTrack && isTestApp && isProductionBuildType) {
            val log = storytellingEngine.log
            // Reads the log 2000 ms after start, so only messages recorded by then are shown, and
            // only when there is at least one.
            launchInLifecycle(this) {
                delay(2000)
                val logMessages = log.messages
                if (logMessages.isNotEmpty()) {
                    showLogMessages(logMessages)
                }
            }
        }
    }

    override fun onEngineReady(storytellingEngine: StorytellingEngine) {
        super.onEngineReady(storytellingEngine)
        // Requires the engine to have a root controller whose model is a DocumentModel; either
        // failing throws.
        val instance = storytellingEngine.rootController!!
        val documentInfo = instance.model as DocumentModel
        val style = documentInfo.style
        if (style != null) {
            // A parsed value of 0 is treated as no color and leaves the argument background in
            // place.
            val color = ColorParser.parse(style.backgroundColor)
            if (color != 0) {
                contentBackgroundView!!.setBackgroundColor(color)
            }
        }
        // The parent is told reading finished only after the background and loading indicator are
        // settled.
        hideLoadingIndicator()

        (parentFragment as? StorytellingActionListener)?.onReadingFinished()
    }

    override fun onEngineError(
        filename: String,
        e: Throwable
    ) {
        // After the base handling, the parent listener is asked to close.
        super.onEngineError(filename, e)

        (parentFragment as? StorytellingActionListener)?.onClose()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a preview overlay hidden with its button reappears each time
        // the fragment resumes.
        if (configArguments.content!!.isPreviewContent) {
            overlayView?.visibility = View.VISIBLE
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (suppressSavedState.not()) {
            super.onSaveInstanceState(outState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tints the base class's progress view with the loading indicator color once the view
        // exists.
        ProgressBarUtils.setTint(
            progressView,
            ColorResources.loadingIndicatorTint
        )
    }

    /**
     * Rebuilds the typed arguments from the raw Bundle through the Bundle constructor below.
     */
    override fun createConfigArguments(arguments: Bundle): StorytellingConfigArguments {
        return StorytellingConfigArguments(arguments)
    }

    override fun createEngineBuilder(): StorytellingEngine {
        val engineBuilder = getEngineBuilder().newBuilder()
        val arguments = configArguments
        // Content is required here; requireNotNull throws IllegalArgumentException when the
        // arguments carry none.
        val content = requireNotNull(arguments.content)
        // A null or blank strategy leaves the builder's default in place; otherwise the string is
        // parsed by ContentsFitStrategies.
        if (!content.contentsFitStrategy.isNullOrBlank()) {
            engineBuilder.setContentsFitStrategy(ContentsFitStrategies.parse(content.contentsFitStrategy))
        }
        engineBuilder.addRawResource(AppRawResources.storytellingResource)
        // The lambda receives a WebView and builds a metadata interface for it, exposed to page
        // script as "_metadata".
        engineBuilder.addJavaScriptInterface("_metadata") {
            StorytellingFragmentCompanion.createMetadataInterface(this, content, arguments, it)
        }
        engineBuilder.setContainerId(IdResources.storytellingContainer)
        return engineBuilder.build()
    }

    override fun onSaveEngineState(outState: Bundle) {
        // nothing to save
    }

    override fun getDocumentUrl(): String {
        val content = configArguments.content
        // Throws if no content was supplied. The target URL is converted by UrlUtils before it is
        // returned as the document URL.
        return UrlUtils.toDocumentUrl(content!!.targetUrl)
    }

    override fun onWidgetAction(action: WidgetAction) {
        // Host actions go to the parent first; every action, host or not, then reaches the base
        // handler.
        if (action.isHostAction) {
            (parentFragment as? StorytellingActionListener)?.onStorytellingAction(action)
        }
        super.onWidgetAction(action)
    }

    override fun onContentAttached() {
        super.onContentAttached()
        // Keeps the preview overlay above the content just attached.
        overlayView?.bringToFront()
        // The parent injects into this fragment each time content attaches, if it is an injection
        // host.
        if (parentFragment is StorytellingFragmentInjectionHost) {
            (parentFragment as StorytellingFragmentInjectionHost).inject(this)
        }
    }

    override fun onContentDetached() {
        super.onContentDetached()
        contentBackgroundView = null
    }

    override fun onPageLoaded(
        filename: String,
        storytellingEngine: StorytellingEngine
    ) {
        // Each loaded page is reported to the parent as a page change.
        super.onPageLoaded(filename, storytellingEngine)
        (parentFragment as? StorytellingActionListener)?.onPageChanged()
    }

    override fun shouldShowLoadingIndicator(): Boolean {
        // True by default, but false when the arguments were built from a Bundle lacking the key.
        return configArguments.loadingIndicator
    }

    /**
     * Supplies the engine whose newBuilder call starts createEngineBuilder.
     */
    protected abstract fun getEngineBuilder(): StorytellingEngine

    /**
     * Null when the arguments carry no content.
     */
    fun getContent(): Content? {
        return configArguments.content
    }

    /**
     * Returns the provider which is responsible for metadata requests in the fragment.
     *
     * @return a metadata provider
     */
    protected abstract fun getMetadataProvider(): MetadataManager

    /**
     * Typed view of the fragment's arguments. The Bundle constructor reads every field and
     * toBundle writes them back under the same keys, so values survive a round trip.
     */
    class StorytellingConfigArguments : BaseStorytellingFragment.ConfigArguments {

        /**
         * Defaults to true only for the no-argument constructor.
         */
        var loadingIndicator = true
            private set

        /**
         * Always this instance's own Bundle: setContentMetadata and the Bundle constructor clear
         * it and copy entries in rather than replacing it.
         */
        val contentMetadata = Bundle()

        var content: Content? = null
            private set

        /**
         * Color int applied to the content background before the document style is known; 0 when
         * unset.
         */
        var backgroundColor = 0

        /**
         * Together with the content's isPreviewContent flag, decides whether the preview overlay
         * is added.
         */
        var previewContent = false

        /**
         * Switches the overlay texts to the purchased variants and is forwarded with the purchase
         * action.
         */
        var purchasedContent = false

        constructor() : super()

        constructor(bundle: Bundle) : super(bundle) {
            // Missing keys fall back to null content, false flags and color 0.
            content = bundle.getParcelable(ARGUMENT_CONTENT)
            loadingIndicator = bundle.getBoolean(ARGUMENT_LOADING_INDICATOR)
            backgroundColor = bundle.getInt(ARGUMENT_BACKGROUND_COLOR, 0)
            previewContent = bundle.getBoolean(ARGUMENT_PREVIEW_CONTENT, false)
            contentMetadata.clear()
            // Metadata from the Bundle replaces any previous entries.
            contentMetadata.putAll(bundle.getBundle(ARGUMENT_CONTENT_METADATA))
            purchasedContent = bundle.getBoolean(ARGUMENT_PURCHASED_CONTENT, false)
        }

        override fun toBundle(): Bundle {
            val bundle = super.toBundle()
            bundle.putParcelable(ARGUMENT_CONTENT, content)
            bundle.putBoolean(ARGUMENT_LOADING_INDICATOR, loadingIndicator)
            bundle.putInt(ARGUMENT_BACKGROUND_COLOR, backgroundColor)
            bundle.putBoolean(ARGUMENT_PREVIEW_CONTENT, previewContent)
            bundle.putBundle(ARGUMENT_CONTENT_METADATA, contentMetadata)
            bundle.putBoolean(ARGUMENT_PURCHASED_CONTENT, purchasedContent)
            return bundle
        }

        /**
         * Two instances are equal when all flags, the background color, the content and the
         * metadata entries match; metadata is compared with equalsTo in both content branches.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is StorytellingConfigArguments) {
                return false
            }
            if (loadingIndicator != other.loadingIndicator) {
                return false
            }
            if (previewContent != other.previewContent) {
                return false
            }
            if (purchasedContent != other.purchasedContent) {
                return false
            }
            if (backgroundColor != other.backgroundColor) {
                return false
            }
            // Null content matches only null content.
            return if (content != null) {
                (content == other.content) && contentMetadata.equalsTo(other.contentMetadata)
            } else {
                other.content == null && contentMetadata.equalsTo(other.contentMetadata)
            }
        }

        override fun hashCode(): Int {
            // Combines the fields with the multiplier 31, starting from the content hash or 0.
            var result = content?.hashCode() ?: 0
            result = 31 * result + (if (loadingIndicator) 1 else 0)
            result = 31 * result + (if (previewContent) 1 else 0)
            result = 31 * result + contentMetadata.hashCode()
            result = 31 * result + (if (purchasedContent) 1 else 0)
            result = 31 * result + backgroundColor
            return result
        }

        /**
         * Mutates and returns this same instance, so calls can be chained.
         */
        fun withContent(content: Content?): StorytellingConfigArguments {
            this.content = content
            return this
        }

        /**
         * Replaces rather than merges: existing entries are cleared first.
         */
        fun setContentMetadata(contentMetadata: Bundle) {
            this.contentMetadata.clear()
            this.contentMetadata.putAll(contentMetadata)
        }

        /**
         * Bundle keys; toBundle and the Bundle constructor must use the same names for a round
         * trip.
         */
        companion object ConfigArgumentsCompanion {
            private const val ARGUMENT_CONTENT = "ARGUMENT_CONTENT"
            private const val ARGUMENT_LOADING_INDICATOR = "ARGUMENT_LOADING_INDICATOR"
            private const val ARGUMENT_BACKGROUND_COLOR = "ARGUMENT_BACKGROUND_COLOR"
            private const val ARGUMENT_PREVIEW_CONTENT = "ARGUMENT_PREVIEW_CONTENT"
            private const val ARGUMENT_CONTENT_METADATA = "ARGUMENT_CONTENT_METADATA"
            private const val ARGUMENT_PURCHASED_CONTENT = "ARGUMENT_PURCHASED_CONTENT"
        }
    }

    companion object StorytellingFragmentCompanion {

        /**
         * Logger shared by all fragment instances, used in onStart.
         */
        private val log: Logger = LoggerFactory.getLogger(StorytellingFragment::class.java)

        /**
         * Only the overlay is hidden; the clicked view is not used.
         */
        private fun hideView(view: View, clicked: View) {
            view.visibility = View.GONE
        }

        /**
         * The click view is not used; only the purchased flag is forwarded.
         */
        private fun forwardOverlayAction(storytellingFragment: StorytellingFragment, purchased: Boolean, view: View) {
            (storytellingFragment.parentFragment as? StorytellingActionListener)?.onPurchaseChanged(purchased)
        }

        private fun createMetadataInterface(
            storytellingFragment: StorytellingFragment,
            content: Content,
            configArguments: StorytellingConfigArguments,
            webView: WebView
        ): MetadataJavascriptInterface {
            // Runs whenever the engine invokes the "_metadata" factory and asks the subclass for
            // the metadata provider each time.
            val metadataProvider = storytellingFragment.getMetadataProvider()
            val metadataInterface = MetadataJavascriptInterface(webView, DefaultDispatcherProvider(), metadataProvider)
            // Fixed page entries come first. For example, a targetUrl ending in "/pages/p3.html"
            // gives page_filename "p3.html", and pageIndex 2 gives page_index "2".
            metadataInterface.putMetadata("page_id", content.id)
            metadataInterface.putMetadata("page_alias", content.alias)
            metadataInterface.putMetadata("page_title", ContentBundleUtils.getLocalizedTitle(content.titles))
            metadataInterface.putMetadata("page_index", content.pageIndex.toString())
            metadataInterface.putMetadata("page_filename", Uri.parse(content.targetUrl).lastPathSegment)

            // Argument metadata is copied after the page entries; getString yields null for a
            // value that is not a String.
            configArguments.contentMetadata.run {
                for (key in keySet()) {
                    metadataInterface.putMetadata(key, getString(key))
                }
            }
            return metadataInterface
        }
    }

    /**
     * Used with Guava's Iterables.transform; a null message maps to null, which the Joiner then
     * skips.
     */
    class LogMessageTextMapper : Function<StorytellingLog.LogMessage, String> {
        override fun apply(input: StorytellingLog.LogMessage?): String? {
            return input?.text
        }
    }
}
