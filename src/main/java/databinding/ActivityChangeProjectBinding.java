/*
 * Binds the project-switching layout to typed fields. Both inflate overloads inflate without
 * attaching, add the root to the parent themselves when asked, and then go through bind. bind
 * fetches the three required children by id and fails at once when any of them is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortetec.redhat.R;

/**
 * View binding for R.layout.activity_change_project: the current organisation, the others, and the switch button.
 */
public final class ActivityChangeProjectBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView currentProjectText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView switchButton;

    /**
     * Private, so instances come only from bind, after every view has been found.
     */
    private ActivityChangeProjectBinding(@NonNull LinearLayout rootView, @NonNull TextView currentProjectText, @NonNull RecyclerView recyclerView, @NonNull TextView switchButton) {
        this.rootView = rootView;
        this.currentProjectText = currentProjectText;
        this.recyclerView = recyclerView;
        this.switchButton = switchButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChangeProjectBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes have nothing to produce layout params from
        // and are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChangeProjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_change_project, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChangeProjectBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break it still names the view that was missing.
        missingId: {
            id = R.id.current_project_text;
            TextView currentProjectText = ViewBindings.findChildViewById(rootView, id);
            if (currentProjectText == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.switch_button;
            TextView switchButton = ViewBindings.findChildViewById(rootView, id);
            if (switchButton == null) {
                break missingId;
            }

            // rootView must be the layout's LinearLayout root; any other view type makes this cast
            // throw ClassCastException.
            return new ActivityChangeProjectBinding((LinearLayout) rootView, currentProjectText, recyclerView, switchButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, a missing switch_button gives a message ending in its full resource name,
        // in the form package:id/switch_button.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
