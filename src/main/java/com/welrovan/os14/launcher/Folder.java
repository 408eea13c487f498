/*
 * Keeps one cached item view per ShortcutInfo and rebuilds the pages only when the bound
 * FolderInfo's contents differ from the last snapshot. syncWithContents does this, and
 * getItemsInReadingOrder and bind both trigger it. Each sync fills a horizontal strip of
 * GridLayout pages that FolderPagedView snaps between. The page indicator follows the snapped
 * page. A rename is committed when the IME reports Done or when the name field loses focus, and it
 * is saved to the database and passed to the FolderIcon. The blurred panel background listens for
 * wallpaper changes only while the view is attached.
 */
package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.os14.launcher.blur.BlurDrawable;
import com.welrovan.os14.launcher.data.DrawerSortByFavoriteManager;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An open folder: a panel with the folder's name and its items in pages of a grid, laid over the
 * screen. Tapping an item launches it (App Library folders count the launch for the suggestions);
 * tapping outside the panel closes the folder. The name can be edited unless the folder is
 * read-only (the App Library's built-in folders).
 */
public class Folder extends FrameLayout implements View.OnClickListener {

    /** Told with the item views in reading order whenever the folder's items change. */
    public interface updateAppLibraryFolderListener {
        /**
         * The list passed is the folder's own mItemsInReadingOrder, which the next sync clears and
         * refills, so copy it to keep it.
         */
        void updateAppLibraryFolder(ArrayList<View> contents);
    }

    /** Pages of items side by side, scrolled horizontally one page at a time. */
    public static class FolderPagedView extends HorizontalScrollView {
        /**
         * The scroll view's only child; each of its children is one page, sized to the viewport
         * width.
         */
        final LinearLayout mPages;
        private Runnable mOnPageChanged;
        /**
         * Index of the last page snapped to; only snapToPage changes it, so it does not follow a
         * drag in progress.
         */
        private int mCurrentPage;
        /**
         * Set by fling, which super.onTouchEvent may call on a fast release, so the release
         * handling below knows a page was already chosen.
         */
        private boolean mFlung;

        public FolderPagedView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setHorizontalScrollBarEnabled(false);
            setOverScrollMode(OVER_SCROLL_NEVER);
            mPages = new LinearLayout(context);
            mPages.setOrientation(LinearLayout.HORIZONTAL);
            // WRAP_CONTENT width lets the strip grow wider than the viewport, one viewport width
            // per page.
            addView(mPages, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        int getCurrentPage() {
            return mCurrentPage;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Making each page exactly the viewport width puts page N at scroll x = N * w, which
            // fling, snapToNearestPage and snapToPage all assume.
            for (int i = 0; i < mPages.getChildCount(); i++) {
                mPages.getChildAt(i).getLayoutParams().width = w;
            }
            mPages.requestLayout();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Cleared before super so a fling from an earlier gesture cannot suppress snapping on
            // this one.
            mFlung = false;
            boolean handled = super.onTouchEvent(ev);
            int action = ev.getActionMasked();
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !mFlung) {
                snapToNearestPage();
            }
            return handled;
        }

        @Override
        public void fling(int velocityX) {
            int width = getWidth();
            if (width <= 0) {
                return;
            }
            mFlung = true;
            // Takes the page whose left edge is at or before the scroll position, and goes one
            // further for a positive velocity. For example, width 1000 and scrollX 1300 give page
            // 2 for velocityX > 0 and page 1 otherwise, including velocity 0.
            int page = getScrollX() / width + (velocityX > 0 ? 1 : 0);
            snapToPage(page);
        }

        private void snapToNearestPage() {
            int width = getWidth();
            if (width > 0) {
                // Rounds to the closest page edge: 1300 / 1000 = 1.3 goes to page 1, and 1600 goes
                // to page 2.
                snapToPage(Math.round(getScrollX() / (float) width));
            }
        }

        void snapToPage(int page) {
            // Clamps to the existing pages. With no pages the bound is -1, and the outer max still
            // yields page 0.
            page = Math.max(0, Math.min(page, mPages.getChildCount() - 1));
            smoothScrollTo(page * getWidth(), 0);
            // The listener runs only on a real page change, after mCurrentPage is updated, so
            // getCurrentPage already returns the new page.
            if (page != mCurrentPage) {
                mCurrentPage = page;
                if (mOnPageChanged != null) {
                    mOnPageChanged.run();
                }
            }
        }
    }

    public Launcher mLauncher;
    public DragController mDragController;
    public FolderInfo mInfo;
    public EditText mFolderName;
    public FolderPagedView mFolderPagedView;
    FolderIcon mFolderIcon;
    private View mPanel;
    private PageIndicator mPageIndicator;

    /** Built-in folders of the App Library: their name and items cannot be edited. */
    public boolean isOnlyRead;
    /** The folder belongs to the App Library rather than to the desktop or dock. */
    public boolean isOSAppLibraryFolder;
    public updateAppLibraryFolderListener updateAppLibraryFolderListener;

    /**
     * Snapshot of mInfo.contents at the last sync, compared with it to skip rebuilds that would
     * change nothing.
     */
    private final ArrayList<ShortcutInfo> mBoundContents = new ArrayList<>();
    /**
     * View cache keyed by item, so items that stay keep their views across syncs; lookups use
     * ShortcutInfo's equals and hashCode.
     */
    private final HashMap<ShortcutInfo, View> mItemViews = new HashMap<>();
    private final ArrayList<View> mItemsInReadingOrder = new ArrayList<>();
    /**
     * Grid size stays 3 x 3 until bind reads the device profile, which only happens when mLauncher
     * is set.
     */
    private int mColumns = 3;
    private int mRows = 3;
    /**
     * Guards against re-entering syncWithContents while it is rebuilding.
     */
    private boolean mSyncing;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Launcher) {
            // mLauncher stays null for any other context, and every launcher-dependent step below
            // is then skipped.
            mLauncher = (Launcher) context;
        }
    }

    public static Folder fromXml(Launcher launcher) {
        // Inflated without a parent, so the caller must attach the returned view.
        return (Folder) LayoutInflater.from(launcher).inflate(R.layout.user_folder, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPanel = findViewById(R.id.folder_panel);
        mFolderName = findViewById(R.id.folder_name);
        mFolderPagedView = findViewById(R.id.folder_content);
        mPageIndicator = findViewById(R.id.folder_page_indicator);
        mPanel.setOnClickListener(null);
        // Clickable with no listener, the panel consumes its own taps. Only taps outside it reach
        // this view's onClick, which closes the folder.
        mPanel.setClickable(true);
        setOnClickListener(this);
        mFolderPagedView.mOnPageChanged = new Runnable() {
            @Override
            public void run() {
                if (mPageIndicator != null) {
                    mPageIndicator.setActivePage(mFolderPagedView.getCurrentPage());
                }
            }
        };
        mFolderName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doneEditingFolderName();
                    return true;
                }
                return false;
            }
        });
        mFolderName.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    doneEditingFolderName();
                }
            }
        });
        // Must run after mPanel is found above; setFolderBackgroud returns early while mPanel is
        // null.
        setFolderBackgroud(-1);
    }

    public void bind(FolderInfo info) {
        mInfo = info;
        if (mLauncher != null) {
            DeviceProfile grid = mLauncher.getDeviceProfile();
            // At least 1 each, so perPage in layoutPages is never zero.
            mColumns = Math.max(1, grid.folderNumColumns);
            mRows = Math.max(1, grid.folderNumRows);
        }
        mFolderName.setText(info.title);
        boolean editable = !isOnlyRead;
        mFolderName.setFocusable(editable);
        mFolderName.setFocusableInTouchMode(editable);
        mFolderName.setCursorVisible(editable);
        // Clearing the snapshot forces the sync to rebuild, and clearing the cache gives every
        // item a fresh view for the new info.
        mBoundContents.clear();
        mItemViews.clear();
        syncWithContents();
    }

    /** The number of items in the folder. */
    public int getItemCount() {
        return mInfo != null ? mInfo.contents.size() : 0;
    }

    /** The item views, page by page, row by row. */
    public ArrayList<View> getItemsInReadingOrder() {
        // Syncs first so callers such as FolderIcon.addItem get views for items just added to
        // mInfo.contents.
        syncWithContents();
        return mItemsInReadingOrder;
    }

    public PageIndicator getmPageIndicator() {
        return mPageIndicator;
    }

    /**
     * Sets the panel's background: -1 for the default frosted (blurred wallpaper) background,
     * any other value as a solid colour.
     */
    public void setFolderBackgroud(int color) {
        if (mPanel == null) {
            return;
        }
        // The old blur drawable must stop listening before it is replaced, or it would keep
        // receiving wallpaper updates.
        if (mPanel.getBackground() instanceof BlurDrawable) {
            ((BlurDrawable) mPanel.getBackground()).stopListening();
        }
        // 24 dp corner radius in pixels, shared by the blurred and solid backgrounds.
        float radius = 24 * getResources().getDisplayMetrics().density;
        Drawable background;
        // -1 is also the int value of opaque white (0xFFFFFFFF), so that colour always selects the
        // default. Without a blur provider, the default falls back to the translucent light grey
        // below.
        if (color == -1 && mLauncher != null && mLauncher.mBlurWallpaperProvider != null) {
            BlurDrawable blur = new BlurDrawable(mLauncher.mBlurWallpaperProvider, radius, 3);
            // If the view is not attached yet, onAttachedToWindow starts the listening later.
            if (isAttachedToWindow()) {
                blur.startListening();
            }
            background = blur;
        } else {
            GradientDrawable solid = new GradientDrawable();
            solid.setCornerRadius(radius);
            solid.setColor(color == -1 ? 0xCCF2F2F2 : color);
            background = solid;
        }
        mPanel.setBackground(background);
    }

    /**
     * Brings the item views in line with the folder's contents: views of removed items go, new
     * items get views, and the pages are refilled when anything changed.
     */
    private void syncWithContents() {
        if (mInfo == null || mSyncing) {
            return;
        }
        // Lists are equal when they hold equal items in the same order. The size check catches a
        // rebind, which clears the snapshot but not the view list. For example, rebinding to an
        // empty folder leaves 0 vs 5 and forces a rebuild.
        if (mBoundContents.equals(mInfo.contents) && mItemsInReadingOrder.size() == mBoundContents.size()) {
            return;
        }
        mSyncing = true;
        try {
            mBoundContents.clear();
            mBoundContents.addAll(mInfo.contents);
            // Drops the cached views of items that are no longer in the folder.
            mItemViews.keySet().retainAll(mBoundContents);
            mItemsInReadingOrder.clear();
            IconCache iconCache = LauncherAppState.getInstance().getIconCache();
            for (ShortcutInfo item : mBoundContents) {
                View view = mItemViews.get(item);
                if (view == null) {
                    view = createItemView(item, iconCache);
                    mItemViews.put(item, view);
                }
                mItemsInReadingOrder.add(view);
            }
            layoutPages();
        } finally {
            mSyncing = false;
        }
        // Runs after mSyncing is reset, so a listener calling getItemsInReadingOrder finds
        // everything in sync and returns at once.
        if (updateAppLibraryFolderListener != null) {
            updateAppLibraryFolderListener.updateAppLibraryFolder(mItemsInReadingOrder);
        }
        if (mFolderIcon != null) {
            mFolderIcon.invalidate();
        }
    }

    private View createItemView(ShortcutInfo item, IconCache iconCache) {
        BubbleTextView view = (BubbleTextView) LayoutInflater.from(getContext())
                .inflate(R.layout.folder_application, null, false);
        view.applyFromShortcutInfo(item, iconCache);
        view.setTag(item);
        view.setOnClickListener(this);
        return view;
    }

    private void layoutPages() {
        LinearLayout pages = mFolderPagedView.mPages;
        // Pages are emptied first so every item view loses its parent and can be added to a new
        // page.
        for (int i = 0; i < pages.getChildCount(); i++) {
            ((ViewGroup) pages.getChildAt(i)).removeAllViews();
        }
        pages.removeAllViews();
        int perPage = mColumns * mRows;
        // Ceiling division. With 3 x 3 (perPage 9), 10 items give (10 + 8) / 9 = 2 pages, and 0
        // items give 0, raised to one empty page.
        int pageCount = Math.max(1, (mItemsInReadingOrder.size() + perPage - 1) / perPage);
        // Before the first layout the width is 0, so pages use WRAP_CONTENT until onSizeChanged
        // sets their real width.
        int pageWidth = mFolderPagedView.getWidth();
        for (int p = 0; p < pageCount; p++) {
            GridLayout page = new GridLayout(getContext());
            page.setColumnCount(mColumns);
            page.setRowCount(mRows);
            page.setUseDefaultMargins(false);
            for (int i = p * perPage; i < Math.min(mItemsInReadingOrder.size(), (p + 1) * perPage); i++) {
                View item = mItemsInReadingOrder.get(i);
                if (item.getParent() != null) {
                    ((ViewGroup) item.getParent()).removeView(item);
                }
                // Position within the page, filled row by row. For example, i = 13 on page 1 with
                // 3 columns gives index 4, which is row 1, column 1.
                int index = i - p * perPage;
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                        GridLayout.spec(index / mColumns, 1f), GridLayout.spec(index % mColumns, 1f));
                // Zero width with column weight 1f makes all columns share the page width equally.
                lp.width = 0;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                page.addView(item, lp);
            }
            pages.addView(page, new LinearLayout.LayoutParams(
                    pageWidth > 0 ? pageWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mPageIndicator != null) {
            mPageIndicator.setPageCount(pageCount);
            // The indicator is clamped because fewer pages may remain, but mCurrentPage itself is
            // left as it is.
            mPageIndicator.setActivePage(Math.min(mFolderPagedView.getCurrentPage(), pageCount - 1));
            // INVISIBLE keeps the indicator's space when a single page hides it, unless
            // alwaysShowBg forces it on.
            mPageIndicator.setVisibility(pageCount > 1 || mPageIndicator.alwaysShowBg ? VISIBLE : INVISIBLE);
        }
    }

    private void doneEditingFolderName() {
        if (mInfo == null || isOnlyRead) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mFolderName.getWindowToken(), 0);
        mFolderName.clearFocus();
        // The name is trimmed, so a name of only spaces is saved as an empty title.
        CharSequence newTitle = mFolderName.getText().toString().trim();
        // clearFocus above can fire the focus listener, which re-enters this method. Whichever
        // call runs second finds the title equal here and stops, so the title is saved once.
        if (TextUtils.equals(newTitle, mInfo.title)) {
            return;
        }
        mInfo.title = newTitle;
        // Only a folder with a non-negative id is written to the database; otherwise the title
        // changes in memory only.
        if (mInfo.id >= 0) {
            LauncherModel.updateItemInDatabase(getContext(), mInfo);
        }
        if (mFolderIcon != null) {
            mFolderIcon.onTitleChanged(newTitle);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            // A tap outside the panel closes the folder.
            doneEditingFolderName();
            if (mLauncher != null) {
                mLauncher.closeFolder();
            }
            return;
        }
        // Item views carry their ShortcutInfo as the tag, which createItemView sets.
        Object tag = v.getTag();
        if (tag instanceof ShortcutInfo && mLauncher != null) {
            ShortcutInfo item = (ShortcutInfo) tag;
            ComponentName cn = item.intent != null ? item.intent.getComponent() : null;
            // The App Library's built-in entries name a launcher screen instead of an activity.
            if (cn != null && "launcher_setting".equals(cn.getClassName())) {
                LauncherSetting.startLauncherSetting(mLauncher);
            } else if (cn != null && "theme".equals(cn.getClassName())) {
                KKStoreTabHostActivity.launchStore(mLauncher, null, 0, false);
            } else {
                mLauncher.startActivitySafely(v, item.intent, item);
                // Only real activity launches from App Library folders are counted; the built-in
                // entries above are not.
                if (isOSAppLibraryFolder && cn != null) {
                    DrawerSortByFavoriteManager.getInstance(getContext()).insertOrUpdate(cn);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the blur updates stopped in onDetachedFromWindow.
        if (mPanel != null && mPanel.getBackground() instanceof BlurDrawable) {
            ((BlurDrawable) mPanel.getBackground()).startListening();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPanel != null && mPanel.getBackground() instanceof BlurDrawable) {
            ((BlurDrawable) mPanel.getBackground()).stopListening();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back closes the folder on key up. While the name field has focus, back goes through
        // normal dispatch instead, so the field and IME handle it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && !mFolderName.hasFocus()) {
            if (mLauncher != null) {
                mLauncher.closeFolder();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
