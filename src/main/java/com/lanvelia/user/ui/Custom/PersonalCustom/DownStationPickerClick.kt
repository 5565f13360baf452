/*
 * Opens an option picker over the activity's drop-off names, bound to the tv_downstation view, and
 * handles the pick in a callback. A pick whose text matches tv_upstation is undone with a warning.
 * Any other pick copies the chosen DownstationList entry's coordinates and id into the activity,
 * then requests a price.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.widget.TextView
import android.widget.Toast
import com.lanvelia.user.R
import com.lanvelia.user.utils.PickerUtils
import org.jetbrains.anko.textColor

/**
 * Handles choosing the drop-off station, filling endLat, endLng and downStationId.
 */
internal class DownStationPickerClick(private val activity: JoinMainActivity) {

    operator fun invoke() {
        PickerUtils.showOptionPickerOnCallback(
            activity.DownlistStr,
            activity.findViewById<TextView>(R.id.tv_downstation),
            "下车站点",
            activity,
            object : PickerUtils.onPickerCallBack {
                // Compares the displayed text, not ids, so two different stations with the same
                // name also count as a clash.
                override fun callBack() {
                    if (activity.findViewById<TextView>(R.id.tv_downstation).text ==  activity.findViewById<TextView>(R.id.tv_upstation).text) {
                        // Clearing the tag and zeroing downStationId leave no drop-off selection
                        // behind, so the activity's state matches the placeholder text.
                        activity.findViewById<TextView>(R.id.tv_downstation).tag  = null
                        activity.findViewById<TextView>(R.id.tv_downstation).text  = "请输入下车站点"
                        activity.findViewById<TextView>(R.id.tv_downstation).textColor = activity.resources.getColor(R.color.qianblact)
                        Toast.makeText(activity,"上车站点与下车站点相同!",Toast.LENGTH_SHORT).show()
                        activity.downStationId = 0L
                    }else{
                        // The view's tag is read as an Int index into DownstationList; a null tag
                        // would make this cast throw.
                        activity.endLat =
                            activity.DownstationList[activity.findViewById<TextView>(R.id.tv_downstation).tag as Int].lat
                        activity.endLng =
                            activity.DownstationList[activity.findViewById<TextView>(R.id.tv_downstation).tag as Int].lon
                        activity.downStationId = activity.DownstationList[activity.findViewById<TextView>(R.id.tv_downstation).tag as Int].id
                        // getPrice runs only after endLat, endLng and downStationId are all set,
                        // so it sees the new drop-off point.
                        activity.getPrice()
                    }

                }

            })
    }
}
