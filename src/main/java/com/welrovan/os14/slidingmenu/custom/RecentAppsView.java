/*
 * Shows up to sixteen app shortcuts in two four-column grids: the first is always visible and the
 * second opens from an expand button. Attaching or calling reload() schedules a LoadRecentsTask 5
 * seconds later. On a worker thread, that task rebuilds recentApps and overflowApps from the
 * favourite-recents list, then from launcher setting and theme entries, then from intents supplied
 * by AppUtil, and it returns how many entries it counted. onPostExecute posts a RecentsUpdater one
 * second later, which hands the lists to the adapters and sets loaded; after that, scheduleRefresh
 * does nothing while the first grid holds entries.
 */
package com.welrovan.os14.slidingmenu.custom;

import Utils.AppUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.FastBitmapDrawable;
import com.welrovan.os14.launcher.IconCache;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.ShortcutInfo;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.compat.LauncherActivityInfoCompat;
import com.welrovan.os14.launcher.compat.LauncherAppsCompat;
import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.data.DrawerSortByFavoriteManager;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.slidingmenu.lib.BlurConstraintLayoutWidget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecentAppsView extends BlurConstraintLayoutWidget implements View.OnClickListener {
   public static final String TAG = RecentAppsView.class.getName();
   /**
    * Capacity of each grid: recentApps and overflowApps each stop growing at 8, so at most 16
    * entries are kept, and RecentsUpdater compares the returned count against this value.
    */
   static final int MAX_APPS = 8;
   /**
    * Set true by RecentsUpdater once the lists are bound, and false just before a load task
    * starts; scheduleRefresh skips while it is true and the first grid has entries.
    */
   boolean loaded;
   final AppGridAdapter recentAdapter;
   final AppGridAdapter overflowAdapter;
   /**
    * Filled by LoadRecentsTask on its worker thread and then assigned as-is to the adapters by
    * RecentsUpdater, so the task and the adapter hold the same list object.
    */
   final ArrayList<RecentAppsView.AppEntry> recentApps;
   final ArrayList<RecentAppsView.AppEntry> overflowApps;
   private final LinearLayout contentLayout;
   private final RecyclerView recentRecycler;
   private final RecyclerView overflowRecycler;
   private final Context context;
   /**
    * Starts false, so the first click on the expand button expands.
    */
   private boolean expanded;
   final AppCompatImageView expandButton;
   final ImageView hintIcon;
   final TextView hintText;
   /**
    * Delayed loads are posted here, and scheduleRefresh clears it before posting, so at most one
    * load is pending at a time.
    */
   private Handler handler;

   public RecentAppsView(Context context) {
      super(context, null);
      this.recentApps = new ArrayList();
      this.overflowApps = new ArrayList();
      this.handler = new Handler();
      this.context = context;
      this.loaded = false;
      // Inflating with attachToRoot true adds the layout's children to this view, so the
      // findViewById calls below find them.
      LayoutInflater.from(context).inflate(R.layout.recent_apps_view, this, true);
      this.recentRecycler = (RecyclerView)this.findViewById(R.id.app_grid);
      this.overflowRecycler = (RecyclerView)this.findViewById(R.id.overflow_grid);
      this.expandButton = (AppCompatImageView)this.findViewById(R.id.expand_button);
      this.expandButton.setOnClickListener(this);
      this.recentRecycler.setItemAnimator(new DefaultItemAnimator());
      this.overflowRecycler.setItemAnimator(new DefaultItemAnimator());
      // Both adapters start from the inherited darkTheme value; refresh(boolean) re-themes them
      // later.
      this.recentAdapter = new AppGridAdapter(this.context, this.darkTheme);
      this.recentRecycler.setAdapter(this.recentAdapter);
      this.overflowAdapter = new AppGridAdapter(this.context, this.darkTheme);
      this.overflowRecycler.setAdapter(this.overflowAdapter);
      // Four columns per grid, so a full grid of MAX_APPS entries fills two rows.
      this.recentRecycler.setLayoutManager(new GridLayoutManager(context, 4));
      this.overflowRecycler.setLayoutManager(new GridLayoutManager(context, 4));
      this.hintIcon = (ImageView)this.findViewById(R.id.hint_icon);
      this.hintText = (TextView)this.findViewById(R.id.title);
      Integer.toHexString(this.getWidgetTextColor());
      this.hintText.setTextColor(this.getWidgetTextColor());
      this.contentLayout = (LinearLayout)this.findViewById(R.id.content_layout);
      // Outside iOS mode, the hint icon and title are hidden and the content's bottom padding is
      // set to zero, while the other three paddings are kept.
      if(!Utilities.IS_IOS_LAUNCHER) {
         this.hintText.setVisibility(GONE);
         this.hintIcon.setVisibility(GONE);
         this.contentLayout.setPadding(this.contentLayout.getPaddingLeft(), this.contentLayout.getPaddingTop(), this.contentLayout.getPaddingRight(), 0);
      }

      this.expandButton.setColorFilter(this.getWidgetTextColor());
      // The drawable alpha is the title alpha scaled to 0..255 and truncated, e.g. a title alpha
      // of 0.5 gives (int)127.5 = 127.
      this.expandButton.getDrawable().setAlpha((int)(255.0F * this.getTitleAlpha()));
      this.hintText.setAlpha(this.getTitleAlpha());
   }

   /**
    * Resolves intent to a launcher activity for the current user. If it resolves with a component,
    * it sets that component on the caller's intent, builds an entry with the cached title and
    * icon, and appends it to the first list with room. It returns count plus one for any resolved
    * activity, even when both lists are full and the entry is dropped, and returns count unchanged
    * when resolution fails.
    */
   static int addIntentEntry(RecentAppsView view, IconCache iconCache, Intent intent, int count) {
      LauncherActivityInfoCompat activityInfo = LauncherAppsCompat.getInstance(view.context).resolveActivity(intent, UserHandleCompat.myUserHandle());
      if(activityInfo != null && activityInfo.getComponentName() != null) {
         ShortcutInfo info = new ShortcutInfo();
         intent.setComponent(activityInfo.getComponentName());
         info.intent = intent;
         iconCache.getTitleAndIcon(info, activityInfo.getComponentName(), activityInfo, UserHandleCompat.myUserHandle(), false, false);
         String componentName = activityInfo.getComponentName().toString();
         RecentAppsView.AppEntry entry = new RecentAppsView.AppEntry(info, info.title, componentName, info.getIcon(iconCache));
         if(view.recentApps.size() < MAX_APPS) {
            view.recentApps.add(entry);
         } else if(view.overflowApps.size() < MAX_APPS) {
            view.overflowApps.add(entry);
         }

         ++count;
      }

      return count;
   }

   /**
    * Posts a load 5000 ms later only when nothing has been bound yet or the first grid is empty.
    * Removing all callbacks first means repeated calls within the delay restart the 5 s wait
    * instead of queuing several loads.
    */
   private void scheduleRefresh() {
      if(!this.loaded || !AppUtils.isCollectionNotEmpty(this.recentApps)) {
         this.handler.removeCallbacksAndMessages((Object)null);
         this.handler.postDelayed(() -> {
             // loaded is cleared before the task starts, so calls to scheduleRefresh made while
             // the task runs schedule another load.
             loaded = false;
             new RecentAppsView.LoadRecentsTask(this).execute(new Void[0]);
         }, 5000);
      }
   }

   /**
    * Each attach asks for a load, and scheduleRefresh drops the request when data is already
    * bound.
    */
   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      this.scheduleRefresh();
   }

   /**
    * Each expand-button click flips expanded and turns the arrow to match.
    */
   @Override
   public final void onClick(View clicked) {
      if(clicked.getId() == R.id.expand_button) {
         this.expanded ^= true;
         if(this.expanded) {
            // Expanding turns the arrow to 90 degrees over 268 ms while the overflow grid is
            // animated open; collapsing turns it back to 0 and animates the grid closed.
            this.expandButton.animate().rotation(90.0F).setDuration(268L).start();
            this.animateExpand(this.overflowRecycler, true);
         } else {
            this.expandButton.animate().rotation(0.0F).setDuration(268L).start();
            this.animateExpand(this.overflowRecycler, false);
         }
      }

   }

   @Override
   public final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
   }

   /**
    * Both grids are re-themed after the base widget refresh so they follow the same dark flag.
    */
   @Override
   public final void refresh(boolean dark) {
      super.refresh(dark);
      if(this.recentAdapter != null) {
         this.recentAdapter.applyTheme(dark);
      }

      if(this.overflowAdapter != null) {
         this.overflowAdapter.applyTheme(dark);
      }

   }

   /**
    * Entry point for outside callers; it follows the same loaded/empty guard and 5 s delay as
    * attaching.
    */
   public void reload() {
      this.scheduleRefresh();
   }

   /**
    * One grid cell: the launch shortcut, its title, a component string (or the launcher package
    * for built-in entries), and a drawable made once from the icon bitmap.
    */
   static class AppEntry {
      ShortcutInfo info;
      CharSequence title;
      String componentName;
      FastBitmapDrawable icon;

      AppEntry(ShortcutInfo info, CharSequence title, String componentName, Bitmap icon) {
         this.info = info;
         this.title = title;
         this.componentName = componentName;
         this.icon = new FastBitmapDrawable(icon);
      }
   }

   /**
    * Builds the entry lists off the main thread. It holds the view through a WeakReference so a
    * pending task does not keep the widget reachable, and it returns null when the view has
    * already been collected.
    */
   static class LoadRecentsTask extends AsyncTask<Void, Void, Integer> {
      WeakReference<RecentAppsView> ref;

      LoadRecentsTask(RecentAppsView view) {
         this.ref = new WeakReference(view);
      }

      @Override
      protected Integer doInBackground(Void... params) {
         RecentAppsView view = (RecentAppsView)this.ref.get();
         if(view == null) {
            return null;
         }

         return doInBackgrounds(view);
      }

      // On failure the number of entries counted so far is returned
      Integer doInBackgrounds(RecentAppsView view){
         int count = 0;
         List<String> recents;
         IconCache iconCache;
         try {
            // Both lists are emptied first, so a failure in this block leaves them empty and
            // returns 0.
            view.recentApps.clear();
            view.overflowApps.clear();
            // Recents come back as flattened component strings, which the loop below unflattens.
            recents = DrawerSortByFavoriteManager.getInstance(view.context).getRecentsFavoriteList(-1);
            iconCache = LauncherAppState.getInstance().getIconCache();
         } catch (Exception e) {
            return count;
         }

         try {
            // Walks the recents in order, skipping strings that do not unflatten without counting
            // them, and stops once both lists hold 8. For example, with 20 valid recents the first
            // 8 fill the first grid, the next 8 fill the overflow, and the last 4 are never read.
            if (recents.size() > 0) {
               LauncherAppsCompat appsCompat = LauncherAppsCompat.getInstance(view.context);
               int index = 0;

               while(true) {
                  if(index >= recents.size()) {
                     break;
                  }

                  Intent intent = new Intent("android.intent.action.MAIN", (Uri) null);
                  intent.addCategory("android.intent.category.LAUNCHER");
                  ComponentName component = ComponentName.unflattenFromString((String)recents.get(index));
                  if (component != null) {
                     ShortcutInfo info = new ShortcutInfo();
                     intent.setComponent(component);
                     // Title and icon come from the icon cache for the current user, using the
                     // activity resolved for this component.
                     iconCache.getTitleAndIcon(info, component, appsCompat.resolveActivity(intent, UserHandleCompat.myUserHandle()), UserHandleCompat.myUserHandle(), false, false);
                     intent.setFlags(268435456);
                     info.intent = intent;
                     String componentName = component.toString();
                     RecentAppsView.AppEntry entry = new RecentAppsView.AppEntry(info, info.title, componentName, info.getIcon(iconCache));
                     if (view.recentApps.size() < RecentAppsView.MAX_APPS) {
                        view.recentApps.add(entry);
                        // Unlike addIntentEntry, this loop counts only entries that are actually
                        // stored.
                        ++count;
                     } else if (view.overflowApps.size() < RecentAppsView.MAX_APPS) {
                        view.overflowApps.add(entry);
                        ++count;
                     }

                     if (view.recentApps.size() >= RecentAppsView.MAX_APPS && view.overflowApps.size() >= RecentAppsView.MAX_APPS) {
                        break;
                     }
                  }

                  ++index;
               }
            }
         } catch (Exception e) {
            return count;
         }

         try {
            // Built-in and default-app entries are added only while the overflow list has room,
            // and each goes to the first list with space.
            if (view.overflowApps.size() < RecentAppsView.MAX_APPS) {
               ShortcutInfo settingInfo = new ShortcutInfo();
               settingInfo.title = view.context.getResources().getString(R.string.setting);
               settingInfo.intent = AppUtil.getIntent("com.welrovan.os14.launcher", "launcher_setting");
               settingInfo.setIcon(Utilities.createIconBitmap(view.context.getResources().getDrawable(R.drawable.setting), view.context));
               RecentAppsView.AppEntry settingEntry = new RecentAppsView.AppEntry(settingInfo, settingInfo.title, "com.welrovan.os14.launcher", settingInfo.getIcon(iconCache));
               if (view.recentApps.size() < RecentAppsView.MAX_APPS) {
                  view.recentApps.add(settingEntry);
               } else if (view.overflowApps.size() < RecentAppsView.MAX_APPS) {
                  view.overflowApps.add(settingEntry);
               }
               // The setting entry always finds a place, because the overflow list had room at the
               // check above.
               ++count;

               ShortcutInfo themeInfo = new ShortcutInfo();
               themeInfo.title = view.context.getResources().getString(R.string.theme);
               themeInfo.intent = AppUtil.getIntent("com.welrovan.os14.launcher", "theme");
               themeInfo.setIcon(Utilities.createIconBitmap(view.context.getResources().getDrawable(R.drawable.theme), view.context));
               RecentAppsView.AppEntry themeEntry = new RecentAppsView.AppEntry(themeInfo, themeInfo.title, "com.welrovan.os14.launcher", themeInfo.getIcon(iconCache));
               if (view.recentApps.size() < RecentAppsView.MAX_APPS) {
                  view.recentApps.add(themeEntry);
               } else if (view.overflowApps.size() < RecentAppsView.MAX_APPS) {
                  view.overflowApps.add(themeEntry);
               }
               // The theme entry is counted even when dropped: with 8 recents and 7 overflow
               // entries, the setting entry fills the overflow to 8, the theme entry is stored
               // nowhere, and count still rises by one.
               ++count;

               // Each AppUtil intent below goes through addIntentEntry, which appends a resolvable
               // app wherever room remains and counts it.
               PackageManager packageManager = view.getContext().getPackageManager();
               Intent appIntent = AppUtil.getGalleryIntent(packageManager);
               StringBuilder logMessage = new StringBuilder();
               String logTag = RecentAppsView.TAG;
               logMessage.append("图库").append(appIntent);
               if (appIntent != null) {
                  count = RecentAppsView.addIntentEntry(view, iconCache, appIntent, count);
               }

               appIntent = AppUtil.getCalenderIntent(packageManager);
               logMessage = new StringBuilder();
               logTag = RecentAppsView.TAG;
               logMessage.append("日历").append(appIntent);
               if (appIntent != null) {
                  count = RecentAppsView.addIntentEntry(view, iconCache, appIntent, count);
               }

               appIntent = AppUtil.getCameraIntent(packageManager);
               logMessage = new StringBuilder();
               logTag = RecentAppsView.TAG;
               logMessage.append("相机").append(appIntent);
               if (appIntent != null) {
                  count = RecentAppsView.addIntentEntry(view, iconCache, appIntent, count);
               }

               appIntent = AppUtil.getEmailIntent(packageManager);
               logMessage = new StringBuilder();
               logTag = RecentAppsView.TAG;
               logMessage.append("邮箱").append(appIntent);
               if (appIntent != null) {
                  count = RecentAppsView.addIntentEntry(view, iconCache, appIntent, count);
               }

               appIntent = AppUtil.getMusicIntent(packageManager);
               logMessage = new StringBuilder();
               logTag = RecentAppsView.TAG;
               logMessage.append("音乐").append(appIntent);
               count = RecentAppsView.addIntentEntry(view, iconCache, appIntent, count);
               count = RecentAppsView.addIntentEntry(view, iconCache, AppUtil.getGPIntent(), count);
            }
         } catch (Exception e) {
            // keep the entries collected so far
         }
         // The total counted across all three blocks decides, in RecentsUpdater, whether the
         // overflow grid is offered.
         return count;

      }

      /**
       * Binding waits one more second and is posted to the view, so it runs on the view's thread
       * rather than the worker thread.
       */
      @Override
      protected void onPostExecute(Integer count) {
         super.onPostExecute(count);
         RecentAppsView view = (RecentAppsView)this.ref.get();
         if(view != null) {
            view.postDelayed(new RecentsUpdater(this, count, view), 1000L);
         }

      }
   }
}
