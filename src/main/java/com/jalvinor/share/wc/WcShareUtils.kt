package com.jalvinor.share.wc

import android.app.Activity
import com.jalvinor.base.BaseApplication
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import java.io.File

object WcShareUtils {
    /** Shares the image file to the WeChat timeline (朋友圈). */
    fun sharePictureToTimeLine(activity: Activity, file: File) {
        shareImage(file, SendMessageToWX.Req.WXSceneTimeline)
    }

    /** Shares the image file to a WeChat chat. */
    fun shareImages(activity: Activity, file: File) {
        shareImage(file, SendMessageToWX.Req.WXSceneSession)
    }

    private fun shareImage(file: File, scene: Int) {
        val imageObject = WXImageObject()
        imageObject.imagePath = file.absolutePath
        val req = SendMessageToWX.Req()
        req.transaction = "img" + System.currentTimeMillis()
        req.message = WXMediaMessage(imageObject)
        req.scene = scene
        BaseApplication.mWxApi.sendReq(req)
    }
}
