package com.lanvelia.user.adapter.util

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * List adapter over a list the screen owns and changes in place, each row inflated from layoutId.
 * An optional header view comes first; positions given to onBind and to the item click listener
 * are indexes into data, the header not counted.
 */
abstract class HFRecyclerAdapter<T>(private val data: ArrayList<T>, @LayoutRes private val layoutId: Int) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * The list's context, set when the first row is created.
     */
    lateinit var context: Context

    private var headerView: View? = null
    private var onItemClickListener: ((View, Int) -> Unit)? = null

    fun setHeaderView(view: View) {
        headerView = view
        notifyDataSetChanged()
    }

    /**
     * Set on the row before onBind runs, so a click handler that onBind puts on the row wins.
     */
    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        onItemClickListener = listener
    }

    private fun headerCount() = if (headerView == null) 0 else 1

    override fun getItemCount(): Int = data.size + headerCount()

    override fun getItemViewType(position: Int): Int =
            if (position < headerCount()) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        if (viewType == TYPE_HEADER) {
            return ViewHolder(headerView!!)
        }
        return ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return
        }
        val index = position - headerCount()
        val listener = onItemClickListener
        if (listener != null) {
            holder.itemView.setOnClickListener { listener(it, index) }
        }
        onBind(holder, index, data[index])
    }

    abstract fun onBind(holder: ViewHolder, position: Int, data: T)

    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_ITEM = 0
    }
}
