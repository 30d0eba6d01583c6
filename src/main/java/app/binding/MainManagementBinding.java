/*
 * Holds typed references to the views of one inflated layout with a FrameLayout root. Among them
 * are several groups, each made of a container, an ImageView and a TextView, plus a plain View and
 * one more TextView. The inflate overloads create the tree and delegate to bind, which resolves
 * each id in turn and throws a NullPointerException at the first one that is absent. A successful
 * bind builds the binding through the constructor, after which the views are read straight from
 * the public final fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortetec.redhat.R;

public final class MainManagementBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * Bound as a plain View, so any view class in the layout satisfies this lookup; no narrower
     * type is checked.
     */
    @NonNull
    public final View indicator;

    @NonNull
    public final TextView messageCount;

    @NonNull
    public final LinearLayout tabBarCloud;

    @NonNull
    public final ImageView tabBarCloudIcon;

    @NonNull
    public final TextView tabBarCloudText;

    @NonNull
    public final LinearLayout tabBarFile;

    @NonNull
    public final ImageView tabBarFileIcon;

    @NonNull
    public final TextView tabBarFileText;

    /**
     * Declared as FrameLayout, unlike the other container fields, so the layout must use a
     * FrameLayout for this id for the assignment in bind to succeed.
     */
    @NonNull
    public final FrameLayout tabBarMessage;

    @NonNull
    public final ImageView tabBarMessageIcon;

    @NonNull
    public final TextView tabBarMessageText;

    @NonNull
    public final LinearLayout tabBarSelf;

    @NonNull
    public final ImageView tabBarSelfIcon;

    @NonNull
    public final TextView tabBarSelfText;

    /**
     * Only assigns the fields and does not enforce the non-null annotations. The views are
     * expected to come from bind, which checks each one first.
     */
    public MainManagementBinding(@NonNull FrameLayout rootView, @NonNull View indicator,
            @NonNull TextView messageCount, @NonNull LinearLayout tabBarCloud,
            @NonNull ImageView tabBarCloudIcon, @NonNull TextView tabBarCloudText,
            @NonNull LinearLayout tabBarFile, @NonNull ImageView tabBarFileIcon,
            @NonNull TextView tabBarFileText, @NonNull FrameLayout tabBarMessage,
            @NonNull ImageView tabBarMessageIcon, @NonNull TextView tabBarMessageText,
            @NonNull LinearLayout tabBarSelf, @NonNull ImageView tabBarSelfIcon,
            @NonNull TextView tabBarSelfText) {
        this.rootView = rootView;
        this.indicator = indicator;
        this.messageCount = messageCount;
        this.tabBarCloud = tabBarCloud;
        this.tabBarCloudIcon = tabBarCloudIcon;
        this.tabBarCloudText = tabBarCloudText;
        this.tabBarFile = tabBarFile;
        this.tabBarFileIcon = tabBarFileIcon;
        this.tabBarFileText = tabBarFileText;
        this.tabBarMessage = tabBarMessage;
        this.tabBarMessageIcon = tabBarMessageIcon;
        this.tabBarMessageText = tabBarMessageText;
        this.tabBarSelf = tabBarSelf;
        this.tabBarSelfIcon = tabBarSelfIcon;
        this.tabBarSelfText = tabBarSelfText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflating with a null parent and no attaching; the caller must add getRoot to a
     * hierarchy itself.
     */
    @NonNull
    public static MainManagementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainManagementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, is used only to generate layout params for the root. Inflating with
        // false keeps the returned view the new root, which bind needs, rather than the parent.
        View root = inflater.inflate(R.layout.layout_main_guanli, parent, false);
        // parent is not checked for null here, so attachToParent true requires a real parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attaching, so a missing view is reported only after the root has
        // already been added to parent.
        return bind(root);
    }

    @NonNull
    public static MainManagementBinding bind(@NonNull View rootView) {
        // The last id tried stays in this variable when a lookup breaks out, and the error message
        // reads it from there.
        int id;
        // Lookups run in the listed order and leave this block at the first null; only a complete
        // set of views reaches the return inside it.
        missingId: {
            id = R.id.indicator;
            View indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.message_count;
            TextView messageCount = ViewBindings.findChildViewById(rootView, id);
            if (messageCount == null) {
                break missingId;
            }

            id = R.id.tab_bar_cloud;
            LinearLayout tabBarCloud = ViewBindings.findChildViewById(rootView, id);
            if (tabBarCloud == null) {
                break missingId;
            }

            id = R.id.tab_bar_cloud_icon;
            ImageView tabBarCloudIcon = ViewBindings.findChildViewById(rootView, id);
            if (tabBarCloudIcon == null) {
                break missingId;
            }

            id = R.id.tab_bar_cloud_text;
            TextView tabBarCloudText = ViewBindings.findChildViewById(rootView, id);
            if (tabBarCloudText == null) {
                break missingId;
            }

            id = R.id.tab_bar_file;
            LinearLayout tabBarFile = ViewBindings.findChildViewById(rootView, id);
            if (tabBarFile == null) {
                break missingId;
            }

            id = R.id.tab_bar_file_icon;
            ImageView tabBarFileIcon = ViewBindings.findChildViewById(rootView, id);
            if (tabBarFileIcon == null) {
                break missingId;
            }

            id = R.id.tab_bar_file_text;
            TextView tabBarFileText = ViewBindings.findChildViewById(rootView, id);
            if (tabBarFileText == null) {
                break missingId;
            }

            id = R.id.tab_bar_message;
            FrameLayout tabBarMessage = ViewBindings.findChildViewById(rootView, id);
            if (tabBarMessage == null) {
                break missingId;
            }

            id = R.id.tab_bar_message_icon;
            ImageView tabBarMessageIcon = ViewBindings.findChildViewById(rootView, id);
            if (tabBarMessageIcon == null) {
                break missingId;
            }

            id = R.id.tab_bar_message_text;
            TextView tabBarMessageText = ViewBindings.findChildViewById(rootView, id);
            if (tabBarMessageText == null) {
                break missingId;
            }

            id = R.id.tab_bar_self;
            LinearLayout tabBarSelf = ViewBindings.findChildViewById(rootView, id);
            if (tabBarSelf == null) {
                break missingId;
            }

            id = R.id.tab_bar_self_icon;
            ImageView tabBarSelfIcon = ViewBindings.findChildViewById(rootView, id);
            if (tabBarSelfIcon == null) {
                break missingId;
            }

            id = R.id.tab_bar_self_text;
            TextView tabBarSelfText = ViewBindings.findChildViewById(rootView, id);
            if (tabBarSelfText == null) {
                break missingId;
            }

            // The cast assumes the view given to bind is a FrameLayout; binding a view of another
            // class fails here even when all children were found.
            return new MainManagementBinding((FrameLayout) rootView, indicator, messageCount,
                    tabBarCloud, tabBarCloudIcon, tabBarCloudText, tabBarFile, tabBarFileIcon,
                    tabBarFileText, tabBarMessage, tabBarMessageIcon, tabBarMessageText, tabBarSelf,
                    tabBarSelfIcon, tabBarSelfText);
        }
        // For example, a layout with indicator and message_count but no tab_bar_cloud stops at the
        // third lookup, and the exception names tab_bar_cloud by its full resource name; later ids
        // are not checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
