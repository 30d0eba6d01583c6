/*
 * Binds the activity_search_cloud_file layout, a screen with a keyword field, filter and
 * date-picker panels, and a swipe-to-load scroll area. inflate expands the layout and passes its
 * root to bind. bind looks up each required view by id, in a fixed order, and throws a
 * NullPointerException naming the first id it cannot find. It then hands every reference to the
 * constructor, which only stores them. Two of the fields, datePicker and filterView, are nested
 * bindings built from the subtrees found under their ids.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nortetec.redhat.R;
import com.nortetec.redhat.base.widget.RefreshFooter;
import com.nortetec.redhat.base.widget.RefreshHeader;
import com.nortetec.redhat.widget.AIFileDialog;
import com.nortetec.redhat.widget.FileMoreMenuView;
import com.nortetec.redhat.widget.OptionView;

/**
 * Holds one final reference per required view of the search screen. All of them are set together
 * by the constructor.
 */
public final class ActivitySearchCloudFileBinding implements ViewBinding {

	@NonNull
	public final FrameLayout root;

	@NonNull public final TextView actionView;
	@NonNull public final com.nortetec.redhat.widget.AIFileDialog aiFileDialog;
	@NonNull public final ImageView back;
	/**
	 * Nested binding built from the view under R.id.date_picker_view. The id differs from the
	 * field name.
	 */
	@NonNull public final DatePickerBinding datePicker;
	@NonNull public final EditText editKeyword;
	@NonNull public final com.nortetec.redhat.widget.FileMoreMenuView fileMoreMenu;
	/**
	 * Nested binding built from the subtree under R.id.filter_view.
	 */
	@NonNull public final FilterViewBinding filterView;
	@NonNull public final LinearLayout listView;
	@NonNull public final OptionView optionView;
	/**
	 * refresh, its header and footer, and swipeTarget are each looked up directly under the root.
	 * They are separate fields, not reached through refresh.
	 */
	@NonNull public final SwipeToLoadLayout refresh;
	@NonNull public final ImageView search;
	/**
	 * Kept as a plain View because bind only checks that it exists and asks for no more specific
	 * type.
	 */
	@NonNull public final View statusBarHeight;
	@NonNull public final RefreshFooter swipeLoadMoreFooter;
	@NonNull public final RefreshHeader swipeRefreshHeader;
	@NonNull public final NestedScrollView swipeTarget;
	@NonNull public final TextView titleView;

	/**
	 * Stores the references without checking them. bind supplies them in this same order, so any
	 * change here must be mirrored in bind's return statement.
	 */
	public ActivitySearchCloudFileBinding(@NonNull FrameLayout root,
										   @NonNull TextView actionView,
										   @NonNull com.nortetec.redhat.widget.AIFileDialog aiFileDialog,
										   @NonNull ImageView back,
										   @NonNull DatePickerBinding datePicker,
										   @NonNull EditText editKeyword,
										   @NonNull com.nortetec.redhat.widget.FileMoreMenuView fileMoreMenu,
										   @NonNull FilterViewBinding filterView,
										   @NonNull LinearLayout listView,
										   @NonNull OptionView optionView,
										   @NonNull SwipeToLoadLayout refresh,
										   @NonNull ImageView search,
										   @NonNull View statusBarHeight,
										   @NonNull RefreshFooter swipeLoadMoreFooter,
										   @NonNull RefreshHeader swipeRefreshHeader,
										   @NonNull NestedScrollView swipeTarget,
										   @NonNull TextView titleView) {
		this.root = root;
		this.actionView = actionView;
		this.aiFileDialog = aiFileDialog;
		this.back = back;
		this.datePicker = datePicker;
		this.editKeyword = editKeyword;
		this.fileMoreMenu = fileMoreMenu;
		this.filterView = filterView;
		this.listView = listView;
		this.optionView = optionView;
		this.refresh = refresh;
		this.search = search;
		this.statusBarHeight = statusBarHeight;
		this.swipeLoadMoreFooter = swipeLoadMoreFooter;
		this.swipeRefreshHeader = swipeRefreshHeader;
		this.swipeTarget = swipeTarget;
		this.titleView = titleView;
	}

	@NonNull
	@Override
	public FrameLayout getRoot() { return root; }

