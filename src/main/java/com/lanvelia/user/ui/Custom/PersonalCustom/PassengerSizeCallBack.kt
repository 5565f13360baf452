/*
 * Handles the passenger-count picker result. The view's tag is an index into peopleSize, and that
 * entry becomes collectNum. If collectNum plus the passengers already in Peolelist exceeds
 * seatNum, the count is reset and the user is warned. The price is recomputed either way.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.widget.TextView
import android.widget.Toast
import com.lanvelia.user.R
import com.lanvelia.user.utils.PickerUtils
import org.jetbrains.anko.textColor

/*
* 乘客人数回调
* */
class PassengerSizeCallBack(private val activity: PassengerDetailsActivity,private val peopleSize:ArrayList<String>) : PickerUtils.onPickerCallBack{
    override fun callBack() {
        if (activity.findViewById<TextView>(R.id.tv_passenger_size).getTag() != null) {
            activity.collectNum = peopleSize[activity.findViewById<TextView>(R.id.tv_passenger_size).getTag() as Int].toInt()

            // Example: with seatNum 4 and three entries in Peolelist, picking "2" gives 5 > 4, so
            // collectNum goes back to 0.
            if (activity.collectNum+activity.Peolelist.size>activity.seatNum){
                activity.collectNum = 0
                activity.findViewById<TextView>(R.id.tv_passenger_size).textColor = activity.resources.getColor(R.color.colorAccent2)
                activity.findViewById<TextView>(R.id.tv_passenger_size).setText("请选择召集人数")

                Toast.makeText(activity,"超出车辆座位数",Toast.LENGTH_SHORT).show()

            }else{
                activity.findViewById<TextView>(R.id.tv_passenger_size).setText(""+ activity.collectNum)
            }

            //价格计算
            activity.getPrice()
        }


    }
}
