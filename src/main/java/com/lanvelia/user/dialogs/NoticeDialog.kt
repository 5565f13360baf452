/*
 * Shows a single notice as a centred pop-up with a close icon and a button that opens the notice's
 * full details. newInstance puts the Notice into the fragment arguments, and onViewCreated reads
 * it back under the same "notice" key to fill the title and message views. onActivityCreated sizes
 * the window after the dialog exists, and a touch outside closes it. If the arguments carry no
 * notice, the text stays as laid out and only the close icon does anything.
 */
package com.lanvelia.user.dialogs

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.sinata.xldutils.utils.screenWidth

import com.lanvelia.user.R
import com.lanvelia.user.beans.Notice
import com.lanvelia.user.newui.notice.NoticeDetailsActivity

import org.jetbrains.anko.support.v4.startActivity

class NoticeDialog:DialogFragment(){
    companion object {
        fun newInstance(notice:Notice): NoticeDialog {
            val dialog = NoticeDialog()
            val bundle = Bundle()
            // The key "notice" must match the one read in onViewCreated, and Notice must be
            // Serializable for putSerializable.
            bundle.putSerializable("notice",notice)
            dialog.arguments=bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FadeDialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The width is three quarters of the screen, e.g. 1080 px gives (1080 * 0.75).toInt() =
        // 810 px; the height wraps the content.
        dialog!!.window.setLayout((screenWidth() * 0.75).toInt(), org.jetbrains.anko.wrapContent)
        dialog!!.window.setGravity(Gravity.CENTER)
        dialog!!.setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_notice_tip,container,false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
        val notice =  arguments?.getSerializable("notice")

        // With no notice, the details button gets no listener, so tapping it does nothing.
        if(notice!=null){
            val n=notice as Notice
            view.findViewById<TextView>(R.id.tvTitle).text=n.noticeTitle
            view.findViewById<TextView>(R.id.tv_msg).text=n.noticeContent

            view.findViewById<TextView>(R.id.tv_right).setOnClickListener {
                // The same Notice is passed on to NoticeDetailsActivity under the "notice" extra,
                // and then this dialog closes.
                startActivity<NoticeDetailsActivity>("notice" to n)
                dismissAllowingStateLoss()
            }
        }

    }

}
