/*
 * Gives typed access to a layout with a RelativeLayout root and three TextViews. inflate creates
 * the tree and bind resolves the children by id in order. bind returns a binding when all three
 * exist and otherwise throws a NullPointerException that names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortetec.redhat.R;

public final class TrialReminderDialogBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView renew;

    /**
     * Assigns the views without checks; bind supplies views it has already found.
     */
    public TrialReminderDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancel,
            @NonNull TextView content, @NonNull TextView renew) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.content = content;
        this.renew = renew;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TrialReminderDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TrialReminderDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with false so the call returns the layout root, which is attached by hand below
        // only when requested, and then bound.
        View root = inflater.inflate(R.layout.layout_trial_reminder_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TrialReminderDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            // The field renew is filled from an id with a different name, so a failure here
            // reports the id's resource name rather than the field name.
            id = R.id.xu_fei;
            TextView renew = ViewBindings.findChildViewById(rootView, id);
            if (renew == null) {
                break missingId;
            }

            // The cast requires the bound view to be a RelativeLayout.
            return new TrialReminderDialogBinding((RelativeLayout) rootView, cancel, content,
                    renew);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
