package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for R.layout.layout_date_picker, included in the cloud file search. None of its children are
 * bound.
 */
public final class DatePickerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    private DatePickerBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /** Throws ClassCastException if the included root is not a FrameLayout. */
    @NonNull
    public static DatePickerBinding bind(@NonNull View rootView) {
        return new DatePickerBinding((FrameLayout) rootView);
    }
}
