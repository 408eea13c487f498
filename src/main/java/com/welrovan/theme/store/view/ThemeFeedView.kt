/*
 * A two-column grid tab of theme cards, with a floating button that shows only while the list is
 * scrolled to its top. initFeed and refresh both launch loadThemeData in the view's own coroutine
 * scope, which rebuilds themeList from the theme config JSON; the adapter is notified when that
 * job completes. ThemeAdapter shares themeList with the loader and treats position themeList.size
 * as a full-width footer that opens the store. Like state and counts are read and written through
 * ThemeUtils, keyed by theme name. onShown cancels the scope.
 */
package com.welrovan.theme.store.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrovan.theme.R
import com.welrovan.theme.ThemeUtils
import com.welrovan.theme.databinding.AbstractThemeItemBinding
import com.welrovan.theme.databinding.RecyclerBinding
import com.welrovan.theme.databinding.TextBinding
import com.welrovan.theme.store.KKStoreTabHostActivity
import com.welrovan.theme.store.TabView
import com.welrovan.theme.store.ThemeDetailActivity
import com.welrovan.theme.store.beans.ThemeItem
import com.welrovan.theme.store.config.ThemeConfigService
import com.welrovan.theme.store.progress.PicassoLoader
import com.welrovan.theme.store.util.StoragePaths
import com.midelor.util.LauncherUtils
import com.tortadex.drawable.LoadingPlaceholderDrawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File
import java.util.ArrayList
import java.util.Collections

/**
 * CoroutineScope is delegated to the scope from LauncherUtils.createScope, so launch and cancel
 * here act on that scope.
 */
class ThemeFeedView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    TabView(context, attrs, defStyleAttr), CoroutineScope by LauncherUtils.createScope() {

    /**
     * Filled only by loadThemeData and read by the adapter; its size also marks the footer
     * position.
     */
    val themeList = ArrayList<ThemeItem>()
    val adapter = ThemeAdapter()
    /**
     * Must match the literal 2 given to GridLayoutManager in ThemeAdapter, since the decoration
     * and span lookup rely on this value.
     */
    val spanCount = 2
    lateinit var binding: RecyclerBinding
    /**
     * Full spacing goes on a row's outer edges and half of it between columns and rows.
     */
    val itemSpacing = context.resources.getDimension(R.dimen.account_divider_left_padding).toInt()
    val floatingButton: ImageView

