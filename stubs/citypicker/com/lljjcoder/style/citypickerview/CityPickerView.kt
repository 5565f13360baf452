// Stand-in for citypicker (com.lljjcoder.style.citypickerview.CityPickerView), written from this app's calls:
// setConfig, showCityPicker, setOnCityItemClickListener. The library's region list is not bundled here, so the
// picker offers the region the config opens on (its province, city and district, as deep as the wheel type
// goes) in a plain dialog: confirm delivers it to the listener, cancel calls onCancel.
package com.lljjcoder.style.citypickerview

import android.app.AlertDialog
import android.content.Context
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig

class CityPickerView(private val context: Context) {
    private var config = CityConfig.Builder().build()
    private var listener: OnCityItemClickListener? = null

    fun setConfig(config: CityConfig) {
        this.config = config
    }

    fun setOnCityItemClickListener(listener: OnCityItemClickListener) {
        this.listener = listener
    }

    fun showCityPicker() {
        val c = config
        val city = if (c.wheelType == CityConfig.WheelType.PRO) "" else c.city
        val district = if (c.wheelType == CityConfig.WheelType.PRO_CITY_DIS) c.district else ""
        AlertDialog.Builder(context)
                .setTitle(c.title)
                .setMessage(listOf(c.province, city, district).filter { it.isNotEmpty() }.joinToString(" "))
                .setPositiveButton(c.confirmText) { _, _ ->
                    listener?.onSelected(ProvinceBean(c.province), CityBean(city), DistrictBean(district))
                }
                .setNegativeButton(c.cancelText) { _, _ -> listener?.onCancel() }
                .setOnCancelListener { listener?.onCancel() }
                .show()
    }
}
