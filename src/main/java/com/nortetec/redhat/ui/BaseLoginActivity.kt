/*
 * Drives a screen that switches between phone-and-code login and project registration, using one
 * shared set of inputs. The button handlers wired in init check the phone, the code, the project
 * name and the agreement toggle. They then call ApiManager with callbacks that show and hide
 * loading, store the returned token and project id in PreferencesHelper, and post an AccountEvent.
 * Login then opens MainActivity and finishes, while registration swaps to a success panel that
 * shows the trial days. The isLogin flag picks which request each button sends, and onDestroy
 * releases the code-sending subscriptions and the 60-second resend timer.
 */
package com.nortetec.redhat.ui

import account.AccountManager
import android.annotation.SuppressLint
import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.nortetec.redhat.R
import com.nortetec.redhat.base.eventbus.AccountEvent
import com.nortetec.redhat.base.ui.BaseActivity
import com.nortetec.redhat.data.User
import com.nortetec.redhat.helper.PreferencesHelper
import com.nortetec.redhat.network.ApiManager
import com.nortetec.redhat.network.SingleDataCallback
import com.nortetec.redhat.util.Utils
import utils.DateUtils
import databinding.ActivityLoginBinding
import org.greenrobot.eventbus.EventBus
import rx.Subscription

open class BaseLoginActivity : BaseActivity() {

    private lateinit var binding: ActivityLoginBinding
    /**
     * Flipped by the agreement icon; login and register both refuse to send a request while it is
     * false.
     */
    private var isAgree = false
    /**
     * Kept so a repeated send-code tap can unsubscribe the earlier login-code request and
     * onDestroy can release it; registration codes use codeSubscription instead.
     */
    private var subscription: Subscription? = null
    private var codeSubscription: Subscription? = null
    /**
     * Top margins in pixels for the input block: 38 in login mode, 18 in register mode, where the
     * extra project-name row is visible.
     */
    private val tm18 = px(18)
    private val tm38 = px(38)
    /**
     * True shows login, false shows registration; it picks both the send-code endpoint and the
     * submit action.
     */
    private var isLogin = true
    /**
     * Trial end date from the last successful registration, read by showRegisterSuccess.
     */
    private var endDate: String? = ""

    /**
     * A 60-second countdown that ticks each second and shows whole seconds left, e.g. 59000 ms
     * left shows "59S"; onFinish restores the label and re-enables the button.
     */
    private val timer = object : CountDownTimer(1000 * 60, 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millis: Long) {
            binding.sendCodeButton.text = "${millis / 1000}S"
        }

