/*
 * Shows a modal loading message. show records the message resource and the cancel flag, then adds
 * this fragment under a tag with a commit that allows state loss. When the view is built, the
 * recorded message is shown, or R.string.loading if show was never called. dismiss is overridden
 * to remove the fragment through its own transaction.
 */
package com.lanvelia.user.dialogs

import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lanvelia.user.R

class ProgressDialogFragment :DialogFragment(){

    /**
     * Null until show sets it, so the text falls back to R.string.loading.
     */
    private var messageResId: Int? = null;
    companion object {
         fun newInstance( ): ProgressDialogFragment {
            return ProgressDialogFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_progress_dialog,container,false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvMessage).text= getString(messageResId ?:R.string.loading)
    }

    /**
     * Both values are set before the transaction is committed, so they are in place when
     * onViewCreated later reads messageResId.
     */
    fun show(fragmentManager: FragmentManager,@StringRes messageResId:Int,isCancelable:Boolean=false){
        this.messageResId=messageResId
        this.isCancelable=isCancelable
        fragmentManager.beginTransaction()?.apply {
            add(this@ProgressDialogFragment,"progressDialogFragment")
            commitAllowingStateLoss()
        }
    }

    override fun dismiss() {
        // fragmentManager is non-null only while the fragment is added, so dismiss must come after
        // show.
        fragmentManager!!.beginTransaction()?.apply {
            remove(this@ProgressDialogFragment)
            commitAllowingStateLoss()
        }
    }
}
