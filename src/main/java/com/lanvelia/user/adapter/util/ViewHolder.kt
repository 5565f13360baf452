package com.lanvelia.user.adapter.util

import android.support.annotation.IdRes
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.widget.TextView

/**
 * Row holder that finds each child view once and keeps it. bind(id) gives a plain View,
 * bind<T>(id) the view already typed.
 */
class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val views = SparseArray<View>()

    private fun find(@IdRes id: Int): View {
        var view = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        return view
    }

    fun bind(@IdRes id: Int): View = find(id)

    @Suppress("UNCHECKED_CAST")
    @JvmName("bindAs")
    fun <T : View> bind(@IdRes id: Int): T = find(id) as T

    fun setText(@IdRes id: Int, text: CharSequence?) {
        (find(id) as TextView).text = text
    }
}
