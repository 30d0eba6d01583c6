package com.nortetec.redhat.ui

import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import com.nortetec.redhat.R
import com.nortetec.redhat.base.ui.BaseActivity

/** A web page with its title, such as the privacy policy. */
class WebPageActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        findViewById<TextView>(R.id.web_title).text = intent.getStringExtra(EXTRA_TITLE)
        findViewById<WebView>(R.id.web_view).loadUrl(intent.getStringExtra(EXTRA_URL) ?: return)
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
    }
}
