package taskadapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.google.gson.internal.LinkedTreeMap
import com.nortetec.redhat.R
import com.nortetec.redhat.data.Apply
import com.nortetec.redhat.data.Cloud
import com.nortetec.redhat.data.GongxuYanshou
import com.nortetec.redhat.data.HetongJiesuan
import com.nortetec.redhat.data.LingxingJixie
import com.nortetec.redhat.data.LingxingYonggong
import com.nortetec.redhat.data.Message
import com.nortetec.redhat.data.Task
import com.nortetec.redhat.data.Todo
import com.nortetec.redhat.data.TodoType
import com.nortetec.redhat.data.User
import com.nortetec.redhat.data.Wuzi
import com.nortetec.redhat.data.Zhaocai
import com.nortetec.redhat.helper.DatabaseHelper
import com.nortetec.redhat.util.Utils
import listener.OnItemClickListener
import utils.DateUtils
import callback.OnTodoButtonClickListener

/**
 * datas is held by reference, so a caller can change the list and then call notifyDataSetChanged.
 * getCount reads its size on every call, and instantiateItem indexes into it by position. The
 * adapter never adds to or removes from the list itself.
 */
class TodoAdapter(val datas: MutableList<Todo>) : PagerAdapter() {

    /**
     * Receives onPass, onReject and onModify from the pass, finish, reject and modify buttons. It
     * is read when a button is tapped, not when the page is built, so it may be set after pages
     * exist. While it is null, those taps do nothing.
     */
    var onTodoButtonClickedListener: OnTodoButtonClickListener? = null
    var onItemClickedListener: OnItemClickListener<Todo>? = null

    /**
     * Read once when the adapter is constructed, so a user stored later is not seen here. It may
     * be null. The project label then takes the company-user branch, bindType301 shows a null
     * name, and the Utils task binders receive null.
     */
    val currentUser = DatabaseHelper.instance.getUser()

    /**
     * Compared as a plain string with each page's createdate formatted as yyyy.MM.dd, so it must
     * use that same pattern to ever match.
     */
    private var today = ""
    /**
     * Affects only pages instantiated afterwards. Existing pages keep their marker until they are
     * rebuilt, for example by notifyDataSetChanged, which getItemPosition turns into a full
     * rebuild.
     */
    fun setToday(today: String = "") {
        this.today = today
    }

