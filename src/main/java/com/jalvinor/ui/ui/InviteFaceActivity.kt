/*
 * Builds thirteen invite posters and lets the user page through them and share the one on screen.
 * newInstance puts the link in the intent. initData reads it and calls initImage, which makes
 * three QR code sizes on an io thread and passes each background to mergeBitmap. mergeBitmap draws
 * the QR code and, for every type except 10, an invite-code line; the results go into the bitmap_N
 * fields. Back on the main thread, setImage installs MainPagerAdapter. Page positions do not map
 * to field numbers in order, and that mapping is copied into both share listeners and the adapter,
 * so all four copies must change together.
 */
package com.jalvinor.ui.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.jalvinor.base.BaseActivity
import com.jalvinor.share.wc.WcShareUtils
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.UserHelper
import com.jalvinor.ui.view.GalleryTransformer
import com.jalvinor.utils.image.ImageUtils
import com.jalvinor.utils.image.QRCodeUtil
import com.jalvinor.utils.image.SizeUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_invite_face.*

class InviteFaceActivity : BaseActivity<Any>() {
    // Written on the io thread inside initImage's map and read on the main thread after setImage
    // runs. Each stays null until loading finishes, or for good if mergeBitmap got a null input.
    var bitmap_1: Bitmap? = null
    var bitmap_2: Bitmap? = null
    var bitmap_3: Bitmap? = null
    var bitmap_4: Bitmap? = null
    var bitmap_5: Bitmap? = null
    var bitmap_6: Bitmap? = null
    var bitmap_7: Bitmap? = null
    var bitmap_8: Bitmap? = null
    var bitmap_9: Bitmap? = null
    var bitmap_10: Bitmap? = null
    var bitmap_11: Bitmap? = null
    var bitmap_12: Bitmap? = null
    var bitmap_13: Bitmap? = null

    override fun initContentView(): Int {
        return R.layout.activity_invite_face
    }

    override fun initViews() {
        initToorBar(toolbar)

        // Picks the poster for the visible page, saves it and hands the file to
        // sharePictureToTimeLine.
        share1Button.setOnClickListener {
            try {
                val bitmap: Bitmap?
                when (mainViewPager.currentItem) {
                    0 -> bitmap = bitmap_1
                    1 -> bitmap = bitmap_3
                    2 -> bitmap = bitmap_4
                    3 -> bitmap = bitmap_5
                    4 -> bitmap = bitmap_6
                    5 -> bitmap = bitmap_7
                    6 -> bitmap = bitmap_8
                    7 -> bitmap = bitmap_9
                    8 -> bitmap = bitmap_10
                    9 -> bitmap = bitmap_2
                    10 -> bitmap = bitmap_11
                    11 -> bitmap = bitmap_12
                    12 -> bitmap = bitmap_13
                    else -> bitmap = bitmap_1
                }
                // Overwrites whatever the page click listener stored, so the share always uses the
                // visible page and not the last clicked one.
                mBitmap = bitmap
                // A null bitmap (a mergeBitmap input was null, or loading has not finished) throws
                // here, and the catch below tells the user the share failed.
                val file = ImageUtils.saveImageToFile(this@InviteFaceActivity, mBitmap!!, "invite_face.jpg")
                // A null file from saveImageToFile also throws here and ends in the same failure
                // message.
                WcShareUtils.sharePictureToTimeLine(this@InviteFaceActivity, file!!)

            } catch (ex: Exception) {
                // Any exception in the block ends here, whether from a null poster, a null file or
                // the share call itself.
                showMsg("分享失败")
            }

        }
        // Same selection and file name as share1Button; only the share call differs, passing the
        // file to shareImages.
        share2Button.setOnClickListener {
            try {
                val bitmap: Bitmap?
                when (mainViewPager.currentItem) {
                    0 -> bitmap = bitmap_1
                    1 -> bitmap = bitmap_3
                    2 -> bitmap = bitmap_4
                    3 -> bitmap = bitmap_5
                    4 -> bitmap = bitmap_6
                    5 -> bitmap = bitmap_7
                    6 -> bitmap = bitmap_8
                    7 -> bitmap = bitmap_9
                    8 -> bitmap = bitmap_10
                    9 -> bitmap = bitmap_2
                    10 -> bitmap = bitmap_11
                    11 -> bitmap = bitmap_12
                    12 -> bitmap = bitmap_13
                    else -> bitmap = bitmap_1
                }
                mBitmap = bitmap
                val file = ImageUtils.saveImageToFile(this@InviteFaceActivity, mBitmap!!, "invite_face.jpg")
                WcShareUtils.shareImages(this@InviteFaceActivity, file!!)
            } catch (ex: Exception) {
                showMsg("分享失败")
            }

        }
    }

