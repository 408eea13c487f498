/*
 * Gets the pack's Resources through PackageManager and turns the names readIconNames finds into
 * drawable ids of that pack, dropping names with no drawable. The ids are shown in an auto-fitting
 * grid, whose IconAdapter loads each drawable as its cell is built. A tap hands the id to pick,
 * which renders the drawable to a bitmap, encodes it as PNG and ends the activity with RESULT_OK.
 * If the pack cannot be reached, the activity finishes at once without setting a result.
 */
package com.welrovan.editlib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Lets the user pick one icon of an installed icon pack (extra "package_name", its name in
 * "app_name") for the icon being edited. The pack's icons are the drawables its res/xml/drawable
 * or res/xml/appfilter (or assets/appfilter.xml) names. The picked icon comes back as PNG bytes in
 * the result extra "icon".
 */
public class ChangeIconSelectActivity extends Activity {
    /**
     * Resources of the icon pack, not of this app; every id in mIconIds belongs to it.
     */
    private Resources mPackResources;
    private String mPackName;
    /**
     * Drawable ids in list order; grid positions index straight into it.
     */
    private final ArrayList<Integer> mIconIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPackName = getIntent().getStringExtra("package_name");
        String title = getIntent().getStringExtra("app_name");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        try {
            // Any failure to reach the pack ends the activity before a grid is built.
            mPackResources = getPackageManager().getResourcesForApplication(mPackName);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            finish();
            return;
        }
        for (String name : readIconNames()) {
            int id = mPackResources.getIdentifier(name, "drawable", mPackName);
            // getIdentifier gives 0 for a name the pack lacks, and such names are skipped.
            if (id != 0) {
                mIconIds.add(id);
            }
        }

        // Each column is the icon size plus padding on both sides. At density 3 that is 168 + 2 ×
        // 24 = 216 px. AUTO_FIT with STRETCH_COLUMN_WIDTH fits as many columns as the width allows
        // and spreads out the leftover space.
        int size = Math.round(56 * getResources().getDisplayMetrics().density);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        GridView grid = new GridView(this);
        grid.setColumnWidth(size + 2 * padding);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setPadding(padding, padding, padding, padding);
        grid.setAdapter(new IconAdapter(size, padding));
        // Grid positions match mIconIds indices because the adapter reads the same list.
        grid.setOnItemClickListener((parent, view, position, id) -> pick(mIconIds.get(position)));
        setContentView(grid);
    }

    /** The drawable names the pack lists, each once, in its order. */
    private LinkedHashSet<String> readIconNames() {
        // The LinkedHashSet drops repeated names and keeps first-seen order.
        LinkedHashSet<String> names = new LinkedHashSet<>();
        // res/xml/drawable is tried first, and appfilter only if drawable gave no names. A parse
        // error keeps whatever was read before it.
        for (String xml : new String[]{"drawable", "appfilter"}) {
            int id = mPackResources.getIdentifier(xml, "xml", mPackName);
            if (id != 0) {
                try (XmlResourceParser parser = mPackResources.getXml(id)) {
                    readItems(parser, names);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!names.isEmpty()) {
                return names;
            }
        }
        // The asset is read only when neither XML resource gave any names.
        try (InputStream in = mPackResources.getAssets().open("appfilter.xml")) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, null);
            readItems(parser, names);
        } catch (Exception e) {
            // The pack has no list of its icons.
        }
        return names;
    }

    private static void readItems(XmlPullParser parser, LinkedHashSet<String> names) throws Exception {
        // Walks every event of the document and takes the drawable attribute of each item start
        // tag, however deeply nested; items without one are skipped.
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                String drawable = parser.getAttributeValue(null, "drawable");
                if (!TextUtils.isEmpty(drawable)) {
                    names.add(drawable);
                }
            }
        }
    }

    /** Returns the icon as PNG bytes and closes. */
    private void pick(int drawableId) {
        Drawable drawable;
        try {
            drawable = mPackResources.getDrawable(drawableId, null);
        } catch (Resources.NotFoundException e) {
            return;
        }
        Bitmap bitmap;
        // A drawable with a bitmap is used as it is. Others are drawn onto a new ARGB bitmap at
        // their intrinsic size, with 1 as the floor, since a drawable without a size reports -1.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG ignores the quality argument; the bytes go back in the extra "icon".
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        setResult(RESULT_OK, new Intent().putExtra("icon", out.toByteArray()));
        finish();
    }

    private class IconAdapter extends BaseAdapter {
        private final int mSize;
        private final int mPadding;

        IconAdapter(int size, int padding) {
            mSize = size;
            mPadding = padding;
        }

        @Override
        public int getCount() {
            return mIconIds.size();
        }

        @Override
        public Object getItem(int position) {
            return mIconIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mIconIds.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled ImageView is reused, and its size, padding and scale type are set every
            // time. A drawable that cannot be loaded leaves an empty cell instead of failing the
            // grid.
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ChangeIconSelectActivity.this);
            view.setLayoutParams(new GridView.LayoutParams(mSize + 2 * mPadding, mSize + 2 * mPadding));
            view.setPadding(mPadding, mPadding, mPadding, mPadding);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            try {
                view.setImageDrawable(mPackResources.getDrawable(mIconIds.get(position), null));
            } catch (Resources.NotFoundException e) {
                view.setImageDrawable(null);
            }
            return view;
        }
    }
}
