package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for R.layout.layout_filter_view, included in the cloud file search. None of its children are
 * bound.
 */
public final class FilterViewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    private FilterViewBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /** Throws ClassCastException if the included root is not a FrameLayout. */
    @NonNull
    public static FilterViewBinding bind(@NonNull View rootView) {
        return new FilterViewBinding((FrameLayout) rootView);
    }
}
