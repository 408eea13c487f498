/*
 * Drives a dialog that renames a launcher item and replaces its icon, for shortcuts, app entries
 * and folders. showEditIconDialog builds the dialog around the item. Tapping the preview icon
 * opens showSelectIconDialog, where each choice either resets the icon and reopens the dialog
 * after a delay, or starts an activity for result. changeIconResultFirst, changeIconResultSecond
 * and changeIconResult then take the picked image, the crop output or the icon bytes, and each
 * ends in setItemBitmap, which keeps the pending bitmap. The positive button persists the edit
 * through updateItemInfo for shortcuts and apps, or inline for folders. Flags such as
 * isCropAsCircle, isNoCrop, tempName and isApplyInDrawer live on the instance, so the same object
 * has to serve the whole round trip from choosing an icon to receiving the result.
 */
package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.R;

import com.welrovan.editlib.ChangeIconSelectActivity;
import com.welrovan.editlib.IconEditHelper;
import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.ComponentKey;
import com.welrovan.os14.launcher.util.Slog;
import com.welrovan.os14.launcher.util.WordLocaleUtils;
import com.welrovan.theme.ThemePickerDialog;

import lib.search.index.data.PinyinSplitter;
import lib.search.index.data.SearchIndexDb;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Deprecated
public class EditItemInfo {

    /**
     * Preview image in the edit dialog. It is reassigned on every showEditIconDialog call, and its
     * current drawable is the bitmap source that every save path copies from.
     */
    ImageView mIconView;
    Launcher mLauncher;
    /**
     * On-screen view the edit was started from. The shortcut paths cast it to BubbleTextView and
     * the folder path casts it to FolderIcon.
     */
    private View mView;
    MaterialDialog mMaterialDialog;
    LayoutInflater layoutInflater;
    /**
     * State the editor was opened in. APPS_CUSTOMIZE hides the drawer checkbox and makes
     * updateItemInfo save the icon file and refresh the app drawer.
     */
    private Launcher.State mState = Launcher.State.WORKSPACE;

    private ItemInfo mItemInfo;
    /**
     * mTextChange is recomputed on confirm by comparing the label with mLastName. mIconChange is
     * set only by setItemBitmap.
     */
    private boolean mTextChange, mIconChange;
    /**
     * Label as shown when the dialog was last built. It is the baseline for detecting a rename.
     */
    private String mLastName;
    /**
     * Mirrors the dialog checkbox. Both dialog buttons reset it to false, so each edit starts
     * unchecked.
     */
    private boolean isApplyInDrawer;

    /**
     * Label typed before leaving the dialog to choose an icon. It is restored when the dialog is
     * rebuilt with a pending icon.
     */
    private String tempName;
    /**
     * Pending icon chosen but not yet saved. Folders fall back to it when showEditIconDialog gets
     * no bitmap.
     */
    private Bitmap tempBmp;
    /**
     * Crop mode picked in the select dialog. showSelectIconDialog resets both flags each time it
     * opens, and changeIconResultFirst and changeIconResultSecond read them later.
     */
    private boolean isCropAsCircle = false;
    private boolean isNoCrop = false;
    /**
     * Path of the PNG for the current pick. It is either written directly in no-crop mode or
     * passed as the crop output target, and it is read back when changeIconResultSecond gets no
     * uri.
     */
    private String tempFile;
    private IconCache mIconCache;

    /**
     * Creates one MaterialDialog that every later showEditIconDialog call reuses. reShow depends
     * on that single instance to tell whether the editor is still open.
     */
    public EditItemInfo(Launcher launcher, View view, IconCache iconCache, Launcher.State state) {
        mLauncher = launcher;
        mView = view;
        mState = state;

        layoutInflater = (LayoutInflater) launcher
                .getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        mIconCache = iconCache;
        mMaterialDialog = new MaterialDialog(launcher);
    }