    /**
     * Net vertical scroll since creation; e.g. scrolling down 120 then up 120 brings it back to 0
     * and shows the button.
     */
    var scrollOffset: Int = 0

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.theme_feed_view, this, true
        )
        // The adapter's own layout manager and decoration are installed together, so footer span
        // and footer offsets agree.
        binding.itemList.run {
            adapter = this@ThemeFeedView.adapter
            layoutManager = this@ThemeFeedView.adapter.layoutManager
            addItemDecoration(this@ThemeFeedView.adapter.itemDecoration)
        }
        LayoutInflater.from(context).inflate(R.layout.floating_button, this, true)
        // The non-null assertion fails at construction if the floating_button layout lacks this
        // id.
        floatingButton = findViewById<ImageView>(R.id.floating_button)!!
        binding.itemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                floatingButton.visibility = if (scrollOffset == 0) {
                    VISIBLE
                } else {
                    GONE
                }
            }
        })
        floatingButton.setOnClickListener { view -> onFloatingButtonClick(context, view) }
    }

    /**
     * Cancelling the scope also cancels any loadThemeData job still running.
     */
    override fun onShown() {
        cancel()
    }

    /**
     * invokeOnCompletion runs whether the job finishes or is cancelled, so the adapter is notified
     * in both cases.
     */
    fun initFeed() {
        launch { loadThemeData(this@ThemeFeedView) }.invokeOnCompletion { adapter.notifyDataSetChanged() }
    }

    override fun refresh() {
        launch { loadThemeData(this@ThemeFeedView) }.invokeOnCompletion { adapter.notifyDataSetChanged() }
    }

    /**
     * A single holder type serves both view types; onBindViewHolder casts its binding back by view
     * type.
     */
    class BindingViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)


    inner class ThemeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Theme cards use view type 0, and the footer uses this type.
         */
        private val footerViewType = 1

        val layoutManager = GridLayoutManager(context, 2)

        val itemDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val pos = parent.getChildAdapterPosition(view)
                // The footer gets no offsets.
                if (pos == themeList.size) {
                    return
                }
                val spanSize = itemSpacing / 2
                // Left-column items get the full spacing on the left and right-column items on the
                // right; the first row gets no top gap. E.g. with itemSpacing 16, position 0 gets
                // (16,0,8,8) and position 3 gets (8,8,16,8).
                if (pos % spanCount == 0) {
                    outRect.set(itemSpacing, if (pos < spanCount) 0 else spanSize, spanSize, spanSize)
                } else {
                    outRect.set(spanSize, if (pos < spanCount) 0 else spanSize, itemSpacing, spanSize)
                }
            }
        }

        init {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The footer spans both columns, and each theme card takes one.
                    return if (position == themeList.size) spanCount else 1
                }
            }
        }

        /**
         * Toggles the like using ThemeUtils.isLiked as the source of truth, not bean.liked. The
         * bound count and icon are updated in place, without rebinding the row.
         */
        private fun onFavoriteClick(
            feedView: ThemeFeedView,
            bean: ThemeItem,
            binding: AbstractThemeItemBinding,
            view: View
        ) {
            if (!ThemeUtils.isLiked(feedView.context, bean.themeName)) {
                bean.likeCount += 1
                binding.titleText.text = bean.likeCount.toString()
                ThemeUtils.upvote(feedView.context, bean)
                ThemeUtils.setLikeNum(feedView.context, bean.themeName, bean.likeCount)
                binding.statusImage.setImageResource(R.drawable.favourite_active)
                bean.liked = true
                LauncherUtils.logEvent(feedView.context, "theme_click_favorite")
                ThemeUtils.setLiked(feedView.context, bean.themeName, true)
            } else {
                ThemeUtils.downvote(feedView.context, bean)
                bean.likeCount -= 1
                binding.titleText.text = bean.likeCount.toString()
                bean.liked = false
                binding.statusImage.setImageResource(R.drawable.favourite_inactive)
                ThemeUtils.setLiked(feedView.context, bean.themeName, false)
            }
            // The scale animation plays on both like and unlike.
            binding.statusImage.startAnimation(
                AnimationUtils.loadAnimation(
                    feedView.context,
                    R.anim.scale_in
                )
            )

        }

        private fun onItemClick(feedView: ThemeFeedView, bean: ThemeItem, view: View) {
            ThemeDetailActivity.startDetail(feedView.context, bean)
        }

        private fun onBrowseMoreClick(feedView: ThemeFeedView, view: View) {
            KKStoreTabHostActivity.launchStore(feedView.context, "THEME", 0, false)
        }

        /**
         * The footer is only added when there are themes; e.g. 0 themes give 0 rows and 3 themes
         * give 4.
         */
        override fun getItemCount(): Int {
            return if (themeList.size == 0) {
                0
            } else themeList.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == themeList.size) {
                footerViewType
            } else 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = (holder as BindingViewHolder)
            if (getItemViewType(position) == 0) {
                val itemBinding = viewHolder.binding as AbstractThemeItemBinding
                viewHolder.itemView.layoutParams
                val data = themeList[position]

                if (data.preview != null) {
                    // Picasso shows a loading placeholder until the preview arrives.
                    PicassoLoader.getPicasso(context)
                        .load(data.preview)
                        .placeholder(LoadingPlaceholderDrawable(itemBinding.thumbnailImage))
                        .into(itemBinding.thumbnailImage)
                } else {
                    // Cancelling first stops a pending load from a recycled row from replacing the
                    // placeholder.
                    PicassoLoader.getPicasso(context).cancelRequest(itemBinding.thumbnailImage)
                    itemBinding.thumbnailImage.setImageDrawable(LoadingPlaceholderDrawable(itemBinding.thumbnailImage))
                }

                itemBinding.iconImage.visibility = if (data.prime) VISIBLE else GONE

                // The stored count defaults to the server count when nothing is stored.
                var calcNumber = ThemeUtils.getLikeNum(context, data.themeName, data.likeCount)

                // A stored count is kept only if it equals the server count or exceeds it by one.
                // E.g. with server 10, a stored 11 shows 11, while a stored 13 or 9 is reset to
                // 10.
                if ((calcNumber - data.likeCount) != 0 && (calcNumber - data.likeCount) != 1) {
                    ThemeUtils.setLikeNum(context, data.themeName, data.likeCount)
                    calcNumber = data.likeCount
                }
                itemBinding.titleText.text = calcNumber.toString()
                // Both the selected state and the icon follow ThemeUtils.isLiked, not data.liked.
                itemBinding.statusImage.isSelected = ThemeUtils.isLiked(context, data.themeName)
                itemBinding.statusImage.setImageResource(
                    if (ThemeUtils.isLiked(context, data.themeName)) R.drawable.favourite_active
                    else R.drawable.favourite_inactive
                )

                itemBinding.subtitleText.text = data.themeName
                // Listeners are reassigned on every bind, so recycled rows act on the current
                // data.
                itemBinding.detailLayout.setOnClickListener { view ->
                    onFavoriteClick(
                        this@ThemeFeedView,
                        data,
                        itemBinding,
                        view
                    )
                }
                itemBinding.root.setOnClickListener { view -> onItemClick(this@ThemeFeedView, data, view) }
            } else {
                val itemBinding = viewHolder.binding as TextBinding
                itemBinding.text.setOnClickListener { view -> onBrowseMoreClick(this@ThemeFeedView, view) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val viewHolder: BindingViewHolder
            // View type 0 inflates a theme card, and any other type inflates the footer text.
            if (viewType == 0) {
                val itemBinding: AbstractThemeItemBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.theme_latest_view_item, parent, false
                )
                viewHolder = BindingViewHolder(itemBinding)
            } else {
                val itemBinding: TextBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.theme_more_item, parent, false
                )
                viewHolder = BindingViewHolder(itemBinding)
            }
            return viewHolder
        }
    }

    companion object {
        /**
         * Compares themes by their like count, in descending order.
         * @param first The first ThemeItem object to be compared.
         * @param second The second ThemeItem object to be compared.
         * @return The like count of [second] minus the like count of [first].
         */
        fun compareByLikes(first: ThemeItem, second: ThemeItem): Int {
            return second.likeCount - first.likeCount
        }

        /**
         * Opens the same store tab as the footer link.
         */
        private fun onFloatingButtonClick(context: Context, view: View) {
            KKStoreTabHostActivity.launchStore(context, "THEME", 0, false)
        }

        /**
         * This method loads theme data from a JSON and populates the themeList in the ThemeFeedView.
         * It extracts theme information such as theme name, theme ID, like count, preview URLs, category names, and more from the JSON.
         * Only themes that are not downloaded yet and whose category is "latest" are used: the most liked ones
         * come first, then up to six more, then at least one of the rest, filling up to twenty entries.
         * Finally, it shuffles the themeList to display the themes randomly.
         * @param view The ThemeFeedView object to which the theme data will be added.
         */
        fun loadThemeData(view: ThemeFeedView) {
            // Clearing first means a null config or a missing "themes" array leaves the feed
            // empty.
            view.themeList.clear()
            val themesData = ThemeConfigService.getThemeConfig()
            val like = ArrayList<ThemeItem>()
            val hotTheme = ArrayList<ThemeItem>()
            val lastTheme = ArrayList<ThemeItem>()
            if (themesData != null) {
                // The org.json constructor throws a JSONException if the config text is not a
                // valid JSON object.
                val rsp = JSONObject(themesData).optJSONArray("themes")
                if (rsp != null) {
                    val length = rsp.length()
                    if (length > 0) {
                        var i = 0
                        do {
                            val themeObj = rsp[i++] as JSONObject
                            val bean = ThemeItem()
                            bean.themeName = themeObj.optString("theme_name")
                            bean.imgFilePath = StoragePaths.themeDir
                            bean.themeId = themeObj.optInt("theme_id")
                            bean.likeCount = themeObj.optInt("theme_like")
                            bean.zipSize = themeObj.optDouble("zip_size")
                            // A theme is prime only when prime_tag is exactly 1.
                            bean.prime = themeObj.optInt("prime_tag") == 1
                            val previewArray = themeObj.optJSONArray("theme_preview")
                            if (previewArray != null) {
                                val count = previewArray.length()
                                if (count > 0) {
                                    var j = 0
                                    do {
                                        val preview = previewArray.getString(j++)
                                        bean.previews.add(ThemeUtils.encodeUri(preview))
                                    } while (j < count)
                                }
                            }
                            // The first preview becomes the card image; with none, preview is not
                            // set here and the card shows its placeholder.
                            if (Utils.AppUtils.isCollectionNotEmpty(bean.previews)) {
                                bean.preview = bean.previews[0]
                            }
                            val categoryArray = themeObj.optJSONArray("tag_category")
                            if (categoryArray != null) {
                                val count = categoryArray.length()
                                if (count > 0) {
                                    var j = 0
                                    do {
                                        val category = categoryArray[j++] as String
                                        bean.tagCategory.add(category)
                                    } while (j < count)
                                }
                            }
                            // category_name entries also go into tagCategory, and the first
                            // becomes firstCategory, which drives the "latest" filter below.
                            val nameArray = themeObj.optJSONArray("category_name")
                            if (nameArray != null) {
                                val count = nameArray.length()
                                if (count > 0) {
                                    var j = 0
                                    do {
                                        val category = nameArray[j] as String
                                        bean.tagCategory.add(category)
                                        if (j == 0) {
                                            bean.firstCategory = nameArray[j] as String
                                        }
                                        j++
                                    } while (j < count)
                                }
                            }
                            bean.zipUrl = ThemeUtils.encodeUri(themeObj.optString("zip_url"))
                            bean.hasZip = true
                            bean.packageName = "com.welrovan.theme." + bean.themeName
                            // Dropping the first 19 characters leaves just the theme name, because
                            // "com.welrovan.theme." is 19 long, so themeDir is storageDir followed
                            // by the name.
                            val themeDir = bean.imgFilePath + bean.packageName!!.substring(19)
                            // Themes whose directory already exists on storage are left out.
                            if (!File(themeDir).exists()) {
                                if (bean.firstCategory.equals("latest", ignoreCase = true)) {
                                    like.add(bean)
                                    // like never holds more than six themes: once a seventh
                                    // arrives, the list is sorted highest first and the lowest is
                                    // evicted. The first six evictions go to hotTheme and later
                                    // ones to lastTheme. E.g. counts 5,9,1,7,3,8,2 sort to
                                    // 9,8,7,5,3,2,1, so 1 is evicted.
                                    if (like.size > 6) {
                                        // compareByLikes puts the highest count first, so
                                        // removeAt(size - 1) takes the lowest.
                                        if (like.size > 1) Collections.sort(like, ::compareByLikes)
                                        val last = like.removeAt(like.size - 1)
                                        if (hotTheme.size < 6) hotTheme.add(last)
                                        else lastTheme.add(last)
                                    }
                                }
                            }
                        } while (i < length)
                    }

                    // like ends with the six most-liked latest themes, and hotTheme with up to six
                    // more.
                    view.themeList.addAll(like)

                    view.themeList.addAll(hotTheme)

                    // E.g. 30 latest themes give like 6, hotTheme 6 and lastTheme 18, so num is 8
                    // and the list reaches 20.
                    val num = Math.max(1, 20 - view.themeList.size)

                    // The entries come from the front of lastTheme, in eviction order rather than
                    // by like count.
                    view.themeList.addAll(lastTheme.subList(0, Math.min(num, lastTheme.size)))
                    // Shuffling drops the ranking from the order the cards are shown in.
                    Collections.shuffle(view.themeList)
                    "initThemeData themeDataList ${view.themeList.size}"
                }
            }
        }
    }
}
