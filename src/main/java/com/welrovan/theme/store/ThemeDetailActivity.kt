/*
 * Shows the detail page for one theme: a horizontally snapping strip of preview images, the
 * theme's name, size and like count with a like toggle, a download-or-preview button, and a
 * two-column grid of up to ten recommended themes. The theme arrives as a serializable extra put
 * there by startDetail and is held in dataBean, which both adapters, the button and the download
 * task read. onCreate wires the lists, then builds the recommendations on the IO dispatcher and
 * publishes them into recommendBeans on the main thread. A successful ThemeDownloadTask drives the
 * button through its states and hands the saved zip to ThemeUnzipTask.
 */
package com.welrovan.theme.store

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.welrovan.theme.R
import com.welrovan.theme.ThemeUtils
import com.welrovan.theme.databinding.AbstractThemeItemBinding
import com.welrovan.theme.databinding.DetailPageBinding
import com.welrovan.theme.databinding.ImageBinding
import com.welrovan.theme.store.beans.ThemeItem
import com.welrovan.theme.store.config.ThemeConfigService
import com.welrovan.theme.store.progress.PicassoLoader
import com.welrovan.theme.store.util.DisplayUtils
import com.welrovan.theme.store.util.StoragePaths
import com.welrovan.theme.store.util.ThemeUnzipTask
import com.welrovan.theme.store.view.ThemeDetailHeaderBehavior
import com.midelor.util.LauncherUtils
import com.midelor.util.NetworkHelper
import Utils.AppUtils
import com.tortadex.drawable.LoadingPlaceholderDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import java.net.URLConnection
import java.util.Collections

class ThemeDetailActivity : AppCompatActivity() {

    /**
     * Backing list for RecommendAdapter, changed only on the main thread by loadRecommendBeans
     * (cleared, then refilled); the grid decoration also reads its size to find the last two
     * positions.
     */
    val recommendBeans = ArrayList<ThemeItem>()

    lateinit var binding: DetailPageBinding

    /**
     * Pixel gutter for the recommendation grid, read here before the adapters exist; the
     * decoration uses the full value at the outer edges and half of it between cells.
     */
    var spacing: Int = 0

    /**
     * Theme shown on this page; it must be assigned before the adapters bind or isThemeDownloaded
     * runs, since both read it, and the like toggle changes its likeCount and liked fields in
     * place.
     */
    lateinit var dataBean: ThemeItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        spacing = resources.getDimension(R.dimen.scroll_item_spacing).toInt()

        // Change status bar color
        if (Build.VERSION.SDK_INT >= 21) {
            // Clearing the translucent flag and asking the window to draw the system bar
            // backgrounds is what lets the statusBarColor assignment take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = -0x50506
        }

        AppUtils.setStatusBarDarkMode(this)
        intent.getBooleanExtra("back_to_store", false)
        // The cast throws when the extra is missing or of another type, so the page relies on
        // being started through startDetail.
        dataBean = intent.getSerializableExtra("theme_data") as ThemeItem
        // The binding is assigned here, before any listener, adapter or download task can touch
        // it.
        binding = DataBindingUtil.setContentView(this, R.layout.theme_detail_layout)

        val previewAdapter = PreviewAdapter(this)
        binding.detailList.adapter = previewAdapter
        binding.detailList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Copies the current params into CoordinatorLayout params so a ThemeDetailHeaderBehavior
        // can be attached; setting them back on the view is what installs the behavior.
        val lp = CoordinatorLayout.LayoutParams(binding.detailList.layoutParams)
        lp.behavior = ThemeDetailHeaderBehavior(this, null)
        binding.detailList.layoutParams = lp
        // The snap helper makes the horizontal strip settle on one preview at a time.
        PagerSnapHelper().attachToRecyclerView(binding.detailList)
        binding.detailList.addItemDecoration(previewAdapter.itemDecoration)

        binding.priceText.text = dataBean.themeName
        // zipSize is a double, so a size of 3.5 shows as "3.5M".
        binding.ratingText.text = dataBean.zipSize.toString() + "M"
        binding.titleText.text = dataBean.likeCount.toString()
        binding.iconImage.setImageResource(if (dataBean.liked) R.drawable.ic_lova else R.drawable.ic_love)

