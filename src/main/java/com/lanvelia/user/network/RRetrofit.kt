package com.lanvelia.user.network

/**
 * Retrofit for the passenger service: Api.BASE_URL, or the address in the system property "lanvelia.base.url" when set (the
 * replacement server). The instance is made on first use.
 */
class RRetrofit private constructor() : BaseRetrofit() {

    override fun getUrl(): String = System.getProperty("lanvelia.base.url") ?: Api.BASE_URL

    companion object {
        private val instance: RRetrofit by lazy { RRetrofit() }

        fun instance(): RRetrofit = instance
    }
}
