package com.lanvelia.lib.share.enums

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

/**
 * Where a share goes: a chat (Session) or Moments (Timeline).
 */
enum class Scene(val value: Int) {
    Session(SendMessageToWX.Req.WXSceneSession),
    Timeline(SendMessageToWX.Req.WXSceneTimeline)
}
