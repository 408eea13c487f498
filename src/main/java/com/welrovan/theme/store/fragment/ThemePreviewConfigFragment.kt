/*
 * Lets the user tune how launcher icons are themed in a preview screen and shows the result on a
 * grid of sample icons. onCreateView copies the preview items into themeBeans and builds
 * shapeBeans: theme match entries (or a single default entry), followed by thirty fixed shapes. It
 * then restores the current choices from the ThemeUtil helper and only after that attaches the
 * change listeners. Every shape, style, color, auto-adjust or scale change is written into that
 * helper and followed by reloadThemeIcons, which rebuilds each sample icon on an IO coroutine and
 * refreshes the grid on the UI thread. Shapes are paged eight at a time, and the chosen one is
 * tracked across pages by selectedIndex and selectedButton.
 */
package com.welrovan.theme.store.fragment

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.SeekBar

import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.solririo.iconshape.IconShape
import com.welrovan.theme.R
import com.welrovan.theme.databinding.IconShapeItemBinding
import com.welrovan.theme.databinding.ThemePreviewConfigLayoutBinding
import com.welrovan.theme.databinding.ThemePreviewItemBinding
import com.welrovan.theme.store.ThemePreviewActivity
import com.welrovan.theme.store.beans.StoreItem
import com.welrovan.theme.store.beans.ThemeItem
import Utils.AppUtils
import com.welrovan.theme.store.util.DisplayUtils
import com.welrovan.theme.store.util.ThemeUtil
import com.welrovan.theme.store.util.ThemeUtil.ThemeMatchBean
import com.midelor.util.LauncherUtils
import com.tortadex.ui.ColorPickerDialog
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The suppression covers the deprecated platform calls used below: Activity.getFragmentManager for
 * the color dialog, onBackPressed and Resources.getDrawable(int).
 */
