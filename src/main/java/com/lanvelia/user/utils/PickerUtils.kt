/*
 * Opens three kinds of bottom-sheet pickers and writes the user's choice back into a TextView or
 * hands it to a callback. The time picker accepts only times more than 30 minutes ahead and shows
 * them in the view via date2String. The option pickers show a list of strings and put the chosen
 * entry in the view as its text, with its index as the view's tag. The city picker takes a
 * caller-supplied CityPickerView, configures and shows it, then passes the chosen province, city
 * and district to onPickerCityCallBack. Each call builds a new picker, so no state is shared
 * between calls.
 */
package com.lanvelia.user.utils

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import android.widget.Toast
import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.lanvelia.user.R
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.style.citypickerview.CityPickerView
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

object PickerUtils {
    /**
     * 时间选择器
     */
    fun showTimePicker(view: TextView, context: Context) {
        //时间选择器
        val pvTime: TimePickerView
        //控制时间范围
        val calendar = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // Calendar months count from zero, so month index 1 is the second month of the year; this
        // sets the latest time the wheel can reach, with the current moment as the earliest.
        endDate.set(2050, 1, 1)
        pvTime = TimePickerView.Builder(context, TimePickerView.OnTimeSelectListener { date, v -> // 选中事件回调
            val toDay = Date()
            // A time already past gets the same message as one that is too close.
            if (date.before(toDay)) {
                Toast.makeText(context, "预约时间需大于30分钟", Toast.LENGTH_SHORT).show()
            } else {
                //大于30分钟
                val s = (date.time - toDay.time) / 1000
                if (s > 30 * 60) {
                    val time: String = date2String(date)
                    // Black text marks the view as holding a real value rather than a hint.
                    view.setTextColor(Color.BLACK)
                    view.setText(time)
                } else {
                    Toast.makeText(context, "预约时间需大于30分钟", Toast.LENGTH_SHORT).show()
                }
            }
        }) //年月日时分 显示
                .setType(booleanArrayOf(true, true, true, true, true, false)) //年-月-日 时:分 样式
                .setRangDate(calendar, endDate) //起始终止年月日设定
                .setCancelText("取消") //取消按钮文字
                .setSubmitText("确认") //确认按钮文字
                .build()
        pvTime.show()
    }

    /**
     * 备注类选择器
     */
    fun showOptionPicker(list: ArrayList<String>, view: TextView?, title: String, context: Context) {
        var pvAlreadyVisit: OptionsPickerView<String>
        // options1 is the index in the first and only wheel, since setPicker gets a single list;
        // the other two indexes are ignored.
        pvAlreadyVisit = OptionsPickerView.Builder<String>(context, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
            view?.setTextColor(Color.BLACK)
            view?.text = list[options1]
            // The index goes into the tag so callers can read the chosen position later without
            // searching the list by text.
            view?.tag = options1
        }).setCancelText("取消") //取消按钮文字
                .setSubmitText("确定")
                .setTitleText(title)
                .setSubmitColor(context.resources.getColor(R.color.colorAccent))
                .setCancelColor(context.resources.getColor(R.color.gray))
                .build()
        pvAlreadyVisit.setPicker(list)
        pvAlreadyVisit.show()
    }

    /**
     * Works like showOptionPicker, but colours the text with the accent colour and calls callback
     * once the view is updated.
     */
    fun showOptionPickerOnCallback(list: ArrayList<String>, view: TextView?, title: String, context: Context,callback:onPickerCallBack) {
        var pvAlreadyVisit: OptionsPickerView<String>
        pvAlreadyVisit = OptionsPickerView.Builder<String>(context, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
            if(list!=null&&list.size>0){
                view?.setTextColor(context.resources.getColor(R.color.colorAccent))
                view?.text = list[options1]
                view?.tag = options1
                // Runs after text and tag are set, so the callback can read them from the view.
                callback.callBack()
            }
        }).setCancelText("取消") //取消按钮文字
                .setSubmitText("确定")
                .setTitleText(title)
                .setSubmitColor(context.resources.getColor(R.color.colorAccent))
                .setCancelColor(context.resources.getColor(R.color.gray))
                .build()
        pvAlreadyVisit.setPicker(list)
        pvAlreadyVisit.show()
    }

    interface onPickerCallBack {
        fun callBack()
    }

    /**
     * 地区选择器
     */
    fun showCityPicker(picker: CityPickerView,callback:onPickerCityCallBack) {



       // Three linked wheels for province, city and district, each cyclic, with the given
       // province, city and district as the initial choice.
       picker.setConfig(CityConfig.Builder()
                .title("选择城市")
                        .titleTextSize(18)
                        .titleTextColor("#585858")
                        .titleBackgroundColor("#E9E9E9")
                        .confirTextColor("#585858")
                        .confirmText("确认")
                        .confirmTextSize(16)
                        .cancelTextColor("#585858")
                        .cancelText("取消")
                        .cancelTextSize(16)
                        .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                        .showBackground(true)
                        .visibleItemsCount(7)
                        .province("北京市")
                        .city("北京市")
                        .district("朝阳区")
                        .provinceCyclic(true)
                        .cityCyclic(true)
                        .districtCyclic(true)
                        .drawShadows(false)
                        .setLineColor("#03a9f4")
                        .setLineHeigh(5)
                        .setShowGAT(true)
                        .build())
        picker.showCityPicker()
        // Each call replaces the listener, so only the latest callback gets the result.
        picker.setOnCityItemClickListener(object : OnCityItemClickListener() {
            override fun onSelected(province: ProvinceBean, city: CityBean, district: DistrictBean) {
                super.onSelected(province, city, district)
                // All three selected beans are passed on unchanged.
                callback.callBack(province, city, district)


            }

            // Cancelling calls nothing on callback, so the caller gets no signal.
            override fun onCancel() {
                super.onCancel()

            }
        })
    }

    interface onPickerCityCallBack {
        fun callBack(province: ProvinceBean, city: CityBean, district: DistrictBean)
    }

}
