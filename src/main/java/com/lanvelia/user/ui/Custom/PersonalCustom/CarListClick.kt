/*
 * Click handler that requests the car list for the activity's chosen company and line. It hands
 * the reply to CarListSubscriber, passing itself so later steps can reach the activity.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.view.View
import android.widget.Toast
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.utils.defaultScheduler

class CarListClick(val activity:CompanyDetailActivtyActivity){
    operator fun invoke(v:View?){
        // A zero company id sends no request and only shows a toast.
        if (activity.ConmanyId != 0) {
            activity. showDialog()
            HttpManager.getPersonCarListByCompany(activity.ConmanyId, activity.lineId)
                    .defaultScheduler()
                    .subscribe(CarListSubscriber(activity,true,activity,this@CarListClick))
        } else {
            Toast.makeText(activity, "请选择公司", Toast.LENGTH_SHORT).show()
        }
    }
}