@Suppress("DEPRECATION")
class ThemePreviewConfigFragment() :
    Fragment(), CoroutineScope, RadioGroup.OnCheckedChangeListener {
    // The system re-creates a restored fragment through the empty constructor; it then takes the
    // preview screen's helper in onCreateView.
    constructor(bean: ThemeItem, themeUtil: ThemeUtil) : this() {
        this.themeUtil = themeUtil
    }
    /**
     * Shared by all handlers; every setter call on it is followed by reloadThemeIcons so the grid
     * reflects the new setting.
     */
    lateinit var themeUtil: ThemeUtil
    lateinit var binding: ThemePreviewConfigLayoutBinding
    lateinit var adapter: ThemeListAdapter
    lateinit var dm: DisplayMetrics

    /**
     * coroutineContext delegates to this scope, so the launch in reloadThemeIcons runs in it.
     */
    private val scope = LauncherUtils.createScope()

    /**
     * Sample items shown in the icon grid; their icons are regenerated from previewBitmap on each
     * reload.
     */
    val themeBeans = ArrayList<StoreItem>()
    /**
     * Ordered choice list: entries from the helper's match beans (or one default entry) come
     * first, then the fixed shapes. selectedIndex and the paging arithmetic index straight into
     * it.
     */
    val shapeBeans = ArrayList<ShapeBean>()
    /**
     * rowCount * columnCount gives 8 shapes per pager page.
     */
    val rowCount = 2
    val columnCount = 4
    private val pager = ShapeAdapter()
    /**
     * Last scale set from the seek bar; see the mapping at 235.
     */
    var iconScale = 1.0f

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Screen metrics used to size list and shape cells relative to the screen width.
        dm = resources.displayMetrics
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Requires the host activity to be a ThemePreviewActivity.
        if (!::themeUtil.isInitialized) themeUtil = (requireActivity() as ThemePreviewActivity).themeUtil
        binding = DataBindingUtil.inflate(inflater, R.layout.theme_preview_config_layout, container, false)
        // Top padding becomes the status bar height so the title bar clears it.
        binding.titleBar.setPadding(binding.titleBar.left,DisplayUtils.getStatusBarHeight(activity),binding.titleBar.right,binding.titleBar.bottom)
        if(ThemePreviewActivity.getPreviewItems().size>0){
            themeBeans.addAll(ThemePreviewActivity.getPreviewItems())
        }
        binding.iconScaleSeekBar.progress = (100.times(themeUtil.iconScaleValue())-80).toInt()
        // Captured before any listener runs, to decide at 222 whether to enable the style and
        // color controls.
        val iconShape = themeUtil.iconShape

        adapter = ThemeListAdapter(requireContext())
        binding.themeIconList.adapter = adapter
        binding.themeIconList.layoutManager = adapter.layoutManager
        binding.themeIconList.addItemDecoration(adapter.itemDecoration)

        // Starts with the style and color controls disabled; 222 enables them when a real shape is
        // already set.
        updateControlsEnabled("")
        binding.normalStyleButton.isChecked = true

        // This local name shadows the themeBeans field; here it holds the helper's match beans,
        // not the preview items.
        var themeBeans = themeUtil.themeMatchBeans
        if(themeBeans.isNotEmpty()){
            val max = themeBeans.size
            for(n in 0 until max){
                // Titles run Theme1, Theme2 and so on. The empty shape key routes a selection of
                // this entry to the match-bean branch of onShapeChecked.
                val shapeBean = ShapeBean("Theme" + (n+1), themeBeans[n].icon, "")
                shapeBean.themeBean = themeBeans[n]
                shapeBeans.add(shapeBean)
            }
        }else{
            // With no match beans, a single entry takes index 0. Its empty key and null themeBean
            // make selecting it only clear the shape.
            shapeBeans.add(ShapeBean("Default Shape", R.drawable.ic_launcher, ""))
        }

        // On selection, each fixed shape's key is turned into an IconShape by
        // AppUtils.iconShapeFromName. When restoring the selection below, it is compared with
        // AppUtils.iconShapeToName.
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_square), R.drawable.square_icon_dummy, "square"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_round), R.drawable.circle_icon_dummy, "circle"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_squircle), R.drawable.squircle_icon_dummy, "squircle"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_rounded_square), R.drawable.round_square_dummy, "round_square"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_teardrop), R.drawable.teardrop_dummy, "teardrop"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_hexagon), R.drawable.benzene_dummy, "hexagon"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_4), R.drawable.earth_dummy, "shape4"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_amber), R.drawable.clover_dummy, "amber"))

        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_stamp), R.drawable.stamp_dummy, "stamp"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_octagon), R.drawable.octagon_dummy, "octagon"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_lemon), R.drawable.lemon_dummy, "lemon"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_hive), R.drawable.hive_dummy, "hive"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_round_pentagon), R.drawable.round_pentagon_dummy, "round_pentagon"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_round_rectangle), R.drawable.round_rectangle_dummy, "round_rectangle"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_heart), R.drawable.heart_dummy, "heart"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_star), R.drawable.star_dummy, "star"))

        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_1), R.drawable.shape_1_dummy, "shape1"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_2), R.drawable.shape_2_dummy, "shape2"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_3), R.drawable.shape_3_dummy, "shape3"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_5), R.drawable.shape_5_dummy, "shape5"))

        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_6), R.drawable.shape_6_dummy, "shape6"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_7), R.drawable.shape_7_dummy, "shape7"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_8), R.drawable.shape_8_dummy, "shape8"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_9), R.drawable.shape_9_dummy, "shape9"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_10), R.drawable.shape_10_dummy, "shape10"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_11), R.drawable.shape_11_dummy, "shape11"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_12), R.drawable.shape_12_dummy, "shape12"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_13), R.drawable.shape_13_dummy, "shape13"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_14), R.drawable.shape_14_dummy, "shape14"))
        shapeBeans.add(ShapeBean(resources.getString(R.string.icon_shape_15), R.drawable.shape_15_dummy, "shape15"))

        val shape = themeUtil.iconShape
        // A positive stored index, no shape or the default shape restores the stored index
        // directly; otherwise the current shape is found by name.
        if(themeUtil.shapeIndex>0 || shape==null || shape==IconShape.DEFAULT) {
            selectedIndex = themeUtil.shapeIndex
        }else{
            val shapeName = AppUtils.iconShapeToName(shape)
            // The forEach keeps the last matching entry; with no match, selectedIndex keeps its
            // previous value. Example: with two match beans the fixed shapes start at index 2, so
            // a circle shape gives index 3.
            shapeBeans.forEach {
                if(it.shapeKey == shapeName) {
                    selectedIndex = shapeBeans.indexOf(it)
                }
            }
        }

        binding.shapePager.adapter = WallpaperGridPagerAdapter(this)
        // number of pages, each showing rowCount * columnCount shapes
        val size = Ref.IntRef()
        // Ceiling division: 31 entries (one default plus thirty shapes) give 31 / 8 = 3 with
        // remainder 7, so 4 pages; 32 entries give exactly 4. The Ref.IntRef lets the page
        // callback below read the count.
        size.element = shapeBeans.size/(rowCount * columnCount)
        if((shapeBeans.size % (rowCount * columnCount))>0){
            size.element++
        }

        val max = size.element
        // Adds one indicator image per page; the selector drawable changes with each view's
        // selected state.
        if(max>0) {
            //show indicator
            for (n in 0 until max) {
                val imageView = ImageView(activity)
                binding.pageIndicator.addView(imageView)
                imageView.setImageResource(R.drawable.indicator_selector)
            }
        }
        binding.shapePager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // Marks only the indicator at the new page as selected. getChildAt returns null past
            // the child count, and the safe call skips those.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                try {
                    for(n in 0 until  size.element) {
                        binding.pageIndicator.getChildAt(n)?.isSelected = (n==position)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // The group listener is attached only at 217, so these initial check calls restore the UI
        // without writing back to the helper or reloading icons.
        if(themeUtil.isDefaultStyle){
            binding.iconColorGroup.check(R.id.rb_default_style)
        }else{
            // 0 maps to none, -1 to white and -1996488705 to black. These equal the literals
            // written in onStyleRadioChanged (-0x1 and -0x77000001), and any other value shows the
            // custom option.
            when(themeUtil.styleColor){
                0 -> {
                    binding.iconColorGroup.check(R.id.none)
                }
                -1 -> {
                    binding.iconColorGroup.check(R.id.white)
                }
                -1996488705 -> {
                    binding.iconColorGroup.check(R.id.black)
                }
                else -> {
                    binding.iconColorGroup.check(R.id.custom)
                }
            }
        }

        // Overrides the default check made at 92; lightStyleGroup's listener is also attached only
        // afterwards, at 216.
        if(themeUtil.useLightStyle){
            binding.lightStyleButton.isChecked = true
        }else{
            binding.normalStyleButton.isChecked = true
        }

        // The fragment itself handles this group through onCheckedChanged.
        binding.lightStyleGroup.setOnCheckedChangeListener(this)
        binding.iconColorGroup.setOnCheckedChangeListener { group, checkedId -> onStyleRadioChanged(group, checkedId)}
        // The custom option is handled by this button's dialog, not by onStyleRadioChanged.
        binding.customColorButton.setOnClickListener { v -> showColorDialog(v) }

        binding.backButton.setOnClickListener { v -> onBackClicked(v)}

        // The string passed only needs to be non-empty.
        if(iconShape!= IconShape.DEFAULT && iconShape!=null){
            updateControlsEnabled("hasShape")
        }

        // Only onStopTrackingTouch acts, so the scale is applied and the icons rebuilt once per
        // drag rather than on every progress step.
        binding.iconScaleSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Progress 20 gives 1.0, 0 gives 0.8 and 50 gives 1.3.
                iconScale = 1.0f+(seekBar.progress-20)/100f
                themeUtil.setIconScale(iconScale)
                reloadThemeIcons()
            }
        })

        return binding.root
    }

    // style and color options only apply once a shape is chosen
    fun updateControlsEnabled(shapeString: String){
        // Any non-empty string enables the controls and the empty string disables them. The text
        // is otherwise unused, so a shape key or "hasShape" both enable.
        if(shapeString.isNotEmpty()){
            binding.lightStyleGroup.isEnabled = true
            binding.iconColorGroup.isEnabled = true
            binding.lightStyleButton.isEnabled = true
            binding.normalStyleButton.isEnabled = true
            binding.noneColorButton.isEnabled = true
            binding.whiteColorButton.isEnabled = true
            binding.blackColorButton.isEnabled = true
            binding.defaultStyleButton.isEnabled = true
            binding.customColorButton.isEnabled = true
            binding.iconColorTitle.isEnabled = true
            binding.iconStyleTitle.isEnabled = true
        }else{
            binding.lightStyleGroup.isEnabled = false
            binding.iconColorGroup.isEnabled = false
            binding.lightStyleButton.isEnabled = false
            binding.normalStyleButton.isEnabled = false
            binding.noneColorButton.isEnabled = false
            binding.whiteColorButton.isEnabled = false
            binding.blackColorButton.isEnabled = false
            binding.defaultStyleButton.isEnabled = false
            binding.customColorButton.isEnabled = false
            binding.iconColorTitle.isEnabled = false
            binding.iconStyleTitle.isEnabled = false
        }
    }

    /**
     * Ids not listed here, including the custom option, do nothing; the default-style branch sets
     * the flag instead of a color.
     */
    private fun onStyleRadioChanged(group: RadioGroup, checkedId: Int) {
        when(checkedId){
            R.id.none -> {
                themeUtil.setIconColor(0)
                reloadThemeIcons()
            }

            R.id.black -> {
                themeUtil.setIconColor(-0x77000001)
                reloadThemeIcons()
            }

            R.id.white -> {
                themeUtil.setIconColor(-0x1)
                reloadThemeIcons()
            }

            R.id.rb_default_style -> {
                themeUtil.isDefaultStyle = true
                reloadThemeIcons()
            }
        }
    }

    /**
     * The arguments give the dialog its title resource, four columns and a size value; the picked
     * color goes to applyColor.
     */
    private fun showColorDialog(view: View){
        val colorDialog = ColorPickerDialog()
        colorDialog.setStyle(R.style.DialogStyleTransparent, R.style.DialogStyleTransparent)
        val arg = Bundle()
        arg.putInt("title_id", R.string.editor_bkg_color)
        arg.putInt("columns", 4)
        arg.putInt("size", 0)
        colorDialog.arguments = arg
        colorDialog.setColors(ColorPickerDialog.COLORS, -1)
        // Shown through the platform fragment manager, one of the deprecated calls under the
        // suppression.
        colorDialog.show(requireActivity().fragmentManager, "colorDialog")
        colorDialog.setOnColorSelectedListener { color -> applyColor(color) }
    }

    /**
     * Any picked color is stored as the icon color, then the grid is rebuilt.
     */
    private fun applyColor(color: Int){
        themeUtil.setIconColor(color)
        reloadThemeIcons()
    }

    /**
     * Hands back navigation to the host activity.
     */
    private fun onBackClicked(view: View){
        requireActivity().onBackPressed()
    }

    /**
     * Light-style group: the two known ids switch the helper's auto-adjust on or off. Any other id
     * leaves it unchanged but still rebuilds the icons.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when(checkedId){
            R.id.gallery_theme -> {
                themeUtil.setAutoAdjust(true)
            }

            R.id.origin_view -> {
                themeUtil.setAutoAdjust(false)
            }
        }
        reloadThemeIcons()
    }

    /**
     * Ignores unchecks, which include the one made at 347 on the previous button. The tag is the
     * ShapeBean bound to the button: a non-empty key selects that IconShape, and an empty key
     * clears the shape and applies the entry's match bean when it has one.
     */
    private fun onShapeChecked(baseIndex:Int, position: Int, buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            val shapeBean = buttonView.tag as ShapeBean
            if (shapeBean.shapeKey.isNotEmpty()){
                val iconShape = AppUtils.iconShapeFromName(shapeBean.shapeKey)
                themeUtil.setIconShape(iconShape)
            }else {
                themeUtil.setIconShape(null)
                if(shapeBean.themeBean!=null) {
                    themeUtil.applyMatchBean(shapeBean.themeBean!!)
                }
            }
            updateControlsEnabled(shapeBean.shapeKey)
            reloadThemeIcons()
            // Stores the absolute index into shapeBeans, so rebinding any page can restore the
            // check. On page 2 (baseIndex 16), position 3 gives 19.
            selectedIndex = baseIndex+position
            // Buttons in different cells do not uncheck each other, so the previous one is
            // unchecked by hand to keep a single selection.
            selectedButton?.isChecked = false
            selectedButton = buttonView
        }
    }

    /**
     * Runs on Dispatchers.IO. Each preview item with a previewBitmap gets a new icon from the
     * helper's createIconDrawable, passed through DisplayUtils.applyIconFilter; items without one
     * are skipped.
     */
    fun reloadThemeIcons(){
        val job = launch(Dispatchers.IO) {
            themeBeans.forEach {
                it.previewBitmap?.let { bitmap ->
                    it.setIcon(
                        DisplayUtils.applyIconFilter(
                            themeUtil.createIconDrawable(
                                activity,
                                BitmapDrawable(bitmap),
                                it.title,
                                it.path
                            ), activity
                        )
                    )
                }
            }
        }
        // The completion handler can run on the background thread, so the adapter refresh is
        // posted to the UI thread. It runs whether the job finished normally or not.
        job.invokeOnCompletion {
            requireActivity().runOnUiThread(Runnable {
                binding.themeIconList.adapter!!.notifyDataSetChanged()
            })
        }
    }

    class RecyclerViewHolder(val recyclerView: RecyclerView) : RecyclerView.ViewHolder(recyclerView)

    /**
     * Grid adapter over themeBeans; the fragment uses its layoutManager and itemDecoration when
     * wiring the list.
     */
    inner class ThemeListAdapter(private var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        val itemDecoration: RecyclerView.ItemDecoration = ThemeItemDecoration(this@ThemePreviewConfigFragment)
        /**
         * Four columns, vertical, with reverseLayout true so position 0 is laid out at the bottom.
         */
        val layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, true)
        override fun getItemCount(): Int {
            return themeBeans.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as ThemeItemViewHolder
            val layoutParams = holder.itemView.layoutParams
            // Square cells a quarter of 90% of the screen width: 1080 px gives 972 / 4 = 243 px.
            layoutParams.width = (dm.widthPixels.times(0.9)/4).toInt()
            layoutParams.height = layoutParams.width
            holder.itemView.layoutParams = layoutParams
            holder.binding.tvTitle.text = themeBeans[position].title

            // Shows iconBitmap when set, otherwise falls back to previewBitmap.
            if(themeBeans[position].iconBitmap!=null){
                holder.binding.ivIcon.setImageBitmap(themeBeans[position].iconBitmap)
            }else {
                holder.binding.ivIcon.setImageBitmap(themeBeans[position].previewBitmap)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = DataBindingUtil.inflate<ThemePreviewItemBinding>(LayoutInflater.from(context), R.layout.theme_preview_item, parent, false)
            return ThemeItemViewHolder(binding)
        }

        inner class ThemeItemDecoration(private val fragment: ThemePreviewConfigFragment) : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildLayoutPosition(view)
                val emptyHeight = (fragment.dm.widthPixels.times(0.1)).toInt()
                // Only layout positions 4 to 7, the second row of four, get 10 px above and 10% of
                // the screen width below; at 1080 px that is 108 px.
                if(position in 4..7){
                    outRect.set(0, 10, 0, emptyHeight)
                }
            }
        }
    }

    class ShapeViewHolder(val binding: IconShapeItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * One page of shape choices; pageIndex selects the slice of shapeBeans it shows.
     */
    inner class ShapeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var pageIndex = 0
        override fun getItemCount(): Int {
            // Items left for this page, capped at 8: with 31 entries, page 3 shows min(8, 31 - 24)
            // = 7.
            return min(rowCount*columnCount, shapeBeans.size - rowCount*columnCount*pageIndex)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as ShapeViewHolder
            val layoutParams = holder.itemView.layoutParams
            layoutParams.width = (dm.widthPixels.times(0.9)/4).toInt()
            // Cells are 10% taller than wide (e.g. 243 by 267 px), leaving room for the title
            // under the icon.
            layoutParams.height = (1.1f*layoutParams.width).toInt()
            holder.itemView.layoutParams = layoutParams
            // baseIndex works out to 8 * pageIndex, the first shapeBeans index on this page.
            val index = pageIndex*columnCount
            val baseIndex = rowCount*index
            val radioButton = holder.binding.radioButton
            radioButton.text = shapeBeans[position+baseIndex].title
            // Restores the check when this cell holds the stored selection, and records its button
            // for later unchecking.
            if(position+baseIndex==selectedIndex) {
                holder.binding.radioButton.isChecked = true
                selectedButton = holder.binding.radioButton
            }

            // Drawable resolution order: the bean's own drawable, then its resource id when
            // positive, then the launcher icon.
            var drawable = shapeBeans[position+baseIndex].drawable
            if(drawable==null && shapeBeans[position+baseIndex].iconRes>0){
                drawable = AppCompatResources.getDrawable(context!!, shapeBeans[position+baseIndex].iconRes)
            }
            if(drawable==null){
                drawable = resources.getDrawable(R.drawable.ic_launcher)
            }
            // The icon is 45% of the cell width (a 243 px cell gives 109 px). setCompoundDrawables
            // needs these bounds because it does not size the drawable itself.
            val iconSize = (layoutParams.width * 0.45).toInt()
            drawable!!.setBounds(0, 0, iconSize, iconSize)

            // The top drawable places the icon above the title text.
            radioButton.setCompoundDrawables(null, drawable, null, null)
            radioButton.tag = shapeBeans[position+baseIndex]
            // baseIndex and position are captured so onShapeChecked can compute the absolute
            // index.
            radioButton.setOnCheckedChangeListener{ button: CompoundButton, isChecked: Boolean ->  onShapeChecked(baseIndex, position, button, isChecked)}
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = DataBindingUtil.inflate<IconShapeItemBinding>(LayoutInflater.from(activity), R.layout.icon_shape_item, parent, false)
            return ShapeViewHolder(binding)
        }
    }

    class ThemeItemViewHolder(val binding: ThemePreviewItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Absolute index into shapeBeans of the chosen shape, not a page-relative position.
     */
    var selectedIndex = 0
    /**
     * Button currently showing the selection; onShapeChecked unchecks it when another shape is
     * picked.
     */
    var selectedButton: CompoundButton? = null
    /**
     * An empty shapeKey marks a match-bean or default entry rather than a fixed shape.
     */
    class ShapeBean(val title: String, val shapeKey: String) {
        var iconRes = 0
        var drawable: Drawable? = null
        var themeBean: ThemeMatchBean? = null
        /**
         * Sets iconRes, which onBindViewHolder loads only when drawable is null.
         */
        constructor(title: String, iconRes: Int, shapeString: String): this(title, shapeString){
            this.iconRes = iconRes
        }

        /**
         * Sets the drawable, which binding uses first.
         */
        constructor(title: String, drawable: Drawable?, shapeString: String): this(title, shapeString){
            this.drawable = drawable
        }
    }
}
