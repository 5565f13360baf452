package com.lanvelia.user.network

/**
 * Retrofit for the cashier service: Api.PAY_URL, or the address in the system property "lanvelia.pay.url" when set (the
 * replacement server). The instance is made on first use.
 */
class PayRetrofit private constructor() : BaseRetrofit() {

    override fun getUrl(): String = System.getProperty("lanvelia.pay.url") ?: Api.PAY_URL

    companion object {
        private val instance: PayRetrofit by lazy { PayRetrofit() }

        fun instance(): PayRetrofit = instance
    }
}
