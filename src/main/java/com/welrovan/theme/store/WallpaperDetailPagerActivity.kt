/*
 * Shows one wallpaper in three linked horizontal views: a snapping header RecyclerView of
 * previews, a bottom ViewPager2 of detail tabs, and a preview ViewPager2 that takes no touch
 * input. All three are filled from the same beans list in the same order, so an index names the
 * same wallpaper in each. Scrolling the header rescales its children in computeScaleAndOffset,
 * which also reports the first visible position and a scroll fraction. The scroll listener turns
 * that pair into fake drags of both pagers and calls setCurrentPage once a page is reached.
 * Tapping a preview or a download button loads the full image and saves it through
 * WallpaperSetActivity.applyBitmap on an IO coroutine; an item already marked cached opens
 * WallpaperSetActivity instead.
 */
package com.welrovan.theme.store

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.welrovan.theme.R
import com.welrovan.theme.databinding.LayoutWallpaperNewDetailActivityBinding
import com.welrovan.theme.store.adapter.WallpaperBeanAdapter
import com.welrovan.theme.store.adapter.WallpaperPreviewAdapter
import com.welrovan.theme.store.adapter.WallpaperTabAdapter
import com.welrovan.theme.store.bean.WallpaperBean
import com.welrovan.theme.store.progress.PicassoLoader
import com.welrovan.theme.store.util.StoreUtils
import com.welrovan.theme.store.view.WallpaperDetailPositionBehavior
import com.welrovan.theme.store.view.WallpaperDetailScrollBehavior
import com.welrovan.theme.store.view.WallpaperPreviewItemView
import com.welrovan.theme.store.view.SpacingItemDecoration
import com.midelor.util.LauncherUtils
import com.tortadex.views.DownloadProgressButton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.ArrayList

import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.min

/**
 * Listens for clicks from two adapters. onItemClick works from the clicked view's own bean, while
 * onDownloadClick works from beans[position].
 */
