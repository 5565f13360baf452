/*
 * Shows a QR code as a pop-up. show stores the code string and the cancel flag, then adds the
 * fragment with a commit that allows state loss. When the view is built, CodeUtils draws the
 * string as a 300-pixel QR bitmap, and Glide puts it into the image view.
 */
package com.lanvelia.user.dialogs

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.lanvelia.user.R
import com.king.zxing.util.CodeUtils

class QrcodeDialog :DialogFragment(){


    companion object {
        fun newInstance( ): QrcodeDialog {
            return QrcodeDialog()
        }
    }

    /**
     * Set only by show; it must be set before the view is created.
     */
    private var qrcode: String?=null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_qrcode,container,false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.run {
            // Glide is tied to this fragment, so the load stops with the fragment's lifecycle.
            Glide.with(this@QrcodeDialog)
                .load(CodeUtils.createQRCode(qrcode, 300, null))
                .into(findViewById<ImageView>(R.id.image_qrcode))
        }
    }



    fun show(fragmentManager: FragmentManager,isCancelable:Boolean=true,qrcode:String){
        this.isCancelable=isCancelable
        this.qrcode=qrcode
        fragmentManager.beginTransaction()?.apply {
            // This is the same tag string that ProgressDialogFragment uses.
            add(this@QrcodeDialog,"progressDialogFragment")
            commitAllowingStateLoss()
        }
    }


}
