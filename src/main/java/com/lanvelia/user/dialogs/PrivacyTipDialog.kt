/*
 * Shows a privacy consent prompt that the user cannot dismiss, so the only way forward is the OK
 * button. The two blue, non-underlined link spans open an ArgeeDialog with 4 or 3, and their
 * confirm callbacks do nothing. OK stores "isStart" = true through MmkvHelper, starts
 * MainActivity, closes the dialog and finishes the host activity. onActivityCreated turns off
 * cancelling by outside touch and by back, and onViewCreated builds the prompt text around the two
 * spans.
 */
package com.lanvelia.user.dialogs

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import cn.sinata.xldutils.utils.screenWidth

import com.blankj.utilcode.util.SpanUtils
import com.lanvelia.user.R
import com.lanvelia.user.newui.MainActivity
import com.lanvelia.user.ui.Base.BaseActivity
import com.lanvelia.user.utils.storage.MmkvHelper

import org.jetbrains.anko.support.v4.startActivity

class PrivacyTipDialog :DialogFragment(){

    companion object {
         fun newInstance(): PrivacyTipDialog {
            return PrivacyTipDialog()
        }
    }

    val privacyPolicySpan = object :ClickableSpan(){
        override fun onClick(widget: View) {
            // The host activity must be a BaseActivity; any other host makes this cast throw a
            // ClassCastException when the link is tapped.
            ArgeeDialog(activity as BaseActivity,4,object :ArgeeDialog.onClickListener{
                override fun onQueren() {
                }
            }).show()
        }
        // Overriding updateDrawState replaces the default link look, so the span text is drawn
        // blue with no underline.
        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.BLUE
            ds.isUnderlineText = false
        }

    }

    val userAgreementSpan = object :ClickableSpan(){
        override fun onClick(widget: View) {
            // This link works like the privacy link but passes 3 instead of 4 to ArgeeDialog.
            ArgeeDialog(activity as BaseActivity,3,object :ArgeeDialog.onClickListener{
                override fun onQueren() {
                }
            }).show()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.BLUE
            ds.isUnderlineText = false
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FadeDialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog!!.window.setLayout((screenWidth() * 0.75).toInt(), org.jetbrains.anko.wrapContent)
        dialog!!.window.setGravity(Gravity.CENTER)
        dialog!!.setCanceledOnTouchOutside(false)
        // With both cancel flags off, neither a touch outside nor the back key can close the
        // prompt without consent.
        dialog!!.setCancelable(false)
        // Returning false consumes no keys, so they go to the dialog's normal handling, which
        // cannot dismiss it while it is not cancelable.
        dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                return false
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_privacy_tip,container,false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btnOK).setOnClickListener {
            // The flag is stored before navigating, so it is already saved by the time
            // MainActivity starts and the host finishes.
            MmkvHelper.getInstance().putObject("isStart", true)
            startActivity<MainActivity>()
            dismissAllowingStateLoss()
            // The host activity is finished too, so going back from MainActivity does not return
            // to it.
            activity?.finish()
        }
           // In SpanUtils, each setClickSpan applies to the segment appended just before it, so
           // only the two link phrases are clickable.
           SpanUtils.with(view.findViewById(R.id.tv_content))
               .append("亲爱的用户，我们深知个人信息对您的重要性，我们将按照法律法规的规定，保护您的个人信息及隐私安全。我们制定")
                .append("隐私政策").setClickSpan(privacyPolicySpan)
               .append("与")
               .append("用户协议")
                .setClickSpan(userAgreementSpan)
               .append("并特别提示：希望您在使用晨光约车及相关服务前仔细阅读并理解本隐私政策，以便做出适当的选择。\n\n" +
                   " 本隐私政策适用于您通过晨光约车应用程序来访问和使用我们的产品和服务。\n\n" +
                   " 如果您同意，请点击下方按钮接受我们的服务。")
               .create();


    }


}
