/*
 * Handles the boarding station the same way the drop-off handler does, using UplistStr and
 * tv_upstation. If the picked text equals tv_downstation's text, the pick is cleared, a toast is
 * shown and upStationId is set to 0. Otherwise the UpstationList entry's lat, lon and id go into
 * startLat, startLng and upStationId before getPrice runs.
 */
package com.lanvelia.user.ui.Custom.PersonalCustom

import android.widget.TextView
import android.widget.Toast
import com.lanvelia.user.R
import com.lanvelia.user.utils.PickerUtils
import org.jetbrains.anko.textColor

internal class UpStationPickerClick(private val activity: JoinMainActivity) {

    operator fun invoke() {
        PickerUtils.showOptionPickerOnCallback(
            activity.UplistStr,
            activity.findViewById<TextView>(R.id.tv_upstation),
            "上车站点",
            activity,
            object : PickerUtils.onPickerCallBack {
                override fun callBack() {
                    // Each handler checks against the other view's current text, so whichever side
                    // was picked last is the one that gets reset.
                    if (activity.findViewById<TextView>(R.id.tv_downstation).text == activity.findViewById<TextView>(
                            R.id.tv_upstation
                        ).text
                    ) {
                        // Only the boarding side is reset; the drop-off selection and its
                        // coordinates stay as they were.
                        activity.findViewById<TextView>(R.id.tv_upstation).tag = null
                        activity.findViewById<TextView>(R.id.tv_upstation).text = "请输入上车站点"
                        activity.findViewById<TextView>(R.id.tv_upstation)
                            .textColor = activity.resources.getColor(R.color.qianblact)
                        Toast.makeText(activity, "上车站点与下车站点相同!", Toast.LENGTH_SHORT).show()
                        activity.upStationId = 0L
                    } else {
                        // Indexing treats the tag as the selected position, so UpstationList order
                        // must line up with the names in UplistStr.
                        activity.startLat =
                            activity.UpstationList[activity.findViewById<TextView>(R.id.tv_upstation).tag as Int].lat
                        activity.startLng =
                            activity.UpstationList[activity.findViewById<TextView>(R.id.tv_upstation).tag as Int].lon
                        activity.upStationId =
                            activity.UpstationList[activity.findViewById<TextView>(R.id.tv_upstation).tag as Int].id
                        // Reached only with a distinct boarding station, after all three start
                        // fields are updated.
                        activity.getPrice()
                    }
                }
            }
        )
    }
}
