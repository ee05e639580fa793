/*
 * Looks up the loader layout's error container and progress bar once, when the binding is built,
 * so screens reach them as properties; inflate is the only way to build one.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.raltalor.purple.android.R

/**
 * The views of layout pu_content_loader, in the form a generated view binding gives them.
 */
class PuContentLoaderBinding private constructor(val root: View) {
    val containerStorytellingError: ViewGroup = root.findViewById(R.id.container_storytelling_error)
    val progress = Progress(root.findViewById(R.id.container_progress))

    class Progress(val containerProgress: View) {
        val progressBar: ProgressBar = containerProgress.findViewById(R.id.progress_bar)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PuContentLoaderBinding =
            PuContentLoaderBinding(inflater.inflate(R.layout.pu_content_loader, parent, false).also {
                if (attachToParent) parent?.addView(it)
            })
    }
}
