package com.nortetec.redhat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.nortetec.redhat.base.ui.PermissionManager

/** The "more" menu of the file screens; it keeps the screen's permission manager for its actions. */
class FileMoreMenuView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var permissionManager: PermissionManager? = null

    fun init(permissionManager: PermissionManager) {
        this.permissionManager = permissionManager
    }
}

/** The file operation bar; it keeps the screen's permission manager for its actions. */
class FileOperationView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var permissionManager: PermissionManager? = null

    fun init(permissionManager: PermissionManager) {
        this.permissionManager = permissionManager
    }
}

/** The AI file panel of the file screens. */
class AIFileDialog(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)

/** The option bar of the cloud file search. */
class OptionView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
