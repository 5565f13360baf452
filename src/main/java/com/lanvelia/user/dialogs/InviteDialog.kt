/*
 * Shows a frameless dialog pinned to the bottom of the screen that invites others by sharing a web
 * link to WeChat, either to a chat or to the Timeline. Both share buttons send the same page, with
 * the current user id as the invite code and the launcher icon as the thumbnail. The dialog passes
 * itself as the share listener, so WeChat's result comes back through the callback methods below,
 * and each of them shows a toast. The style is set in onCreate, the click handlers in
 * onViewCreated, and the window size and position in onActivityCreated.
 */
package com.lanvelia.user.dialogs

import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.lanvelia.lib.share.WeChatHelper
import com.lanvelia.lib.share.enums.Scene
import com.lanvelia.lib.share.listener.OnWeChatShareListener
import com.lanvelia.user.R
import com.lanvelia.user.store.UserInfoStore
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.wrapContent

class InviteDialog : DialogFragment(), OnWeChatShareListener {

    /**
     * Read from the store on first use, which is the first share click, and then kept for the life
     * of this dialog instance.
     */
    private val userId: String? by lazy {
        UserInfoStore.getUid()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_invite, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Done here rather than in onCreateView because the dialog's window is ready by this
        // point; the dialog spans the full width and is as tall as its content.
        dialog.window.setLayout(matchParent, wrapContent)
        dialog.window.setGravity(Gravity.BOTTOM)
        dialog.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_cancel).onClick {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_wechat).onClick {
            // Scene.Session sends the page to a single chat; the Timeline button below sends the
            // same arguments with only the scene changed.
            WeChatHelper.getInstance(context!!).shareWebPage(BitmapFactory.decodeResource(context!!.resources, R.mipmap.ic_launcher),
                    Scene.Session, "http://www.invite.example/#/share?code=$userId",
                    "悦途", "欢迎使用“悦途”！悦途是传统客运与互联网技术相融合的出行新产品，带给您线上与线下的新体验。悦途，伴您全程！", this@InviteDialog)
        }
        view.findViewById<TextView>(R.id.tv_moment).onClick {
            WeChatHelper.getInstance(context!!).shareWebPage(BitmapFactory.decodeResource(context!!.resources, R.mipmap.ic_launcher),
                    Scene.Timeline, "http://www.invite.example/#/share?code=$userId",
                    "悦途", "欢迎使用“悦途”！悦途是传统客运与互联网技术相融合的出行新产品，带给您线上与线下的新体验。悦途，伴您全程！", this@InviteDialog)
        }
    }

    /**
     * Only a successful share closes the dialog. Cancel, denial and failure just show a toast and
     * leave it open for another try. The result comes while WeChat is in front and the host has
     * saved its state, so the dismissal must allow state loss.
     */
    override fun onWeChatShareSuccess(resp: SendMessageToWX.Resp?) {
        ToastUtils.showShort("分享成功")
        dismissAllowingStateLoss()
    }

    /**
     * Nothing is shown when sharing starts; only the final result gets feedback.
     */
    override fun onWeChatShareStart() {
    }

    override fun onWeChatShareCancel(resp: SendMessageToWX.Resp?) {
        ToastUtils.showShort("取消分享")
    }

    override fun onWeChatShareAuthDenied(resp: SendMessageToWX.Resp?) {
        ToastUtils.showShort("授权拒绝")
    }

    override fun onWeChatShareSentFailed(resp: SendMessageToWX.Resp?) {
        ToastUtils.showShort("分享失败")
    }

    override fun onWeChatShareError(resp: SendMessageToWX.Resp?) {
        ToastUtils.showShort("分享异常")
    }

}