    /**
     * obj is the view instantiateItem returned and added to container, so removing it undoes
     * exactly that page.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return datas.size
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * Builds the whole page for datas[position], attaches it to container and returns it as its
     * own key. Each call inflates a fresh item_todo view, so the binders below add to new
     * containers and never need to clear content from an earlier page.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        val contentView = View.inflate(context, R.layout.item_todo, null)
        val indexTxt = contentView.findViewById<TextView>(R.id.index)
        val titleTxt = contentView.findViewById<TextView>(R.id.title)
        val dateTxt = contentView.findViewById<TextView>(R.id.date)
        val flagView = contentView.findViewById<ImageView>(R.id.flag)
        val todayTxt = contentView.findViewById<TextView>(R.id.today_text)
        val todoContent = contentView.findViewById<LinearLayout>(R.id.content_view)
        val btnContent = contentView.findViewById<FrameLayout>(R.id.btn_view)
        val projectinfoTxt = contentView.findViewById<TextView>(R.id.project_info)
        // position comes from ViewPager and lies in 0 until getCount(). If datas shrinks between
        // those two calls without notifyDataSetChanged, this index throws.
        val todo = datas[position]
        val title = todo.title
        val date = todo.createdate
        titleTxt.text = title
        // One-based and padded to two digits. Position 0 shows 01, position 8 shows 09, position 9
        // shows 10, and position 99 shows 100, because padding stops after nine.
        indexTxt.text = if (position < 9) ("0" + (position + 1)) else (position + 1).toString()
        // Same pattern as the today string, so the check below compares text, not dates.
        val dateStr = DateUtils.formatDate(date, "yyyy.MM.dd")
        dateTxt.text = dateStr
        // On a match the today_text label is shown and the first colour is used. Any other date,
        // earlier or later, hides the label and uses the second colour.
        if (dateStr == today) {
            todayTxt.visibility = View.VISIBLE
            dateTxt.setTextColor(Color.parseColor("#1E1F20"))
        } else {
            todayTxt.visibility = View.GONE
            dateTxt.setTextColor(Color.parseColor("#E56862"))
        }
        // Branches are checked top to bottom, but the type sets do not overlap, so their order
        // does not change the result. Red goes to 501, 601, 602, 701, 702, 201 to 205, 801 to 806
        // and 901 to 903. Green goes to 502 and 1 to 9, and the plain flag to 301 to 311.
        if (todo.type == 501) {
            flagView.setImageResource(R.drawable.ic_todo_flag_red)
        } else if (todo.type == 502) {
            flagView.setImageResource(R.drawable.ic_todo_flag_green)
        } else if (todo.type == 601 || todo.type == 602
            || todo.type == 701 || todo.type == 702) {
            flagView.setImageResource(R.drawable.ic_todo_flag_red)
        } else if (todo.type == 1 || todo.type == 2
            || todo.type == 3 || todo.type == 4
            || todo.type == 5 || todo.type == 6
            || todo.type == 7 || todo.type == 8
            || todo.type == 9) {
            flagView.setImageResource(R.drawable.ic_todo_flag_green)
        } else if (todo.type == 201 || todo.type == 202
            || todo.type == 203 || todo.type == 204
            || todo.type == 205) {
            flagView.setImageResource(R.drawable.ic_todo_flag_red)
        } else if (todo.type == 301 || todo.type == 302
            || todo.type == 303 || todo.type == 304
            || todo.type == 305 || todo.type == 306
            || todo.type == 307 || todo.type == 308
            || todo.type == 309 || todo.type == 310
            || todo.type == 311) {
            flagView.setImageResource(R.drawable.ic_todo_flag)
        } else if (todo.type == 801 || todo.type == 802
            || todo.type == 803 || todo.type == 804
            || todo.type == 805 || todo.type == 806) {
            flagView.setImageResource(R.drawable.ic_todo_flag_red)
        } else if (todo.type == 901 || todo.type == 902
            || todo.type == 903) {
            flagView.setImageResource(R.drawable.ic_todo_flag_red)
        } else {
            // Reached by 401 to 404, which have binders but no flag branch, and by any type not
            // listed, such as 10.
            flagView.setImageResource(R.drawable.ic_todo_flag_blue)
        }

        // 是否是公司项目
        if (currentUser != null && currentUser.iscompanyproject == 0) {
            // 当前用户非公司项目用户
            if (todo.iscompanyproject == 0) {
                // 不显示
                projectinfoTxt.visibility = View.GONE
            } else {
                // 然后是公司项目
                projectinfoTxt.visibility = View.VISIBLE
                projectinfoTxt.text = "公司"
            }
        } else {
            // 当前用户是公司项目用户
            if (todo.iscompanyproject == 0) {
                // 项目名称
                projectinfoTxt.visibility = View.VISIBLE
                projectinfoTxt.text = todo.projectname ?: ""
            } else {
                projectinfoTxt.visibility = View.GONE
            }
        }


        when (todo.type) {
            1, 4, 9 -> bindType1(todo, todoContent, btnContent)
            2 -> bindType2(todo, todoContent, btnContent)
            3 -> bindType3(todo, todoContent, btnContent)
            5 -> bindType5(todo, todoContent, btnContent)
            6 -> bindType6(todo, todoContent, btnContent)
            7 -> bindType7(todo, todoContent, btnContent)
            8 -> bindType8(todo, todoContent, btnContent)
            301 -> bindType301(todo, todoContent, btnContent)
            302 -> bindType302(todo, todoContent, btnContent)
            303 -> bindType303(todo, todoContent, btnContent)
            304 -> bindType304(todo, todoContent, btnContent)
            305 -> bindType305(todo, todoContent, btnContent)
            306, 307 -> bindType306(todo, todoContent, btnContent)
            308 -> bindType308(todo, todoContent, btnContent)
            309 -> bindType309(todo, todoContent, btnContent)
            310 -> bindType310(todo, todoContent, btnContent)
            311 -> bindType311(todo, todoContent, btnContent)
            201 -> bindType201(todo, todoContent, btnContent)
            202 -> bindType202(todo, todoContent, btnContent)
            203, 204 -> bindType203(todo, todoContent, btnContent)
            205 -> bindType205(todo, todoContent, btnContent)
            401 -> bindType401(todo, todoContent, btnContent)
            402 -> bindType402(todo, todoContent, btnContent)
            403 -> bindType403(todo, todoContent, btnContent)
            404 -> bindType404(todo, todoContent, btnContent)
            501 -> bindType501(todo, todoContent, btnContent)
            502 -> bindType502(todo, todoContent, btnContent)
            601 -> bindType601(todo, todoContent, btnContent)
            602 -> bindType602(todo, todoContent, btnContent)
            701 -> bindType701(todo, todoContent, btnContent)
            702 -> bindType702(todo, todoContent, btnContent)
            801 -> bindType801(todo, todoContent, btnContent)
            802 -> bindType802(todo, todoContent, btnContent)
            803, 804
                    , 805, 806 -> bindType803To806(todo, todoContent, btnContent)
            901 -> bindType901(todo, todoContent, btnContent)
            902 -> bindType902(todo, todoContent, btnContent)
            903 -> bindType903(todo, todoContent, btnContent)
            else -> {
                // A type with no binder gets an empty body and no buttons. removeAllViews also
                // drops anything item_todo itself placed in these two containers, so only the
                // header stays.
                btnContent.removeAllViews()
                todoContent.removeAllViews()
            }
        }

        // ViewPager expects instantiateItem to add the view it returns; destroyItem removes this
        // same view later.
        container.addView(contentView)

        // The view doubles as the key object that isViewFromObject compares against.
        return contentView
    }

    /**
     * InflateParams is suppressed because bodies inflate with a null parent. Their root layout_
     * attributes are dropped, and box.addView applies the LinearLayout's default params instead.
     * The same holds for each binder and button helper below.
     */
    @SuppressLint("InflateParams")
    private fun bindType1(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context
        // A null refdata skips the body, but the detail button is still added. Every binder
        // follows this pattern except 601.
        // 中心显示数据
        data.refdata?.apply {
            // refdata must be a Gson LinkedTreeMap; any other non-null type throws
            // ClassCastException here. Utils.mapToObject turns it into a Cloud, whose nickname,
            // content, createdate and avatar fill the body.
            val c2 = Utils.mapToObject(this as LinkedTreeMap<*, *>, Cloud::class.java)
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_1, null)
            val dateTxt = itemContent.findViewById<TextView>(R.id.date)
            val nameTxt = itemContent.findViewById<TextView>(R.id.name)
            val contentTxt = itemContent.findViewById<TextView>(R.id.content)
            val avatarView = itemContent.findViewById<ImageView>(R.id.avatar)
            nameTxt.text = c2.nickname
            contentTxt.text = c2.content
            val date = c2.createdate
            val dateStr = DateUtils.formatDate(date, "yyyy年MM月dd日 HH:mm")
            dateTxt.text = dateStr
            Utils.loadAvatar(context, avatarView, c2.avatar)
            box.addView(itemContent)
        }