    // Supplies no presenter for this screen.
    override fun initPresenter() = null

    // mUrl is a non-null String, so a launch without the "URL" extra fails at the assignment in
    // initData rather than later in QR generation.
    private lateinit var mUrl: String

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun initData() {
        // This must run before initImage, because the map block reads mUrl on the io thread.
        mUrl = intent.getStringExtra("URL")
        // Loading starts only once the screen's data is set up, and initImage is its only caller.
        initImage()
    }

    // The poster work, disposed with the screen so setImage never reaches a destroyed one.
    private var mDisposable: Disposable? = null

    override fun onDestroy() {
        mDisposable?.dispose()
        super.onDestroy()
    }


    @SuppressLint("CheckResult")
    private fun initImage() {
        // Paired with hideLoading in setImage, which runs only after all thirteen posters are
        // built.
        showLoading("初始化")
        // The single emitted item is ignored; it only gives map something to run on, so all
        // decoding and drawing happens off the main thread.
        mDisposable = Observable.just("").map {
            // Each of the three QR sizes (100, 60 and 80 dp converted to pixels) is made once and
            // reused by several posters. mergeBitmap therefore must not recycle or change them.
            val qrBitmap_100 = QRCodeUtil.createQRCodeBitmap(mUrl, SizeUtils.dip2px(this@InviteFaceActivity, 100f).toInt(), SizeUtils.dip2px(this@InviteFaceActivity, 100f).toInt())
            val qrBitmap_60 = QRCodeUtil.createQRCodeBitmap(mUrl, SizeUtils.dip2px(this@InviteFaceActivity, 60f).toInt(), SizeUtils.dip2px(this@InviteFaceActivity, 60f).toInt())
            val qrBitmap_80 = QRCodeUtil.createQRCodeBitmap(mUrl, SizeUtils.dip2px(this@InviteFaceActivity, 80f).toInt(), SizeUtils.dip2px(this@InviteFaceActivity, 80f).toInt())

            // The cast assumes the mipmap decodes to a BitmapDrawable; any other drawable type
            // throws a ClassCastException inside map.
            val bm1 = (resources.getDrawable(R.mipmap.p1) as BitmapDrawable).getBitmap()
            // The left and top values are pixel offsets inside the background's own pixel grid,
            // and the QR code is not scaled to the background. The last argument picks the text
            // style and position in mergeBitmap.
            bitmap_1 = mergeBitmap(bm1, qrBitmap_100, SizeUtils.dip2px(this@InviteFaceActivity, 70f), SizeUtils.dip2px(this@InviteFaceActivity, 250f), 1)

            val bm2 = (resources.getDrawable(R.mipmap.p2) as BitmapDrawable).getBitmap()
            bitmap_2 = mergeBitmap(bm2, qrBitmap_60, SizeUtils.dip2px(this@InviteFaceActivity, 44f), SizeUtils.dip2px(this@InviteFaceActivity, 252f), 2)

            val bm3 = (resources.getDrawable(R.mipmap.p3) as BitmapDrawable).getBitmap()
            bitmap_3 = mergeBitmap(bm3, qrBitmap_100, SizeUtils.dip2px(this@InviteFaceActivity, 72f), SizeUtils.dip2px(this@InviteFaceActivity, 192f), 3)

            val bm4 = (resources.getDrawable(R.mipmap.p4) as BitmapDrawable).getBitmap()
            bitmap_4 = mergeBitmap(bm4, qrBitmap_80, SizeUtils.dip2px(this@InviteFaceActivity, 85f), SizeUtils.dip2px(this@InviteFaceActivity, 265f), 4)

            val bm5 = (resources.getDrawable(R.mipmap.p5) as BitmapDrawable).getBitmap()
            // Same QR size and offset as poster 1, but mergeBitmap draws its text white instead of
            // red.
            bitmap_5 = mergeBitmap(bm5, qrBitmap_100, SizeUtils.dip2px(this@InviteFaceActivity, 70f), SizeUtils.dip2px(this@InviteFaceActivity, 250f), 5)

            val bm6 = (resources.getDrawable(R.mipmap.p6) as BitmapDrawable).getBitmap()
            bitmap_6 = mergeBitmap(bm6, qrBitmap_80, SizeUtils.dip2px(this@InviteFaceActivity, 40f), SizeUtils.dip2px(this@InviteFaceActivity, 205f), 6)

            val bm7 = (resources.getDrawable(R.mipmap.p7) as BitmapDrawable).getBitmap()
            bitmap_7 = mergeBitmap(bm7, qrBitmap_80, SizeUtils.dip2px(this@InviteFaceActivity, 45f), SizeUtils.dip2px(this@InviteFaceActivity, 205f), 7)


            val bm8 = (resources.getDrawable(R.mipmap.p8) as BitmapDrawable).getBitmap()
            bitmap_8 = mergeBitmap(bm8, qrBitmap_80, SizeUtils.dip2px(this@InviteFaceActivity, 40f), SizeUtils.dip2px(this@InviteFaceActivity, 205f), 8)

            val bm9 = (resources.getDrawable(R.mipmap.p9) as BitmapDrawable).getBitmap()
            bitmap_9 = mergeBitmap(bm9, qrBitmap_80, SizeUtils.dip2px(this@InviteFaceActivity, 85f), SizeUtils.dip2px(this@InviteFaceActivity, 265f), 9)

            val bm10 = (resources.getDrawable(R.mipmap.p10) as BitmapDrawable).getBitmap()
            // Posters 10, 11 and 13 use the same 60 dp code at the same offset; poster 10 gets no
            // text at all.
            bitmap_10 = mergeBitmap(bm10, qrBitmap_60, SizeUtils.dip2px(this@InviteFaceActivity, 61f), SizeUtils.dip2px(this@InviteFaceActivity, 355f), 10)

            val bm11 = (resources.getDrawable(R.mipmap.p11) as BitmapDrawable).getBitmap()
            bitmap_11 = mergeBitmap(bm11, qrBitmap_60, SizeUtils.dip2px(this@InviteFaceActivity, 61f), SizeUtils.dip2px(this@InviteFaceActivity, 355f), 11)

            val bm12 = (resources.getDrawable(R.mipmap.p12) as BitmapDrawable).getBitmap()
            bitmap_12 = mergeBitmap(bm12, qrBitmap_100, SizeUtils.dip2px(this@InviteFaceActivity, 72f), SizeUtils.dip2px(this@InviteFaceActivity, 192f), 12)

            val bm13 = (resources.getDrawable(R.mipmap.p13) as BitmapDrawable).getBitmap()
            bitmap_13 = mergeBitmap(bm13, qrBitmap_60, SizeUtils.dip2px(this@InviteFaceActivity, 61f), SizeUtils.dip2px(this@InviteFaceActivity, 355f), 13)

        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    setImage()
                }
    }

