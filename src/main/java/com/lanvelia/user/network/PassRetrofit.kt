package com.lanvelia.user.network

/**
 * Retrofit for the sign-in service: Api.PASS_URL, or the address in the system property "lanvelia.pass.url" when set (the
 * replacement server). The instance is made on first use.
 */
class PassRetrofit private constructor() : BaseRetrofit() {

    override fun getUrl(): String = System.getProperty("lanvelia.pass.url") ?: Api.PASS_URL

    companion object {
        private val instance: PassRetrofit by lazy { PassRetrofit() }

        fun instance(): PassRetrofit = instance
    }
}