	@NonNull
	public static ActivitySearchCloudFileBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates with no parent and no attachment, so root layout params are not resolved
		// against a container.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivitySearchCloudFileBinding inflate(@NonNull LayoutInflater inflater,
														 @Nullable ViewGroup parent,
														 boolean attachToParent) {
		// Always inflates unattached so that the layout root, not the parent, reaches bind.
		// Attaching is done by the explicit addView below, which needs a non-null parent when
		// attachToParent is true.
		View view = inflater.inflate(R.layout.activity_search_cloud_file, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static ActivitySearchCloudFileBinding bind(@NonNull View rootView) {
		int id;
		id = R.id.action_view;
		TextView actionView = ViewBindings.findChildViewById(rootView, id);
		if (actionView == null) throw missing(rootView, id);

		id = R.id.ai_file_dialog;
		com.nortetec.redhat.widget.AIFileDialog aiFileDialog = ViewBindings.findChildViewById(rootView, id);
		if (aiFileDialog == null) throw missing(rootView, id);

		id = R.id.back;
		ImageView back = ViewBindings.findChildViewById(rootView, id);
		if (back == null) throw missing(rootView, id);

		id = R.id.date_picker_view;
		// Fetched as a plain View and null-checked before DatePickerBinding.bind runs on it. A
		// missing include is therefore reported as date_picker_view rather than by the nested
		// binding.
		View datePickerV = ViewBindings.findChildViewById(rootView, id);
		if (datePickerV == null) throw missing(rootView, id);
		DatePickerBinding datePicker = DatePickerBinding.bind(datePickerV);

		id = R.id.edit_keyword;
		EditText editKeyword = ViewBindings.findChildViewById(rootView, id);
		if (editKeyword == null) throw missing(rootView, id);

		id = R.id.file_more_menu;
		com.nortetec.redhat.widget.FileMoreMenuView fileMoreMenu = ViewBindings.findChildViewById(rootView, id);
		if (fileMoreMenu == null) throw missing(rootView, id);

		id = R.id.filter_view;
		// Same pattern as the date picker: check the include exists, then let FilterViewBinding
		// bind its inner views.
		View filterViewV = ViewBindings.findChildViewById(rootView, id);
		if (filterViewV == null) throw missing(rootView, id);
		FilterViewBinding filterView = FilterViewBinding.bind(filterViewV);

		id = R.id.list_view;
		LinearLayout listView = ViewBindings.findChildViewById(rootView, id);
		if (listView == null) throw missing(rootView, id);

		id = R.id.option_view;
		OptionView optionView = ViewBindings.findChildViewById(rootView, id);
		if (optionView == null) throw missing(rootView, id);

		id = R.id.refresh;
		SwipeToLoadLayout refresh = ViewBindings.findChildViewById(rootView, id);
		if (refresh == null) throw missing(rootView, id);

		id = R.id.search;
		ImageView search = ViewBindings.findChildViewById(rootView, id);
		if (search == null) throw missing(rootView, id);

		id = R.id.status_bar_height;
		View statusBarHeight = ViewBindings.findChildViewById(rootView, id);
		if (statusBarHeight == null) throw missing(rootView, id);

		id = R.id.swipe_load_more_footer;
		RefreshFooter swipeLoadMoreFooter = ViewBindings.findChildViewById(rootView, id);
		if (swipeLoadMoreFooter == null) throw missing(rootView, id);

		id = R.id.swipe_refresh_header;
		RefreshHeader swipeRefreshHeader = ViewBindings.findChildViewById(rootView, id);
		if (swipeRefreshHeader == null) throw missing(rootView, id);

		id = R.id.swipe_target;
		NestedScrollView swipeTarget = ViewBindings.findChildViewById(rootView, id);
		if (swipeTarget == null) throw missing(rootView, id);

		id = R.id.title_view;
		TextView titleView = ViewBindings.findChildViewById(rootView, id);
		if (titleView == null) throw missing(rootView, id);

		// The FrameLayout cast throws a ClassCastException if the root view is some other type.
		// Keep the argument order matched to the constructor, since several neighbours share a
		// type.
		return new ActivitySearchCloudFileBinding((FrameLayout) rootView,
			actionView, aiFileDialog, back, datePicker, editKeyword,
			fileMoreMenu, filterView, listView, optionView, refresh, search,
			statusBarHeight, swipeLoadMoreFooter, swipeRefreshHeader,
			swipeTarget, titleView);
	}

	/**
	 * Same helper as in the main binding. It returns a NullPointerException carrying the resource
	 * name of the absent id, for the caller to throw.
	 */
	private static NullPointerException missing(View v, int id) {
		String res = v.getResources().getResourceName(id);
		return new NullPointerException("Missing required view with ID: " + res);
	}
}