    private fun setImage() {
        hideLoading()
        // Keeps up to three pages alive on each side of the current one, so neighbours do not need
        // to be rebuilt while swiping. The page margin is in pixels.
        mainViewPager.offscreenPageLimit = 3
        mainViewPager.pageMargin = 10
        mainViewPager.adapter = MainPagerAdapter()
        mainViewPager.setPageTransformer(true, GalleryTransformer())
        // Opens on page 1 (bitmap_3), so there is a page on the left for the gallery transformer
        // to show.
        mainViewPager.currentItem = 1
    }

    var mBitmap: Bitmap? = null

    // Creates a fresh ImageView for each page on demand and drops it in destroyItem; the bitmaps
    // stay in the activity's fields.
    inner class MainPagerAdapter : PagerAdapter() {

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Identity check works because instantiateItem returns the ImageView itself as the
            // page key.
            return view == `object`
        }

        override fun getCount(): Int {
            // Must match the thirteen fields and the 0 to 12 branches of the mapping; a larger
            // count would show bitmap_1 again through the else branch.
            return 13
        }

        @SuppressLint("CheckResult")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(this@InviteFaceActivity)
            // FIT_XY stretches the poster to the view's bounds without keeping its aspect ratio.
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            val bitmap: Bitmap?
            when (position) {
                0 -> bitmap = bitmap_1
                1 -> bitmap = bitmap_3
                2 -> bitmap = bitmap_4
                3 -> bitmap = bitmap_5
                4 -> bitmap = bitmap_6
                5 -> bitmap = bitmap_7
                6 -> bitmap = bitmap_8
                7 -> bitmap = bitmap_9
                8 -> bitmap = bitmap_10
                9 -> bitmap = bitmap_2
                10 -> bitmap = bitmap_11
                11 -> bitmap = bitmap_12
                12 -> bitmap = bitmap_13
                else -> bitmap = bitmap_1
            }
            imageView.setImageBitmap(bitmap)

