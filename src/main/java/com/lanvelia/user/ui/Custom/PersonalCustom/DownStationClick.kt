package com.lanvelia.user.ui.Custom.PersonalCustom

import android.view.View
import android.widget.TextView
import com.lanvelia.user.R
import com.lanvelia.user.utils.PickerUtils

/**
 * Opens a picker over activity.DownlistStr that writes into tv_company_downstation;
 * DownStationPickerCallback receives the choice.
 */
class DownStationClick(val activity:CompanyDetailActivtyActivity){
    operator fun invoke(v:View?){
        PickerUtils.showOptionPickerOnCallback(activity.DownlistStr,activity.findViewById<TextView>(R.id.tv_company_downstation),"下车站点",activity ,
                DownStationPickerCallback(activity))
    }
}
