/*
 * Groups fixed integer codes and SDK key strings into nested objects so that callers refer to them
 * by name instead of repeating bare numbers or text.
 */
package com.lanvelia.user.utils

object Const {
    object ClickType {
        const val PAY = 0           // 支付完成事件
        const val CLICK = 1         // 点击事件
        const val COMMENT = 2       // 评论事件
    }

    /**
     * Like ClickType, these codes start at 0, while the order and booking-type codes below start
     * at 1.
     */
    object UserType {
        const val SELECT_PASSENGERS = 0            // 选择乘客
        const val SELECT_ADDRESS = 1               // 选择地址
        const val UPDATE = 2                       //更新个人信息
    }

    // 个人订单
    object Fragment {
        /**
         * -1 lies outside the 1 to 5 range that the other order codes use, so it never equals any
         * of them.
         */
        const val FRAGMENT_All_ORDER = -1
        const val FRAGMENT_PAY_ORDER = 1
        const val FRAGMENT_CAR_ORDER = 1
        const val FRAGMENT_GO_ORDER = 2
        const val FRAGMENT_BUS_ORDER = 3
        const val FRAGMENT_SUCCESS_ORDER = 4
        const val FRAGMENT_PERSONAL_ORDER = 2
        const val FRAGMENT_COMMENT_ORDER = 5

    }

    // 约车类型
    object PatType {
        /**
         * Numbering starts at 1 here, not 0 as in ClickType and UserType.
         */
        const val CHARTERED_BUS = 1     // 包车
        const val INDIVIDUALIZED =  2    // 个性约车
        const val LINE = 3              // 普通约车
    }

    const val UMENG_KEY = "YOUR_UMENG_KEY"


    const val SINA_APP_ID = ""
    const val SINA_SECRET = ""

    const val WX_APP_ID = "YOUR_WX_APP_ID"
    const val WX_SECRET = "YOUR_WX_SECRET"

    const val QQ_APP_ID = "YOUR_QQ_APP_ID"
    const val QQ_SECRET = "YOUR_QQ_SECRET"
}