            // Reads the field when clicked, not when the page was created, and records it in
            // mBitmap; the share buttons then recompute their choice from currentItem.
            imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val bitmap: Bitmap?
                    when (position) {
                        0 -> bitmap = bitmap_1
                        1 -> bitmap = bitmap_3
                        2 -> bitmap = bitmap_4
                        3 -> bitmap = bitmap_5
                        4 -> bitmap = bitmap_6
                        5 -> bitmap = bitmap_7
                        6 -> bitmap = bitmap_8
                        7 -> bitmap = bitmap_9
                        8 -> bitmap = bitmap_10
                        9 -> bitmap = bitmap_2
                        10 -> bitmap = bitmap_11
                        11 -> bitmap = bitmap_12
                        12 -> bitmap = bitmap_13
                        else -> bitmap = bitmap_1
                    }
                    mBitmap = bitmap
                }
            })
            // The view must be added to the container before it is returned, or the pager has
            // nothing to lay out for this page.
            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    /**
     * 将二维码图片绘制到背景图片上，并按type绘制邀请码文字
     * @param firstBitmap         背景图片
     * @param secondBitmap        二维码图片
     * @param left                二维码左上角的x坐标
     * @param top                 二维码左上角的y坐标
     * @param type                背景图片的编号，决定文字的颜色、大小和位置
     * @return bitmap 合成后的图片，任一图片为空时返回null
     */
    fun mergeBitmap(firstBitmap: Bitmap?, secondBitmap: Bitmap?, left: Float, top: Float, type: Int): Bitmap? {

        // Either input missing gives null. The caller stores that in its field, the page shows
        // nothing and sharing it reports failure.
        if (firstBitmap == null || secondBitmap == null) {
            return null
        }

        // The output matches the background's size at 4 bytes per pixel; a 1080 by 1920 background
        // takes 8,294,400 bytes, and all thirteen posters are held at once.
        val bitmap = Bitmap.createBitmap(firstBitmap.width, firstBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        //draw the first bitmap
        canvas.drawBitmap(firstBitmap, 0f, 0f, null)

        // Drawing order is background, then text, then QR code, so the code covers the text where
        // they overlap. Type 10 and any unlisted value fall through to the empty else branch and
        // get no text.
        when (type) {
            1 -> {
                val textPaint = Paint()
                textPaint.setColor(Color.RED)
                textPaint.setStyle(Paint.Style.FILL)
                textPaint.setStrokeWidth(12f)
                textPaint.textSize = SizeUtils.dip2px(this@InviteFaceActivity, 20f)
                // The y value is the text baseline, not its top edge. The user ID is read once,
                // while the poster is built, and is not refreshed afterwards.
                canvas.drawText("邀请码ID:" + UserHelper.instances.mUserID, SizeUtils.dip2px(this@InviteFaceActivity, 50f), SizeUtils.dip2px(this@InviteFaceActivity, 450f), textPaint)
            }
            2 -> {
                val textPaint = Paint()
                textPaint.setColor(Color.WHITE)
                textPaint.setStyle(Paint.Style.FILL)
                textPaint.setStrokeWidth(12f)
                textPaint.textSize = SizeUtils.dip2px(this@InviteFaceActivity, 20f)
                canvas.drawText("邀请码ID:" + UserHelper.instances.mUserID, SizeUtils.dip2px(this@InviteFaceActivity, 50f), SizeUtils.dip2px(this@InviteFaceActivity, 360f), textPaint)
            }
            3 -> {
                val textPaint = Paint()
                textPaint.setColor(Color.WHITE)
                textPaint.setStyle(Paint.Style.FILL)
                textPaint.setStrokeWidth(12f)
                textPaint.textSize = SizeUtils.dip2px(this@InviteFaceActivity, 20f)
                canvas.drawText("邀请码ID:" + UserHelper.instances.mUserID, SizeUtils.dip2px(this@InviteFaceActivity, 15f), SizeUtils.dip2px(this@InviteFaceActivity, 381f), textPaint)
            }
            4 -> {
                val textPaint = Paint()
                textPaint.setColor(Color.WHITE)
                textPaint.setStyle(Paint.Style.FILL)
                textPaint.setStrokeWidth(12f)
                textPaint.textSize = SizeUtils.dip2px(this@InviteFaceActivity, 30f)
                // Type 4 uses larger 30 dp text placed near the top edge, while the other types
                // use 20 dp lower down.
                canvas.drawText("邀请码ID:" + UserHelper.instances.mUserID, SizeUtils.dip2px(this@InviteFaceActivity, 15f), SizeUtils.dip2px(this@InviteFaceActivity, 30f), textPaint)
            }
            // Same size and position as type 1, but white instead of red.
            5, 6, 8, 9 -> {
                val textPaint = Paint()
                textPaint.setColor(Color.WHITE)
                textPaint.setStyle(Paint.Style.FILL)
                textPaint.setStrokeWidth(12f)
                textPaint.textSize = SizeUtils.dip2px(this@InviteFaceActivity, 20f)
                canvas.drawText("邀请码ID:" + UserHelper.instances.mUserID, SizeUtils.dip2px(this@InviteFaceActivity, 50f), SizeUtils.dip2px(this@InviteFaceActivity, 450f), textPaint)
            }
            7 -> {
                val textPaint = Paint()
                textPaint.setColor(Color.WHITE)
                textPaint.setStyle(Paint.Style.FILL)
                textPaint.setStrokeWidth(12f)
                textPaint.textSize = SizeUtils.dip2px(this@InviteFaceActivity, 20f)
                canvas.drawText("邀请码ID:" + UserHelper.instances.mUserID, SizeUtils.dip2px(this@InviteFaceActivity, 50f), SizeUtils.dip2px(this@InviteFaceActivity, 80f), textPaint)
            }
            11 -> {
                val textPaint = Paint()
                textPaint.setColor(Color.WHITE)
                textPaint.setStyle(Paint.Style.FILL)
                textPaint.setStrokeWidth(12f)
                textPaint.textSize = SizeUtils.dip2px(this@InviteFaceActivity, 20f)
                canvas.drawText("邀请码ID:" + UserHelper.instances.mUserID, SizeUtils.dip2px(this@InviteFaceActivity, 50f), SizeUtils.dip2px(this@InviteFaceActivity, 130f), textPaint)
            }
            12 -> {
                val textPaint = Paint()
                textPaint.setColor(Color.WHITE)
                textPaint.setStyle(Paint.Style.FILL)
                textPaint.setStrokeWidth(12f)
                textPaint.textSize = SizeUtils.dip2px(this@InviteFaceActivity, 20f)
                canvas.drawText("邀请码ID:" + UserHelper.instances.mUserID, SizeUtils.dip2px(this@InviteFaceActivity, 50f), SizeUtils.dip2px(this@InviteFaceActivity, 420f), textPaint)
            }
            13 -> {
                val textPaint = Paint()
                textPaint.setColor(Color.WHITE)
                textPaint.setStyle(Paint.Style.FILL)
                textPaint.setStrokeWidth(12f)
                textPaint.textSize = SizeUtils.dip2px(this@InviteFaceActivity, 20f)
                canvas.drawText("邀请码ID:" + UserHelper.instances.mUserID, SizeUtils.dip2px(this@InviteFaceActivity, 50f), SizeUtils.dip2px(this@InviteFaceActivity, 180f), textPaint)
            }
            else -> {
            }
        }
        canvas.save()
        //draw the QR code bitmap
        canvas.drawBitmap(secondBitmap, left, top, null)
        canvas.restore()

        // Returns a new bitmap and leaves both inputs untouched, so the shared QR bitmaps can
        // serve the remaining posters.
        return bitmap
    }

    companion object {
        /**
         * Only the "URL" extra is read back by this screen, in initData.
         */
        fun newInstance(activity: Activity, url: String,inviteExplain:String?) {
            val mIntent = Intent(activity, InviteFaceActivity::class.java)
            mIntent.putExtra("URL", url)
            mIntent.putExtra("INVITEEXPLAIN", inviteExplain)
            activity.startActivity(mIntent)
        }
    }
}
