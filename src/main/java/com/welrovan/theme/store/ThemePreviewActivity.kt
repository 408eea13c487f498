/*
 * Shows a preview screen for one downloaded theme: it reads the theme item from the launching
 * intent, finds the theme's folder on storage, shows its wallpaper and a grid of sample icons, and
 * lets the user like, customize or apply it. The grid entries live in a companion-level list that
 * the adapter also reads. The list is seeded from SimpleStoreActivity and, if it holds fewer than
 * 12 entries, is topped up with random themes on an IO coroutine before updateThemeConfig redraws
 * the icons through themeUtil. Applying writes the theme names and themeUtil settings into
 * preferences, sends two broadcasts limited to this app's package, and sets the wallpaper in the
 * background.
 */
package com.welrovan.theme.store

import Utils.AppUtils
import common.prefs.store.SettingsStore as ConfigPrefs
import com.welrovan.theme.R
import com.welrovan.theme.ThemeUtils
import com.welrovan.theme.databinding.ThemePreviewItemBinding
import com.welrovan.theme.databinding.ThemePreviewLayoutBinding
import com.welrovan.theme.store.beans.StoreItem
import com.welrovan.theme.store.beans.ThemeItem
import com.welrovan.theme.store.fragment.ThemePreviewConfigFragment
import com.welrovan.theme.store.util.DisplayUtils
import com.welrovan.theme.store.util.StoragePaths
import com.welrovan.theme.store.util.ThemeUtil
import com.welrovan.theme.store.util.WallpaperUtils
import com.midelor.util.LauncherUtils
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThemePreviewActivity : AppCompatActivity(), CoroutineScope by LauncherUtils.createScope() {

    companion object {
        /**
         * Starts the preview for bean; the item travels as a Serializable extra under
         * "theme_data", which onCreate casts back to ThemeItem.
         */
        fun launch(context: Context, bean: ThemeItem) {
            context.startActivity(
                Intent(
                    context,
                    ThemePreviewActivity::class.java
                )
                    .putExtra("theme_data", bean)
            )
        }

        /**
         * Held in the companion, so it outlives any single activity instance and stays reachable
         * through getPreviewItems; onDestroy is the only place that empties it.
         */
        private val previewItems = arrayListOf<StoreItem>()
        fun getPreviewItems() = previewItems
    }

    lateinit var binding: ThemePreviewLayoutBinding
    lateinit var themeBean: ThemeItem
    lateinit var fileRoot: File
    lateinit var displayMetrics: DisplayMetrics
    lateinit var adapter: PreviewAdapter
    /**
     * Assigned in onCreate after the click listeners that read it are registered; those listeners
     * run only on user clicks, after onCreate has finished.
     */
    lateinit var themeUtil: ThemeUtil
    /**
     * Non-null only while the customize fragment is attached; onBackPressed uses it to decide
     * whether Back closes the fragment or the screen.
     */
    private var previewFragment: ThemePreviewConfigFragment? = null

    override fun onBackPressed() {
        // Back first closes an open customize panel and then redraws the icons with any settings
        // changed there; only a second Back leaves the screen.
        if (binding.configContainer.visibility == View.VISIBLE && previewFragment != null) {
            supportFragmentManager.beginTransaction().remove(previewFragment!!).commit()
            binding.configContainer.visibility = View.GONE
            previewFragment = null
            updateThemeConfig()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = 0xFFFAFAFA.toInt()
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }
        binding = DataBindingUtil.setContentView(this, R.layout.theme_preview_layout);
        // Keeps the existing left, right and bottom padding but sets the top padding to the status
        // bar height, so the bar's content sits below the status bar.
        binding.topBar.setPadding(
            binding.topBar.left,
            DisplayUtils.getStatusBarHeight(this),
            binding.topBar.right,
            binding.topBar.bottom
        )
        themeBean = intent.getSerializableExtra("theme_data") as ThemeItem
        // Looks under StoragePaths.themeDir first; if no folder with the theme name exists there,
        // it falls back to a ".ThemePlay" folder in external storage, keeping the first path when
        // external storage is null.
        fileRoot = File(StoragePaths.themeDir, themeBean.themeName)
        if (!fileRoot.exists()) {
            val externalStorage = Environment.getExternalStorageDirectory()
            if (externalStorage != null) fileRoot = File(
                externalStorage.path + "/.ThemePlay/",
                themeBean.themeName
            )
        }
        displayMetrics = resources.displayMetrics
        binding.btnBack.setOnClickListener { finish() }
        binding.tvThemeName.text = themeBean.themeName
        binding.tvLikeNum.text = themeBean.likeCount.toString()
        binding.ivLike.setImageResource(if (themeBean.liked) R.drawable.ic_like_sel else R.drawable.ic_like_nor)
        // Flips liked, moves likeCount by one in the matching direction, calls upvote or downvote,
        // then stores both the count and the flag by theme name. Example: liked false with count 5
        // becomes liked true with count 6.
        binding.ivLike.setOnClickListener {
            themeBean.liked = !themeBean.liked
            if (themeBean.liked) {
                themeBean.likeCount++
                binding.ivLike.setImageResource(R.drawable.ic_like_sel)
                ThemeUtils.upvote(this, themeBean)
            } else {
                themeBean.likeCount--
                binding.ivLike.setImageResource(R.drawable.ic_like_nor)
                ThemeUtils.downvote(this, themeBean)
            }
            ThemeUtils.setLikeNum(this, themeBean.themeName, themeBean.likeCount)
            ThemeUtils.setLiked(this, themeBean.themeName, themeBean.liked)
            binding.tvLikeNum.text = themeBean.likeCount.toString()
        }

        // Customize is hidden when theming is off, or when the running package name equals this
        // one fixed name.
        if (!DisplayUtils.isThemeEnabled || TextUtils.equals(packageName, "launcher.novel.launcher.app.v2")) {
            binding.btnCustomize.visibility = View.GONE
        }

        binding.btnCustomize.setOnClickListener {
            binding.configContainer.visibility = View.VISIBLE
            // A new fragment is built on each click and shares this activity's themeUtil, so edits
            // made there are what updateThemeConfig and Apply later read.
            previewFragment = ThemePreviewConfigFragment(themeBean, themeUtil)
            supportFragmentManager.beginTransaction().replace(R.id.config_container, previewFragment!!).commit()
        }

        binding.btnApply.setOnClickListener {
            // Stores the chosen package and file names before the broadcasts below are sent.
            ThemeUtils.setThemePackageName(this, themeBean.packageName)
            ThemeUtils.setThemeFileName(this, themeBean.themeName)

            val backupAction = "action_download_and_apply_theme"
            val backupIntent = Intent(backupAction)
            backupIntent.putExtra("extra_theme_package_name", themeBean.packageName)
            // setPackage limits delivery to receivers inside this app.
            backupIntent.setPackage(packageName)
            sendBroadcast(backupIntent)

            // 广播应用
            val applyBroadcastAction = "$packageName.ACTION_APPLY_THEME"
            val applyThemeIntent = Intent(applyBroadcastAction).apply {
                putExtra("EXTRA_THEME_FILE_NAME", themeBean.themeName)
                putExtra("EXTRA_THEME_PKG", themeBean.packageName)
                putExtra("EXTRA_THEME_NAME", themeBean.themeName)
                setPackage(packageName)
            }
            sendBroadcast(applyThemeIntent)

            MobclickThemeReceiver.onEvent(
                applicationContext,
                "theme_click_apply"
            )
            // The wallpaper path uses the trimmed theme name, first under themeDir and then under
            // the external ".ThemePlay" folder; if neither file exists, no wallpaper is set. Any
            // exception from the fallback lookup is swallowed, so Apply still continues.
            var wallpaperPath =
                StoragePaths.themeDir + themeBean.themeName.trim { it <= ' ' } + "/wallpaper.jpg"
            if (StoragePaths.fileExists(wallpaperPath)) {
                applyWallpaper(wallpaperPath)
            } else {
                try {
                    wallpaperPath = "${Environment.getExternalStorageDirectory()}/.ThemePlay/${themeBean.themeName.trim { it <= ' ' }}/wallpaper.jpg"
                    if (StoragePaths.fileExists(wallpaperPath)) {
                        applyWallpaper(wallpaperPath)
                    }
                } catch (_: Exception) {
                }
            }

            // Copies themeUtil settings into the store one key at a time, each followed by a
            // commit, so every value is written before the toast appears.
            val eSp = ConfigPrefs.getInstance(this)
            eSp.putFloat(ConfigPrefs.getPrefsName(this), "theme_content_size_scale", themeUtil.getContentSizeScale())
            eSp.commit()

            ConfigPrefs.getInstance(this).commitInt(ConfigPrefs.getPrefsName(this), "icon_theme_match", themeUtil.iconThemeMatch)

            PreferenceManager.getDefaultSharedPreferences(this)
            var sp = ConfigPrefs.getInstance(this)
            sp.putBoolean(ConfigPrefs.getPrefsName(this), "shape_stroke_color_auto_fit", themeUtil.isStrokeColorAutoFit)
            sp.commit()

            PreferenceManager.getDefaultSharedPreferences(this)
            sp = ConfigPrefs.getInstance(this)
            sp.putInt(ConfigPrefs.getPrefsName(this), "shape_stroke_color", themeUtil.strokeColor)
            sp.commit()

            PreferenceManager.getDefaultSharedPreferences(this)
            sp = ConfigPrefs.getInstance(this)
            sp.putBoolean(ConfigPrefs.getPrefsName(this), "shape_stroke_color_auto_fit", false)
            sp.commit()

            ConfigPrefs.getInstance(this).commitBoolean(ConfigPrefs.getPrefsName(this), "icon_shape_adapter_all_fpp", themeUtil.isAdapterAllFpp)

            // The icon shape is stored under the name returned by AppUtils.iconShapeToName, not as
            // the raw value.
            val eShapeName = AppUtils.iconShapeToName(themeUtil.iconShape)
            ConfigPrefs.getInstance(this).commitString(ConfigPrefs.getPrefsName(this), "theme_icon_shape", eShapeName)

            Toast.makeText(this, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show()
        }

        // The preview background prefers wallpaper.jpg and falls back to wallpaper.png; with
        // neither file present, the view keeps its layout default.
        if (fileRoot.exists()) {
            var file = File(fileRoot, "wallpaper.jpg")
            if (!file.exists()) file = File(fileRoot, "wallpaper.png")
            if (file.exists()) binding.ivWallpaper.setImageBitmap(BitmapFactory.decodeFile(file.path))
        }
        adapter = PreviewAdapter(this)
        binding.rvPreview.adapter = adapter
        binding.rvPreview.layoutManager = adapter.layoutManager
        binding.rvPreview.addItemDecoration(adapter.itemDecoration)

        // Adds the store screen's items to whatever previewItems already holds; the list is
        // emptied only in onDestroy.
        SimpleStoreActivity.getItems()?.let { previewItems.addAll(it) }
        themeUtil = ThemeUtil(this, true)
        // Calls loadIcons only when the item's iconsLoaded flag is false.
        if (!themeBean.iconsLoaded) {
            themeUtil.loadIcons()
        }

        // Tops the grid up to 12 entries, three rows of four. Example: with 7 items, 5 random
        // themes are requested. New items are added on Main, and the adapter is told of the range
        // inserted after the old size. Theme icons then load on IO and the grid is redrawn. With
        // 12 or more items, none of this runs.
        if (previewItems.size < 12) {
            launch(Dispatchers.IO) {
                val randomThemes = DisplayUtils.getRandomThemes(this@ThemePreviewActivity, 12 - previewItems.size)
                withContext(Dispatchers.Main) {
                    val start = previewItems.size
                    previewItems.addAll(randomThemes)
                    adapter.notifyItemRangeInserted(start, previewItems.size - start)
                }
                themeUtil.loadThemeIcons(this@ThemePreviewActivity, themeBean.themeName)
                updateThemeConfig()
            }
        }
    }

    /**
     * Runs on an IO coroutine so Apply returns at once. It decodes the image, crops it to the size
     * WallpaperUtils suggests for this screen, sets it, then saves that size for this file and the
     * general suggestion. Nothing happens if the theme folder, the file or the decoded bitmap is
     * missing.
     */
    private fun applyWallpaper(f: String) {
        async(Dispatchers.IO) {
            if (fileRoot.exists()) {
                val file = File(f)
                if (file.exists()) {
                    val bmp = AppUtils.loadBitmapFile(f)
                    if (bmp != null) {
                        val resources = resources
                        val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
                        val suggestDimension: PointF = WallpaperUtils.getWallpaperSuggest(resources, windowManager)
                        val b: Bitmap = WallpaperUtils.cropWallpaperBitmap(bmp, suggestDimension, null)
                        WallpaperUtils.realSetWallpaper(this@ThemePreviewActivity, b, suggestDimension)
                        WallpaperUtils.saveSpecialSuggestWallpaperDimension(
                            this@ThemePreviewActivity,
                            file.path,
                            suggestDimension
                        )
                        WallpaperUtils.saveSuggestWallpaperDimension(this@ThemePreviewActivity)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        previewItems.clear()
    }

    /**
     * Rebuilds each item's previewBitmap on IO by passing its bitmap, title and path through
     * themeUtil.createIconDrawable and DisplayUtils.processBitmap; items without a bitmap keep
     * their old preview. On completion, any error is printed, and the whole range is refreshed on
     * Main whether or not the work failed.
     */
    fun updateThemeConfig() {
        async(Dispatchers.IO) {
            previewItems.forEach {
                if (it.bitmap == null) return@forEach
                it.previewBitmap = DisplayUtils.processBitmap(
                    themeUtil.createIconDrawable(
                        this@ThemePreviewActivity,
                        BitmapDrawable(it.bitmap),
                        it.title,
                        it.path
                    ), this@ThemePreviewActivity
                )
            }
        }.invokeOnCompletion {
            it?.printStackTrace()
            launch(Dispatchers.Main) {
                adapter.notifyItemRangeChanged(0, previewItems.size)
            }
        }
    }

    inner class PreviewAdapter(private var context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Four columns with reverseLayout true, so position 0 sits at the bottom and rows fill
         * upward.
         */
        val layoutManager: GridLayoutManager =
            GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, true)
        val itemDecoration: RecyclerView.ItemDecoration

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
            return PreviewViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.theme_preview_item, parent, false
                )
            )
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            val itemHolder = holder as PreviewViewHolder
            val params: ViewGroup.LayoutParams = itemHolder.itemView.layoutParams
            // Each cell is square at a quarter of 90% of screen width. Example: a 1080px width
            // gives 243px cells, and the remaining 10% is used for row spacing by the decoration.
            params.width = (displayMetrics.widthPixels * 0.9 / 4).toInt()
            params.height = params.width
            itemHolder.itemView.layoutParams = params
            itemHolder.binding.tvTitle.text = previewItems[position].title
            // Shows the themed preview once updateThemeConfig has produced one; otherwise it shows
            // the raw bitmap.
            if (previewItems[position].previewBitmap != null) itemHolder.binding.ivIcon.setImageBitmap(
                previewItems[position].previewBitmap
            ) else itemHolder.binding.ivIcon.setImageBitmap(
                previewItems[position].bitmap
            )
        }

        override fun getItemCount(): Int {
            return previewItems.size
        }

        private inner class PreviewItemDecoration(private val activity: ThemePreviewActivity) :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildLayoutPosition(view)
                val space = (activity.displayMetrics.widthPixels * 0.1).toInt()
                // Only positions 4 to 7, the second row, get a 10px top offset and a bottom offset
                // of 10% of screen width. Example: a 1080px width gives a 108px bottom gap.
                if (position in 4..7) outRect[0, 10, 0] = space
            }
        }

        /**
         * Built here because the activity reads itemDecoration right after constructing the
         * adapter.
         */
        init {
            itemDecoration = PreviewItemDecoration(this@ThemePreviewActivity)
        }
    }

    /**
     * Keeps the item binding so onBindViewHolder can reach the title and icon views.
     */
    class PreviewViewHolder(var binding: ThemePreviewItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