class WallpaperDetailPagerActivity : AppCompatActivity(),
    WallpaperPreviewAdapter.PreviewClickListener,
    WallpaperBeanAdapter.DownloadClickListener {
    lateinit var wpHeaderPreviewAdapter: WallpaperPreviewAdapter
    lateinit var wpHeaderLayoutManager: LinearLayoutManager
    /**
     * Wallpapers in page order: the launched bean at index 0, then up to two others. The header
     * adapter, the detail tab bundles and the preview adapter are all built from this list, so
     * they share indices.
     */
    lateinit var beans:ArrayList<WallpaperBean>
    /**
     * Filled in onCreate from StoreUtils.sWallpaperBeans and used only to pick the extra pages.
     */
    private val extraBeans = arrayListOf<WallpaperBean>()
    lateinit var binding:LayoutWallpaperNewDetailActivityBinding
    lateinit var bottomDetailAdapter: WallpaperTabAdapter
    /**
     * Stays null until onCreate creates it; computeScaleAndOffset returns null while it is
     * missing.
     */
    private var orientationHelper: OrientationHelper? = null
    lateinit var dm: DisplayMetrics
    /**
     * Bound to the main looper; its handler class adds nothing to Handler's default message
     * handling.
     */
    val mainHandler: Handler = PagerMainHandler(Looper.getMainLooper())
    lateinit var wallpaperDetailScrollBehavior: WallpaperDetailScrollBehavior
    lateinit var wallpaperDetailPositionBehavior:WallpaperDetailPositionBehavior
    /**
     * Absolute horizontal scroll of bottomViewPager in pixels, written by its page callback and
     * read by the header scroll listener to work out fake-drag distances.
     */
    var pageOffset = 0
    /**
     * While true, computeScale skips its corrections for the last positions of the list.
     */
    private var initialLoad = true

    companion object {
        @JvmStatic
        fun start(context: Context, beans: WallpaperBean) {
            val intent = Intent(context, WallpaperDetailPagerActivity::class.java)
            intent.putExtra("extra_bean", beans)
            try {
                context.startActivity(intent)
            } catch (e: Throwable) {
                LauncherUtils.logError(e)
            }
        }
    }

    /**
     * A cached preview opens the set screen straight away. Otherwise the item's progress bar is
     * shown and a load starts whose callbacks update that same item view.
     */
    override fun onItemClick(position: Int, item: WallpaperPreviewItemView) {
        if (item.isCached) {
            WallpaperSetActivity.start(this, item.bean!!)
        } else {
            item.binding.progressBar.visibility = View.VISIBLE
            PicassoLoader.loadImageWithListener(
                this,
                item.bean!!.imageUrl,
                object : PicassoLoader.ImageLoadListener {
                    override fun onLoadFailed(errorMessage: String) {}
                    override fun onPrepareLoad2() {
                        val mask = item.binding.placeholder
                        mask.visibility = View.VISIBLE
                    }

                    // Wrapped in runOnUiThread so that the progress bar is only touched on the
                    // main thread, whatever thread the loader reports from.
                    override fun onProgress(progress1: Int) {
                        runOnUiThread {
                            val progressBar = item.binding.progressBar
                            progressBar.progress = progress1
                        }
                    }

                    override fun onImageLoaded(bitmap: Bitmap, url: String) {
                        // The save runs in GlobalScope, so it is not tied to this activity's
                        // lifetime. isCached is set right away, before the save finishes, so the
                        // next tap opens the set screen.
                        GlobalScope.launch(Dispatchers.IO) {
                            WallpaperSetActivity.applyBitmap(bitmap, item.bean!!.name)
                        }
                        item.isCached = true
                        runOnUiThread {
                            item.binding.previewImage.setImageBitmap(bitmap)
                            item.binding.placeholder.visibility = View.GONE
                        }
                    }
                })
        }
    }

    /**
     * position is used both as an index into beans and as a header adapter position; this works
     * because the header adapter was built from the same list. A cached header item opens the set
     * screen. Otherwise the button goes to state 1, and to state 3 once the bitmap arrives.
     */
    override fun onDownloadClick(position: Int, progressButton: DownloadProgressButton) {
        val wallpaper = beans[position].imageUrl
        // The header holder must exist for this position. A position that is not laid out gives
        // null, and the click is then ignored.
        val wp = binding.recyclerView.findViewHolderForAdapterPosition(position) as? WallpaperPreviewAdapter.PreviewViewHolder ?: return
        val item = wp.preview ?: return
        if (item.isCached) {
            WallpaperSetActivity.start(this, beans[position])
        } else {
            progressButton.setState(1)

            PicassoLoader.loadImageWithListener(
                this,
                wallpaper,
                object : PicassoLoader.ImageLoadListener {
                    override fun onLoadFailed(errorMessage: String) {}
                    override fun onPrepareLoad2() {
                        runOnUiThread {
                            wp.preview?.binding?.placeholder?.visibility = View.VISIBLE
                        }

                    }

                    // Mirrors progress onto both the download button text and the header item's
                    // progress bar.
                    override fun onProgress(progress1: Int) {
                        runOnUiThread {
                            progressButton.setProgressText("", progress1)
                            val progressBar = item.binding.progressBar
                            progressBar.progress = progress1
                        }
                    }

                    // The saved bitmap is named after beans[position]. The header item is then
                    // marked cached, so a later click goes straight to the set screen.
                    override fun onImageLoaded(bitmap: Bitmap, url: String) {
                        GlobalScope.launch(Dispatchers.IO) {
                            WallpaperSetActivity.applyBitmap(bitmap, beans[position].name)
                        }
                        wp.preview?.isCached = true
                        runOnUiThread {
                            item.binding.previewImage.setImageBitmap(bitmap)
                            wp.preview?.binding?.placeholder?.visibility = View.GONE
                            progressButton.setState(3)
                        }
                    }
                })
        }
    }

    /**
     * Order matters here. The content view must be set before binding is read. beans must be
     * complete before any adapter is built. The header's layout manager must be attached before
     * the OrientationHelper is created, because the helper is made from
     * binding.recyclerView.layoutManager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = -328966
        }
        Utils.AppUtils.setStatusBarDarkMode(this)
        binding = DataBindingUtil.setContentView(this, R.layout.layout_wallpaper_new_detail_activity)
        // A missing extra closes the screen before dm, beans or any adapter is set.
        val item = intent.extras?.get("extra_bean")
        if (item == null) {
            finish()
            return
        }
        dm = resources.displayMetrics
        beans = arrayListOf(item as WallpaperBean)
        with(WallpaperDetailPagerActivity) {
            // The launched bean stays at index 0 and the extras are appended after it; shuffled()
            // returns a new list and leaves extraBeans unchanged. For example, a shared list of
            // five gives min(2, 5) = 2 extras and three pages, and a list of one gives two pages.
            // Nothing here removes the launched bean if it is also in the shared list, so it can
            // appear twice.
            if (StoreUtils.sWallpaperBeans.isNotEmpty()) {
                extraBeans.addAll(StoreUtils.sWallpaperBeans)
            }
            if (extraBeans.isNotEmpty()) {
                // Prepends at most two entries from StoreUtils.sWallpaperBeans, after running them
                // through shuffled(), to the bean passed in the intent, so all three pagers hold at
                // most three pages. With an empty shared list only the launched bean is shown.
                beans.addAll(extraBeans.shuffled().subList(0, min(2, extraBeans.size)))
            }
        }
        wpHeaderPreviewAdapter = WallpaperPreviewAdapter(this, beans)
        wpHeaderPreviewAdapter.setListener(this)
        binding.recyclerView.adapter = wpHeaderPreviewAdapter
        wpHeaderLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.layoutManager = wpHeaderLayoutManager
        orientationHelper = OrientationHelper.createOrientationHelper(
            binding.recyclerView.layoutManager, RecyclerView.HORIZONTAL)
        // Snaps the header so that a drag or fling settles on one item, as a pager does.
        val magnetizing = PagerSnapHelperCompat()

        magnetizing.attachToRecyclerView(binding.recyclerView)
        // Adds the spacing decoration only when none is present, so it is never stacked twice on
        // the header.
        if (binding.recyclerView.itemDecorationCount == 0) {
            binding.recyclerView.addItemDecoration(
                SpacingItemDecoration(
                    true
                )
            )
        }
        binding.recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        binding.bottomViewPager.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        // The preview pager ignores touches. It moves only through the fake drags and
        // setCurrentPage calls driven by the header.
        binding.previewPager.isUserInputEnabled = false

        // ViewPager2 holds its pages in an inner RecyclerView, which is its first child. That
        // child has its own overscroll setting, separate from the pager's, so it is turned off
        // here as well.
        var v = binding.bottomViewPager.getChildAt(0)
        if (v is RecyclerView) {
            v.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        // Moves the header content down by the container padding, toolbar height and category bar
        // height, added on top of its existing top padding.
        binding.recyclerView.setPadding(
            binding.recyclerView.paddingLeft,
            binding.recyclerView.paddingTop +
                    resources.getDimensionPixelOffset(R.dimen.page_container_top_padding) +
                    resources.getDimensionPixelOffset(R.dimen.toolbar_height) +
                    resources.getDimensionPixelOffset(R.dimen.category_height),
                    binding.recyclerView.paddingRight,
                    binding.recyclerView.paddingBottom
        )

        v = binding.recyclerView
        // The scroll behavior holds bottomViewPager only through a weak reference, so the behavior
        // alone does not keep the pager alive.
        wallpaperDetailScrollBehavior = WallpaperDetailScrollBehavior(this, null)
        wallpaperDetailScrollBehavior.viewPagerRef = WeakReference(binding.bottomViewPager)
        val params = v.layoutParams
        val cl = CoordinatorLayout.LayoutParams(params)
        cl.behavior = wallpaperDetailScrollBehavior
        binding.recyclerView.layoutParams = cl
        var lp = binding.bottomViewPager.layoutParams
        lp = CoordinatorLayout.LayoutParams(lp)
        // set viewPager position
        val wm = getSystemService(WINDOW_SERVICE) as WindowManager
        val point = Point()
        wm.defaultDisplay.getSize(point)
        // Bottom pager height is the full display height minus the top container padding. For
        // example, a 2340 px display with 48 px padding gives 2292 px.
        lp.height = point.y - resources.getDimensionPixelOffset(R.dimen.page_container_top_padding)
        wallpaperDetailPositionBehavior = WallpaperDetailPositionBehavior()
        lp.behavior = wallpaperDetailPositionBehavior
        binding.bottomViewPager.layoutParams = lp
        // Builds one Bundle per bean under wallpaper_data, in beans order, so detail page i
        // describes the same wallpaper as header item i.
        val bundles = arrayListOf<Bundle>()
        var i = 0
        val size = beans.size
        if (size > 0) {
            do {
                val j = i++

                val bundle = Bundle()
                bundle.putSerializable("wallpaper_data", beans[j] as Serializable)
                bundles.add(bundle)
            } while (i < size)
        }
        bottomDetailAdapter = WallpaperTabAdapter(this, bundles)
        binding.bottomViewPager.adapter = bottomDetailAdapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Reacts only while the header is being dragged or is settling. Idle notifications and
            // a null result from computeScaleAndOffset do nothing.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val isLtr = ViewCompat.getLayoutDirection(recyclerView) == ViewCompat.LAYOUT_DIRECTION_LTR
                val pg = computeScaleAndOffset(isLtr)
                if (pg != null && recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    // Worked example on a 1080 px screen with pageOffset 1080, first position 1
                    // and fraction 0.75: extraOffset is (0.75 - 1) * 1080 = -270, so the distance
                    // is 1080 - 1080 - 270 = -270.
                    val extraOffset = ((pg.second - 1f) * dm.widthPixels).toInt()
                    if (binding.bottomViewPager.isFakeDragging) {
                        var distanceOffset = pageOffset - pg.first * dm.widthPixels + extraOffset
                        // ViewPager2 reverses the direction of horizontal fake drags in RTL
                        // layouts, so the distance is negated to keep the same visual motion.
                        if (ViewCompat.getLayoutDirection(recyclerView) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                            distanceOffset = -distanceOffset
                        }
                        if (!binding.bottomViewPager.isFakeDragging) {
                            binding.bottomViewPager.beginFakeDrag()
                        }
                        binding.bottomViewPager.fakeDragBy(distanceOffset.toFloat())
                        if (!binding.previewPager.isFakeDragging) {
                            binding.previewPager.beginFakeDrag()
                        }
                        binding.previewPager.fakeDragBy(distanceOffset.toFloat())
                    }
                    // A fraction near zero counts as reaching the next page, and a fraction of
                    // exactly 1 or -1 selects the first visible position. Any value in between
                    // leaves the pagers mid-drag.
                    val scale = 2 / (wpHeaderPreviewAdapter.itemWidth + wpHeaderPreviewAdapter.edgeMargin * 2)
                    if (abs(pg.second) < scale) {
                        setCurrentPage(pg.first + 1)
                    } else if ((abs(pg.second) == 1f)) {
                        setCurrentPage(pg.first)
                    }
                }
            }
        })

        // Keeps one page on each side of the current one built in both pagers.
        binding.bottomViewPager.offscreenPageLimit = 1
         binding.previewPager.offscreenPageLimit = 1
        binding.bottomViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // This method will be invoked when the current page is scrolled
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // For example, page 2 scrolled 300 px on a 1080 px wide screen gives 300 + 2 *
                // 1080 = 2460.
                pageOffset = positionOffsetPixels + position * dm.widthPixels
            }
        })
        //==============================Header RecyclerView===================================
        binding.recyclerView.setOnTouchListener(WallpaperDetailTouchListener(this))
        //==============================Preview ViewPager===================================
        val previewAdapter = WallpaperBeanAdapter(beans, this)
        binding.previewPager.adapter = previewAdapter
        // The preview pager sends its download clicks back to this activity's onDownloadClick.
        previewAdapter.setListener(this)
    }

    class PagerMainHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    /**
     * Returns null when at most one header child is laid out, before the OrientationHelper exists,
     * or when there are exactly two items. Otherwise it passes the middle of the header's usable
     * space to computeScale; for example, startAfterPadding 0 and totalSpace 1080 give 540.
     * forward is true for LTR layouts.
     */
    fun computeScaleAndOffset(forward: Boolean): Pair<Int, Float>? {
        if (binding.recyclerView.childCount <= 1) {
            return null
        }
        val g = orientationHelper ?: return null
        val center = g.startAfterPadding + g.totalSpace / 2
        if (wpHeaderPreviewAdapter.itemCount == 1) {
            val child = binding.recyclerView.getChildAt(0)
            child.pivotX = wpHeaderPreviewAdapter.itemWidth / 2f
            child.pivotY = wpHeaderPreviewAdapter.itemHeight.toFloat()
            child.scaleX = 1f
            child.scaleY = 1f
            return Pair(1, 0f)
        }
        if (wpHeaderPreviewAdapter.itemCount == 2) {
            return null
        }
        return computeScale(g, center, forward)
    }


    // Scales each header child by its distance to the center and returns the first
    // visible position together with its scroll fraction.
    private fun computeScale(g: OrientationHelper, center: Int, forward: Boolean): Pair<Int, Float> {
        // position comes from findFirstVisibleItemPosition, and the offset is taken only from the
        // first laid-out child (i == 0). Every child, the first included, then gets a scale.
        val position = wpHeaderLayoutManager.findFirstVisibleItemPosition()
        val sideOffset = resources.displayMetrics
        val childCount = binding.recyclerView.childCount
        var offset = 0f
        if (childCount > 0) {
            var i = 0
            do {
                val child = binding.recyclerView.getChildAt(i)
                val decoratedStart = g.getDecoratedStart(child).toFloat()
                // mid is the child's midpoint along the scroll axis, decorations included, rounded
                // down.
                var mid = floor((decoratedStart + g.getDecoratedMeasurement(child).toFloat() / 2).toDouble()).toInt()
                if (i == 0) {
                    // This local center shadows the parameter only inside this block. The scale
                    // code further down still uses the parameter.
                    var center: Float
                    // At position 0 the reference point comes from sideOffset, edgeMargin and half
                    // of an item plus its spacing. The offset is mid's distance from that point
                    // divided by sideEnter - center; once mid falls below the point, the divisor
                    // becomes itemWidth + 3 * edgeMargin.
                    if (position == 0) {
                        val itemWidth = wpHeaderPreviewAdapter.itemWidth + wpHeaderPreviewAdapter.edgeMargin
                        val sideEnter = (itemWidth + wpHeaderPreviewAdapter.itemSpacing) / 2f
                        center = wpHeaderPreviewAdapter.sideOffset - wpHeaderPreviewAdapter.edgeMargin - sideEnter
                        if (forward) {
                            offset = (mid - center) * 1.0f / (sideEnter - center)
                            if (mid < center) {
                                offset = 1.0f * (mid - center) / (wpHeaderPreviewAdapter.itemWidth + 3 * wpHeaderPreviewAdapter.edgeMargin)
                            } else if (!initialLoad && position == wpHeaderPreviewAdapter.itemCount - 3) {
                                if (!(offset > 0)) {
                                    offset = 0f
                                }
                            }
                        } else {
                            // In RTL the same measure is taken from the right end of the screen
                            // width.
                            offset = (sideOffset.widthPixels - center - mid) * 1.0f / (sideEnter - center)
                            if (mid > sideOffset.widthPixels - center) {
                                offset = 1.0f * (sideOffset.widthPixels - center - mid) / (wpHeaderPreviewAdapter.itemWidth + 3 * wpHeaderPreviewAdapter.edgeMargin)
                            }
                        }
                    } else {
                        val screenCenter = sideOffset.widthPixels / 2
                        val itemSpacing = (wpHeaderPreviewAdapter.sideOffset - wpHeaderPreviewAdapter.edgeMargin).toFloat()
                        center = itemSpacing - (wpHeaderPreviewAdapter.itemWidth + 2 * wpHeaderPreviewAdapter.edgeMargin) / 2
                        if (binding.recyclerView.childCount == 2 && !initialLoad && position == wpHeaderPreviewAdapter.itemCount - 2) {
                            center = (sideOffset.widthPixels - wpHeaderPreviewAdapter.itemSpacing - wpHeaderPreviewAdapter.edgeMargin - wpHeaderPreviewAdapter.itemWidth - (wpHeaderPreviewAdapter.itemWidth + 2 * wpHeaderPreviewAdapter.edgeMargin) / 2).toFloat()
                        }
                        center = if (forward) {
                            center
                        } else {
                            sideOffset.widthPixels - center
                        }

                        // For example, with screen width 1080, center 100 and mid 320, the offset
                        // is (320 - 100) / (540 - 100) = 0.5.
                        offset = ((mid - center).toDouble() / (screenCenter - center).toDouble()).toFloat()
                    }
                    // When the first visible position is third from the end and the offset is
                    // negative, a factor is built from the end-of-list geometry. It is then scaled
                    // by mid's distance from center relative to sideOffset - edgeMargin.
                    if (!initialLoad && position == wpHeaderPreviewAdapter.itemCount - 3 && offset < 0) {
                        val sideEnter = sideOffset.widthPixels - wpHeaderPreviewAdapter.itemSpacing - wpHeaderPreviewAdapter.edgeMargin - wpHeaderPreviewAdapter.itemWidth
                        val nextEnter = sideEnter - (wpHeaderPreviewAdapter.itemWidth + 2 * wpHeaderPreviewAdapter.edgeMargin) / 2
                        val itemSnap = (wpHeaderPreviewAdapter.itemWidth + 2 * wpHeaderPreviewAdapter.edgeMargin) / 2f
                        val itemWidth = sideOffset.widthPixels / 2 - nextEnter
                        offset = (itemSnap - nextEnter) / itemWidth - 1f

                        offset = abs(mid - center) * offset / (wpHeaderPreviewAdapter.sideOffset - wpHeaderPreviewAdapter.edgeMargin)
                    }
                }
                // For the last adapter item, the midpoint uses the child's own width instead of
                // its decorated measurement.
                if (wpHeaderPreviewAdapter.itemCount == wpHeaderLayoutManager.getPosition(child) + 1) {
                    mid = g.getDecoratedStart(child) + child.width / 2
                }
                // Measured to the parameter center, the middle of the header's space.
                val childCenterToCenter = abs(mid - center).toFloat()
                // Children farther from the middle than center get 0.9425, and closer ones grow
                // linearly toward 1. For example, center 540 and distance 270 give 0.9425 + 0.5 *
                // 0.0575 = 0.97125. Adapter position 0 instead measures against a snap point half
                // its own measurement inside center.
                val s = if (wpHeaderLayoutManager.getPosition(child) == 0) {
                    val snap = abs(center - g.getDecoratedMeasurement(child) / 2)
                    val offsets = 1f - abs(childCenterToCenter - snap) / abs(center - snap)
                    0.9425f + offsets * 0.0575f

                } else if (childCenterToCenter > center) {
                    0.9425f
                } else {
                    val offsets = 1f - childCenterToCenter / center
                    0.9425f + offsets * (1f - 0.9425f)
                }
                // Both axes are clamped to the range 0.9425 to 1, so values outside it never reach
                // the view.
                child.scaleX = if (s > 0.9425f) s else 0.9425f
                child.scaleX = if (child.scaleX > 1f) 1f else child.scaleX
                child.scaleY = if (s > 0.9425f) s else 0.9425f
                child.scaleY = if (child.scaleY > 1f) 1f else child.scaleY

                // With the pivot at the bottom centre, each item's bottom edge stays in place
                // while it scales.
                child.pivotX = (wpHeaderPreviewAdapter.itemWidth / 2).toFloat()
                child.pivotY = wpHeaderPreviewAdapter.itemHeight.toFloat()
                i++
            } while (i < childCount)
        }
        return Pair(position, offset)
    }

    /**
     * Clears Glide's in-memory cache when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        Glide.get(this).clearMemory()
    }

    override fun onPause() {
        super.onPause()
        // Glide requests for this activity stay paused until onResume resumes them.
        Glide.with(this).pauseRequests()
    }

    override fun onResume() {
        super.onResume()
        Glide.with(this).resumeRequests()
    }

    /**
     * Ends any running fake drag before jumping, because ViewPager2 does not allow changing the
     * current item during a fake drag. Each pager is touched only when its current item differs,
     * so repeated calls with the same position do nothing.
     */
    fun setCurrentPage(position: Int) {
        if (position != binding.bottomViewPager.currentItem) {
            if (binding.bottomViewPager.isFakeDragging) {
                binding.bottomViewPager.endFakeDrag()
            }
            binding.bottomViewPager.currentItem = position
        }
        if (position != binding.previewPager.currentItem) {
            if (binding.previewPager.isFakeDragging) {
                binding.previewPager.endFakeDrag()
            }
            binding.previewPager.currentItem = position
        }
    }
    /**
     * Defers unchanged to PagerSnapHelper.
     */
    class PagerSnapHelperCompat : PagerSnapHelper() {
        override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
            return super.findSnapView(layoutManager)
        }
    }

}