        // 加上详情按钮
        addDetailButton(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType2(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心显示数据
        data.refdata?.apply {
            // No model conversion here: the map's content entry is read directly. A missing entry
            // gives null text. A value that is not a CharSequence, such as a number Gson parsed as
            // Double, throws ClassCastException.
            val c2 = this as LinkedTreeMap<*, *>
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_2, null)
            val contentTxt = itemContent.findViewById<TextView>(R.id.content)
            contentTxt.text = c2["content"] as CharSequence?
            box.addView(itemContent)
        }

        // 加上详情按钮
        addDetailButton(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType3(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心显示数据
        data.refdata?.apply {
            // Types 3 and 7 both map refdata to Task but use different layouts and Utils binders.
            val c2 = Utils.mapToObject(this as LinkedTreeMap<*, *>, Task::class.java)
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_3, null)
            // currentUser may be null when passed to bindTaskView.
            Utils.bindTaskView(itemContent, c2, currentUser)
            // Runs after bindTaskView, so any visibility that method sets on chakan_kaoqin is
            // overridden. The task binders for 205, 302 to 306 and 401 to 404 repeat this step.
            itemContent.findViewById<View>(R.id.chakan_kaoqin).visibility = View.GONE
            box.addView(itemContent)
        }

        // 加上详情按钮
        addDetailButton(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType5(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心显示数据
        data.refdata?.apply {
            // This LingxingYonggong body with layout_todo_type_5 is reused by 201, 308 and 310,
            // which differ only in their buttons.
            val c2 = Utils.mapToObject(this as LinkedTreeMap<*, *>, LingxingYonggong::class.java)
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_5, null)
            Utils.bindYonggongView(itemContent, c2)
            box.addView(itemContent)
        }

        // 加上详情按钮
        addDetailButton(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType6(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心显示数据
        data.refdata?.apply {
            // This LingxingJixie body with layout_todo_type_6 is reused by 202, 309 and 311.
            val c2 = Utils.mapToObject(this as LinkedTreeMap<*, *>, LingxingJixie::class.java)
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_6, null)
            Utils.bindJixieView(itemContent, c2)
            box.addView(itemContent)
        }

        // 加上详情按钮
        addDetailButton(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType7(todo: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心显示数据
        todo.refdata?.apply {
            // Types 7 and 305 share this task-info layout and binder. Type 7 gets a detail button,
            // 305 a finish button.
            val c2 = Utils.mapToObject(this as LinkedTreeMap<*, *>, Task::class.java)
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_7, null)
            Utils.bindTaskInfoView(itemContent, c2, currentUser)
            box.addView(itemContent)
        }

        // 加上详情按钮
        addDetailButton(todo, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType8(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心显示数据
        if (data.refdata != null) {
            // Here refdata must be an ArrayList whose elements are LinkedTreeMaps. A map instead
            // of a list throws ClassCastException.
            val list = data.refdata as ArrayList<*>
            if (!list.isEmpty()) {
                // Every element is converted before any row is inflated, so a bad element throws
                // before the box gets partial rows. For example, three maps give three rows in
                // list order. An empty list adds no rows but still gets the detail button.
                val userList = ArrayList<User>()
                for (obj in list) {
                    val user = Utils.mapToObject(obj as LinkedTreeMap<*, *>, User::class.java)
                    userList.add(user)
                }

                userList.forEach {
                    // Each user gets its own row, stacked in the LinearLayout.
                    val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_8, null)
                    val nameTxt = itemContent.findViewById<TextView>(R.id.name)
                    val jobTxt = itemContent.findViewById<TextView>(R.id.job)
                    val phoneTxt = itemContent.findViewById<TextView>(R.id.phone)
                    val avatarView = itemContent.findViewById<ImageView>(R.id.avatar)
                    nameTxt.text = it.nickname
                    jobTxt.text = it.projectusergroupname
                    phoneTxt.text = it.phonenum
                    Utils.loadAvatar(context, avatarView, it.avatar)
                    box.addView(itemContent)
                }
            }
        }

        // 加上详情按钮
        addDetailButton(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType201(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            // Same body as type 5. The difference is the three-button row from addType201Buttons,
            // with pass, modify and reject.
            val tool = Utils.mapToObject(this as LinkedTreeMap<*, *>, LingxingYonggong::class.java)
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_5, null)
            Utils.bindYonggongView(itemContent, tool)
            box.addView(itemContent)
        }

        // 底部按钮
        addType201Buttons(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType202(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            // Same body as type 6, also with the three-button row.
            val tool = Utils.mapToObject(this as LinkedTreeMap<*, *>, LingxingJixie::class.java)
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_6, null)
            Utils.bindJixieView(itemContent, tool)
            box.addView(itemContent)
        }

        // 底部按钮
        addType201Buttons(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType203(todo: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心显示数据
        todo.refdata?.apply {
            val message = Utils.mapToObject(this as LinkedTreeMap<*, *>, Message::class.java)
            // 显示列表
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_203, null)
            Utils.bindMessageView(itemContent, message)
            itemContent.setOnClickListener {
                openMessage(todo, box, message, it)
            }
            box.addView(itemContent)
        }

        // 按钮
        addType203Buttons(todo, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType205(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心显示数据
        data.refdata?.apply {
            // 显示列表
            val task = Utils.mapToObject(this as LinkedTreeMap<*, *>, Task::class.java)
            // 显示列表
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_3, null)
            Utils.bindTaskView(itemContent, task, currentUser)
            itemContent.findViewById<View>(R.id.chakan_kaoqin).visibility = View.GONE
            itemContent.setOnClickListener {
                openTask205(box, task, data, it)
            }
            box.addView(itemContent)
        }

        // 按钮
        val btns = LayoutInflater.from(btnBox.context).inflate(R.layout.layout_todo_type_205_btn, null)
        val passBtn = btns.findViewById<TextView>(R.id.btn_pass)
        val rejectBtn = btns.findViewById<TextView>(R.id.btn_reject)
        // Inside these lambdas this is the adapter, because the button code sits outside the
        // refdata apply block, where this would be refdata.
        passBtn.setOnClickListener { onType205PassClicked(this, data, it) }
        rejectBtn.setOnClickListener { onType205RejectClicked(this, data, it) }
        btnBox.addView(btns)
    }

    @SuppressLint("InflateParams")
    private fun bindType301(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        // 标题和日期
        val context = box.context
        val titleView = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_301, null)
        val title = titleView.findViewById<TextView>(R.id.name)
        val date = titleView.findViewById<TextView>(R.id.date)
        title.text = currentUser?.nickname
        date.text = DateUtils.formatDate(data.createdate, "yyyy.MM.dd")
        box.addView(titleView)

        // 底部按钮
        addPassRejectButtons(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType302(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            val task = Utils.mapToObject(this as LinkedTreeMap<*, *>, Task::class.java)
            // 显示列表
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_3, null)
            Utils.bindTaskView(itemContent, task, currentUser)
            itemContent.findViewById<View>(R.id.chakan_kaoqin).visibility = View.GONE
            itemContent.setOnClickListener {
                openTaskDetail(context, task, it)
            }
            box.addView(itemContent)
        }

        // 完成按钮
        addFinishButton(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType303(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            val task = Utils.mapToObject(this as LinkedTreeMap<*, *>, Task::class.java)
            // 显示列表
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_3, null)
            Utils.bindTaskView(itemContent, task, currentUser)
            itemContent.findViewById<View>(R.id.chakan_kaoqin).visibility = View.GONE
            itemContent.setOnClickListener {
                openTaskDetailAlt(context, task, it)
            }
            box.addView(itemContent)
        }

        // 完成按钮
        addFinishButton(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType304(todo: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        todo.refdata?.apply {
            val task = Utils.mapToObject(this as LinkedTreeMap<*, *>, Task::class.java)
            // 显示列表
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_3, null)
            Utils.bindTaskView(itemContent, task, currentUser)
            itemContent.findViewById<View>(R.id.chakan_kaoqin).visibility = View.GONE
            itemContent.setOnClickListener {
                openTodoTask304(context, task, todo, it)
            }
            box.addView(itemContent)
        }

        // 完成按钮
        addFinishButton(todo, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType305(todo: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心显示数据
        todo.refdata?.apply {
            val task = Utils.mapToObject(this as LinkedTreeMap<*, *>, Task::class.java)
            // Same body as type 7, but with a finish button instead of a detail button.
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_7, null)
            Utils.bindTaskInfoView(itemContent, task, currentUser)
            box.addView(itemContent)
        }

        // 完成按钮
        addFinishButton(todo, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType306(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            // Used by 306 and 307. The body has no click listener, so only the finish button
            // reacts.
            val task = Utils.mapToObject(this as LinkedTreeMap<*, *>, Task::class.java)
            // 显示列表
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_3, null)
            Utils.bindTaskView(itemContent, task, currentUser)
            itemContent.findViewById<View>(R.id.chakan_kaoqin).visibility = View.GONE
            box.addView(itemContent)
        }

        // 完成按钮
        addFinishButton(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType308(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            // 308 and 309 use their own two-button layout. 310 and 311 build the same bodies but
            // use the generic pass and reject row with default labels.
            val tool = Utils.mapToObject(this as LinkedTreeMap<*, *>, LingxingYonggong::class.java)
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_5, null)
            Utils.bindYonggongView(itemContent, tool)
            box.addView(itemContent)
        }

        // 确认和退回
        addType308Buttons(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType309(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            val tool = Utils.mapToObject(this as LinkedTreeMap<*, *>, LingxingJixie::class.java)
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_6, null)
            Utils.bindJixieView(itemContent, tool)
            box.addView(itemContent)
        }

        // 确认和退回
        addType308Buttons(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType310(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            // Body identical to 308; only the button row differs.
            val tool = Utils.mapToObject(this as LinkedTreeMap<*, *>, LingxingYonggong::class.java)
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_5, null)
            Utils.bindYonggongView(itemContent, tool)
            box.addView(itemContent)
        }

        // 确认和退回
        addPassRejectButtons(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType311(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            val tool = Utils.mapToObject(this as LinkedTreeMap<*, *>, LingxingJixie::class.java)
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_6, null)
            Utils.bindJixieView(itemContent, tool)
            box.addView(itemContent)
        }

        // 确认和退回
        addPassRejectButtons(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType401(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            val task = Utils.mapToObject(this as LinkedTreeMap<*, *>, Task::class.java)
            // 显示列表
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_3, null)
            Utils.bindTaskView(itemContent, task, currentUser)
            itemContent.findViewById<View>(R.id.chakan_kaoqin).visibility = View.GONE
            itemContent.setOnClickListener {
                openTask401(box, task, data, it)
            }
            box.addView(itemContent)
        }

        // 按钮
        val btns = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_401_btn, null)
        val passBtn = btns.findViewById<TextView>(R.id.btn_pass)
        val rejectBtn = btns.findViewById<TextView>(R.id.btn_reject)
        passBtn.setOnClickListener { onType401PassClicked(this, data, it) }
        rejectBtn.setOnClickListener { onType401RejectClicked(this, data, it) }
        btnBox.addView(btns)
    }

    @SuppressLint("InflateParams")
    private fun bindType402(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            val task = Utils.mapToObject(this as LinkedTreeMap<*, *>, Task::class.java)
            // 显示列表
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_3, null)
            Utils.bindTaskView(itemContent, task, currentUser)
            itemContent.findViewById<View>(R.id.chakan_kaoqin).visibility = View.GONE
            itemContent.setOnClickListener {
                openTask402(box, task, data, it)
            }
            box.addView(itemContent)
        }

        // 按钮
        val btns = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_402_btn, null)
        val passBtn = btns.findViewById<TextView>(R.id.btn_pass)
        val rejectBtn = btns.findViewById<TextView>(R.id.btn_reject)
        passBtn.setOnClickListener { onType402PassClicked(this, data, it) }
        rejectBtn.setOnClickListener { onType402RejectClicked(this, data, it) }
        btnBox.addView(btns)
    }

    @SuppressLint("InflateParams")
    private fun bindType403(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            val task = Utils.mapToObject(this as LinkedTreeMap<*, *>, Task::class.java)
            // 显示列表
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_3, null)
            Utils.bindTaskView(itemContent, task, currentUser)
            itemContent.findViewById<View>(R.id.chakan_kaoqin).visibility = View.GONE
            itemContent.setOnClickListener {
                openTask403(box, task, data, it)
            }
            box.addView(itemContent)
        }

        // 按钮
        val btns = LayoutInflater.from(btnBox.context).inflate(R.layout.layout_todo_type_403_btn, null)
        // This single detail button reports onReject to onTodoButtonClickedListener, not
        // onItemClick. The matching 404 button reports onPass.
        val detailBtn = btns.findViewById<TextView>(R.id.to_detail)
        detailBtn.setOnClickListener { onType403DetailClicked(this, data, it) }
        btnBox.addView(btns)
    }

    @SuppressLint("InflateParams")
    private fun bindType404(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            val task = Utils.mapToObject(this as LinkedTreeMap<*, *>, Task::class.java)
            // 显示列表
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_3, null)
            Utils.bindTaskView(itemContent, task, currentUser)
            itemContent.findViewById<View>(R.id.chakan_kaoqin).visibility = View.GONE
            itemContent.setOnClickListener {
                openTask404(box, task, data, it)
            }
            box.addView(itemContent)
        }

        // 按钮
        val btns = LayoutInflater.from(btnBox.context).inflate(R.layout.layout_todo_type_404_btn, null)
        val detailBtn = btns.findViewById<TextView>(R.id.to_detail)
        detailBtn.setOnClickListener { onType404DetailClicked(this, data, it) }
        btnBox.addView(btns)
    }

