/*
 * Binds the login and registration layout to seventeen typed fields, one per required view plus
 * the root. inflate always inflates unattached, adds the root to the parent itself when
 * attachToParent is set, and passes the tree to bind. bind looks up the sixteen child views in a
 * fixed order and stops at the first absent one, throwing an exception that names it, so only a
 * complete tree becomes a binding. The fields are final and set once in the private constructor,
 * so a binding cannot be pointed at other views later.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortetec.redhat.R;

/**
 * View binding for R.layout.activity_login: the login and registration form and the registration success panel.
 */
public final class ActivityLoginBinding implements ViewBinding {
    /**
     * getRoot returns this view, the same one bind receives as rootView.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout loginLayout;

    @NonNull
    public final LinearLayout projectNameLayout;

    /**
     * One of three EditText fields, along with phoneInput and codeInput; bind checks that all
     * three exist but checks nothing about their content or input type.
     */
    @NonNull
    public final EditText projectNameInput;

    @NonNull
    public final LinearLayout inputLayout;

    @NonNull
    public final EditText phoneInput;

    @NonNull
    public final EditText codeInput;

    /**
     * The buttons in this layout are TextViews, so the binding exposes them as TextView and
     * callers attach click listeners to them directly.
     */
    @NonNull
    public final TextView sendCodeButton;

    /**
     * The only ImageView among the bindings; if agree_icon is some other view type, bind fails
     * with a ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final ImageView agreeIcon;

    @NonNull
    public final TextView privacyPolicyText;

    @NonNull
    public final TextView serviceAgreementText;

    @NonNull
    public final TextView submitButton;

    @NonNull
    public final TextView switchModeButton;

    /**
     * registerSuccessLayout and registerSuccessText are checked like the form views, so the layout
     * must always contain the success panel, even while it is hidden.
     */
    @NonNull
    public final LinearLayout registerSuccessLayout;

    @NonNull
    public final TextView registerSuccessText;

    @NonNull
    public final TextView toMainButton;

    /**
     * Parameters follow the lookup order in bind, after the root; swapping two of the same type,
     * such as submitButton and switchModeButton, still compiles but binds the wrong views.
     */
    private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull LinearLayout loginLayout, @NonNull LinearLayout projectNameLayout, @NonNull EditText projectNameInput, @NonNull LinearLayout inputLayout, @NonNull EditText phoneInput, @NonNull EditText codeInput, @NonNull TextView sendCodeButton, @NonNull ImageView agreeIcon, @NonNull TextView privacyPolicyText, @NonNull TextView serviceAgreementText, @NonNull TextView submitButton, @NonNull TextView switchModeButton, @NonNull LinearLayout registerSuccessLayout, @NonNull TextView registerSuccessText, @NonNull TextView toMainButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.loginLayout = loginLayout;
        this.projectNameLayout = projectNameLayout;
        this.projectNameInput = projectNameInput;
        this.inputLayout = inputLayout;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.sendCodeButton = sendCodeButton;
        this.agreeIcon = agreeIcon;
        this.privacyPolicyText = privacyPolicyText;
        this.serviceAgreementText = serviceAgreementText;
        this.submitButton = submitButton;
        this.switchModeButton = switchModeButton;
        this.registerSuccessLayout = registerSuccessLayout;
        this.registerSuccessText = registerSuccessText;
        this.toMainButton = toMainButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload with no parent and no attaching, so the result is a detached view
        // tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attaching fixed at false, inflate returns the layout's own root rather than the
        // parent, and bind needs that root as its rootView.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before its lookup, so breaking out leaves id on the first
        // missing view: with login_layout absent, id still holds R.id.login_layout and the later
        // lookups never run.
        missingId: {
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.login_layout;
            LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
            if (loginLayout == null) {
                break missingId;
            }

            id = R.id.project_name_layout;
            LinearLayout projectNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (projectNameLayout == null) {
                break missingId;
            }

            id = R.id.project_name_input;
            EditText projectNameInput = ViewBindings.findChildViewById(rootView, id);
            if (projectNameInput == null) {
                break missingId;
            }

            id = R.id.input_layout;
            LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.phone_input;
            EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }

            id = R.id.code_input;
            EditText codeInput = ViewBindings.findChildViewById(rootView, id);
            if (codeInput == null) {
                break missingId;
            }

            id = R.id.send_code_button;
            TextView sendCodeButton = ViewBindings.findChildViewById(rootView, id);
            if (sendCodeButton == null) {
                break missingId;
            }

            id = R.id.agree_icon;
            ImageView agreeIcon = ViewBindings.findChildViewById(rootView, id);
            if (agreeIcon == null) {
                break missingId;
            }

            id = R.id.privacy_policy_text;
            TextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyText == null) {
                break missingId;
            }

            id = R.id.service_agreement_text;
            TextView serviceAgreementText = ViewBindings.findChildViewById(rootView, id);
            if (serviceAgreementText == null) {
                break missingId;
            }

            id = R.id.submit_button;
            TextView submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.switch_mode_button;
            TextView switchModeButton = ViewBindings.findChildViewById(rootView, id);
            if (switchModeButton == null) {
                break missingId;
            }

            id = R.id.register_success_layout;
            LinearLayout registerSuccessLayout = ViewBindings.findChildViewById(rootView, id);
            if (registerSuccessLayout == null) {
                break missingId;
            }

            id = R.id.register_success_text;
            TextView registerSuccessText = ViewBindings.findChildViewById(rootView, id);
            if (registerSuccessText == null) {
                break missingId;
            }

            id = R.id.to_main_button;
            TextView toMainButton = ViewBindings.findChildViewById(rootView, id);
            if (toMainButton == null) {
                break missingId;
            }

            // Reached only after all sixteen lookups succeed, and the cast requires the root to be
            // a LinearLayout.
            return new ActivityLoginBinding((LinearLayout) rootView, titleText, loginLayout, projectNameLayout, projectNameInput, inputLayout, phoneInput, codeInput, sendCodeButton, agreeIcon, privacyPolicyText, serviceAgreementText, submitButton, switchModeButton, registerSuccessLayout, registerSuccessText, toMainButton);
        }
        // Turns the id into its full resource name, in the form package:id/to_main_button, so the
        // error names the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
