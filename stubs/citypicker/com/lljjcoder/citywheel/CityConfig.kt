// Stand-in for citypicker (com.lljjcoder.citywheel.CityConfig), written from this app's calls: the picker's settings
// built with CityConfig.Builder. The stand-in picker draws no wheel, so the wheel's looks are accepted and unused.
package com.lljjcoder.citywheel

class CityConfig private constructor(builder: Builder) {
    enum class WheelType { PRO, PRO_CITY, PRO_CITY_DIS }

    val title = builder.title
    val confirmText = builder.confirmText
    val cancelText = builder.cancelText
    val wheelType = builder.wheelType
    val province = builder.province
    val city = builder.city
    val district = builder.district

    class Builder {
        internal var title = "选择地区"
        internal var confirmText = "确定"
        internal var cancelText = "取消"
        internal var wheelType = WheelType.PRO_CITY_DIS
        internal var province = ""
        internal var city = ""
        internal var district = ""

        fun title(title: String) = apply { this.title = title }
        fun confirmText(text: String) = apply { confirmText = text }
        fun cancelText(text: String) = apply { cancelText = text }
        fun setCityWheelType(type: WheelType) = apply { wheelType = type }
        fun province(name: String) = apply { province = name }
        fun city(name: String) = apply { city = name }
        fun district(name: String) = apply { district = name }

        // Wheel looks.
        fun titleTextSize(size: Int) = this
        fun titleTextColor(color: String) = this
        fun titleBackgroundColor(color: String) = this
        fun confirTextColor(color: String) = this
        fun confirmTextSize(size: Int) = this
        fun cancelTextColor(color: String) = this
        fun cancelTextSize(size: Int) = this
        fun showBackground(show: Boolean) = this
        fun visibleItemsCount(count: Int) = this
        fun provinceCyclic(cyclic: Boolean) = this
        fun cityCyclic(cyclic: Boolean) = this
        fun districtCyclic(cyclic: Boolean) = this
        fun drawShadows(draw: Boolean) = this
        fun setLineColor(color: String) = this
        fun setLineHeigh(height: Int) = this
        /**
         * The flag is ignored here, unlike citypicker, where it changes which regions the wheel
         * lists; this picker has no region list and offers only the configured region.
         */
        fun setShowGAT(show: Boolean) = this

        fun build() = CityConfig(this)
    }
}