    @SuppressLint("InflateParams")
    private fun bindType501(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            // 501 and 502 share the Apply body. 501 gets pass and reject with the pass label set
            // to 去审批, and 502 gets only the detail button.
            val task = Utils.mapToObject(this as LinkedTreeMap<*, *>, Apply::class.java)
            // 显示列表
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_501, null)
            Utils.bindApplyView(itemContent, task)
            box.addView(itemContent)
        }

        // 通过或者驳回
        addPassRejectButtons(data, btnBox, "去审批")
    }

    @SuppressLint("InflateParams")
    private fun bindType502(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            val task = Utils.mapToObject(this as LinkedTreeMap<*, *>, Apply::class.java)
            // 显示列表
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_501, null)
            Utils.bindApplyView(itemContent, task)
            box.addView(itemContent)
        }

        // 加上详情按钮
        addDetailButton(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType601(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            val wuzi = Utils.mapToObject(this as LinkedTreeMap<*, *>, Wuzi::class.java)
            // 显示列表
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_601, null)
            Utils.bindWuziView(itemContent, wuzi)
            box.addView(itemContent)

            // wuzi.type 1 gets a single finish button labelled 去处理, which still reports onPass.
            // Any other value gets pass and reject labelled 去处理 and 等待验收.
            if (wuzi.type == 1) {
                addFinishButton(data, btnBox, "去处理")
            } else {
                addPassRejectButtons(data, btnBox, "去处理", "等待验收")
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun bindType602(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            // 602 reuses the 601 body but adds the detail button outside the refdata block, so it
            // appears even when refdata is null.
            val wuzi = Utils.mapToObject(this as LinkedTreeMap<*, *>, Wuzi::class.java)
            // 显示列表
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_601, null)
            Utils.bindWuziView(itemContent, wuzi)
            box.addView(itemContent)
        }

        // 加上详情按钮
        addDetailButton(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType701(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            // 701 and 702 share the HetongJiesuan body. 701 gets the default pass and reject
            // labels, 702 the detail button.
            val o = Utils.mapToObject(this as LinkedTreeMap<*, *>, HetongJiesuan::class.java)
            // 显示列表
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_701, null)
            Utils.bindJiesuanView(itemContent, o)
            box.addView(itemContent)
        }

        // 加上确认驳回按钮
        addPassRejectButtons(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType702(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            val o = Utils.mapToObject(this as LinkedTreeMap<*, *>, HetongJiesuan::class.java)
            // 显示列表
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_701, null)
            Utils.bindJiesuanView(itemContent, o)
            box.addView(itemContent)
        }

        // 加上详情按钮
        addDetailButton(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType801(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            // 801 to 806 share the GongxuYanshou body. 801 keeps the default pass label and sets
            // only the reject label by name, 802 shows detail, and 803 to 806 set both labels.
            val o = Utils.mapToObject(this as LinkedTreeMap<*, *>, GongxuYanshou::class.java)
            // 显示列表
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_801, null)
            Utils.bindYanshouView(itemContent, o)
            box.addView(itemContent)
        }

        // 加上确认驳回按钮
        addPassRejectButtons(data, btnBox, rejectText = "待检查")
    }

    @SuppressLint("InflateParams")
    private fun bindType802(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            val o = Utils.mapToObject(this as LinkedTreeMap<*, *>, GongxuYanshou::class.java)
            // 显示列表
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_801, null)
            Utils.bindYanshouView(itemContent, o)
            box.addView(itemContent)
        }

        // 加上详情按钮
        addDetailButton(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType803To806(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            val o = Utils.mapToObject(this as LinkedTreeMap<*, *>, GongxuYanshou::class.java)
            // 显示列表
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_801, null)
            Utils.bindYanshouView(itemContent, o)
            box.addView(itemContent)
        }

        // 加上确认驳回按钮
        addPassRejectButtons(data, btnBox, "去确认", "暂不确认")
    }

    @SuppressLint("InflateParams")
    private fun bindType901(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            // 901 to 903 share the Zhaocai body. 901 passes true as the third argument and gets
            // the three-button row, 902 uses the two-argument call with pass and reject, and 903
            // picks its call by o.type.
            val o = Utils.mapToObject(this as LinkedTreeMap<*, *>, Zhaocai::class.java)
            // 显示列表
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_901, null)
            Utils.bindZhaocaiView(itemContent, o, true)
            box.addView(itemContent)
        }

        // 加上审批按钮
        addType201Buttons(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType902(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            val o = Utils.mapToObject(this as LinkedTreeMap<*, *>, Zhaocai::class.java)
            // 显示列表
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_901, null)
            Utils.bindZhaocaiView(itemContent, o)
            box.addView(itemContent)
        }

        // 加上审批按钮
        addPassRejectButtons(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun bindType903(data: Todo, box: LinearLayout, btnBox: FrameLayout) {
        val context = box.context

        // 中心内容
        data.refdata?.apply {
            val o = Utils.mapToObject(this as LinkedTreeMap<*, *>, Zhaocai::class.java)
            // 显示列表
            val itemContent = LayoutInflater.from(context).inflate(R.layout.layout_todo_type_901, null)
            // With o.type 0, true goes in positionally, as in 901. Any other type passes true to
            // showResult by name. Which parameter the positional true fills depends on
            // bindZhaocaiView's signature, so the two calls may differ.
            if (o.type == 0) {
                Utils.bindZhaocaiView(itemContent, o, true)
            } else {
                Utils.bindZhaocaiView(itemContent, o, showResult = true)
            }
            box.addView(itemContent)
        }

        // 加上详情按钮
        addDetailButton(data, btnBox)
    }

    @SuppressLint("InflateParams")
    private fun addDetailButton(data: Todo, btnBox: FrameLayout) {
        // Routes to onItemClickedListener.onItemClick rather than the button listener, so a detail
        // tap and a pass tap reach different callbacks. Used by types 1 to 9, 502, 602, 702, 802
        // and 903.
        val btns = LayoutInflater.from(btnBox.context).inflate(R.layout.layout_todo_type_1_btn, null)
        val detailBtn = btns.findViewById<TextView>(R.id.to_detail)
        detailBtn.setOnClickListener { onDetailButtonClicked(this, data, it) }
        btnBox.addView(btns)
    }

    @SuppressLint("InflateParams")
    private fun addPassRejectButtons(data: Todo, btnBox: FrameLayout, passText: String = "去完成", rejectText: String = "暂且搁置") {
        // The defaults 去完成 and 暂且搁置 are replaced by callers that pass their own: 501 the pass
        // label, 601 and 803 to 806 both, and 801 the reject label by name.
        val btns = LayoutInflater.from(btnBox.context).inflate(R.layout.layout_todo_type_301_btn, null)
        val passBtn = btns.findViewById<TextView>(R.id.btn_pass)
        val rejectBtn = btns.findViewById<TextView>(R.id.btn_reject)
        // Labels change only what the user sees. Pass always reports onPass and reject onReject,
        // whatever the text.
        passBtn.text = passText
        passBtn.setOnClickListener { onPassButtonClicked(this, data, it) }
        rejectBtn.text = rejectText
        rejectBtn.setOnClickListener { onRejectButtonClicked(this, data, it) }
        btnBox.addView(btns)
    }

    @SuppressLint("InflateParams")
    private fun addFinishButton(data: Todo, btnBox: FrameLayout, finishText: String = "去完成") {
        // A single button reported as a pass. It is used by 302 to 306 and, labelled 去处理, by 601
        // when wuzi.type is 1.
        val btns = LayoutInflater.from(btnBox.context).inflate(R.layout.layout_todo_type_302_btn, null)
        val finishBtn = btns.findViewById<TextView>(R.id.to_finish)
        finishBtn.text = finishText
        finishBtn.setOnClickListener { onFinishButtonClicked(this, data, it) }
        btnBox.addView(btns)
    }

    @SuppressLint("InflateParams")
    private fun addType308Buttons(data: Todo, btnBox: FrameLayout) {
        // Only 308 and 309 use this. Its layout is its own, but the callbacks are the same onPass
        // and onReject as the generic row.
        val btns = LayoutInflater.from(btnBox.context).inflate(R.layout.layout_todo_type_308_btn, null)
        val passBtn = btns.findViewById<TextView>(R.id.btn_pass)
        val rejectBtn = btns.findViewById<TextView>(R.id.btn_reject)
        passBtn.setOnClickListener { onType308PassClicked(this, data, it) }
        rejectBtn.setOnClickListener { onType308RejectClicked(this, data, it) }
        btnBox.addView(btns)
    }

    @SuppressLint("InflateParams")
    private fun addType203Buttons(data: Todo, btnBox: FrameLayout) {
        // Used by 203 and 204 only; the callbacks are the generic onPass and onReject.
        val btns = LayoutInflater.from(btnBox.context).inflate(R.layout.layout_todo_type_203_btn, null)
        val passBtn = btns.findViewById<TextView>(R.id.btn_pass)
        val rejectBtn = btns.findViewById<TextView>(R.id.btn_reject)
        passBtn.setOnClickListener { onType203PassClicked(this, data, it) }
        rejectBtn.setOnClickListener { onType203RejectClicked(this, data, it) }
        btnBox.addView(btns)
    }

    @SuppressLint("InflateParams")
    private fun addType201Buttons(data: Todo, btnBox: FrameLayout) {
        // 底部按钮
        val btns = LayoutInflater.from(btnBox.context).inflate(R.layout.layout_todo_type_201_btn, null)
        // Used by 201, 202 and 901. The modify button is the only path to onModify in this
        // adapter.
        val passBtn = btns.findViewById<TextView>(R.id.btn_pass)
        val modfiyBtn = btns.findViewById<TextView>(R.id.btn_modify)
        val rejectBtn = btns.findViewById<TextView>(R.id.btn_reject)
        passBtn.setOnClickListener { onType201PassClicked(this, data, it) }
        modfiyBtn.setOnClickListener { onType201ModifyClicked(this, data, it) }
        rejectBtn.setOnClickListener { onType201RejectClicked(this, data, it) }
        btnBox.addView(btns)
    }

    /**
     * Each handler takes the adapter as a parameter, and its callers pass this. The listener is
     * looked up at tap time, so a null listener makes the tap a no-op.
     */
    private fun onDetailButtonClicked(adapter: TodoAdapter, data: Todo, view: View) {
        adapter.onItemClickedListener?.onItemClick(data)
    }

    /**
     * Every pass, finish and type-specific pass handler below also ends in onPass.
     */
    private fun onPassButtonClicked(adapter: TodoAdapter, data: Todo, view: View) {
        adapter.onTodoButtonClickedListener?.onPass(data)
    }

    /**
     * Every reject handler ends in onReject, and so does onType403DetailClicked.
     */
    private fun onRejectButtonClicked(adapter: TodoAdapter, data: Todo, view: View) {
        adapter.onTodoButtonClickedListener?.onReject(data)
    }

    /**
     * Finish has no callback of its own and is reported exactly like a pass.
     */
    private fun onFinishButtonClicked(adapter: TodoAdapter, data: Todo, view: View) {
        adapter.onTodoButtonClickedListener?.onPass(data)
    }

    private fun onType201PassClicked(adapter: TodoAdapter, data: Todo, view: View) {
        adapter.onTodoButtonClickedListener?.onPass(data)
    }

    private fun onType201RejectClicked(adapter: TodoAdapter, data: Todo, view: View) {
        adapter.onTodoButtonClickedListener?.onReject(data)
    }

    private fun onType201ModifyClicked(adapter: TodoAdapter, data: Todo, view: View) {
        // The only caller of onModify in this adapter.
        adapter.onTodoButtonClickedListener?.onModify(data)
    }

    private fun onType203PassClicked(adapter: TodoAdapter, data: Todo, view: View) {
        adapter.onTodoButtonClickedListener?.onPass(data)
    }

    private fun onType203RejectClicked(adapter: TodoAdapter, data: Todo, view: View) {
        adapter.onTodoButtonClickedListener?.onReject(data)
    }

    private fun onType308PassClicked(adapter: TodoAdapter, data: Todo, view: View) {
        adapter.onTodoButtonClickedListener?.onPass(data)
    }

    private fun onType308RejectClicked(adapter: TodoAdapter, data: Todo, view: View) {
        adapter.onTodoButtonClickedListener?.onReject(data)
    }

    private fun onType205PassClicked(adapter: TodoAdapter, data: Todo, view: View) {
        adapter.onTodoButtonClickedListener?.onPass(data)
    }

    private fun onType205RejectClicked(adapter: TodoAdapter, data: Todo, view: View) {
        adapter.onTodoButtonClickedListener?.onReject(data)
    }

    private fun onType401PassClicked(adapter: TodoAdapter, data: Todo, view: View) {
        adapter.onTodoButtonClickedListener?.onPass(data)
    }

    private fun onType401RejectClicked(adapter: TodoAdapter, data: Todo, view: View) {
        adapter.onTodoButtonClickedListener?.onReject(data)
    }

    private fun onType402PassClicked(adapter: TodoAdapter, data: Todo, view: View) {
        adapter.onTodoButtonClickedListener?.onPass(data)
    }

    private fun onType402RejectClicked(adapter: TodoAdapter, data: Todo, view: View) {
        adapter.onTodoButtonClickedListener?.onReject(data)
    }

    private fun onType403DetailClicked(adapter: TodoAdapter, data: Todo, view: View) {
        // The 403 detail button is reported as a reject.
        adapter.onTodoButtonClickedListener?.onReject(data)
    }

    private fun onType404DetailClicked(adapter: TodoAdapter, data: Todo, view: View) {
        // The 404 detail button is reported as a pass.
        adapter.onTodoButtonClickedListener?.onPass(data)
    }

    private fun openTaskDetail(context: Context, task: Task, view: View) {
        // 查看单条任务
        Utils.toTaskDetail(context, task.taskid)
    }

    /**
     * Same call as openTaskDetail; used by 303.
     */
    private fun openTaskDetailAlt(context: Context, task: Task, view: View) {
        // 查看单条任务
        Utils.toTaskDetail(context, task.taskid)
    }

    private fun openTodoTask304(context: Context, task: Task, data: Todo, view: View) {
        // 去完成任务
        Utils.toTaskDetail(context, task.taskid, data.todolistid, TodoType.Type304)
    }

    /**
     * Only the 203/204 binder calls this, so any type other than Type203 is sent as Type204. The 4
     * is passed to Utils.toMessageDetail unchanged.
     */
    private fun openMessage(todo: Todo, box: LinearLayout, message: Message, view: View) {
        // 查看消息
        val todoType = if (todo.type == TodoType.Type203) TodoType.Type203 else TodoType.Type204
        Utils.toMessageDetail(box.context, message.msgid, 4, todo.todolistid, todoType)
    }

    private fun openTask401(box: LinearLayout, task: Task, data: Todo, view: View) {
        Utils.toTaskDetail(box.context, task.taskid, data.todolistid, TodoType.Type401)
    }

    private fun openTask402(box: LinearLayout, task: Task, data: Todo, view: View) {
        Utils.toTaskDetail(box.context, task.taskid, data.todolistid, TodoType.Type402)
    }

    private fun openTask403(box: LinearLayout, task: Task, data: Todo, view: View) {
        Utils.toTaskDetail(box.context, task.taskid, data.todolistid, TodoType.Type403)
    }

    private fun openTask404(box: LinearLayout, task: Task, data: Todo, view: View) {
        Utils.toTaskDetail(box.context, task.taskid, data.todolistid, TodoType.Type404)
    }

    private fun openTask205(box: LinearLayout, task: Task, data: Todo, view: View) {
        Utils.toTaskDetail(box.context, task.taskid, data.todolistid, TodoType.Type205)
    }

    /**
     * instantiateItem returns the very view it adds, so for each page this equality matches
     * exactly that page's child.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

}
