/*
 * Gives typed, non-null references to the views of one inflated layout whose root is a
 * FrameLayout. Both inflate overloads build the view tree and pass its root to bind. bind looks up
 * each required child by id in a fixed order and throws a NullPointerException naming the first id
 * it cannot find. Only when all lookups succeed does bind call the constructor, which stores the
 * views in public final fields for callers to use directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortetec.redhat.R;

public final class FilterReportBinding implements ViewBinding {
    /**
     * Root of the layout as given to bind, which casts it to FrameLayout, so the layout's top
     * element must be a FrameLayout or bind fails with a ClassCastException.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView filterCancel;

    @NonNull
    public final TextView filterDate;

    @NonNull
    public final TextView filterOk;

    @NonNull
    public final TextView reportText;

    @NonNull
    public final TextView planCancel;

    @NonNull
    public final TextView planEnd;

    @NonNull
    public final LinearLayout planEndView;

    @NonNull
    public final TextView planOk;

    @NonNull
    public final FrameLayout planSetView;

    @NonNull
    public final TextView planStart;

    @NonNull
    public final LinearLayout planStartView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final ImageView selectDate;

    /**
     * Stores each view as given, with no lookup or null check. bind is the path that guarantees
     * every argument was found in the layout, so code calling this directly must provide that
     * guarantee itself.
     */
    public FilterReportBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container,
            @NonNull TextView filterCancel, @NonNull TextView filterDate,
            @NonNull TextView filterOk, @NonNull TextView reportText, @NonNull TextView planCancel,
            @NonNull TextView planEnd, @NonNull LinearLayout planEndView, @NonNull TextView planOk,
            @NonNull FrameLayout planSetView, @NonNull TextView planStart,
            @NonNull LinearLayout planStartView, @NonNull NestedScrollView scrollView,
            @NonNull ImageView selectDate) {
        this.rootView = rootView;
        this.container = container;
        this.filterCancel = filterCancel;
        this.filterDate = filterDate;
        this.filterOk = filterOk;
        this.reportText = reportText;
        this.planCancel = planCancel;
        this.planEnd = planEnd;
        this.planEndView = planEndView;
        this.planOk = planOk;
        this.planSetView = planSetView;
        this.planStart = planStart;
        this.planStartView = planStartView;
        this.scrollView = scrollView;
        this.selectDate = selectDate;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so there is no parent to build layout params for the root from, and
     * the result stays unattached.
     */
    @NonNull
    public static FilterReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FilterReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the new root instead of the parent, while a non-null
        // parent can still supply layout params; attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_filter_ribao, parent, false);
        // parent is dereferenced here without a check, so it must be non-null whenever
        // attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilterReportBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names exactly the view that
        // was missing.
        int id;
        // Every lookup below breaks out of this labelled block on null, and the block ends in a
        // return. The statements after it therefore run only when some view is missing, and
        // lookups after the first miss are never tried.
        missingId: {
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.filter_cancel;
            TextView filterCancel = ViewBindings.findChildViewById(rootView, id);
            if (filterCancel == null) {
                break missingId;
            }

            id = R.id.filter_date;
            TextView filterDate = ViewBindings.findChildViewById(rootView, id);
            if (filterDate == null) {
                break missingId;
            }

            id = R.id.filter_ok;
            TextView filterOk = ViewBindings.findChildViewById(rootView, id);
            if (filterOk == null) {
                break missingId;
            }

            id = R.id.huibao_text;
            TextView reportText = ViewBindings.findChildViewById(rootView, id);
            if (reportText == null) {
                break missingId;
            }

            id = R.id.plan_cancel;
            TextView planCancel = ViewBindings.findChildViewById(rootView, id);
            if (planCancel == null) {
                break missingId;
            }

            id = R.id.plan_end;
            TextView planEnd = ViewBindings.findChildViewById(rootView, id);
            if (planEnd == null) {
                break missingId;
            }

            id = R.id.plan_end_view;
            LinearLayout planEndView = ViewBindings.findChildViewById(rootView, id);
            if (planEndView == null) {
                break missingId;
            }

            id = R.id.plan_ok;
            TextView planOk = ViewBindings.findChildViewById(rootView, id);
            if (planOk == null) {
                break missingId;
            }

            id = R.id.plan_set_view;
            FrameLayout planSetView = ViewBindings.findChildViewById(rootView, id);
            if (planSetView == null) {
                break missingId;
            }

            id = R.id.plan_start;
            TextView planStart = ViewBindings.findChildViewById(rootView, id);
            if (planStart == null) {
                break missingId;
            }

            id = R.id.plan_start_view;
            LinearLayout planStartView = ViewBindings.findChildViewById(rootView, id);
            if (planStartView == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.select_date;
            ImageView selectDate = ViewBindings.findChildViewById(rootView, id);
            if (selectDate == null) {
                break missingId;
            }

            // Reached only after all lookups returned views, so every constructor argument is
            // non-null.
            return new FilterReportBinding((FrameLayout) rootView, container, filterCancel,
                    filterDate, filterOk, reportText, planCancel, planEnd, planEndView, planOk,
                    planSetView, planStart, planStartView, scrollView, selectDate);
        }
        // For example, if container, filter_cancel and filter_date are found but filter_ok is not,
        // id still equals R.id.filter_ok. The message then ends with that id's full
        // package:type/entry resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
