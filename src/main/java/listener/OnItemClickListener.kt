package listener

fun interface OnItemClickListener<T> {
    fun onItemClick(item: T)
}
