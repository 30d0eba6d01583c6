/*
 * Binds the activity_main layout by looking up every required child view by its resource id and
 * keeping a typed reference to each in a public final field. The usual path is inflate, then bind,
 * then the constructor. inflate expands the layout, bind runs the lookups, and the constructor
 * only stores what bind found. bind checks the views one at a time, and the first id it cannot
 * find ends the call with a NullPointerException, so a binding is never returned half-filled. One
 * field, guanliMenu, holds a nested binding instead of a view. bind builds it from the subtree
 * found under R.id.guanli_menu.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortetec.redhat.R;
import com.nortetec.redhat.widget.AIFileDialog;
import com.nortetec.redhat.widget.DragView;
import com.nortetec.redhat.widget.FileMoreMenuView;
import com.nortetec.redhat.widget.FileOperationView;
import com.nortetec.redhat.widget.TodoViewPager;
import com.nortetec.redhat.widget.VoiceView;

// View binding for the activity_main layout.
public final class ActivityMainBinding implements ViewBinding {

	/**
	 * Top view of the inflated layout, which getRoot returns. bind casts the view it is given to
	 * FrameLayout, so the layout's root element has to be a FrameLayout for binding to succeed.
	 */
	@NonNull
	public final FrameLayout root;

	/**
	 * Each field below holds the child view that bind found under the matching R.id constant. The
	 * references are final and set once in the constructor, so they always point at views of the
	 * one tree passed to bind.
	 */
	@NonNull public final com.nortetec.redhat.widget.AIFileDialog aiFileDialog;
	@NonNull public final TextView currentVersion;
	@NonNull public final TodoViewPager doneList;
	@NonNull public final LinearLayout doneTab;
	@NonNull public final TextView doneTabCount;
	@NonNull public final TextView doneTabText1;
	@NonNull public final TextView doneTabText2;
	@NonNull public final TextView doneTabText3;
	@NonNull public final ProgressBar downloadProgress;
	@NonNull public final com.nortetec.redhat.widget.FileMoreMenuView fileMoreMenu;
	@NonNull public final com.nortetec.redhat.widget.FileOperationView fileOperationView;
	@NonNull public final TextView filter2;
	@NonNull public final TextView filter3;
	@NonNull public final FrameLayout filterListView;
	@NonNull public final RelativeLayout fragmentLayout;
	/**
	 * A nested binding rather than a view. Its own fields come from MainManagementBinding, built
	 * from the view found under R.id.guanli_menu.
	 */
	@NonNull public final MainManagementBinding guanliMenu;
	@NonNull public final TextView newVersion;
	@NonNull public final ImageView newVersionClose;
	@NonNull public final TextView newVersionContent;
	@NonNull public final FrameLayout newVersionView;
	@NonNull public final LinearLayout newVersionWrapper;
	@NonNull public final ImageView noDataView;
	@NonNull public final ImageView todoCloseFrame1;
	@NonNull public final ImageView todoCloseFrame2;
	@NonNull public final ImageView todoCloseFrame3;
	@NonNull public final FrameLayout todoCloseView;
	@NonNull public final TextView todoCount;
	@NonNull public final LinearLayout todoFlashView;
	@NonNull public final ImageView todoFrame2;
	@NonNull public final ImageView todoFrame3;
	@NonNull public final TodoViewPager todoList;
	@NonNull public final DragView todoMenu;
	@NonNull public final LinearLayout todoTab;
	@NonNull public final TextView todoTabCount;
	@NonNull public final TextView todoTabText1;
	@NonNull public final TextView todoTabText2;
	@NonNull public final TextView todoTabText3;
	@NonNull public final FrameLayout todoView;
	@NonNull public final TextView updateApp;
	@NonNull public final ImageView voiceFrame2;
	@NonNull public final ImageView voiceFrame3;
	@NonNull public final DragView voiceMenu;
	@NonNull public final VoiceView voiceView;

	/**
	 * Stores the given references and does no lookup or checking of its own. bind is what enforces
	 * the non-null rule. A direct caller must pass the views in exactly this parameter order, the
	 * same order bind's return statement uses.
	 */
	public ActivityMainBinding(@NonNull FrameLayout root,
								@NonNull com.nortetec.redhat.widget.AIFileDialog aiFileDialog,
								@NonNull TextView currentVersion,
								@NonNull TodoViewPager doneList,
								@NonNull LinearLayout doneTab,
								@NonNull TextView doneTabCount,
								@NonNull TextView doneTabText1,
								@NonNull TextView doneTabText2,
								@NonNull TextView doneTabText3,
								@NonNull ProgressBar downloadProgress,
								@NonNull com.nortetec.redhat.widget.FileMoreMenuView fileMoreMenu,
								@NonNull com.nortetec.redhat.widget.FileOperationView fileOperationView,
								@NonNull TextView filter2,
								@NonNull TextView filter3,
								@NonNull FrameLayout filterListView,
								@NonNull RelativeLayout fragmentLayout,
								@NonNull MainManagementBinding guanliMenu,
								@NonNull TextView newVersion,
								@NonNull ImageView newVersionClose,
								@NonNull TextView newVersionContent,
								@NonNull FrameLayout newVersionView,
								@NonNull LinearLayout newVersionWrapper,
								@NonNull ImageView noDataView,
								@NonNull ImageView todoCloseFrame1,
								@NonNull ImageView todoCloseFrame2,
								@NonNull ImageView todoCloseFrame3,
								@NonNull FrameLayout todoCloseView,
								@NonNull TextView todoCount,
								@NonNull LinearLayout todoFlashView,
								@NonNull ImageView todoFrame2,
								@NonNull ImageView todoFrame3,
								@NonNull TodoViewPager todoList,
								@NonNull DragView todoMenu,
								@NonNull LinearLayout todoTab,
								@NonNull TextView todoTabCount,
								@NonNull TextView todoTabText1,
								@NonNull TextView todoTabText2,
								@NonNull TextView todoTabText3,
								@NonNull FrameLayout todoView,
								@NonNull TextView updateApp,
								@NonNull ImageView voiceFrame2,
								@NonNull ImageView voiceFrame3,
								@NonNull DragView voiceMenu,
								@NonNull VoiceView voiceView) {
		this.root = root;
		this.aiFileDialog = aiFileDialog;
		this.currentVersion = currentVersion;
		this.doneList = doneList;
		this.doneTab = doneTab;
		this.doneTabCount = doneTabCount;
		this.doneTabText1 = doneTabText1;
		this.doneTabText2 = doneTabText2;
		this.doneTabText3 = doneTabText3;
		this.downloadProgress = downloadProgress;
		this.fileMoreMenu = fileMoreMenu;
		this.fileOperationView = fileOperationView;
		this.filter2 = filter2;
		this.filter3 = filter3;
		this.filterListView = filterListView;
		this.fragmentLayout = fragmentLayout;
		this.guanliMenu = guanliMenu;
		this.newVersion = newVersion;
		this.newVersionClose = newVersionClose;
		this.newVersionContent = newVersionContent;
		this.newVersionView = newVersionView;
		this.newVersionWrapper = newVersionWrapper;
		this.noDataView = noDataView;
		this.todoCloseFrame1 = todoCloseFrame1;
		this.todoCloseFrame2 = todoCloseFrame2;
		this.todoCloseFrame3 = todoCloseFrame3;
		this.todoCloseView = todoCloseView;
		this.todoCount = todoCount;
		this.todoFlashView = todoFlashView;
		this.todoFrame2 = todoFrame2;
		this.todoFrame3 = todoFrame3;
		this.todoList = todoList;
		this.todoMenu = todoMenu;
		this.todoTab = todoTab;
		this.todoTabCount = todoTabCount;
		this.todoTabText1 = todoTabText1;
		this.todoTabText2 = todoTabText2;
		this.todoTabText3 = todoTabText3;
		this.todoView = todoView;
		this.updateApp = updateApp;
		this.voiceFrame2 = voiceFrame2;
		this.voiceFrame3 = voiceFrame3;
		this.voiceMenu = voiceMenu;
		this.voiceView = voiceView;
	}

	/**
	 * Narrows the View return type of ViewBinding to FrameLayout, so callers can use FrameLayout
	 * methods on the root without a cast.
	 */
	@NonNull
	@Override
	public FrameLayout getRoot() { return root; }

	/**
	 * Inflates with no parent and without attaching. Layout params on the XML root are therefore
	 * not resolved against any container.
	 */
	@NonNull
	public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Inflates activity_main, optionally attaches it to parent, and returns the binding. If parent
	 * is null, attachToParent must be false.
	 */
	@NonNull
	public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
											  @Nullable ViewGroup parent,
											  boolean attachToParent) {
		// false is always passed here, so parent only supplies layout params.
		// LayoutInflater.inflate with attach set to true would return the parent instead of the
		// layout root, and bind must get the layout root itself.
		View view = inflater.inflate(R.layout.activity_main, parent, false);
		// Attachment is done by hand after inflation. A true flag with a null parent makes addView
		// throw a NullPointerException before bind runs.
		if (attachToParent) {
			parent.addView(view);
		}
		// A view missing from the freshly inflated layout makes bind throw here, after any addView
		// above has already happened.
		return bind(view);
	}

	/**
	 * Looks up every required view under rootView in a fixed order and builds the binding. It
	 * throws on the first absent id, so later ids are not checked and only that one is named in
	 * the message.
	 */
	@NonNull
	public static ActivityMainBinding bind(@NonNull View rootView) {
		// The single id variable is reassigned before each lookup, so each missing() call reports
		// exactly the id that failed.
		int id;
		id = R.id.ai_file_dialog;
		// findChildViewById is generic, and its return type is inferred from the variable. A view
		// of a different class under this id therefore fails with a ClassCastException here rather
		// than with the missing-view exception.
		com.nortetec.redhat.widget.AIFileDialog aiFileDialog = ViewBindings.findChildViewById(rootView, id);
		if (aiFileDialog == null) throw missing(rootView, id);

		id = R.id.current_version;
		TextView currentVersion = ViewBindings.findChildViewById(rootView, id);
		if (currentVersion == null) throw missing(rootView, id);

		id = R.id.done_list;
		TodoViewPager doneList = ViewBindings.findChildViewById(rootView, id);
		if (doneList == null) throw missing(rootView, id);

		id = R.id.done_tab;
		LinearLayout doneTab = ViewBindings.findChildViewById(rootView, id);
		if (doneTab == null) throw missing(rootView, id);

		id = R.id.done_tab_count;
		TextView doneTabCount = ViewBindings.findChildViewById(rootView, id);
		if (doneTabCount == null) throw missing(rootView, id);

		id = R.id.done_tab_text_1;
		TextView doneTabText1 = ViewBindings.findChildViewById(rootView, id);
		if (doneTabText1 == null) throw missing(rootView, id);

		id = R.id.done_tab_text_2;
		TextView doneTabText2 = ViewBindings.findChildViewById(rootView, id);
		if (doneTabText2 == null) throw missing(rootView, id);

		id = R.id.done_tab_text_3;
		TextView doneTabText3 = ViewBindings.findChildViewById(rootView, id);
		if (doneTabText3 == null) throw missing(rootView, id);

		id = R.id.download_progress;
		ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
		if (downloadProgress == null) throw missing(rootView, id);

		id = R.id.file_more_menu;
		com.nortetec.redhat.widget.FileMoreMenuView fileMoreMenu = ViewBindings.findChildViewById(rootView, id);
		if (fileMoreMenu == null) throw missing(rootView, id);

		id = R.id.file_operation_view;
		com.nortetec.redhat.widget.FileOperationView fileOperationView = ViewBindings.findChildViewById(rootView, id);
		if (fileOperationView == null) throw missing(rootView, id);

		id = R.id.filter_2;
		TextView filter2 = ViewBindings.findChildViewById(rootView, id);
		if (filter2 == null) throw missing(rootView, id);

		id = R.id.filter_3;
		TextView filter3 = ViewBindings.findChildViewById(rootView, id);
		if (filter3 == null) throw missing(rootView, id);

		id = R.id.filter_list_view;
		FrameLayout filterListView = ViewBindings.findChildViewById(rootView, id);
		if (filterListView == null) throw missing(rootView, id);

		id = R.id.fragment_layout;
		RelativeLayout fragmentLayout = ViewBindings.findChildViewById(rootView, id);
		if (fragmentLayout == null) throw missing(rootView, id);

		id = R.id.guanli_menu;
		// Fetched as a plain View because the field is a binding. The null check still runs first,
		// so a missing include is reported under guanli_menu itself.
		View guanliMenuV = ViewBindings.findChildViewById(rootView, id);
		if (guanliMenuV == null) throw missing(rootView, id);
		// Hands the found subtree to the nested binding's bind, which does its own lookups inside
		// it.
		MainManagementBinding guanliMenu = MainManagementBinding.bind(guanliMenuV);

		id = R.id.new_version;
		TextView newVersion = ViewBindings.findChildViewById(rootView, id);
		if (newVersion == null) throw missing(rootView, id);

		id = R.id.new_version_close;
		ImageView newVersionClose = ViewBindings.findChildViewById(rootView, id);
		if (newVersionClose == null) throw missing(rootView, id);

		id = R.id.new_version_content;
		TextView newVersionContent = ViewBindings.findChildViewById(rootView, id);
		if (newVersionContent == null) throw missing(rootView, id);

		id = R.id.new_version_view;
		FrameLayout newVersionView = ViewBindings.findChildViewById(rootView, id);
		if (newVersionView == null) throw missing(rootView, id);

		id = R.id.new_version_wrapper;
		LinearLayout newVersionWrapper = ViewBindings.findChildViewById(rootView, id);
		if (newVersionWrapper == null) throw missing(rootView, id);

		id = R.id.no_data_view;
		ImageView noDataView = ViewBindings.findChildViewById(rootView, id);
		if (noDataView == null) throw missing(rootView, id);

		id = R.id.todo_close_frame_1;
		ImageView todoCloseFrame1 = ViewBindings.findChildViewById(rootView, id);
		if (todoCloseFrame1 == null) throw missing(rootView, id);

		id = R.id.todo_close_frame_2;
		ImageView todoCloseFrame2 = ViewBindings.findChildViewById(rootView, id);
		if (todoCloseFrame2 == null) throw missing(rootView, id);

		id = R.id.todo_close_frame_3;
		ImageView todoCloseFrame3 = ViewBindings.findChildViewById(rootView, id);
		if (todoCloseFrame3 == null) throw missing(rootView, id);

		id = R.id.todo_close_view;
		FrameLayout todoCloseView = ViewBindings.findChildViewById(rootView, id);
		if (todoCloseView == null) throw missing(rootView, id);

		id = R.id.todo_count;
		TextView todoCount = ViewBindings.findChildViewById(rootView, id);
		if (todoCount == null) throw missing(rootView, id);

		id = R.id.todo_flash_view;
		LinearLayout todoFlashView = ViewBindings.findChildViewById(rootView, id);
		if (todoFlashView == null) throw missing(rootView, id);

		id = R.id.todo_frame_2;
		ImageView todoFrame2 = ViewBindings.findChildViewById(rootView, id);
		if (todoFrame2 == null) throw missing(rootView, id);

		id = R.id.todo_frame_3;
		ImageView todoFrame3 = ViewBindings.findChildViewById(rootView, id);
		if (todoFrame3 == null) throw missing(rootView, id);

		id = R.id.todo_list;
		TodoViewPager todoList = ViewBindings.findChildViewById(rootView, id);
		if (todoList == null) throw missing(rootView, id);

		id = R.id.todo_menu;
		DragView todoMenu = ViewBindings.findChildViewById(rootView, id);
		if (todoMenu == null) throw missing(rootView, id);

		id = R.id.todo_tab;
		LinearLayout todoTab = ViewBindings.findChildViewById(rootView, id);
		if (todoTab == null) throw missing(rootView, id);

		id = R.id.todo_tab_count;
		TextView todoTabCount = ViewBindings.findChildViewById(rootView, id);
		if (todoTabCount == null) throw missing(rootView, id);

		id = R.id.todo_tab_text_1;
		TextView todoTabText1 = ViewBindings.findChildViewById(rootView, id);
		if (todoTabText1 == null) throw missing(rootView, id);

		id = R.id.todo_tab_text_2;
		TextView todoTabText2 = ViewBindings.findChildViewById(rootView, id);
		if (todoTabText2 == null) throw missing(rootView, id);

		id = R.id.todo_tab_text_3;
		TextView todoTabText3 = ViewBindings.findChildViewById(rootView, id);
		if (todoTabText3 == null) throw missing(rootView, id);

		id = R.id.todo_view;
		FrameLayout todoView = ViewBindings.findChildViewById(rootView, id);
		if (todoView == null) throw missing(rootView, id);

		id = R.id.update_app;
		TextView updateApp = ViewBindings.findChildViewById(rootView, id);
		if (updateApp == null) throw missing(rootView, id);

		id = R.id.voice_frame_2;
		ImageView voiceFrame2 = ViewBindings.findChildViewById(rootView, id);
		if (voiceFrame2 == null) throw missing(rootView, id);

		id = R.id.voice_frame_3;
		ImageView voiceFrame3 = ViewBindings.findChildViewById(rootView, id);
		if (voiceFrame3 == null) throw missing(rootView, id);

		id = R.id.voice_menu;
		DragView voiceMenu = ViewBindings.findChildViewById(rootView, id);
		if (voiceMenu == null) throw missing(rootView, id);

		id = R.id.voice_view;
		VoiceView voiceView = ViewBindings.findChildViewById(rootView, id);
		if (voiceView == null) throw missing(rootView, id);

		// The cast needs rootView to be a FrameLayout; any other root type throws a
		// ClassCastException. The arguments must stay in the constructor's parameter order,
		// because many share a type, so a swap would compile but bind the wrong views.
		return new ActivityMainBinding((FrameLayout) rootView,
			aiFileDialog, currentVersion, doneList, doneTab, doneTabCount,
			doneTabText1, doneTabText2, doneTabText3, downloadProgress,
			fileMoreMenu, fileOperationView, filter2, filter3, filterListView,
			fragmentLayout, guanliMenu, newVersion, newVersionClose,
			newVersionContent, newVersionView, newVersionWrapper, noDataView,
			todoCloseFrame1, todoCloseFrame2, todoCloseFrame3, todoCloseView,
			todoCount, todoFlashView, todoFrame2, todoFrame3, todoList,
			todoMenu, todoTab, todoTabCount, todoTabText1, todoTabText2,
			todoTabText3, todoView, updateApp, voiceFrame2, voiceFrame3,
			voiceMenu, voiceView);
	}

	/**
	 * Builds the exception with the full resource name of the absent id, in the form
	 * package:type/entry. The exception is returned rather than thrown so callers write "throw
	 * missing(...)", letting the compiler see that each null branch ends there. getResourceName
	 * itself throws Resources.NotFoundException for an id the resources do not know.
	 */
	private static NullPointerException missing(View v, int id) {
		String res = v.getResources().getResourceName(id);
		return new NullPointerException("Missing required view with ID: " + res);
	}
}
