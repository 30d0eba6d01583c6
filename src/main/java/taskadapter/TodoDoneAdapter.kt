package taskadapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.nortetec.redhat.R
import com.nortetec.redhat.data.Todo
import utils.DateUtils

/** Pages of finished to-dos: number, title and date; a tap on a page reports that to-do. */
class TodoDoneAdapter(private val datas: ArrayList<Todo>) : PagerAdapter() {

    private var onItemClicked: ((Todo) -> Unit)? = null

    fun setOnItemClickedListener(listener: (Todo) -> Unit) {
        onItemClicked = listener
    }

    override fun getCount() = datas.size

    override fun isViewFromObject(view: View, any: Any) = view == any

    override fun getItemPosition(any: Any) = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val todo = datas[position]
        val page = View.inflate(container.context, R.layout.item_todo, null)
        page.findViewById<TextView>(R.id.index).text = if (position < 9) "0${position + 1}" else "${position + 1}"
        page.findViewById<TextView>(R.id.title).text = todo.title
        page.findViewById<TextView>(R.id.date).text = DateUtils.formatDate(todo.createdate, "yyyy.MM.dd")
        page.findViewById<ImageView>(R.id.flag).setImageResource(R.drawable.ic_todo_flag_green)
        page.findViewById<View>(R.id.project_info).visibility = View.GONE
        page.setOnClickListener { onItemClicked?.invoke(todo) }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}
