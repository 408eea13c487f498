/*
 * Shows one wallpaper's detail: name, like count, a favorite toggle, and a two-column grid of
 * related wallpapers. The grid holds up to ten wallpapers chosen at random from those sharing at
 * least one keyword with this one. The fragment is its own coroutine scope backed by
 * LauncherUtils.mainScope. Keyword matching runs on Dispatchers.IO, then the pick is handed to the
 * main thread to fill wallpaperList and refresh WallpaperAdapter. Favorite state is read from
 * StoreUtils by name on each bind and written back through StoreUtils on each toggle.
 */
package com.welrovan.theme.store.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welrovan.theme.R
import com.welrovan.theme.databinding.WallpaperDetailBinding
import com.welrovan.theme.databinding.WallpaperItemBinding
import com.welrovan.theme.store.ThemeRateAdHost
import com.welrovan.theme.store.WallpaperDetailPagerActivity
import com.welrovan.theme.store.bean.WallpaperBean
import com.welrovan.theme.store.decoration.GridSpacingDecoration
import com.welrovan.theme.store.progress.PicassoLoader
import com.welrovan.theme.store.util.StoreUtils
import com.midelor.util.LauncherUtils
import com.tortadex.drawable.LoadingPlaceholderDrawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class WallpaperDetailChildFragment : Fragment(), CoroutineScope {
    /**
     * Read from arguments in onCreateView; its liked flag is reloaded from StoreUtils each time
     * the view is created.
     */
    lateinit var wallpaperData: WallpaperBean
    lateinit var binding: WallpaperDetailBinding
    lateinit var args: Bundle

    // Variables for recycler view
    private val gridDecoration: GridSpacingDecoration = GridSpacingDecoration()
    private val layoutManager: StaggeredGridLayoutManager =  // 2 columns
        StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

    val adapter: WallpaperAdapter = WallpaperAdapter()
    /**
     * Backing list for WallpaperAdapter. It is only changed on the main thread, next to a
     * notifyDataSetChanged call.
     */
    val wallpaperList: ArrayList<WallpaperBean> = arrayListOf<WallpaperBean>()

    private val scope: CoroutineScope = LauncherUtils.mainScope()

    /**
     * async and launch in this class resolve against this context, so they run in LauncherUtils'
     * scope.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        args = requireArguments()

        // The argument must hold a WallpaperBean; if it is missing, the cast to a non-null type
        // throws.
        wallpaperData = args.getSerializable("wallpaper_data") as WallpaperBean

        binding = DataBindingUtil.inflate<WallpaperDetailBinding>(
            inflater,
            R.layout.layout_wp_detail_fragment,
            container,
            false
        )
        // Cleared so a re-created view does not append related items to the previous list.
        wallpaperList.clear()

        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        )
        // GridSpacingDecoration casts each item's layout params, so this list must keep a
        // StaggeredGridLayoutManager.
        binding.recyclerView.addItemDecoration(gridDecoration)

        wallpaperData.liked = StoreUtils.isFavorite(context, wallpaperData.name)

        binding.likeIcon.setImageResource(if (wallpaperData.liked) R.drawable.ic_heart_full else R.drawable.ic_heart_outline)
        binding.likeIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onFavoriteClick(v)
            }
        })

        binding.likeCount.setText(wallpaperData.likeNum.toString())

        binding.wallpaperName.setText(wallpaperData.name)

        // The IO work iterates this copy rather than StoreUtils.wallpapers itself.
        val allWallpapers: ArrayList<WallpaperBean> =
            ArrayList<WallpaperBean>(StoreUtils.wallpapers)

        // Collect up to ten wallpapers sharing a keyword with this one, then refresh the list
        this.async(Dispatchers.IO) {
            val relatedKW: ArrayList<WallpaperBean> =
                ArrayList<WallpaperBean>()

            // Any wallpaper with at least one shared keyword qualifies, including this one if it
            // is in the list. An empty keyword list matches nothing.
            for (wb in allWallpapers) {
                var hasCommonKW = false
                for (kw in wallpaperData.keywords) {
                    if (wb.keywords.contains(kw)) {
                        hasCommonKW = true
                        break
                    }
                }
                if (hasCommonKW) relatedKW.add(wb)
            }

            // With 25 matches, the list is shuffled and the first 10 kept. With 4 matches, all 4
            // are kept in random order.
            val picked = relatedKW.shuffled().subList(
                    0,
                    Math.min(10, relatedKW.size)
                )
            withContext(Dispatchers.Main) {
                wallpaperList.addAll(picked)
                adapter.notifyDataSetChanged()
            }
        }.invokeOnCompletion {
            this.launch(Dispatchers.Main) {
                adapter.notifyDataSetChanged()
            }
        }

        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun onFavoriteClick(view: View) {
        // Each branch updates the icon, the stored favorites, the per-name flag and the count by
        // one, based on the state before the click.
        if (wallpaperData.liked) {
            binding.likeIcon.setImageResource(R.drawable.ic_heart_outline)
            StoreUtils.removeFavorite(context, wallpaperData)
            StoreUtils.setFavorite(context, wallpaperData.name, false)
            wallpaperData.likeNum--
        } else {
            binding.likeIcon.setImageResource(R.drawable.ic_heart_full)
            StoreUtils.addFavorite(context, wallpaperData)
            StoreUtils.setFavorite(context, wallpaperData.name, true)
            wallpaperData.likeNum++
        }
        // Flipped after the branch so the branch sees the old state.
        wallpaperData.liked = !wallpaperData.liked
        binding.likeCount.setText(wallpaperData.likeNum.toString())
    }

    inner class WallpaperAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        public override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val binding: WallpaperItemBinding = DataBindingUtil.inflate<WallpaperItemBinding>(
                LayoutInflater.from(context),
                R.layout.wallpaper_feed_item_view,
                parent,
                false
            )
            return WallpaperViewHolder(binding)
        }

        public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // onCreateViewHolder always returns a WallpaperViewHolder, so this cast holds.
            val wallpaperViewHolder = holder as WallpaperViewHolder
            val bean: WallpaperBean = this@WallpaperDetailChildFragment.wallpaperList.get(position)

            val binding = wallpaperViewHolder.binding as WallpaperItemBinding

            binding.likeCount.setText(bean.likeNum.toString())
            binding.newBadge.setVisibility(if (bean.showTag) View.VISIBLE else View.GONE)
            // An empty thumbUri skips the image request; the view's pending one is cancelled.
            if (!bean.thumbUri.isEmpty()) PicassoLoader.getPicasso(context).load(bean.thumbUri)
                .placeholder(LoadingPlaceholderDrawable(binding.thumbnail))
                .into(binding.thumbnail, BackgroundLoadCallback(this@WallpaperDetailChildFragment, binding))
            else {
                PicassoLoader.getPicasso(context).cancelRequest(binding.thumbnail)
                binding.thumbnail.setImageDrawable(LoadingPlaceholderDrawable(binding.thumbnail))
            }

            // Rewraps the root's params as StaggeredGridLayoutManager.LayoutParams, which
            // GridSpacingDecoration requires. Params that are missing become match-parent.
            var layoutParams = binding.getRoot().layoutParams
            if (layoutParams != null) layoutParams =
                StaggeredGridLayoutManager.LayoutParams(
                    layoutParams
                )
            else layoutParams = StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            binding.getRoot().setLayoutParams(layoutParams)

            binding.thumbnail.setOnClickListener(object : View.OnClickListener {
                public override fun onClick(v: View) {
                    openDetail(this@WallpaperDetailChildFragment, bean, v)
                }
            })
            // Reread on every bind, so a favorite changed elsewhere shows when the item is
            // rebound.
            bean.liked = StoreUtils.isFavorite(context, bean.name)
            binding.likeIcon.setImageResource(if (bean.liked) R.drawable.ic_heart_full else R.drawable.ic_heart_outline)
            binding.likeIcon.setOnClickListener(object : View.OnClickListener {
                public override fun onClick(v: View) {
                    onFavoriteToggle(bean, binding, this@WallpaperDetailChildFragment, v)
                }
            })
        }

        public override fun getItemCount(): Int {
            return this@WallpaperDetailChildFragment.wallpaperList.size
        }

        private fun openDetail(
            fragment: WallpaperDetailChildFragment,
            bean: WallpaperBean,
            view: View
        ) {
            val appContext: Context = fragment.context!!.getApplicationContext()
            // The detail opens only if the rate dialog is not shown. The dialog is tried only when
            // the application context is a ThemeRateAdHost and the fragment context is an
            // Activity; if showPrimeRateDialog returns true, opening is skipped.
            if (appContext is ThemeRateAdHost) if (fragment.getContext() is Activity) if ((appContext as ThemeRateAdHost).showPrimeRateDialog(
                    fragment.getContext() as Activity
                )
            ) return

            WallpaperDetailPagerActivity.start(fragment.context!!, bean)
        }

        /**
         * Unlike onFavoriteClick, this changes only the icon, the stored favorite and the flag;
         * likeNum and its text stay as they are.
         */
        private fun onFavoriteToggle(
            bean: WallpaperBean,
            binding: WallpaperItemBinding,
            fragment: WallpaperDetailChildFragment,
            view: View
        ) {
            if (bean.liked) {
                binding.likeIcon.setImageResource(R.drawable.ic_heart_outline)
                StoreUtils.removeFavorite(fragment.context, bean)
                StoreUtils.setFavorite(fragment.context, bean.name, false)
            } else {
                binding.likeIcon.setImageResource(R.drawable.ic_heart_full)
                StoreUtils.addFavorite(fragment.context, bean)
                StoreUtils.setFavorite(fragment.context, bean.name, true)
            }
            bean.liked = !bean.liked
        }
    }

    /**
     * Holds the item binding so onBindViewHolder can reach the item's views.
     */
    class WallpaperViewHolder(val binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.getRoot())
}
