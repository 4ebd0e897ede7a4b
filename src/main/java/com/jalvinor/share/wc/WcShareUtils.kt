package com.jalvinor.share.wc

import android.app.Activity
import com.jalvinor.base.BaseApplication
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import java.io.File

/**
 * Every share goes through BaseApplication.mWxApi, so the application's onCreate must have run.
 */
object WcShareUtils {
    /** Shares the image file to the WeChat timeline (朋友圈). */
    fun sharePictureToTimeLine(activity: Activity, file: File) {
        shareImage(file, SendMessageToWX.Req.WXSceneTimeline)
    }

    /** Shares the image file to a WeChat chat. */
    fun shareImages(activity: Activity, file: File) {
        shareImage(file, SendMessageToWX.Req.WXSceneSession)
    }

    /**
     * Only the path is sent, not the bytes, so the file must still exist when WeChat reads it.
     */
    private fun shareImage(file: File, scene: Int) {
        val imageObject = WXImageObject()
        imageObject.imagePath = file.absolutePath
        share(imageObject, scene)
    }

    /** Sends WeChat a message holding mediaObject, to a chat or the timeline (scene). */
    fun share(mediaObject: WXMediaMessage.IMediaObject, scene: Int) {
        val req = SendMessageToWX.Req()
        // "share" plus the current millis gives each request its own transaction tag.
        req.transaction = "share" + System.currentTimeMillis()
        req.message = WXMediaMessage(mediaObject)
        req.scene = scene
        BaseApplication.mWxApi.sendReq(req)
    }
}
