package com.nortetec.redhat.ui

import android.os.Bundle
import com.nortetec.redhat.R
import com.nortetec.redhat.base.ui.BaseActivity

/** How to reach us: shown after registering and when a trial is to be renewed. */
class Contact2Activity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact)
    }
}
