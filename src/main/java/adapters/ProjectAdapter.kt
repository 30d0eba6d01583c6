/*
 * Lists the projects passed in, each with a check icon, and turns a tap into a single choice. The
 * click handler rewrites isSelect on the caller's own list, which is changed in place rather than
 * copied, and then redraws every row so the old check clears.
 */
package adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nortetec.redhat.R
import com.nortetec.redhat.data.Project
import com.nortetec.redhat.ui.ChangeProjectActivity

/** The organisations to switch to; a tap selects one and clears the others. */
class ProjectAdapter(private val activity: ChangeProjectActivity, private val projects: ArrayList<Project>) :
    RecyclerView.Adapter<ProjectAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.project_name)
        val check: ImageView = view.findViewById(R.id.project_check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(R.layout.item_project, parent, false))

    override fun getItemCount() = projects.size

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val project = projects[position]
        holder.name.text = project.name
        holder.check.setImageResource(if (project.isSelect) R.drawable.ic_login_agree_yes else R.drawable.ic_login_agree_no)
        holder.itemView.setOnClickListener {
            // Compared by identity with ===, so only the tapped object becomes true and every
            // other entry becomes false, leaving exactly one selected.
            projects.forEach { it.isSelect = it === project }
            // Every row is redrawn because the previously checked position is not kept anywhere.
            notifyDataSetChanged()
        }
    }
}
