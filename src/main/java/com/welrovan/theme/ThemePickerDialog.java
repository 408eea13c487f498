/*
 * Shows a list dialog of choices and reports the tapped one to a caller's listener. The choices
 * come from the picker type set before show: type 1 gathers installed activities answering five
 * launcher theme queries, type 2 lists five fixed shape entries from resources, and any other type
 * leaves the list empty. show stores the context and inflater in fields that PickerAdapter later
 * reads to build rows from PickerItem objects. A tap dismisses the dialog and passes the item at
 * that position to PickListener.event with the code 196609 and two -1 arguments.
 */
package com.welrovan.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThemePickerDialog {
    private Context context;
    private LayoutInflater inflater;
    /**
     * 1 selects launcher theme packages, 2 the fixed shapes; 0, the default, and any other value
     * give an empty list.
     */
    private int pickerType = 0;

    /**
     * show calls event once per tap with 196609, -1, -1 and the chosen PickerItem as the last
     * argument.
     */
    public interface PickListener {
        void event(int i, int i2, int i3, Object obj);
    }

    /**
     * Linear scan by package name; TextUtils.equals treats two nulls as equal, so an item with a
     * null name matches another with a null name.
     */
    private boolean containsPackage(ArrayList<PickerItem> arrayList, PickerItem pickerItem) {
        Iterator<PickerItem> it = arrayList.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().packageName, pickerItem.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Read only inside show, so a change takes effect on the next show call.
     */
    public void setPickerType(int i) {
        this.pickerType = i;
    }

    /**
     * Builds a new list, adapter and dialog on each call; the context passed here replaces any
     * stored by an earlier call.
     */
    public void show(Context context2, PickListener listener) {
        int i;
        this.context = context2;
        // Must be set before the dialog is shown, since the adapter inflates its rows through this
        // field.
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        PackageManager packageManager = this.context.getPackageManager();
        // Initial capacity 5 matches the five shape entries; the theme branch grows the list as
        // needed.
        final ArrayList<PickerItem> arrayList = new ArrayList<>(5);
        Resources resources = this.context.getResources();
        int i2 = this.pickerType;
        // Type 0 skips both branches, so the dialog opens with an empty list.
        if (i2 != 0) {
            int i3 = 0;
            if (i2 == 1) {
                // Collect icon packs from the theme intents of several launchers, skipping duplicate packages
                List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0);
                // Items from this first query are added without the duplicate check, so a package
                // listed twice here appears twice; every later query is checked against all items
                // gathered so far.
                int size = queryIntentActivities.size();
                for (int i4 = 0; i4 < size; i4++) {
                    ResolveInfo resolveInfo = queryIntentActivities.get(i4);
                    arrayList.add(new PickerItem(resolveInfo.loadIcon(packageManager), resolveInfo.loadLabel(packageManager).toString(), resolveInfo.activityInfo.packageName));
                }
                List<ResolveInfo> queryIntentActivities2 = packageManager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0);
                for (int i5 = 0; i5 < queryIntentActivities2.size(); i5++) {
                    ResolveInfo resolveInfo2 = queryIntentActivities2.get(i5);
                    PickerItem pickerItem = new PickerItem(resolveInfo2.loadIcon(packageManager), resolveInfo2.loadLabel(packageManager).toString(), resolveInfo2.activityInfo.packageName);
                    // A package already found by an earlier query keeps the label and icon from
                    // that first hit; for example one answering both the first and second intents
                    // appears once, from the first.
                    if (!containsPackage(arrayList, pickerItem)) {
                        arrayList.add(pickerItem);
                    }
                }
                List<ResolveInfo> queryIntentActivities3 = packageManager.queryIntentActivities(new Intent("com.oplus.launcher.themes"), 0);
                for (int i6 = 0; i6 < queryIntentActivities3.size(); i6++) {
                    ResolveInfo resolveInfo3 = queryIntentActivities3.get(i6);
                    PickerItem pickerItem2 = new PickerItem(resolveInfo3.loadIcon(packageManager), resolveInfo3.loadLabel(packageManager).toString(), resolveInfo3.activityInfo.packageName);
                    if (!containsPackage(arrayList, pickerItem2)) {
                        arrayList.add(pickerItem2);
                    }
                }
                // These last two queries match on action MAIN plus a category instead of a custom
                // action.
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("com.fede.launcher.THEME_ICONPACK");
                List<ResolveInfo> queryIntentActivities4 = packageManager.queryIntentActivities(intent, 0);
                for (int i7 = 0; i7 < queryIntentActivities4.size(); i7++) {
                    ResolveInfo resolveInfo4 = queryIntentActivities4.get(i7);
                    PickerItem pickerItem3 = new PickerItem(resolveInfo4.loadIcon(packageManager), resolveInfo4.loadLabel(packageManager).toString(), resolveInfo4.activityInfo.packageName);
                    if (!containsPackage(arrayList, pickerItem3)) {
                        arrayList.add(pickerItem3);
                    }
                }
                Intent intent2 = new Intent("android.intent.action.MAIN");
                intent2.addCategory("com.anddoes.launcher.THEME");
                List<ResolveInfo> queryIntentActivities5 = packageManager.queryIntentActivities(intent2, 0);
                // Reuses i3, set to 0 above and not touched by the earlier loops, as the index for
                // this last query.
                while (i3 < queryIntentActivities5.size()) {
                    ResolveInfo resolveInfo5 = queryIntentActivities5.get(i3);
                    PickerItem pickerItem4 = new PickerItem(resolveInfo5.loadIcon(packageManager), resolveInfo5.loadLabel(packageManager).toString(), resolveInfo5.activityInfo.packageName);
                    if (!containsPackage(arrayList, pickerItem4)) {
                        arrayList.add(pickerItem4);
                    }
                    i3++;
                }
            } else if (i2 == 2) {
                // For shapes the third argument is a shape key, not a package name; no duplicate
                // check is run on this list.
                arrayList.add(new PickerItem(resources.getDrawable(2131231743), resources.getString(2131821403), "circle"));
                arrayList.add(new PickerItem(resources.getDrawable(2131231744), resources.getString(2131821404), "round square"));
                arrayList.add(new PickerItem(resources.getDrawable(2131231745), resources.getString(2131821405), "square"));
                arrayList.add(new PickerItem(resources.getDrawable(2131231746), resources.getString(2131821406), "square round"));
                arrayList.add(new PickerItem(resources.getDrawable(2131231747), resources.getString(2131821407), "teardrop"));
            }
        }
        final PickerAdapter pickerAdapter = new PickerAdapter(this.context, arrayList);
        AlertDialog.Builder builder = new AlertDialog.Builder(context2, R.style.Theme_AppCompat_Light_Dialog);
        // Type 2 gets one title string, every other type the other.
        if (this.pickerType == 2) {
            i = 2131821840;
        } else {
            i = 2131821841;
        }
        builder.setTitle(i);
        // With no listener here, the item listener attached below is the one that handles taps and
        // dismisses the dialog.
        builder.setAdapter(pickerAdapter, null);
        final AlertDialog create = builder.create();
        // Read after create so the list view exists; the null check skips wiring taps if the
        // dialog exposes none.
        ListView listView = create.getListView();
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    // Dismisses before the callback, so the listener runs with the dialog already
                    // closing.
                    create.dismiss();
                    // The position indexes arrayList directly, which works because the adapter
                    // holds the same list in the same order.
                    listener.event(196609, -1, -1, arrayList.get(i));
                }
            });
        }
        create.show();
    }

    /**
     * Inner class so getView can use the dialog's inflater field; the row layout id passed to
     * super matches itemLayout.
     */
    private class PickerAdapter extends ArrayAdapter<PickerItem> {
        private int itemLayout = 2131493138;

        public PickerAdapter(Context context, List<PickerItem> list) {
            super(context, 2131493138, list);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused as is; only a missing one is inflated, without attaching it
            // to the parent.
            if (view == null) {
                view = ThemePickerDialog.this.inflater.inflate(this.itemLayout, (ViewGroup) null, false);
            }
            PickerItem pickerItem = (PickerItem) getItem(i);
            ((TextView) view.findViewById(androidx.media.R.id.text)).setText(pickerItem.getLabel());
            ImageView imageView = (ImageView) view.findViewById(androidx.media.R.id.icon);
            // Cleared first so a recycled row cannot keep an earlier icon if setting the new one
            // throws.
            imageView.setImageDrawable((Drawable) null);
            // Any exception while setting the icon is dropped, leaving the row with text and no
            // icon.
            try {
                imageView.setImageDrawable(pickerItem.getIcon());
            } catch (Exception unused) {
            }
            return view;
        }
    }

    /**
     * Inner, non-static class, so each item holds a reference to its dialog; containsPackage reads
     * packageName directly, which the outer class may do with a private field.
     */
    public class PickerItem {
        private Drawable icon;
        private String label;
        private String packageName;

        public PickerItem(Drawable drawable, String str, String str2) {
            this.icon = drawable;
            this.label = str;
            this.packageName = str2;
        }

        public Drawable getIcon() {
            return this.icon;
        }

        public String getLabel() {
            return this.label;
        }

        public String getPackageName() {
            return this.packageName;
        }
    }
}
