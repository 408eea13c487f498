/*
 * Hosts four tabs in a ViewPager. TabPagerAdapter builds each page lazily into the tabViews slots.
 * Tab bar taps go through selectTab, which moves both the pager and the bar. The theme package
 * name is read on create and rechecked on each resume. When it has changed, the first and fourth
 * pages, if already built, get the new title.
 */
package com.welrovan.theme.store.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.welrovan.theme.R
import com.welrovan.theme.ThemeUtils
import com.welrovan.theme.databinding.ThemeTabBinding
import com.welrovan.theme.store.MineIconPackView
import com.welrovan.theme.store.TabView

class MineFragment : BaseThemeFragment() {
    /**
     * Theme package name as of the last check; onResume compares against it to decide whether
     * titles need refreshing.
     */
    lateinit var themeName: String
    /**
     * One slot per tab, null until the adapter builds that page. The adapter takes its page count
     * from this list's size.
     */
    val tabViews: ArrayList<View?> = ArrayList<View?>()

    lateinit var binding: ThemeTabBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        themeName = ThemeUtils.getThemePackageName(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate<ThemeTabBinding>(
            inflater,
            R.layout.theme_tab_activity,
            container,
            false
        )


        binding.tabBar.addTab(0, this.getString(R.string.store)) {
            selectTab(0)
        }
        binding.tabBar.addTab(1, this.getString(R.string.change_wallpaper)) {
            selectTab(1)
        }
        binding.tabBar.addTab(2, this.getString(R.string.favorite)) {
            selectTab(2)
        }
        binding.tabBar.addTab(3, this.getString(R.string.name_icon_pack)) {
            selectTab(3)
        }

        binding.guideButton.visibility =  View.GONE
        binding.settingsButton.visibility = View.GONE

        // The four null slots must exist before the adapter is attached, since getCount and
        // instantiateItem index into this list. Clearing drops pages cached by an earlier view.
        tabViews.clear()
        tabViews.add(null)
        tabViews.add(null)
        tabViews.add(null)
        tabViews.add(null)
        binding.tabBar.setCurrentTab(0)
        binding.tabBar.setupWithViewPager(binding.viewPager)
        binding.viewPager.adapter = TabPagerAdapter(this)
        binding.viewPager.addOnPageChangeListener(TabPageChangeListener(this))

        return binding.getRoot()
    }

    /**
     * Scrolls the pager smoothly first, then highlights the matching tab, so a tap keeps both in
     * step.
     */
    fun selectTab(tab: Int) {
        binding.viewPager.setCurrentItem(tab, true)
        binding.tabBar.setCurrentTab(tab)
    }

    override fun onResume() {
        super.onResume()
        val tn = ThemeUtils.getThemePackageName(context)
        if (themeName != tn) {
            themeName = tn
            // The casts rely on TabPagerAdapter building a TabView at position 0 and a
            // MineIconPackView at position 3. Unbuilt pages are skipped and take the current name
            // when built.
            if (tabViews.size > 0 && tabViews[0] != null) (tabViews[0] as TabView).onTitleChanged(
                themeName
            )
            if (tabViews.size > 3 && tabViews[3] != null) (tabViews[3] as MineIconPackView).onTitleChanged(
                themeName
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Only pages already built and of type TabView are told they are hidden; null slots fail
        // the type check.
        for (view in tabViews) {
            if (view is TabView) {
                view.onHidden()
            }
        }
    }
}