        // Branches on the old liked value and flips it only at the end, so the count, icon and
        // vote call all match the state before the tap; for example liked=false and 7 likes
        // becomes 8 likes, an upvote, a stored liked flag, then liked=true.
        binding.iconImage.setOnClickListener {
            if (dataBean.liked) {
                dataBean.likeCount--
                binding.iconImage.setImageResource(R.drawable.ic_love)
                ThemeUtils.downvote(this@ThemeDetailActivity, dataBean)
                ThemeUtils.setLiked(this@ThemeDetailActivity, dataBean.themeName, false)
            } else {
                dataBean.likeCount++
                binding.iconImage.setImageResource(R.drawable.ic_lova)
                ThemeUtils.upvote(this@ThemeDetailActivity, dataBean)
                ThemeUtils.setLiked(this@ThemeDetailActivity, dataBean.themeName, true)
            }
            // Stores the new count under the theme name, the same key RecommendAdapter reads back
            // through getLikeNum.
            ThemeUtils.setLikeNum(this@ThemeDetailActivity, dataBean.themeName, dataBean.likeCount)
            binding.titleText.text = dataBean.likeCount.toString()
            dataBean.liked = !dataBean.liked
        }

        val recommendAdapter = RecommendAdapter(this)
        binding.itemList.adapter = recommendAdapter
        binding.itemList.addItemDecoration(recommendAdapter.itemDecoration)
        binding.itemList.layoutManager = recommendAdapter.layoutManager

        // The completion handler runs once the IO job ends and posts a further refresh to the main
        // thread, on top of the one loadRecommendBeans queues itself.
        GlobalScope.launch(Dispatchers.IO) {
            loadRecommendBeans(this@ThemeDetailActivity)
        }.invokeOnCompletion {
            GlobalScope.launch(Dispatchers.Main) {
                recommendAdapter.notifyDataSetChanged()
            }
        }
        // Pushes the strip's content down by the sum of three dimensions; with, say, 200, 48 and
        // 56 pixels, 304 is added to the existing top padding.
        val detailListHeight = resources.getDimensionPixelOffset(R.dimen.page_detail_item_height)
        val tabHeightWithPadding = resources.getDimensionPixelOffset(R.dimen.store_tab_height_with_padding) + detailListHeight
        val padding = resources.getDimensionPixelOffset(R.dimen.store_detail_button_height) + tabHeightWithPadding
        binding.detailList.setPadding(binding.detailList.paddingLeft, binding.detailList.paddingTop + padding, binding.detailList.paddingRight, binding.detailList.paddingBottom)

