package taskadapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nortetec.redhat.R

/** A visa task row (item_current_qianzheng_task_state) with its sibling tasks below it. */
class TaskStateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val dateRangeView: TextView = view.findViewById(R.id.date_range)
    val daysView: TextView = view.findViewById(R.id.days)
    val relationView: TextView = view.findViewById(R.id.relation)
    val brotherContainer: ViewGroup = view.findViewById(R.id.brother_container)
}

/** A normal task row (item_current_task_state). */
class CurrentTaskViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val parentTaskLayout: View = view.findViewById(R.id.parent_task_layout)
    val parentTaskTitle: TextView = view.findViewById(R.id.parent_task_title)
    val altTitleView: TextView = view.findViewById(R.id.alt_title)
    val titleView: TextView = view.findViewById(R.id.title)
    val ownerView: TextView = view.findViewById(R.id.owner)
    val dateView: TextView = view.findViewById(R.id.date)
    val companyLabel: TextView = view.findViewById(R.id.company_label)
    val stateSubscriptView: TextView = view.findViewById(R.id.state_subscript)
    val completeView: View = view.findViewById(R.id.complete)
    val menuView: View = view.findViewById(R.id.menu)
    val infoView: View = view.findViewById(R.id.info)
}

/** The "all loaded" footer row. */
class LoadCompletedViewHolder(view: View) : RecyclerView.ViewHolder(view)
