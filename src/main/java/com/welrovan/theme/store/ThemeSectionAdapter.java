/*
 * Lays out wallpapers as four list rows: a header and a grid for the latest category, then a
 * header and a grid for all other wallpapers. The latest category is the one whose id equals the
 * number of titles, and its title comes from the map under that same key. Each grid row gets a new
 * WallpaperGridAdapter on every bind, and the latest grid turns on its primeMode through the
 * section's expanded flag.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.welrovan.theme.store.bean.WallpaperBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeSectionAdapter extends BaseAdapter {

    private Context context;
    private List<WallpaperBean> themes;
    private HashMap<Integer, String> titles;
    private ArrayList<ThemeSection> sections;

    public ThemeSectionAdapter(Context context, List<WallpaperBean> items, HashMap<Integer, String> titleMap) {
        sections = new ArrayList<>();
        this.context = context;
        this.themes = items;
        this.titles = titleMap;
        
        // Titles are looked up by category id, so with three titles the latest title is the one
        // under key 3 and the latest category id is 3.
        String latest = titleMap.get(titleMap.size());
        int latestType = titles.size(); // 最新主题为最大的一类
        
        // 最新
        final ArrayList<WallpaperBean> primes = new ArrayList<>();
        // The loop stops one short of the end, so the last wallpaper never joins primes and always
        // ends up among the older ones.
        for (int i = 0; i < themes.size() - 1; i++) {
            if (themes.get(i).categoryId == latestType) {
                primes.add(themes.get(i));
            }
        }
        ArrayList<WallpaperBean> olds = new ArrayList<>(themes);
        // removeAll matches by equals, so any wallpaper equal to one in primes is left out of the
        // older section.
        olds.removeAll(primes);
        
        sections.clear();
        sections.add(ThemeSection.createHeaderSection(latest));
        ThemeSection section;
        section = ThemeSection.createItemsSection(primes);
        sections.add(section);
        section.expanded = true;
        
        sections.add(ThemeSection.createHeaderSection("Not long ago"));
        sections.add(ThemeSection.createItemsSection(olds));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * After release the section item lists are null; binding a grid row afterwards hands null to
     * WallpaperGridAdapter.
     */
    public void release() {
        for (WallpaperBean item : themes) {
            item.release();
        }
        themes.clear();
        themes = null;
        for (ThemeSection section : sections) {
            if (section.items != null) {
                section.items.clear();
                section.items = null;
            }
        }
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int arg0) {
        return themes.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemLayout;
        if (convertView == null) {
            // A recycled view is reused only when its id matches the root id of the layout this
            // row type needs; otherwise a fresh layout is inflated.
            if (sections.get(position).isHeader) {
                itemLayout = LayoutInflater.from(context).inflate(R.layout.main_theme_section_title, parent, false);
            } else {
                itemLayout = LayoutInflater.from(context).inflate(R.layout.theme_grid_section, parent, false);
            }
        } else {
            if (sections.get(position).isHeader) {
                if (convertView.getId() != R.id.theme_grid_title) {
                    itemLayout = LayoutInflater.from(context).inflate(R.layout.main_theme_section_title, parent, false);
                } else {
                    itemLayout = convertView;
                }
            } else {
                if (convertView.getId() != R.id.theme_gridview_lay) {
                    itemLayout = LayoutInflater.from(context).inflate(R.layout.theme_grid_section, parent, false);
                } else {
                    itemLayout = convertView;
                }
            }
        }

        if (sections.get(position).isHeader) {
            TextView tView = (TextView) itemLayout.findViewById(R.id.theme_section_txt);
            tView.setText(sections.get(position).title);
        } else {
            // A new grid adapter is built on each bind, so nothing carries over from a previous
            // bind of this row.
            WallpaperGridAdapter adapter = new WallpaperGridAdapter(context, sections.get(position).items);
            adapter.primeMode = sections.get(position).expanded;
            GridView gridView = (GridView) itemLayout.findViewById(R.id.theme_gridview);
            gridView.setAdapter(adapter);
        }

        return itemLayout;
    }

    /**
     * A row is either a header with a title or a grid with items; the factory methods set one or
     * the other, never both.
     */
    private static class ThemeSection {

        public static ThemeSection createItemsSection(ArrayList<WallpaperBean> primes) {
            ThemeSection section = new ThemeSection();
            section.isHeader = false;
            section.items = primes;
            return section;
        }

        public static ThemeSection createHeaderSection(String title) {
            ThemeSection section = new ThemeSection();
            section.isHeader = true;
            section.title = title;
            return section;
        }

        /**
         * Only the latest section's grid is set to true, and getView passes it on as primeMode.
         */
        boolean expanded = false;
        boolean isHeader;
        String title;
        ArrayList<WallpaperBean> items;
    }
}