        override fun onFinish() {
            // The button is only reset while the activity is not finishing.
            if (!isFinishing) {
                binding.sendCodeButton.text = "发送验证码"
                binding.sendCodeButton.isEnabled = true
            }
        }
    }

    private fun hideKeyboard() {
        DateUtils.hideInput(this, binding.phoneInput)
    }

    private fun init() {
        binding.sendCodeButton.setOnClickListener {
            val phone = binding.phoneInput.text.toString().trim()
            // The countdown starts before the request is sent, so the button stays locked for the
            // full minute even if the request fails.
            if (phone.isNotEmpty() && DateUtils.isPhoneNumber(phone)) {
                timer.start()
                binding.sendCodeButton.isEnabled = false
                if (isLogin) sendCode(phone) else sendCodeForRegister(phone)
            } else {
                showToast("请输入正确的手机号")
            }
        }
        binding.agreeIcon.setOnClickListener {
            isAgree = !isAgree
            binding.agreeIcon.setImageResource(if (isAgree) R.drawable.ic_login_agree_yes else R.drawable.ic_login_agree_no)
        }
        binding.privacyPolicyText.setOnClickListener {
            //隐私协议
            val url = "https://app.example/html/product/private.html"
            val title = "隐私政策"
            Utils.openWebPage(this@BaseLoginActivity, url, title)
        }

        binding.serviceAgreementText.setOnClickListener {
            //服务协议
            val url = "https://app.example/html/product/service.html"
            val title = "用户服务协议"
            Utils.openWebPage(this@BaseLoginActivity, url, title)
        }
        binding.submitButton.setOnClickListener {
            //登录注册
            if (isLogin) login() else register()
        }
        binding.switchModeButton.setOnClickListener {
            //切换登录/注册
            val lp = (binding.inputLayout.layoutParams as LinearLayout.LayoutParams)
            isLogin = !isLogin
            if (isLogin) {
                binding.titleText.text = "登录"
                binding.submitButton.text = "登录"
                binding.switchModeButton.text = "新用户注册"
                binding.projectNameLayout.visibility = View.GONE
                lp.topMargin = tm38
            } else {
                binding.titleText.text = "注册"
                binding.submitButton.text = "立即注册"
                binding.switchModeButton.text = "登录"
                binding.projectNameLayout.visibility = View.VISIBLE
                lp.topMargin = tm18
            }
            // All three inputs are cleared on every switch so text typed in one mode is not
            // submitted in the other; isAgree and a running timer are left as they are.
            binding.projectNameInput.setText("")
            binding.codeInput.setText("")
            binding.phoneInput.setText("")
        }
        binding.toMainButton.setOnClickListener {
            toMain()
        }
    }

    /**
     * Checks run in the order phone, code, agreement, and the first failure shows its toast and
     * stops. A null user on success hides loading but does nothing else.
     */
    private fun login() {
        val code = binding.codeInput.text.toString().trim()
        val phone = binding.phoneInput.text.toString().trim()

        if (phone.isEmpty() || !DateUtils.isPhoneNumber(phone)) {
            showToast("请输入正确的手机号")
            return
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码")
            return
        }
        if (!isAgree) {
            showToast("请阅读并同意用户协议及隐私政策")
            return
        }
        hideKeyboard()
        // The project id stored from an earlier session is sent with the login; on success it is
        // replaced by the one the server returns.
        val projectId = PreferencesHelper.instance.projectId
        ApiManager.getInstance()
            .login(phone, code, projectId, object : SingleDataCallback<User>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(user: User?) {
                    hideLoading()
                    if (user != null) {
                        PreferencesHelper.instance.token = user.token
                        PreferencesHelper.instance.projectId = user.projectid
                        showToast("登录成功")
                        // AccountEvent code 0 marks a login; register posts 1.
                        EventBus.getDefault().post(AccountEvent(0, user))
                        // MainActivity is started first, then this screen is finished so it is not
                        // left under the main page.
                        toMainActivity()
                        finish()
                    }
                }

                override fun onFailed(message: String?) {
                    hideLoading()
                    showToast(message)
                }
            })
    }

    /**
     * Checks run in the order project name, phone, code, agreement. Unlike login, success does not
     * navigate away: it saves the trial end date and credentials, then shows the success panel and
     * leaves the user to press toMainButton.
     */
    private fun register() {
        val projectName = binding.projectNameInput.text.toString().trim()
        val code = binding.codeInput.text.toString().trim()
        val phone = binding.phoneInput.text.toString().trim()

        if (projectName.isEmpty()) {
            showToast("请输入项目名称")
            return
        }
        if (phone.isEmpty() || !DateUtils.isPhoneNumber(phone)) {
            showToast("请输入正确的手机号")
            return
        }
        if (code.isEmpty()) {
            showToast("请输入验证码")
            return
        }
        if (!isAgree) {
            showToast("请阅读并同意用户协议及隐私政策")
            return
        }
        hideKeyboard()
        ApiManager.getInstance().register(
            projectName, phone, code,
            object : SingleDataCallback<User>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(user: User?) {
                    hideLoading()
                    if (user != null) {
                        // Must be set before showRegisterSuccess, which reads it to compute the
                        // trial days.
                        endDate = user.tryenddate
                        PreferencesHelper.instance.token = user.token
                        PreferencesHelper.instance.projectId = user.projectid
                        EventBus.getDefault().post(AccountEvent(1, user))
                        showRegisterSuccess()
                    }
                }

                override fun onFailed(message: String?) {
                    hideLoading()
                    showToast(message)
                }
            }
        )
    }

    /**
     * Any pending login-code request is unsubscribed before a new one starts; success needs no
     * action since the click handler already started the countdown, and failures only show a
     * toast.
     */
    private fun sendCode(phone: String) {
        unsubscribe(subscription)
        subscription = ApiManager.getInstance()
            .sendCode(phone, object : SingleDataCallback<String>() {
                override fun onSuccess(string: String?) {}

                override fun onFailed(message: String?) {
                    showToast(message)
                }
            })
    }

    /**
     * Same pattern as sendCode, but on the registration endpoint with its own subscription slot.
     */
    private fun sendCodeForRegister(phone: String) {
        unsubscribe(codeSubscription)
        codeSubscription = ApiManager.getInstance()
            .sendCodeForRegister(phone, object : SingleDataCallback<String>() {
                override fun onSuccess(string: String?) {

                }

                override fun onFailed(message: String?) {
                    showToast(message)
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun showRegisterSuccess() {
        PreferencesHelper.instance.phone = AccountManager.phone
        if (AccountManager.phone.isNotEmpty() && !endDate.isNullOrEmpty()) {
            AccountManager.trialDays =
                Utils.calcRemainDays(endDate, AccountManager.phone)
        }
        binding.loginLayout.visibility = View.GONE
        binding.registerSuccessLayout.visibility = View.VISIBLE
        binding.registerSuccessText.text = "您已解锁${AccountManager.trialDays}天免费试用权限"
    }

    /**
     * Builds a two-entry back stack with the contact page on top of MainActivity, so pressing back
     * from the contact page lands on the main page.
     */
    private fun toMain() {
        finish()
        // 在主页之上打开联系页
        val intent = Intent(this, MainActivity::class.java)
        val contactIntent = Intent(this, Contact2Activity::class.java)
        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addNextIntent(intent)
        stackBuilder.addNextIntent(contactIntent)
        stackBuilder.startActivities()
    }

    private fun toMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
    }

    /**
     * The binding must be inflated before init, since every listener there reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    /**
     * Cancels both code requests and the timer so no callback or onFinish touches the views after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        unsubscribe(subscription)
        unsubscribe(codeSubscription)
        timer.cancel()
    }
}