    /**
     * Null bitmaps are ignored, so a failed decode keeps the previous preview and leaves
     * mIconChange as it was. Only shortcut, app and folder items accept a new icon.
     */
    private void setItemBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (mItemInfo instanceof ShortcutInfo || mItemInfo instanceof AppInfo
                || mItemInfo instanceof FolderInfo) {
            mIconView.setImageBitmap(bitmap);
            mIconChange = true;
            tempBmp = bitmap;
        }
    }

    /**
     * Decodes an encoded image byte array. If decoding fails, the resulting null is dropped by
     * setItemBitmap. A null array throws on the length read.
     */
    public void changeIconResult(byte[] bitmap) {
        Bitmap bmp = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
        setItemBitmap(bmp);
    }

    /**
     * Builds a timestamped PNG name under the .cropicon folder and creates the folder if missing.
     * The pattern uses the 12-hour hh field with no separator between day and hour.
     */
    public void changeIconResultFirst(Uri uri) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-ddhh-mm-ss", Locale.SIMPLIFIED_CHINESE);
        String cropPath = LauncherApplication.ROOT_PATH + "/Launcher/.cropicon";
        tempFile = new StringBuilder().append(cropPath).append("/kklauncher_")
                .append(formatter.format(new Date()))
                .append(".png").toString();
        File folder = new File(cropPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // No-crop mode resolves the uri to a file path, decodes it scaled to the icon dimension,
        // resamples it, writes it to tempFile and applies it at once. No crop activity is
        // involved.
        if (isNoCrop) {
            int dimen = (int) mLauncher.getResources().getDimension(2131165290);
            FileOutputStream out = null;
            Bitmap resultBitmap = null;
            try {
                String path = getPath(uri);
                resultBitmap = Utils.AppUtils.getBitmap1(path, dimen, dimen);
                if (resultBitmap != null) {
                    resultBitmap = Utilities.resampleIconBitmap(resultBitmap, mLauncher);
                }
                // The output file is opened even when decoding produced nothing, so tempFile can
                // end up as an empty file. In that case setItemBitmap receives null and does
                // nothing.
                out = new FileOutputStream(tempFile);
                if (resultBitmap != null) {
                    resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                out.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
            Bitmap bitmap = resultBitmap;
            setItemBitmap(bitmap);
        } else {
            // Otherwise asks the system crop action for a 1:1 square scaled to the icon dimension,
            // written as PNG to tempFile. The result comes back under request code 15.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            int dimen = (int) mLauncher.getResources().getDimension(2131165290);
            intent.putExtra("outputX", dimen);
            intent.putExtra("outputY", dimen);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempFile)));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            // mLauncher is already typed as Launcher, so this test fails only when mLauncher is
            // null.
            if (mLauncher instanceof Launcher) {
                Utilities.startActivityForResultSafely(mLauncher, intent, 15);
            }
        }
    }

    /**
     * With a uri, the image is read straight from the uri's path and resampled. Without one, the
     * crop output at tempFile is decoded. Any decode error, including OutOfMemoryError, is
     * swallowed and ends in the toast below.
     */
    public void changeIconResultSecond(Uri uri) {
        Bitmap bitmap = null;
        if (uri != null) {
            Slog.logdebug("change_icon", "change_icon_01");
            int dimen = (int) mLauncher.getResources().getDimension(2131165290);
            bitmap = Utils.AppUtils.getBitmap1(uri.getPath(), dimen, dimen);
            if (bitmap != null) {
                bitmap = Utilities.resampleIconBitmap(bitmap, mLauncher);
            }
        } else {
            Slog.logdebug("change_icon", "change_icon_04");
            try {
                bitmap = BitmapFactory.decodeFile(tempFile);
            } catch (OutOfMemoryError oom) {
            } catch (Exception e) {
            }
        }
        if (bitmap == null) {
            Slog.logdebug("change_icon", "change_icon_05");
            Toast.makeText(mLauncher, 2131821233, Toast.LENGTH_SHORT).show();
            return;
        }
        // Circle mode applies a rounded copy. If rounding returns null, nothing is applied and no
        // toast is shown.
        if(isCropAsCircle){
            Bitmap roundBitmap = Utils.AppUtils.toRoundBitmap(bitmap);
            if(roundBitmap!=null){
                setItemBitmap(roundBitmap);
            }

        }else{
            setItemBitmap(bitmap);
        }
    }

    /**
     * Looks up the media DATA column for the uri. It falls back to uri.getPath() when the query
     * returns no cursor, no rows or no such column, and returns null for a null uri.
     */
    public String getPath(Uri uri) {
        if (uri == null)
            return null;
        String path = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = mLauncher.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (columnIndex >= 0) {
                path = cursor.getString(columnIndex);
            } else {
                path = uri.getPath();
            }
        } else {
            path = uri.getPath();
        }

        return path;
    }

    /**
     * Runnable that calls reShow on its owner. The reset paths post it 200 ms later on a Handler
     * bound to the current thread's looper.
     */
    private class DelayedReload implements Runnable {

        private final EditItemInfo mOwner;

        DelayedReload(EditItemInfo owner) {
            mOwner = owner;
        }

        @Override
        public void run() {
            mOwner.reShow();
        }
    }

    /**
     * Rebuilds the editor only while the dialog is still showing. The null bitmap makes folders
     * fall back to tempBmp. If a folder has no usable tempBmp, showEditIconDialog returns early
     * and the editor stays dismissed.
     */
    public void reShow() {
        if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
            mMaterialDialog.dismiss();
            showEditIconDialog(mItemInfo, null);
        }
    }

    /**
     * A folder needs a bitmap, either passed in or taken from tempBmp. Without one the method
     * returns before mItemInfo is touched and before anything is shown.
     */
    public void showEditIconDialog(ItemInfo item, Bitmap bitmap) {
        boolean isFolder = false;
        if (item instanceof FolderInfo) {
            isFolder = true;
            if (bitmap == null) {
                if (tempBmp == null || tempBmp.isRecycled())
                    return;
                else
                    bitmap = tempBmp;
            }
        }
        mItemInfo = item;
        mMaterialDialog.setTitle(2131822005);
        ViewGroup mDlgLayout = (ViewGroup) layoutInflater.inflate(
                2131493070, null);
        final EditText labelEditText = (EditText) mDlgLayout.findViewById(2131297219);
        final CheckBox checkBox = (CheckBox) mDlgLayout.findViewById(R.id.checkbox);
        // Hides the drawer checkbox in the drawer state, for every folder (the early return above
        // guarantees a bitmap), for shortcuts without a component and for type-1 items with a
        // component. Short-circuiting means folders never reach the getIntent calls.
        if (mState == Launcher.State.APPS_CUSTOMIZE
                || (isFolder && bitmap != null)
                || (mItemInfo instanceof ShortcutInfo && mItemInfo.getIntent().getComponent() == null)
                ||
                (mItemInfo.itemType == 1 && mItemInfo
                        .getIntent().getComponent() != null)
                ) {
            checkBox.setVisibility(View.GONE);
        }

        // Restores the earlier checkbox state when the dialog is rebuilt after an icon pick.
        checkBox.setChecked(isApplyInDrawer);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean checked) {
                isApplyInDrawer = checked;
            }
        });

        mIconView = (ImageView) mDlgLayout.findViewById(2131297220);
        mIconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Saves the typed label before the select dialog opens, so the rebuilt dialog
                // shows the edit instead of the stored title.
                tempName = labelEditText.getText().toString();
                showSelectIconDialog();
            }
        });


        if (item instanceof ShortcutInfo) {
            final ShortcutInfo shortcutinfo = (ShortcutInfo) item;

            // The pending icon is shown only together with a saved label. Without tempName, both
            // the title and the icon revert to the item's stored values.
            if (mIconChange && tempBmp != null && !tempBmp.isRecycled()) {
                if (tempName != null) {
                    labelEditText.setText(tempName);
                    mIconView.setImageBitmap(tempBmp);
                } else {
                    labelEditText.setText(shortcutinfo.title);
                    mIconView.setImageBitmap(shortcutinfo.getIcon(mIconCache));
                }
            } else {
                labelEditText.setText(shortcutinfo.title);
                mIconView.setImageBitmap(shortcutinfo.getIcon(mIconCache));
            }
        } else if (item instanceof AppInfo) {
            final AppInfo appinfo = (AppInfo) item;

            if (mIconChange && tempBmp != null && !tempBmp.isRecycled()) {
                if (tempName != null) {
                    labelEditText.setText(tempName);
                    mIconView.setImageBitmap(tempBmp);
                } else {
                    labelEditText.setText(appinfo.title);
                    mIconView.setImageBitmap(appinfo.iconBitmap);
                }
            } else {
                labelEditText.setText(appinfo.title);
                mIconView.setImageBitmap(appinfo.iconBitmap);
            }

        } else if (isFolder) {
            final FolderInfo folderinfo = (FolderInfo) item;
            // The folder preview uses the passed or pending bitmap when it is not recycled. The
            // label always comes from the folder's title.
            if (bitmap != null && !bitmap.isRecycled())
                mIconView.setImageBitmap(bitmap);
            labelEditText.setText(folderinfo.title);
        }

        mMaterialDialog
                .setNegativeButton(2131820715, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Cancel drops the pending bitmap, the saved label and the checkbox state
                        // before closing the editor.
                        if (tempBmp != null) {
                            tempBmp = null;
                        }
                        tempName = null;
                        isApplyInDrawer = false;
                        mLauncher.destoryIconEditor();
                        mMaterialDialog.dismiss();
                    }
                });

        mMaterialDialog.setPositiveButton(2131820813, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String text = labelEditText.getText().toString();
                // Compares against the label captured when the dialog was built. For example, if
                // it opened showing "Mail" and the user confirms "Mail", mTextChange is false.
                mTextChange = !mLastName.equals(text);
                if (mItemInfo instanceof ShortcutInfo
                        || mItemInfo instanceof AppInfo) {
                    updateItemInfo(text);
                    // Replaces the search index rows for the item's package. All rows are removed,
                    // then one row is inserted per fragment that PinyinSplitter yields from the
                    // trimmed sort key of the new label.
                    if(isApplyInDrawer){
                        final ItemInfo itemInfo =  mItemInfo ;
                        SearchIndexDb.getInstance(mLauncher).removePackage(pkgOf(itemInfo));
                        final String className = WordLocaleUtils.getIntance().getSortKey(text).trim();

                        ArrayList<String> pinyin = PinyinSplitter.split(className);
                        for(int i=0; i<pinyin.size(); ++i){
                            SearchIndexDb.getInstance(mLauncher).insert(text, pkgOf(itemInfo), pinyin.get(i), className);
                        }
                    }
                }else if (mItemInfo instanceof FolderInfo
                        && mItemInfo != null) {
                    // A folder is written only if its name or icon changed.
                    if (mTextChange || mIconChange) {
                        if (mItemInfo instanceof FolderInfo) {
                            if (mIconChange) {
                                // Puts a mutable ARGB_8888 copy of the preview into the folder
                                // icon's image view, with 10-pixel padding on each side.
                                Bitmap bitmap = ((BitmapDrawable) mIconView
                                        .getDrawable()).getBitmap();
                                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                                ImageView mfolder = (ImageView) mView.findViewById(2131297699);
                                mfolder.setPadding(10, 10, 10, 10);
                                mfolder.setImageBitmap(bitmap);
                            }

                            // Title and icon values are gathered here and written to the database
                            // in one update below.
                            final ContentValues values = new ContentValues();
                            // A rename updates the model title, the stored title, the folder icon
                            // label and the open folder's name field.
                            if (mTextChange) {
                                mItemInfo.title = text;
                                values.put("title", text);
                                ((FolderIcon) mView).onTitleChanged(text);
                                Folder folder = ((FolderIcon) mView).mFolder;
                                folder.mFolderName.setText(text);
                            }

                            if (mIconChange) {
                                BitmapDrawable drawable = (BitmapDrawable) mIconView.getDrawable();
                                if (drawable != null) {
                                    Bitmap bitmap = drawable.getBitmap();
                                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                                    byte[] data = ItemInfo.flattenBitmap(bitmap);
                                    // When the drawer flag is set or the bitmap cannot be
                                    // flattened, the icon type is stored as the string
                                    // "iconResource" and customIcon is cleared. Otherwise the
                                    // bytes are stored with icon type 2 and the bitmap is kept on
                                    // the folder info.
                                    if (isApplyInDrawer || data == null) {
                                        values.put("iconType", "iconResource");
                                        ((FolderInfo) mItemInfo).customIcon = false;
                                    } else {
                                        values.put("iconType", 2);
                                        values.put("icon", data);
                                        ((FolderInfo) mItemInfo).customIcon = true;
                                        ((FolderInfo) mItemInfo).bitmapIcon = bitmap;
                                    }
                                }
                            }
                            LauncherModel.updateItemInDatabaseHelper(mLauncher, values,
                                    mItemInfo);
                        }
                    }
                }
                // Any icon change, for any item type, sets the folder preview style setting to
                // "line".
                if (mIconChange) {
                    SettingData.setFolderIconPreviewStyle(mLauncher, "line");
                }
                // Clears the drawer flag before closing, so the next edit starts unchecked.
                isApplyInDrawer = false;
                mLauncher.destoryIconEditor();
                mMaterialDialog.dismiss();
            }
        });
        // Any other dismissal also tears down the icon editor on the launcher.
        mMaterialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                mLauncher.destoryIconEditor();
            }
        });
        // Captured after the text field is filled, so the baseline is whatever label is shown,
        // possibly tempName.
        mLastName = labelEditText.getText().toString();
        mMaterialDialog.setContentView(mDlgLayout);
        mMaterialDialog.show();
    }

    /**
     * Package of a shortcut or app item. Any other item type gives null.
     */
    private static String pkgOf(ItemInfo itemInfo) {
        String packageName = null;
        if (itemInfo instanceof ShortcutInfo) {
            packageName = ((ShortcutInfo) itemInfo).getPackageName();
        } else if (itemInfo instanceof AppInfo) {
            packageName = ((AppInfo) itemInfo).componentName.getPackageName();
        }
        return packageName;
    }

    /**
     * Offers five choices whose list positions drive the switch below: 0 resets the icon, 1 picks
     * an image and crops it round, 2 picks and crops it square, 3 picks without cropping, and 4
     * opens an icon picker.
     */
    public void showSelectIconDialog() {
        final MaterialDialog mSelectMaterialDialog = new MaterialDialog(
                mLauncher);
        mSelectMaterialDialog.setTitle(2131822117);
        List<String> listdata = new ArrayList<String>(3);
        listdata.add(mLauncher.getString(2131822056));
        listdata.add(mLauncher.getString(2131820845));
        listdata.add(mLauncher.getString(2131820846));
        listdata.add(mLauncher.getString(2131820847));
        listdata.add(mLauncher.getString(2131821180));

        // The adapter inflates the given layout per row and writes each string into it.
        SelectIconAdapter mAdapter = new SelectIconAdapter(mLauncher, 2131492930, listdata);
        ListView selectListView = new ListView(mLauncher);
        selectListView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        );

        // Converts 8 dp to pixels, rounding to nearest. For example, at density 2.75 this is 8 ×
        // 2.75 + 0.5 = 22.5, truncated to 22.
        final int topPadding = (int) (8.0f * mLauncher.getResources().getDisplayMetrics().density + 0.5f);
        selectListView.setPadding(0, topPadding, 0, topPadding);
        selectListView.setDividerHeight(0);
        selectListView.setAdapter(mAdapter);
        mSelectMaterialDialog.setContentView(selectListView);
        // Clears crop flags from an earlier selection, so only the option chosen now sets them.
        isCropAsCircle = false;
        isNoCrop = false;
        selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // The chooser closes before any action starts, so the edit dialog stays behind it.
                mSelectMaterialDialog.dismiss();
                switch (position) {
                    // Sets isCropAsCircle, which makes isNoCrop false, so the picked image goes
                    // through the crop activity and is rounded afterwards.
                    case 1:
                        isCropAsCircle = true;
                        isNoCrop = !isCropAsCircle;
                        try {
                            // Opens an image chooser with request code 14. If the launch throws,
                            // the exception is dropped and nothing happens.
                            Intent getImageByalbum = new Intent().setType("image/*");
                            getImageByalbum.setAction("android.intent.action.PICK");
                            Utilities.startActivityForResultSafely(mLauncher, Intent.createChooser(getImageByalbum, mLauncher.getString(2131822116)), 14);
                        } catch (Exception e) {
                        }
                        break;
                    // Reset: shortcuts and folders get icon type 0 written to the database.
                    // Shortcuts also have their saved icon cleared by component, using empty names
                    // when there is no component. App entries write nothing, but the dialog is
                    // still rebuilt after 200 ms.
                    case 0:
                        final ContentValues values = new ContentValues();
                        String packageName = "";
                        String appClassName = "";

                        ComponentName component = null;
                        if (mItemInfo instanceof ShortcutInfo) {
                            component = mItemInfo.getIntent().getComponent();
                            values.put("iconType", 0);
                            LauncherModel.updateItemInDatabaseHelper(mLauncher, values, mItemInfo);
                            if (component != null) {
                                packageName = component.getPackageName();
                                appClassName = component.getClassName();
                            }
                            IconEditHelper.getInstance(mLauncher).resetIcon(packageName, appClassName);
                        } else if (mItemInfo instanceof FolderInfo) {
                            values.put("iconType", 0);
                            LauncherModel.updateItemInDatabaseHelper(mLauncher, values, mItemInfo);
                        }
                        new Handler().postDelayed(new DelayedReload(EditItemInfo.this), 200);
                        break;
                    // Both crop flags are still false from above, so the picked image is cropped
                    // square.
                    case 2:
                        try {
                            Intent getImageByalbum = new Intent().setType("image/*");
                            getImageByalbum.setAction("android.intent.action.PICK");
                            Utilities.startActivityForResultSafely(mLauncher, Intent.createChooser(getImageByalbum, mLauncher.getString(2131822116)), 14);
                        } catch (Exception e) {
                        }
                        break;
                    case 3:
                        // isCropAsCircle was just reset to false, so this sets isNoCrop and the
                        // picked image is used without cropping.
                        isNoCrop = !isCropAsCircle;
                        try {
                            Intent getImageByalbum = new Intent().setType("image/*");
                            getImageByalbum.setAction("android.intent.action.PICK");
                            Utilities.startActivityForResultSafely(mLauncher, Intent.createChooser(getImageByalbum, mLauncher.getString(2131822116)), 14);
                        } catch (Exception e) {
                        }
                        break;
                    case 4: {
                        // Picker type 1 lists icon sources. Choosing this launcher's own package
                        // repeats the reset from position 0. Any other package opens
                        // ChangeIconSelectActivity with its package and label under request code
                        // 16.
                        ThemePickerDialog dialog = new ThemePickerDialog();
                        dialog.setPickerType(1);
                        dialog.show((Launcher) mLauncher, new ThemePickerDialog.PickListener() {

                            @Override
                            public void event(int x, int arg1, int state, Object object) {
                                ThemePickerDialog.PickerItem item = (ThemePickerDialog.PickerItem) object;
                                if (item.getPackageName().equals("com.welrovan.os14.launcher")) {
                                    final ContentValues values = new ContentValues();
                                    String packageName = "";
                                    String appClassName = "";

                                    ComponentName component = null;
                                    if (mItemInfo instanceof ShortcutInfo) {
                                        component = mItemInfo.getIntent().getComponent();
                                        values.put("iconType", 0);
                                        LauncherModel.updateItemInDatabaseHelper(mLauncher, values, mItemInfo);
                                        if (component != null) {
                                            packageName = component.getPackageName();
                                            appClassName = component.getClassName();
                                        }
                                        IconEditHelper.getInstance(mLauncher).resetIcon(packageName, appClassName);
                                    } else if (mItemInfo instanceof FolderInfo) {
                                        values.put("iconType", 0);
                                        LauncherModel.updateItemInDatabaseHelper(mLauncher, values, mItemInfo);
                                    }
                                    new Handler().postDelayed(new DelayedReload(EditItemInfo.this), 200);
                                } else {
                                    Intent intent = new Intent(mLauncher, ChangeIconSelectActivity.class);
                                    intent.putExtra("package_name", item.getPackageName());
                                    intent.putExtra("app_name", item.getLabel());
                                    if (mLauncher instanceof Launcher) {
                                        ((Launcher) mLauncher).startActivityForResult(intent, 16);
                                    }
                                }
                            }
                        });

                    }
                    break;
                    default:
                        break;
                }
            }
        });
        mSelectMaterialDialog.show();
    }

    /**
     * Does nothing unless the label changed, the icon changed or the drawer flag is set. It works
     * on the preview drawable and the view captured in the constructor.
     */
    public void updateItemInfo(String newLabel) {
        if (mItemInfo == null)
            return;
        if (mTextChange || mIconChange || isApplyInDrawer) {
            Bitmap sourceBitmap = null;
            // Shortcut path: the preview bitmap is copied into the shortcut first. A null bitmap
            // aborts the whole update, label included. Title and database changes happen only when
            // mView is a BubbleTextView.
            if (mItemInfo instanceof ShortcutInfo) {
                if (mIconChange || isApplyInDrawer) {
                    ShortcutInfo shortcutInfo = (ShortcutInfo) mItemInfo;
                    sourceBitmap = ((BitmapDrawable) mIconView.getDrawable()).getBitmap();
                    if (sourceBitmap == null)
                        return;
                    sourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    shortcutInfo.setIcon(sourceBitmap);
                }
                if (mView != null && mView instanceof BubbleTextView) {
                    mItemInfo.title = newLabel;
                    ((BubbleTextView) mView).applyFromShortcutInfo((ShortcutInfo) mItemInfo, null);
                    String packageName = ((ShortcutInfo) mItemInfo).getPackageName();
                    String className = ((ShortcutInfo) mItemInfo).getClassName();

                    boolean enable = false;
                    // saveTitle's result gates whether title and icon reach the database. A
                    // shortcut with empty package and class is still enabled when its intent data
                    // has this launcher's package as scheme or host, or the tel scheme.
                    enable = IconEditHelper.getInstance(mLauncher).saveTitle(mLauncher, packageName, className, newLabel);
                    if (packageName.equals("") && className.equals("")) {
                        Uri uri = mItemInfo.getIntent().getData();
                        boolean isLauncherShortcut = false;
                        if (uri != null) {
                            String uriString = uri.getScheme();
                            String uriHost = uri.getHost();
                            if (TextUtils.equals(uriString, mLauncher.getPackageName()) || TextUtils.equals(uriHost, mLauncher.getPackageName())
                                    || TextUtils.equals(uriString, "tel")) {
                                isLauncherShortcut = true;
                            }
                        }
                        if (isLauncherShortcut) {
                            enable = true;
                        }
                    }

                    ContentValues values = new ContentValues();
                    // The title is written when it changed and saving was enabled, or whenever the
                    // drawer flag is set.
                    if ((enable && mTextChange) || isApplyInDrawer) {
                        values.put("title", newLabel);
                    }
                    if ((enable && mIconChange) || isApplyInDrawer) {
                        BitmapDrawable drawable = (BitmapDrawable) mIconView.getDrawable();
                        if (drawable != null) {
                            Bitmap bitmap = drawable.getBitmap();
                            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                            // The icon file is saved through IconEditHelper only when it also
                            // applies in the drawer or when editing from the drawer.
                            if (isApplyInDrawer || mState == Launcher.State.APPS_CUSTOMIZE) {
                                IconEditHelper.saveIcon(bitmap, packageName, className);
                            }
                            byte[] data = ItemInfo.flattenBitmap(bitmap);
                            // With the drawer flag, or if flattening fails, every workspace view
                            // for the same intent is set to icon type 0 (views whose tag is not a
                            // ShortcutInfo are skipped). Otherwise the bytes are stored on this
                            // item with icon type 1.
                            if (isApplyInDrawer || data == null) {
                                values.put("iconType", 0);
                                if (mLauncher.mWorkspace != null) {
                                    List<View> iconViews = mLauncher.mWorkspace.getViewForIntent(mItemInfo.getIntent());
                                    for (int i = 0; i < iconViews.size(); ++i) {
                                        try {
                                            ShortcutInfo info = (ShortcutInfo) iconViews.get(i).getTag();
                                            LauncherModel.updateItemInDatabaseHelper(mLauncher, values, info);
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            } else {
                                values.put("iconType", 1);
                                values.put("icon", data);
                            }
                        }
                    }
                    // One update writes whatever was collected, even when values is empty.
                    LauncherModel.updateItemInDatabaseHelper(mLauncher, values, mItemInfo);
                    BubbleTextView v = (BubbleTextView) mView;
                    // After an edit, the view's all-apps shortcut marking is cleared.
                    if (v.isAllAppsShortcut()) {
                        v.setAllAppsShortcut(false, null);
                    }
                }
            } else if (mItemInfo instanceof AppInfo) {
                if (mIconChange || isApplyInDrawer) {
                    Bitmap bitmap = ((BitmapDrawable) mIconView
                            .getDrawable()).getBitmap();
                    if (bitmap == null)
                        return;
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    sourceBitmap = bitmap;
                }

                ComponentName component = null;
                String packageName = "";
                String className = "";

                component = ((AppInfo) mItemInfo).componentName;
                packageName = component.getPackageName();
                className = component.getClassName();

                boolean enable = false;
                enable = IconEditHelper.getInstance(mLauncher).saveTitle(mLauncher, packageName, className, newLabel);
                if (packageName.equals("") && className.equals("")) {
                    enable = false;
                }

                final ContentValues values = new ContentValues();
                if ((enable && mIconChange) || isApplyInDrawer) {
                    BitmapDrawable drawable = (BitmapDrawable) mIconView.getDrawable();
                    if (drawable != null) {
                        Bitmap bitmap = drawable.getBitmap();
                        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        // Saves the icon file, then sets icon type 0 on each workspace shortcut
                        // launched by the same intent, skipping views whose tag cannot be cast.
                        IconEditHelper.saveIcon(bitmap, packageName, className);

                        values.put("iconType", 0);
                        if (mLauncher.mWorkspace != null) {
                            List<View> iconViews = mLauncher.mWorkspace.getViewForIntent(mItemInfo.getIntent());
                            for (int i = 0; i < iconViews.size(); ++i) {
                                try {
                                    ShortcutInfo info = (ShortcutInfo) iconViews.get(i).getTag();
                                    LauncherModel.updateItemInDatabaseHelper(mLauncher, values, info);
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }
            }

            ComponentName component = null;

            // Component of the item's intent. It is the key for both the icon cache and the drawer
            // refresh below.
            component = mItemInfo.getIntent().getComponent();

            // Drawer-flagged shortcuts and every app entry refresh the icon cache for the current
            // user, then update each workspace BubbleTextView for the same intent. The icon is
            // replaced only when a new bitmap exists, but the label is always replaced.
            if ((isApplyInDrawer && mItemInfo instanceof ShortcutInfo) || mItemInfo instanceof AppInfo) {
                mIconCache.resetComponentNameCache(new ComponentKey(component, UserHandleCompat.myUserHandle()), sourceBitmap, newLabel);

                if (mLauncher.mWorkspace != null) {
                    List<View> iconViews = mLauncher.mWorkspace.getViewForIntent(mItemInfo.getIntent());
                    for (int i = 0; i < iconViews.size(); ++i) {
                        if (iconViews.get(i) != null && iconViews.get(i) instanceof BubbleTextView) {
                            BubbleTextView bubble = (BubbleTextView) iconViews.get(i);
                            ShortcutInfo shortcut = (ShortcutInfo) bubble.getTag();

                            if (shortcut != null) {
                                if (sourceBitmap != null) {
                                    DeviceProfile deviceProfile = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
                                    // hotseat icons use a different size class than workspace icons
                                    bubble.setIcon(Utilities.createIconDrawable(bubble.getContext(), sourceBitmap, 1), Utilities.getIconSize(bubble.getContext(), shortcut.container == -101 ? 1 : 3));
                                    bubble.setDrawablePadding(deviceProfile);

                                    shortcut.setIcon(sourceBitmap);
                                }
                                // Shortens the new label with substringForWidth, using width 80
                                // and a default Paint, before showing it on the workspace view.
                                bubble.setText(bubble.substringForWidth(newLabel, 80, new Paint(), true));
                            }

                        }
                    }
                }
            }

            // Pushes the new icon and label into the app drawer's data and redraws it.
            if (isApplyInDrawer || mState == Launcher.State.APPS_CUSTOMIZE) {
                mLauncher.mAppsCustomizeContent.resetComponentNameAppInfo(component, sourceBitmap, newLabel);
                mLauncher.mAppsCustomizeContent.refreshAppsView();
            }

        }
    }

    /**
     * List adapter for the icon choices. The row layout's root view is used directly as the
     * TextView.
     */
    private class SelectIconAdapter extends ArrayAdapter<String> {
        int mResId;

        public SelectIconAdapter(Context context, int resId, List<String> items) {
            super(context, resId, items);
            mResId = resId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = layoutInflater.inflate(mResId, null);
            }
            String hint = getItem(position);
            TextView tv = (TextView) v;
            if (tv != null) {
                tv.setText(hint);
            }

            // Text is always opaque black, whatever the row layout sets.
            tv.setTextColor(0xff000000);
            return v;
        }
    }

}
