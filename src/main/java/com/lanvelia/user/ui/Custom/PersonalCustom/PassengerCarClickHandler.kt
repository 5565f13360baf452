/*
 * Lets the passenger details screen pick a vehicle model. Once a company is chosen, it shows a
 * loading dialog and fetches that company's car list for the screen's line. It then offers the
 * list in a picker anchored to the car button. Picking a row writes carId and seatNum back onto
 * the activity and asks it to recompute the price.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.widget.TextView
import android.widget.Toast

import cn.sinata.xldutils.rxutils.ResultDataSubscriber

import com.lanvelia.user.R
import com.lanvelia.user.beans.PersonBusBean
import com.lanvelia.user.network.HttpManager
import com.lanvelia.user.utils.PickerUtils
import com.lanvelia.user.utils.defaultScheduler

class PassengerCarClickHandler(private val passenger: PassengerDetailsActivity)  {

    fun onClick() {
        // Zero counts as no company chosen, so the request is skipped and only a toast asking for
        // a company is shown.
        if (passenger.ConmanyId != 0 ){
            passenger.showDialog()
            // The company id and lineId are both read from the activity at click time, so they
            // must be set before this button is used.
            HttpManager.getPersonCarListByCompany(passenger.ConmanyId, passenger.lineId).defaultScheduler()
                    .subscribe(object : ResultDataSubscriber<ArrayList<PersonBusBean>>(passenger) {
                        override fun onSuccess(msg: String?, data: ArrayList<PersonBusBean>?) {
                            val strings = ArrayList<String>()
                            data?.forEach {
                                // Each label is the seat count, the 座 suffix and the model
                                // description; for example seatNum 7 with "Business" gives "7座
                                // Business". Labels keep the order of data, so a label's index is
                                // also its row index in data.
                                strings.add("" + it.seatNum + "座 " + it.carModelNameDesc)
                            }

                            PickerUtils.showOptionPickerOnCallback(strings, passenger.findViewById<TextView>(R.id.bt_passenger_car), "选择车辆", passenger, object : PickerUtils.onPickerCallBack {
                                override fun callBack() {
                                    if (data != null) {
                                        // The chosen index is read back from the button's tag,
                                        // which must hold an Int within data's bounds, or the cast
                                        // or the get throws.
                                        passenger.carId = data.get(passenger.findViewById<TextView>(R.id.bt_passenger_car).tag as Int).carModelId
                                        passenger.seatNum = data.get(passenger.findViewById<TextView>(R.id.bt_passenger_car).tag as Int).seatNum
                                        passenger.getPrice()
                                    }

                                }

                            })
                            passenger.dismissDialog()

                            passenger.dismissDialog()

                        }

                        override fun isShowToast(): Boolean {
                            return true
                        }

                        override fun onError(code: Int, msg: String) {
                            super.onError(code, msg)
                            passenger.dismissDialog()

                            passenger.dismissDialog()

                        }

                    })

        }else{
            Toast.makeText(passenger, "请选择公司", Toast.LENGTH_SHORT).show()
        }




    }
}
