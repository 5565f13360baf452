/*
 * Keeps the session in storage handled by MmkvHelper, with one getter and setter per private key.
 * setUserInfo writes the token, the user and the recommender id from one UserInfo. clearUserInfo
 * writes null to those same three keys but leaves the value under UMENG_TOKEN. Login state depends
 * only on whether a token is stored.
 */
package com.lanvelia.user.store

import com.lanvelia.user.beans.User
import com.lanvelia.user.beans.UserInfo
import com.lanvelia.user.utils.storage.MmkvHelper

object UserInfoStore {

    fun getUser(): User ? {
        return MmkvHelper.getInstance().getObject(KV_USER_INFO, User::class.java)
    }

    fun setUser(userInfo: User?) {
        MmkvHelper.getInstance().putObject(KV_USER_INFO, userInfo)
    }

    fun getToken(): String? {
        return MmkvHelper.getInstance().getObject(KV_TOKEN, String::class.java)
    }

    fun setToken(token: String?) {

        MmkvHelper.getInstance().putObject(KV_TOKEN, token)

    }
    fun getUToken(): String? {
        return MmkvHelper.getInstance().getObject(UMENG_TOKEN, String::class.java)
    }

    fun setUToken(utoken: String?) {

        MmkvHelper.getInstance().putObject(UMENG_TOKEN, utoken)

    }

    fun getUid(): String? {
        return MmkvHelper.getInstance().getObject(KV_RECOMMEND_UUID, String::class.java)
    }

    fun setUid(uuid: String?) {
        MmkvHelper.getInstance().putObject(KV_RECOMMEND_UUID, uuid)
    }

    /**
     * Any stored non-null token counts as logged in, even a blank one, because no other check is
     * made.
     */
    fun isLogin(): Boolean = getToken() != null


    /**
     * The token is written first, so isLogin is already true when the user and id are saved.
     */
    fun setUserInfo(userInfo: UserInfo) {
        setToken(userInfo.token)
        setUser(userInfo.user)
        setUid(userInfo.user.recommendUuid)
    }

    /**
     * This writes null to the session keys. The device token under UMENG_TOKEN is left alone, so
     * it is still there after logout.
     */
    fun clearUserInfo() {
        setToken(null)
        setUser(null)
        setUid(null)
    }

    private const val KV_TOKEN = "hf_token" //缓存api接口协议需要的token
    private const val UMENG_TOKEN= "umeng_token"//缓存设备号
    private const val KV_USER_INFO = "hf_user_info" //缓存api接口协议需要的用户信息
    private const val KV_RECOMMEND_UUID = "hf_recommend_uuid" //缓存推荐人id

}
