/*
 * Opens the invite poster screen for user 1234 with an invite URL. It checks that the selected
 * poster holds a QR code that decodes back to that URL, with invite text drawn below it. It also
 * checks that the two share buttons send WeChat timeline and session requests with a saved image
 * file.
 */
package com.jalvinor

import android.app.Activity
import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.jalvinor.ui.helper.UserHelper
import com.jalvinor.ui.ui.InviteFaceActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import kotlinx.android.synthetic.main.activity_invite_face.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Native graphics makes Robolectric draw real pixels, which the QR decode and pixel count below
 * read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InviteFaceTest : AppTest() {
    private val url = "http://127.0.0.1/invite?id=1234"

    private fun open(): InviteFaceActivity {
        UserHelper.instances.mUserID = 1234
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        InviteFaceActivity.newInstance(caller, url, null)
        // newInstance only starts an intent from caller. The screen is built from that intent, so
        // it gets the extras newInstance put in.
        val activity = Robolectric.buildActivity(InviteFaceActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        idle()
        return activity
    }

    @Test
    fun postersCarryTheQrCodeAndTheInviteId() {
        val activity = open()
        assertEquals(13, activity.mainViewPager.adapter!!.count)
        assertEquals(1, activity.mainViewPager.currentItem)

        val poster = activity.bitmap_1!!
        // Converts dp to pixels at the test display's density. At a density of 1.5, px(70) is 105
        // and the QR crop is 150 pixels square.
        val px = { dp: Int -> (dp * activity.resources.displayMetrics.density).toInt() }
        // Crops the 100 dp square whose top-left corner is at (70 dp, 250 dp), where the QR code
        // should sit.
        val qr = Bitmap.createBitmap(poster, px(70), px(250), px(100), px(100))
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val source = RGBLuminanceSource(qr.width, qr.height, pixels)
        assertEquals(url, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
        // Poster 1's invite id is red, on a baseline at 450 dp.
        val background = poster.getPixel(0, 0)
        // Scans the row at 444 dp, just above that baseline, from 50 dp to the right edge. More
        // than 10 pixels differing from the corner's colour means text was drawn there.
        assertTrue((px(50) until poster.width).count { poster.getPixel(it, px(444)) != background } > 10)
    }

    @Test
    fun shareButtonsSendTheSavedPosterToWeChat() {
        val activity = open()
        val sent = recordWeChat()
        activity.share1Button.performClick()
        activity.share2Button.performClick()

        val requests = sent.map { it as SendMessageToWX.Req }
        assertEquals(listOf(SendMessageToWX.Req.WXSceneTimeline, SendMessageToWX.Req.WXSceneSession), requests.map { it.scene })
        assertTrue(File((requests[1].message.mediaObject as WXImageObject).imagePath).length() > 0)
    }
}
