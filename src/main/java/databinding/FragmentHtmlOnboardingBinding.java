/*
 * Binds the onboarding layout's root FrameLayout and its PurpleWebView, found by id, to fields.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.raltalor.purple.android.R;
import com.raltalor.purple.android.ui.web.PurpleWebView;

/**
 * View binding of layout fragment_html_onboarding (written in the form the view-binding generator
 * gives it).
 */
public final class FragmentHtmlOnboardingBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PurpleWebView webView;

    private FragmentHtmlOnboardingBinding(@NonNull FrameLayout rootView, @NonNull PurpleWebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHtmlOnboardingBinding bind(@NonNull View rootView) {
        // A missing webView fails at once with a NullPointerException naming the resource id,
        // instead of surfacing later as a null field.
        PurpleWebView webView = rootView.findViewById(R.id.webView);
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.webView));
        }
        // The root is cast to FrameLayout, so binding a view of another type throws
        // ClassCastException.
        return new FragmentHtmlOnboardingBinding((FrameLayout) rootView, webView);
    }
}