        // Sets the initial label only; the click handler re-checks the file on every tap.
        if (isThemeDownloaded()) {
            binding.downloadButton.setText(resources.getString(R.string.click_to_preview))
        }
        // Checks run in order: an existing file opens the preview, a prime theme for a non-prime
        // user opens the prime screen, and anything else may start a download.
        binding.downloadButton.setOnClickListener {
            if (isThemeDownloaded()) {
                ThemePreviewActivity.launch(this@ThemeDetailActivity, dataBean)
            } else if (dataBean.prime && !KKStoreTabHostActivity.isPrimeUser(this@ThemeDetailActivity)) {
                // Implicit intent limited to this app's package; if nothing resolves,
                // startActivity throws and the catch falls back to starting the download.
                val intent = Intent("com.welrovan.PrimeActivity")
                intent.setPackage(this@ThemeDetailActivity.packageName)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    this@ThemeDetailActivity.startActivity(intent)
                } catch (e: Exception) {
                    startDownload()
                    e.printStackTrace()
                }
            } else {
                // ThemeDownloadTask sets state 1 when it starts, 3 on success and 0 on failure, so
                // taps during a running download or after success do nothing here.
                if (binding.downloadButton.getState() == 0) {
                    startDownload()
                }
            }
        }
    }

    /**
     * Joins the two strings with no separator, so the result depends on imgFilePath ending in one.
     */
    fun isThemeDownloaded() = File(dataBean.imgFilePath + dataBean.themeName).exists()

    /**
     * Shows a toast and returns when there is no network; otherwise the task runs on the thread
     * pool executor rather than the default serial one.
     */
    fun startDownload() {
        if (!NetworkHelper.isNetworkAvailable()) {
            Toast.makeText(this@ThemeDetailActivity, R.string.net_work_error, Toast.LENGTH_LONG)
                .show()
            return
        }
        val zipUrl = dataBean.zipUrl
        val imgFilePath: String = dataBean.imgFilePath
        ThemeDownloadTask(zipUrl, imgFilePath, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Horizontal preview strip; position p shows previews[p + 1], since loadRecommendBeans uses
     * previews[0] as the grid thumbnail.
     */
    inner class PreviewAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val itemWidth: Int = context.resources.getDimension(R.dimen.scroll_item_width).toInt()
        private val itemHeight: Int = context.resources.getDimension(R.dimen.scroll_item_height).toInt()
        val edgeSpacing: Int = context.resources.getDimension(R.dimen.scroll_item_spacing).toInt()
        val gapSpacing: Int = context.resources.getDimension(R.dimen.scroll_item_gap_spacing).toInt()
        /**
         * The first item gets the edge spacing on its left, the last on its right, and every item
         * gets the gap on the other sides, so neighbours sit two gaps apart; position 0 is tested
         * first.
         */
        val itemDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val adapterPosition = parent.getChildAdapterPosition(view)
                if (adapterPosition == 0) {
                    outRect.left = edgeSpacing
                    outRect.right = gapSpacing
                } else if (adapterPosition == itemCount - 1) {
                    outRect.left = gapSpacing
                    outRect.right = edgeSpacing
                } else {
                    outRect.left = gapSpacing
                    outRect.right = gapSpacing
                }
                outRect.top = gapSpacing
                outRect.bottom = gapSpacing
            }
        }

        /**
         * For example 5 previews give 4 slots, while 2 previews, or none at all, give 2 slots,
         * with any slot past the list showing a placeholder.
         */
        override fun getItemCount(): Int {
            val itemCountLeft = dataBean.previews.size - 1
            // Always show at least two preview slots
            return if (2 >= itemCountLeft) 2 else itemCountLeft
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as PreviewViewHolder).apply {
                // Reuses the holder's params when present and only creates RecyclerView params
                // when the inflated root has none, forcing every slot to the fixed item size.
                var lp: ViewGroup.LayoutParams? = holder.binding.root.layoutParams
                lp = if (lp == null) {
                    RecyclerView.LayoutParams(itemWidth, itemHeight)
                } else {
                    lp.width = itemWidth
                    lp.height = itemHeight
                    lp
                }
                holder.binding.root.layoutParams = lp
                // Slots beyond the list get only a loading placeholder; the return leaves
                // onBindViewHolder, since apply is inline.
                if (position + 1 >= dataBean.previews.size) {
                    val placeholder = LoadingPlaceholderDrawable(holder.binding.image)
                    holder.binding.image.setImageDrawable(placeholder)
                    return
                }

                // Picasso shows the placeholder until the image loads into the same view.
                dataBean.previews[position + 1].let {
                    PicassoLoader.getPicasso(this@ThemeDetailActivity).load(it)
                        .placeholder(LoadingPlaceholderDrawable(holder.binding.image))
                        .into(holder.binding.image)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = DataBindingUtil.inflate<ImageBinding>(LayoutInflater.from(this@ThemeDetailActivity), R.layout.theme_pre_item, parent, false)
            return PreviewViewHolder(binding)
        }
    }

    /**
     * Two-column grid of recommended themes; binding reads recommendBeans and the like state
     * stored through ThemeUtils.
     */
    inner class RecommendAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val layoutManager = GridLayoutManager(context, 2)

        /**
         * With spacing 16, column 0 gets left 16 and right 8 and column 1 gets left 8 and right
         * 16, so the middle gap matches the edges; the first row has no top offset and later rows
         * get 8.
         */
        val itemDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val itemPosition = parent.getChildAdapterPosition(view)
                var bottomSpacing = spacing / 2
                // The last two positions get a 100dp bottom offset; with an odd count these are
                // the last cell and the one before it in the previous row.
                if (itemPosition == recommendBeans.size - 1 || itemPosition == recommendBeans.size - 2) {
                    bottomSpacing = DisplayUtils.dpToPx(context, 100f)
                }
                val column = itemPosition % 2
                val topSpacing = if (itemPosition >= 2) spacing / 2 else 0
                if (column == 0) {
                    outRect.set(spacing, topSpacing, spacing / 2, bottomSpacing)
                } else {
                    outRect.set(spacing / 2, topSpacing, spacing, bottomSpacing)
                }
            }
        }

        override fun getItemCount() = recommendBeans.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as RecommendViewHolder
            val binding = viewHolder.binding as AbstractThemeItemBinding
            viewHolder.itemView.layoutParams

            val bean = recommendBeans[position]
            binding.run {
                if (bean.preview != null) {
                    PicassoLoader.getPicasso(context).load(bean.preview)
                        .placeholder(LoadingPlaceholderDrawable(thumbnailImage))
                        .into(thumbnailImage)
                }
                iconImage.visibility = if (bean.prime) View.VISIBLE else View.GONE
                // The stored count defaults to the server count; it is kept only when it equals
                // that count or exceeds it by one, otherwise the server count is stored and shown,
                // so server 10 with stored 11 shows 11 but stored 13 is reset to 10.
                var likeNum: Int = ThemeUtils.getLikeNum(context, bean.themeName, bean.likeCount)
                if (likeNum - bean.likeCount != 0 && likeNum - bean.likeCount != 1) {
                    // also stores bean.likeCount and, in the same step, copies it into likeNum for
                    // display.
                    ThemeUtils.setLikeNum(context, bean.themeName, bean.likeCount.also { likeNum = it })
                }

                likeNum.let { binding.titleText.text = it.toString() }
                // Both the selected state and the icon come from the stored liked flag, not from
                // bean.liked.
                statusImage.isSelected = ThemeUtils.isLiked(context, bean.themeName)
                statusImage.setImageResource(if (ThemeUtils.isLiked(context, bean.themeName)) R.drawable.ic_lova else R.drawable.ic_love)
                subtitleText.text = bean.themeName
                // Tapping the like area toggles the favourite; tapping anywhere else on the cell
                // opens that theme's own detail page.
                detailLayout.setOnClickListener { onFavoriteClicked(this@RecommendAdapter, bean, binding, it) }
                root.setOnClickListener { onItemClicked(this@RecommendAdapter, bean, it) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = DataBindingUtil.inflate<AbstractThemeItemBinding>(
                LayoutInflater.from(context), R.layout.theme_latest_view_item, parent, false
            )
            return RecommendViewHolder(binding)
        }

        /**
         * Chooses the branch from the stored liked flag; liking raises and stores the count,
         * upvotes, logs an event and sets the flag, unliking downvotes, lowers the count and
         * clears the flag, and both play the scale animation.
         */
        private fun onFavoriteClicked(adapter: RecommendAdapter, themeItem: ThemeItem, binding: AbstractThemeItemBinding, view: View) {
            if (!ThemeUtils.isLiked(adapter.context, themeItem.themeName)) {
                themeItem.likeCount++
                binding.titleText.text = themeItem.likeCount.toString()
                ThemeUtils.upvote(adapter.context, themeItem)
                ThemeUtils.setLikeNum(adapter.context, themeItem.themeName, themeItem.likeCount)
                binding.statusImage.setImageResource(R.drawable.ic_lova)
                themeItem.liked = true
                LauncherUtils.logEvent(adapter.context, "theme_click_favorite")
                ThemeUtils.setLiked(adapter.context, themeItem.themeName, true)
            } else {
                ThemeUtils.downvote(adapter.context, themeItem)
                themeItem.likeCount--
                binding.titleText.text = themeItem.likeCount.toString()
                themeItem.liked = false
                binding.statusImage.setImageResource(R.drawable.ic_love)
                ThemeUtils.setLiked(adapter.context, themeItem.themeName, false)
            }
            binding.statusImage.startAnimation(AnimationUtils.loadAnimation(adapter.context, R.anim.scale_reverse_anim))
        }

        /**
         * Opens a new detail page for the tapped theme through startDetail.
         */
        private fun onItemClicked(adapter: RecommendAdapter, themeItem: ThemeItem, view: View) {
            ThemeDetailActivity.startDetail(adapter.context, themeItem)
        }

        /**
         * Exposes the context the adapter was built with.
         */
        fun getContext(): Context {
            return context
        }
    }

    class PreviewViewHolder(val binding: ImageBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Holds the binding as a generic ViewDataBinding; onBindViewHolder casts it back to
     * AbstractThemeItemBinding, which is the type onCreateViewHolder inflates.
     */
    class RecommendViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Downloads a theme zip into out under the last path segment of the URL, reports progress to
     * the download button, and on success starts unzipping; it must be run from the main thread
     * since its callbacks update views.
     */
    inner class ThemeDownloadTask(
        downloadUrl: String?,
        out: String,
        private val context: Context?
    ) :
        AsyncTask<Void, Int, Long>() {
        private val logTag = "DownLoaderTaskUtil"
        private lateinit var url: URL
        private lateinit var file: File
        /**
         * Bytes written so far, raised by ProgressOutputStream on the background thread and used
         * to decide whether a failed download leaves a partial file to delete.
         */
        private var progress = 0
        /**
         * Content length from the connection, or -1 when the server does not send one.
         */
        private var totalLength = 0

        /**
         * Runs on the main thread before the background work, so the button leaves state 0 at once
         * and further taps are ignored.
         */
        override fun onPreExecute() {
            binding.downloadButton.setState(1)
        }

        override fun doInBackground(vararg params: Void?): Long {
            var bytesCopied: Long = 0
            try {
                // If the URL could not be parsed in init, reading url here throws, the catch
                // returns -1 and onPostExecute resets the button.
                val connection: URLConnection? = url.openConnection()
                if (connection != null) {
                    totalLength = connection.contentLength
                    // An existing file whose available() length equals the content length is not
                    // fetched again; 0 is returned, which onPostExecute treats as success, so
                    // unzipping still runs.
                    if (file.exists()) {
                        val fileLength = if (file.exists()) {
                            val fis = FileInputStream(file)
                            val fl = fis.available().toLong()
                            fis.close()
                            fl
                        } else 0L
                        if (fileLength == totalLength.toLong()) {
                            return bytesCopied
                        }
                    }
                    val stream = ProgressOutputStream(file)
                    // This two-value call is ignored by onProgressUpdate, which only acts on
                    // single-value calls, so the bar starts from its current value.
                    publishProgress(0, totalLength / 1024)
                    val input = connection.getInputStream()
                    bytesCopied = copyStream(input, stream).toLong()
                    // A size mismatch is only logged; the byte count is still returned and handled
                    // as a success.
                    if (bytesCopied != totalLength.toLong() && totalLength != -1) {
                        Log.e(logTag, "Download incomplete bytesCopied=$bytesCopied, length$totalLength")
                    }
                    stream.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A partial file is deleted only when some bytes were written; a failure before
                // writing leaves the file as it was.
                if (progress > 0) file.delete()
                return -1L
            }
            return bytesCopied
        }

        /**
         * Runs on the main thread; the percentage uses integer division, so 512000 of 2048000
         * bytes gives 25, while the text gets the fractional value.
         */
        override fun onProgressUpdate(vararg values: Int?) {
            val current = values[0]

            if (values.size == 1 && totalLength != 0) {
                binding.downloadButton.progress = values[0]!! * 100 / totalLength
                binding.downloadButton.setProgressText("", values[0]!! * 100.0f / totalLength)
            }
        }

        /**
         * A null or negative result returns the button to state 0 with the download label and
         * shows a network toast.
         */
        override fun onPostExecute(result: Long?) {
            if (result == null || result < 0) {
                with (binding.downloadButton) {
                    setState(0)
                    setProgress(0)
                    setText(this@ThemeDetailActivity.resources.getString(R.string.download_status_download_button))
                }
                Toast.makeText(this@ThemeDetailActivity, R.string.net_work_error, Toast.LENGTH_SHORT).show()
                return
            }
            with (binding.downloadButton) {
                setProgress(100)
                setState(3)
                setText(this@ThemeDetailActivity.resources.getString(R.string.click_to_preview))
            }

            // Unzips into themeDir plus the part of the file name before its first dot, so
            // "ocean.zip" goes to themeDir + "ocean/".
            if (!isCancelled) {
                val path = file.path
                val name = file.name
                val splitname = name.split(".")
                var outpath = StoragePaths.themeDir
                outpath += splitname[0] + "/"
                ThemeUnzipTask(path, outpath, context).execute()
            }
        }

        /**
         * The running total is an Int. Both streams are closed here whether or not the copy fails,
         * and a failed copy rethrows its exception.
         */
        private fun copyStream(input: InputStream, output: OutputStream): Int {
            // 8 KiB buffers; the buffered output passes bytes down to ProgressOutputStream in
            // chunks, so progress updates come per chunk rather than per read.
            val bufferSize = 1024 * 8
            val buf = ByteArray(bufferSize)
            val bis = BufferedInputStream(input, bufferSize)
            val out = BufferedOutputStream(output, bufferSize)
            var count = 0
            var n: Int
            try {
                while (bis.read(buf, 0, bufferSize).also { n = it } != -1) {
                    out.write(buf, 0, n)
                    count += n
                }
                out.flush()
            } catch (ex: Exception) {
                ex.printStackTrace()
                throw ex
            } finally {
                try {
                    out.close()
                    bis.close()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            return count
        }

        /**
         * Only the three-argument write is overridden, which is the path the buffered wrapper
         * uses; each call publishes the single running total that onProgressUpdate acts on.
         */
        private inner class ProgressOutputStream(file: File) : FileOutputStream(file) {
            @Throws(IOException::class)
            override fun write(buffer: ByteArray, byteOffset: Int, byteCount: Int) {
                super.write(buffer, byteOffset, byteCount)
                progress += byteCount
                publishProgress(progress)
            }
        }

        /**
         * Tests StoragePaths.themeDir but creates out, one level only; for beans built by
         * loadRecommendBeans these are the same path.
         */
        init {
            val path = StoragePaths.themeDir
            val dir = File(path)
            if (!dir.exists()) {
                val fi = File(out)
                fi.mkdir()
            }
            try {
                url = URL(downloadUrl)
                // The target name is the last segment of the URL's file part, so
                // ".../themes/ocean.zip" is saved as out/ocean.zip.
                val fileName = File(url.file).name
                file = File(out, fileName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Splits the other themes in the config into those sharing a category with the shown theme
         * and the rest, and returns up to ten, matches first.
         */
        private fun loadRecommendBeans(activity: ThemeDetailActivity) {
            // Runs on the IO dispatcher and builds the list locally. recommendBeans is replaced
            // and the adapter refreshed on the main thread.
            val beans = ArrayList<ThemeItem>()
            val json = ThemeConfigService.getThemeConfig()
            // The shown theme's categories, except "Latest", are joined into one string, so later
            // matching is a substring test: ["Latest", "Nature", "Dark"] gives "NatureDark".
            val detailCategoryNames = StringBuilder()
            for (category in activity.dataBean.tagCategory) {
                if (category != "Latest") {
                    detailCategoryNames.append(category)
                }
            }
            var intersectionBeans = ArrayList<ThemeItem>()
            var unionBeans = ArrayList<ThemeItem>()
            // A null config leaves beans empty, so the grid is cleared.
            json?.let {
                val jsonObject = JSONObject(it)
                val themes = jsonObject.optJSONArray("themes")
                themes?.let {
                    var i = 0
                    val themesLength = themes.length()
                    if (themesLength > 0) {
                        do {
                            val theme = themes[i++] as JSONObject
                            val bean = ThemeItem()
                            bean.themeName = theme.optString("theme_name")
                            // The theme already on this page is never recommended.
                            if (!TextUtils.equals(bean.themeName, activity.dataBean.themeName)) {
                                bean.imgFilePath = StoragePaths.themeDir
                                bean.themeId = theme.optInt("theme_id")
                                bean.likeCount = theme.optInt("theme_like")
                                bean.zipSize = theme.optDouble("zip_size")
                                val type = theme.optInt("prime_tag")
                                // Only a prime_tag of 1 marks the theme as prime.
                                bean.prime = type == 1
                                val previewArray = theme.optJSONArray("theme_preview")

                                previewArray?.let { array ->
                                    val length = array.length()

                                    if (length > 0) {
                                        var j = 0
                                        do {
                                            val url = array.getString(j)
                                            bean.previews.add(ThemeUtils.encodeUri(url))
                                            j++
                                        } while (j < length)
                                    }
                                }
                                if (AppUtils.isCollectionNotEmpty(bean.previews)) {
                                    // The first preview becomes the grid thumbnail, which is why
                                    // PreviewAdapter starts at index 1.
                                    bean.preview = bean.previews[0]
                                }
                                val categories = theme.optJSONArray("tag_category")
                                categories?.let { array ->
                                    val length = array.length()

                                    if (length > 0) {
                                        var j = 0
                                        do {
                                            val category = array[j] as String
                                            bean.tagCategory.add(category)
                                            j++
                                        } while (j < length)
                                    }
                                }
                                //add the first category json object to bean's firstCategory.
                                val categoryNames = theme.optJSONArray("category_name")
                                // Entries from category_name are added to the same tagCategory
                                // list as tag_category, so both take part in the category match.
                                categoryNames?.let { array ->
                                    val length = array.length()
                                    if (length > 0) {
                                        var j = 0
                                        do {
                                            val category = array[j] as String
                                            bean.tagCategory.add(category)
                                            if (j == 0) {
                                                bean.firstCategory = array[j] as String
                                            }
                                            j++
                                        } while (j < length)
                                    }
                                }
                                bean.zipUrl = ThemeUtils.encodeUri(theme.optString("zip_url"))
                                bean.hasZip = true
                                bean.packageName = "com.welrovan.theme." + bean.themeName

                                // substring(19) removes the "com.welrovan.theme." prefix, which is
                                // 19 characters long, so this is the same imgFilePath plus
                                // themeName file that isThemeDownloaded checks. Themes already
                                // present on disk are never recommended.
                                if (!File(bean.imgFilePath + bean.packageName.substring(19)).exists()) {
                                    var intersection = false
                                    for (category in bean.tagCategory) {
                                        if (detailCategoryNames.contains(category)) {
                                            intersection = true
                                        }
                                    }
                                    if (intersection) {
                                        intersectionBeans.add(bean)
                                    } else {
                                        unionBeans.add(bean)
                                    }
                                }
                            }
                        } while (i < themesLength)
                    }
                    // Matches are shuffled and capped at ten; any shortfall is filled from the
                    // shuffled non-matches, so 4 matches and 20 others give 4 plus 6.
                    Collections.shuffle(intersectionBeans)
                    //get intersection data
                    beans.addAll(
                        intersectionBeans.subList(0, Math.min(10, intersectionBeans.size))
                    )
                    if (beans.size < 10) {
                        Collections.shuffle(unionBeans)
                        beans.addAll(
                            unionBeans.subList(0, Math.min(
                                10 - beans.size,
                                unionBeans.size
                            ))
                        )
                    }
                }
            }
            // The swap happens on the main thread, so the adapter never sees the list change while
            // it is binding.
            activity.runOnUiThread {
                activity.recommendBeans.clear()
                activity.recommendBeans.addAll(beans)
                activity.binding.itemList.adapter?.notifyDataSetChanged()
            }
        }

        /**
         * JvmStatic lets Java callers use it without the companion; the new-task flag allows a
         * non-activity context, and the item is put under the "theme_data" key that onCreate
         * reads.
         */
        @JvmStatic
        fun startDetail(context: Context, themeItem: ThemeItem) {
            val detailIntent = Intent(context, ThemeDetailActivity::class.java)
            detailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val bundle = Bundle()
            bundle.putSerializable("theme_data", themeItem)
            detailIntent.putExtras(bundle)
            context.startActivity(detailIntent)
        }
    }
}
