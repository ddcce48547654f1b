/*
 * Holds the one ImageView it creates and fills it in onBind, either from a drawable id or by
 * downloading and decoding the image URL on a new thread. createView must run before onBind, or
 * onBind returns without binding.
 */
package com.ixvaza.traditionpos.uikit.widget.banner.holder

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import com.ixvaza.traditionpos.component.util.LogUtils
import com.ixvaza.traditionpos.uikit.widget.banner.bean.Banner
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * A banner page as one image: the bundled drawable when the banner names one, otherwise its image
 * URL, downloaded off the main thread.
 */
class BannerImageViewHolder : BannerViewHolder<Banner> {

    private var imageView: ImageView? = null

    override fun createView(context: Context): View {
        val view = ImageView(context)
        view.scaleType = ImageView.ScaleType.FIT_XY
        imageView = view
        return view
    }

    override fun onBind(context: Context, position: Int, data: Banner) {
        val view = imageView ?: return
        // A nonzero resourcesId wins even when imageUrl is also set.
        if (data.resourcesId != 0) {
            view.setImageResource(data.resourcesId)
            return
        }
        val url = data.imageUrl
        // A null or empty URL leaves the image blank.
        if (url.isNullOrEmpty()) return
        Thread {
            try {
                val bytes = client.newCall(Request.Builder().url(url).build()).execute().use { it.body()?.bytes() }
                val bitmap = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                // Bytes that do not decode give a null bitmap and leave the view blank; setting
                // the bitmap is posted back to the view's thread.
                if (bitmap != null) view.post { view.setImageBitmap(bitmap) }
            } catch (e: Exception) {
                LogUtils.log("BannerImageViewHolder", "banner image $url: ${e.message}")
            }
        }.start()
    }

    companion object {
        /**
         * One client is shared by every holder.
         */
        private val client = OkHttpClient()
    }
}
