/*
 * Feeds a RecyclerView with a notification-center list made of a media-control card, the loose
 * notifications, a clear button and app notification groups. One group at a time can be opened
 * into a header row followed by its individual notifications. Every row position is derived from
 * two shared lists and the index of the open group. As a result, getItemCount, getItemViewType,
 * onBindViewHolder, removeItem and the click handlers all repeat the same offset arithmetic and
 * must be changed together. View types select one of five holder classes; the holders report
 * clicks and blur setup to a NotificationCenterListener and cancel notifications through
 * ShowBadgeListenerService.myService. Structural changes are followed by a full
 * notifyDataSetChanged rather than per-item notifications.
 */
package com.welrovan.os14.notificationtoolbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.blur.BlurView;
import com.welrovan.os14.launcher.notificationbadge.ShowBadgeListenerService;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

// 适配器：产生通知中心的数据
public class NotificationAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Created with no Looper argument, so it posts to the thread that constructed the adapter. The
     * clear button's worker thread and the media buttons' delayed key events both post through it.
     */
    private Handler handler;
    /**
     * Loose notifications, one row each at positions 1 to size. This is the caller's list itself,
     * not a copy, and removeItem removes from it directly.
     */
    private ArrayList<StatusBarNotification> notifications;
    /**
     * App groups placed after the clear button; while no group is open, group index i sits at
     * position notifications.size() + 2 + i.
     */
    private ArrayList<NotificationGroup> groups;
    private boolean showWallpaper;
    /**
     * Index into groups of the open group, or -1 when none is open. getItemCount, getItemViewType
     * and the click handlers also treat a value at or beyond groups.size() like -1.
     */
    private int expandedPosition;
    /**
     * This and the following view fields are copied from the media-card holder each time position
     * 0 is bound, so hideAndStopTimers can reach the layout without a holder. They stay null until
     * that row has been bound once.
     */
    private TextView timeView;
    private TextView dateView;
    private NotificationCenterListener listener;
    private ImageView playIcon;
    private ImageView artIcon;
    private TextView artistText;
    private TextView trackText;
    private TextView titleText;
    private TextView subtitleText;
    private ConstraintLayout musicLayout;
    private SeekBar volumeBar;
    private SeekBar progressBar;
    /**
     * Both are cancelled and set back to null by hideAndStopTimers; either may be null when it
     * runs.
     */
    private TimerTask timerTask;
    private Timer timer;
    /**
     * Read once at construction, so a settings change only takes effect in a new adapter; it picks
     * the text color and the clear-button tint.
     */
    private boolean nightMode;

    /**
     * Keeps the caller's two lists and listener by reference and starts with no group open and the
     * wallpaper flag on.
     */
    public NotificationAdapter(Context context, ArrayList<StatusBarNotification> notifications, ArrayList<NotificationGroup> groups, NotificationCenterListener listener) {
        this.handler = new Handler();
        this.showWallpaper = true;
        this.notifications = new ArrayList<>();
        this.groups = new ArrayList<>();
        this.expandedPosition = -1;
        this.context = context;
        this.notifications = notifications;
        this.groups = groups;
        this.listener = listener;
        this.nightMode = SettingData.getNightModeEnable(context);
    }

    /**
     * Formats an epoch-millisecond time with an android.text.format.DateFormat pattern. The
     * Calendar is built with the English locale but the device's default time zone, because only a
     * locale is passed to getInstance.
     */
    public static String formatTime(long mTime, String pattern) {

        Calendar mCalendar = Calendar.getInstance(Locale.ENGLISH);
        mCalendar.setTimeInMillis(mTime);
        return DateFormat.format(pattern, mCalendar).toString();
    }//格式化时间

    @Override
    public int getItemCount() {
        // Rows are the media card, one per loose notification and, only when groups exist, the
        // clear button plus one per group. Example: 2 notifications and 3 groups give 2 + 1 + 4 =
        // 7 rows. With no groups there is no clear-button row, so 2 notifications give 3.
        int count = notifications.size() + 1 + (groups.size() > 0? groups.size() + 1: 0);//所有项
        if(expandedPosition == -1){//未展开组
            return count;
        }
        // An out-of-range open index is ignored. Otherwise the open group's single row becomes a
        // header plus one row per notification, a net gain of getCount(). With 7 rows and an open
        // group of 3 the result is 7 - 1 + 3 + 1 = 10.
        if(groups.size() <= expandedPosition || expandedPosition < 0){
            return count;
        }else {
            return count - 1 + groups.get(expandedPosition).getCount() + 1;
        }
    } //总项目数

    /**
     * Maps a position to a view type that onCreateViewHolder and onBindViewHolder both switch on.
     * 0 is the media card, 1 a loose notification and 3 the clear button. 2 and 22 are
     * multi-notification groups above and below the open group; 11 and 1111 are
     * single-notification groups in those places. 4 is the open group's header and 111 one of its
     * notifications. Separate codes exist for "below" because those rows are offset by the open
     * group's count.
     */
    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            return 0; // 音乐组件
        } else if(position <= notifications.size()) {
            return 1; // 普通通知
        } else if(position == notifications.size() + 1) {
            return 3; // 清除按钮
        } else {
            // With no open group, the group index is position minus notifications.size() minus 2,
            // skipping the media card and the clear button; with 2 notifications, position 4 is
            // group 0.
            if(expandedPosition == -1 || groups.size() <= expandedPosition){ //如果未展开某组
                // A group holding a single notification is drawn with the plain notification
                // layout instead of the stacked group layout.
                if(groups.get(position - 1 - notifications.size() - 1).getCount() == 1){ //如果该组只有一个通知
                    return 11; // 普通通知
                }else { //如果该组不只有一个通知
                    NotificationGroup group = groups.get(position - 1 - notifications.size() - 1); //当前相应组
                    String TAG = NotificationCenterView.TAG;
                    group.getPackageName(); //相应包名
                    return 2; // 分组通知
                }
            }else { //已展开某组
                // Worked layout with 2 notifications, 3 groups and group 1 open with 3 entries: 0
                // media, 1-2 notifications, 3 clear, 4 group 0, 5 header, 6-8 the open group's
                // notifications, 9 group 2. Here firstItemPosition is 5 and lastItemPosition is 8.
                int firstItemPosition = notifications.size() + 1 + 1 + expandedPosition; //展开组头的位置
                int lastItemPosition = firstItemPosition + groups.get(expandedPosition).getCount(); //最后一个通知的位置
                // Groups before the open one keep their unopened positions, so the index formula
                // is the same as with nothing open.
                if(position < firstItemPosition){ //位于以展开通知组上方的项目
                    if(groups.get(position - 1 -notifications.size() - 1).getCount() == 1) { //如果该项为仅一个通知组，标记为普通通知
                        return 11;
                    }
                    return 2; // 分组通知
                }else if(position >= firstItemPosition && position <= lastItemPosition) { //如果是展开通知组的项目
                    if (position == firstItemPosition) { //如果第一个通知，标记为组头
                        return 4;
                    } else{ //如果不是第一个通知，标记为通知的一部分
                        return 111;
                    }
                } else { //位于展开通知组下方的项目
                    // Below the open range the group index also subtracts the open group's count:
                    // position 9 in the layout above gives 9 - 2 - 2 - 3 = 2.
                    if (groups.get(position - 1 - notifications.size() - 1 - groups.get(expandedPosition).getCount()).getCount() == 1) { //同样如果该项为仅一个通知组，标记为普通通知
                        return 1111;
                    }
                    return 22; // 分组通知
                }
            }
        }
    }

    /**
     * Color applied to every text view this adapter binds, chosen from the nightMode flag read at
     * construction.
     */
    public int getTextColor() {
        return nightMode ? Color.WHITE : 0xff050505;
    }

    /**
     * Hides the captured media layout (8 is View.GONE) and cancels the timer task and timer,
     * nulling both. Exceptions from cancelling are swallowed. Views that were never bound are
     * skipped because of the null check.
     */
    public void hideAndStopTimers() {
        if (musicLayout != null) {
            musicLayout.setVisibility(8);
        }
        try {
            if (timerTask != null) {
                timerTask.cancel();
            }
            timerTask = null;
        } catch (Exception e) {
        }
        try {
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
        } catch (Exception e2) {
        }
    }

    /**
     * Full rebind of every row. Passing true also closes any open group, which moves all rows
     * below it back up by that group's count.
     */
    public void reset(boolean showList) {
        if (showList) {
            this.expandedPosition = -1;
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the entry behind a holder's row and cancels the matching system notifications
     * through the service. It works from the holder's current adapter position, so it must run
     * before any other change to the lists.
     */
    public void removeItem(RecyclerView.ViewHolder holder) {
        try {
            int itemPosition = holder.getAdapterPosition();
            // Position 0 is the media card, notifications.size() + 1 the clear button, and
            // notifications.size() + 2 + expandedPosition the open header. None of these holds a
            // notification, so they are only rebound.
            if (itemPosition == 0 || itemPosition == this.notifications.size() + 1 || (this.expandedPosition != -1 && itemPosition == this.notifications.size() + 1 + 1 + this.expandedPosition)) {
                notifyDataSetChanged();
                return;
            }
            // Loose notifications map to list index position - 1.
            if (itemPosition <= this.notifications.size()) {
                StatusBarNotification sbn = this.notifications.remove(itemPosition - 1);
                if (ShowBadgeListenerService.myService != null) {
                    // API 21 and later cancel by notification key; earlier versions need package
                    // name, tag and id.
                    if (Build.VERSION.SDK_INT >= 21) {
                        ShowBadgeListenerService.myService.cancelNotification(sbn.getKey());
                    } else {
                        ShowBadgeListenerService.myService.cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
                    }
                }
            } else {
                // With a group open, the same first and last positions as getItemViewType split
                // the remaining rows into above, inside and below the open range.
                if (this.expandedPosition != -1 && this.groups.size() > this.expandedPosition) {
                    int firstItemPosition = this.notifications.size() + 1 + 1 + this.expandedPosition;
                    int lastItemPosition = firstItemPosition + this.groups.get(this.expandedPosition).getCount();
                    if (itemPosition < firstItemPosition) {
                        ArrayList<StatusBarNotification> list = this.groups.remove((itemPosition - 1) - this.notifications.size() - 1).getNotifications();
                        // A group before the open one was removed, so the open index drops by one
                        // to keep pointing at the same group.
                        this.expandedPosition--;
                        if (ShowBadgeListenerService.myService != null) {
                            for (StatusBarNotification sbn2 : list) {
                                if (Build.VERSION.SDK_INT >= 21) {
                                    ShowBadgeListenerService.myService.cancelNotification(sbn2.getKey());
                                } else {
                                    ShowBadgeListenerService.myService.cancelNotification(sbn2.getPackageName(), sbn2.getTag(), sbn2.getId());
                                }
                            }
                        }
                    } else if (itemPosition < firstItemPosition || itemPosition > lastItemPosition) {
                        // Rows below the open range subtract its count to get the group index. The
                        // open index needs no change because the removed group came after it.
                        ArrayList<StatusBarNotification> list2 = this.groups.remove(((itemPosition - 1) - this.notifications.size() - 1) - this.groups.get(this.expandedPosition).getCount()).getNotifications();
                        if (ShowBadgeListenerService.myService != null) {
                            for (StatusBarNotification sbn3 : list2) {
                                if (Build.VERSION.SDK_INT >= 21) {
                                    ShowBadgeListenerService.myService.cancelNotification(sbn3.getKey());
                                } else {
                                    ShowBadgeListenerService.myService.cancelNotification(sbn3.getPackageName(), sbn3.getTag(), sbn3.getId());
                                }
                            }
                        }
                    } else {
                        // Inside the open range the entry index is position - notifications.size()
                        // - 2 - expandedPosition - 1. This branch only cancels through the service
                        // and removes nothing from any list.
                        StatusBarNotification sbn3 = this.groups.get(this.expandedPosition).getNotifications().get((((itemPosition - 1) - this.notifications.size() - 1) - this.expandedPosition) - 1);
                        if (ShowBadgeListenerService.myService != null) {
                            if (Build.VERSION.SDK_INT >= 21) {
                                ShowBadgeListenerService.myService.cancelNotification(sbn3.getKey());
                            } else {
                                ShowBadgeListenerService.myService.cancelNotification(sbn3.getPackageName(), sbn3.getTag(), sbn3.getId());
                            }
                        }
                    }
                } else {
                    // With no group open, the whole group at position - notifications.size() - 2
                    // is removed and each of its notifications cancelled.
                    ArrayList<StatusBarNotification> list3 = this.groups.remove((itemPosition - 1) - this.notifications.size() - 1).getNotifications();
                    if (ShowBadgeListenerService.myService != null) {
                        for (StatusBarNotification sbn4 : list3) {
                            if (Build.VERSION.SDK_INT >= 21) {
                                ShowBadgeListenerService.myService.cancelNotification(sbn4.getKey());
                            } else {
                                ShowBadgeListenerService.myService.cancelNotification(sbn4.getPackageName(), sbn4.getTag(), sbn4.getId());
                            }
                        }
                    }
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            // Any exception, such as an index out of range, is printed and the rebind call is
            // skipped.
            e.printStackTrace();
        }
    }

    /**
     * Binds by the holder's view type and recomputes list indexes from position with the same
     * offsets as getItemViewType. Package and extras lookups sit in try blocks that swallow
     * exceptions, so an unknown package or a missing value leaves that part of a recycled row as
     * it was.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int type = holder.getItemViewType();
        if(type == 4) {
            try {
                PackageManager pm = context.getPackageManager();
                // The header names the app of the open group with its label uppercased. If the
                // package cannot be resolved, the row keeps its earlier text.
                String packageName = groups.get(expandedPosition).getPackageName();
                ((GroupHeaderViewHolder) holder).appName.setText(pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString().toUpperCase());
                ((GroupHeaderViewHolder) holder).appName.setTextColor(getTextColor());
            } catch(Exception ignored) {}
        } else if(type == 0) { //音乐组件
            try{
                // The card shows the current clock and a weekday, month and day-of-month line in
                // the default locale. Both are refreshed only when this row is bound.
                timeView = ((MusicViewHolder) holder).timeView;
                dateView = ((MusicViewHolder) holder).dateView;
                String time  = formatTime(System.currentTimeMillis(), "kk:mm");
                Calendar calendar = Calendar.getInstance();
                String day = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
                String month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
                int date = calendar.get(Calendar.DAY_OF_MONTH);
                String dateText = day + ", " + month + " " + date;
                if(timeView != null){
                    timeView.setText(time);
                }
                if(dateView != null){
                    dateView.setText(dateText);
                }
                if(showWallpaper) {
                    ((MusicViewHolder) holder).backgroundView.setImageResource(2131231026);
                } else {
                    ((MusicViewHolder) holder).backgroundView.setImageResource(2131231026);
                }
                // The card's views are copied into adapter fields so that hideAndStopTimers can
                // reach the layout later.
                musicLayout = ((MusicViewHolder) holder).container;
                playIcon = ((MusicViewHolder) holder).playButton;
                artIcon = ((MusicViewHolder) holder).artView;
                artistText = ((MusicViewHolder) holder).artistText;
                trackText = ((MusicViewHolder) holder).trackText;
                volumeBar = ((MusicViewHolder) holder).volumeBar;
                progressBar = ((MusicViewHolder) holder).progressBar;
                subtitleText = ((MusicViewHolder) holder).subtitleText;
                titleText = ((MusicViewHolder) holder).titleText;
                // Ends the bind early when the service exists but reports no media controller.
                if (Build.VERSION.SDK_INT >= 21 && ShowBadgeListenerService.myService != null) {
                    if(ShowBadgeListenerService.myService.getMediaController() == null){
                        return;
                    }
                    boolean isCallEnable = ShowBadgeListenerService.isGoneMpController;
                }
            } catch(Exception ignored) {

            }
        } else if(type == 2 || type == 22) { //分组通知
            int groupPos;
            StatusBarNotification sbn;
            Bundle extras;
            try {
                if(type == 2) {
                    // Type 2 groups lie above the open group, or none is open. Type 22 groups lie
                    // below it and subtract its count, as in getItemViewType.
                    groupPos = position - 1 - notifications.size() - 1;
                } else {
                    groupPos = position - 1 - notifications.size() - 1 - groups.get(expandedPosition).getCount();
                }
                // The group's first notification supplies the icon, app name, time, title and body
                // shown for the whole group.
                sbn = groups.get(groupPos).getNotifications().get(0);
                // When Utilities.ATLEAST_KITKAT is false, only the count line and name color are
                // set and notification extras are never read.
                if (!Utilities.ATLEAST_KITKAT) {
                    ((GroupViewHolder) holder).countText.setText((groups.get(groupPos).getCount() - 1) + " " + context.getString(2131821346));
                    ((GroupViewHolder) holder).appName.setTextColor(getTextColor());
                    return;
                } else {
                    extras = sbn.getNotification().extras;
                }
            } catch(Exception ignored) {
                // A failure finding the group or its first notification leaves the row unbound.
                return;
            }

            try {
                PackageManager pm = context.getPackageManager();
                ((GroupViewHolder) holder).icon.setImageDrawable(pm.getApplicationIcon(sbn.getPackageName()));
                ((GroupViewHolder) holder).appName.setText(pm.getApplicationLabel(pm.getApplicationInfo(sbn.getPackageName(), PackageManager.GET_META_DATA)).toString().toUpperCase());
                ((GroupViewHolder) holder).appName.setTextColor(getTextColor());
            } catch (Exception ignored) {

            }
            String TAG = NotificationCenterView.TAG;
            StringBuilder sb = new StringBuilder();
            sb.append("onBindViewHolder: position:");
            sb.append(position);
            sb.append(" ");
            sb.append(type);
            sb.append(" ");
            sb.append(((GroupViewHolder) holder).appName.getText());
            sb.toString();
            // Time uses a 12-hour pattern with an AM/PM marker. The title falls back from
            // android.title to android.title.big, and the body from android.text to
            // android.bigText on Lollipop and later. Either view is hidden when both keys are
            // empty. The count line shows getCount() - 1, the entries beyond the displayed one: a
            // group of 4 shows 3 followed by a string resource.
            try {
                ((GroupViewHolder) holder).timeText.setText(formatTime(sbn.getPostTime(), "hh:mm a"));
                ((GroupViewHolder) holder).timeText.setTextColor(getTextColor());
                String title = extras.getString("android.title");
                if (TextUtils.isEmpty(title)) {
                    title = extras.getString("android.title.big");
                }
                if (TextUtils.isEmpty(title)) {
                    (((GroupViewHolder) holder).titleText).setVisibility(View.GONE);
                } else {
                    (((GroupViewHolder) holder).titleText).setVisibility(View.VISIBLE);
                    ((GroupViewHolder) holder).titleText.setText(title);
                    ((GroupViewHolder) holder).titleText.setTextColor(getTextColor());
                }
                String text = extras.getString("android.text");
                if (TextUtils.isEmpty(text) && Utilities.ATLEAST_LOLLIPOP) {
                    text = extras.getString("android.bigText");
                }
                if (TextUtils.isEmpty(text)) {
                    (((GroupViewHolder) holder).bodyText).setVisibility(View.GONE);
                } else {
                    (((GroupViewHolder) holder).bodyText).setVisibility(View.VISIBLE);
                    ((GroupViewHolder) holder).bodyText.setText(text);
                    ((GroupViewHolder) holder).bodyText.setTextColor(getTextColor());
                }
                ((GroupViewHolder) holder).countText.setText((groups.get(groupPos).getCount() - 1) + " " + context.getString(2131821346));
                ((GroupViewHolder) holder).countText.setTextColor(getTextColor());
            } catch(Exception ignored) {}
        } else if(type == 3) { //清除按钮
            ((ClearViewHolder) holder).clearButton.setColorFilter(nightMode ? 0x91000000 : 0x50ffffff);
        } else { //普通通知
            // Picks the notification for a plain-layout row by type. 1 is a loose notification at
            // position - 1. 11 is the lone entry of a group above the open one or with none open.
            // 111 is an entry inside the open group. Anything else, which is 1111, is the lone
            // entry of a group below, offset by the open count.
            StatusBarNotification sbn;
            if(type == 1) {
                sbn = notifications.get(position - 1);
            } else if(type == 11) {
                sbn = groups.get(position - 1 - notifications.size() - 1).getNotifications().get(0);
            } else if(type == 111) {
                // In the layout from getItemViewType, position 7 gives 7 - 1 - 2 - 1 - 1 - 1 = 1,
                // the open group's second notification.
                sbn = groups.get(expandedPosition).getNotifications().get(position - 1 - notifications.size() - 1 - expandedPosition - 1);
            } else {
                sbn = groups.get(position - 1 - notifications.size() - 1 - groups.get(expandedPosition).getCount()).getNotifications().get(0);
            }
            Bundle extras= sbn.getNotification().extras;
            try {
                PackageManager pm = context.getPackageManager();
                ((NotificationViewHolder) holder).icon.setImageDrawable(pm.getApplicationIcon(sbn.getPackageName()));
                ((NotificationViewHolder) holder).appName.setText(pm.getApplicationLabel(pm.getApplicationInfo(sbn.getPackageName(), PackageManager.GET_META_DATA)).toString().toUpperCase());
                ((NotificationViewHolder) holder).appName.setTextColor(getTextColor());
            } catch(Exception ignored) {}
            try {
                ((NotificationViewHolder) holder).timeText.setText(formatTime(sbn.getPostTime(), "hh:mm a"));
                ((NotificationViewHolder) holder).timeText.setTextColor(getTextColor());
                // Same title and body fallbacks as the group rows, except that the bigText
                // fallback checks SDK_INT directly.
                String title = extras.getString("android.title");
                if (TextUtils.isEmpty(title)) {
                    title = extras.getString("android.title.big");
                }
                if (TextUtils.isEmpty(title)) {
                    ((NotificationViewHolder) holder).titleText.setVisibility(View.GONE);
                } else {
                    ((NotificationViewHolder) holder).titleText.setVisibility(View.VISIBLE);
                    ((NotificationViewHolder) holder).titleText.setText(title);
                    ((NotificationViewHolder) holder).titleText.setTextColor(getTextColor());
                }
                String text = extras.getString("android.text");
                if(TextUtils.isEmpty(text) && Build.VERSION.SDK_INT >= 21) {
                    text = extras.getString("android.bigText");
                }
                if(TextUtils.isEmpty(text)) {
                    (((NotificationViewHolder) holder).bodyText).setVisibility(View.GONE);
                } else {
                    (((NotificationViewHolder) holder).bodyText).setVisibility(View.VISIBLE);
                    ((NotificationViewHolder) holder).bodyText.setText(text);
                    ((NotificationViewHolder) holder).bodyText.setTextColor(getTextColor());
                }
            } catch(Exception ignored) {}
        }
    }

    /**
     * Inflates one layout per view type. Types 1, 11, 111 and 1111 share the plain notification
     * holder, and any type not listed, in practice 2 and 22, becomes a GroupViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 0) {//音乐组件
            return new MusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131493273, parent, false));
        }else if(viewType == 3){//清除按钮
            return new ClearViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131493288, parent, false));
        }else if(viewType == 4){//通知组头
            return new GroupHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131493272, parent, false));
        }else if(viewType == 1 || viewType == 11 || viewType == 111 || viewType == 1111){//普通通知的项目
            return new NotificationViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131493274, parent, false));
        } else {
            return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131493271, parent, false));
        }
    }

    /**
     * Holds one plain-layout row. Clicks resolve the notification from the holder's position at
     * click time rather than from bind time, because opening or removing groups shifts positions
     * without rebinding every holder first.
     */
    class NotificationViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView appName;
        TextView titleText;
        TextView bodyText;
        TextView timeText;

        public NotificationViewHolder(View convertView) {
            super(convertView);
            this.icon = convertView.findViewById(2131297569);
            this.bodyText = convertView.findViewById(2131297570);
            this.appName = convertView.findViewById(2131297571);
            this.timeText = convertView.findViewById(2131297572);
            this.titleText = convertView.findViewById(2131297573);
            // If the layout's blur view is a BlurView, the listener sets it up; with no listener,
            // blur setup is skipped.
            View root = convertView.findViewById(2131298505);
            if (root instanceof BlurView) {
                if (listener != null) {
                    listener.setupBlur((BlurView) root);
                }
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Positions below 1 are the media card or RecyclerView.NO_POSITION (-1)
                        // for a row no longer in the adapter, so those clicks are ignored.
                        if (getAdapterPosition() < 1) return;
                        int pos = getAdapterPosition();
                        if (pos <= notifications.size()) {
                            if (listener != null){
                                listener.onNotificationClick(notifications.get(pos - 1));
                            }
                            return;
                        }
                        if (expandedPosition != -1 && groups.size() > expandedPosition) {
                            // Same first and last positions as getItemViewType. The header row
                            // uses its own holder, so a click here never lands on openStart
                            // itself.
                            int openStart = notifications.size() + 1 + 1 + expandedPosition; //展开组头在NotificationAdapter中的位置
                            int openEnd = openStart + groups.get(expandedPosition).getCount(); //最后一个通知在NotificationAdapter中的位置
                            if (pos < openStart) { //点击展开通知上方通知
                                int groupPos = pos - 1 - notifications.size() - 1; //点击项目
                                if (listener != null){
                                    listener.onNotificationClick(groups.get(groupPos).getNotifications().get(0));
                                }
                                return;
                            } else if (pos > openEnd) { //点击已展开通知下方通知
                                int groupPos = pos - 1 - notifications.size() - 1 - groups.get(expandedPosition).getCount();
                                if (listener != null){
                                    listener.onNotificationClick(groups.get(groupPos).getNotifications().get(0));
                                }
                                return;
                            } else { //点击已展开通知
                                // Inside the open range: position 6 in the getItemViewType layout
                                // gives 6 - 2 - 2 - 1 - 1 = 0, the open group's first
                                // notification.
                                int groupPos = (pos - 1 - notifications.size() - 1) - expandedPosition - 1;
                                if (listener != null){
                                    listener.onNotificationClick(groups.get(expandedPosition).getNotifications().get(groupPos));
                                }
                                return;
                            }
                        }
                        // With no group open, only single-notification groups use this holder, so
                        // entry 0 is the group's sole notification.
                        int groupPos = pos - 1 - notifications.size() - 1;
                        if (listener != null) {
                            listener.onNotificationClick(groups.get(groupPos).getNotifications().get(0));
                        }
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
            });
        }
    }//普通通知的UI框架

    /**
     * A collapsed group row. Clicking it opens that group, which replaces any open one because
     * only one index is kept.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView bodyText;
        TextView appName;
        TextView countText;
        TextView timeText;
        TextView titleText;

        public GroupViewHolder(View convertView) {
            super(convertView);
            this.icon = convertView.findViewById(2131297539);
            this.bodyText = convertView.findViewById(2131297544);
            this.appName = convertView.findViewById(2131297545);
            this.countText = convertView.findViewById(2131297546);
            this.timeText = convertView.findViewById(2131297547);
            this.titleText = convertView.findViewById(2131297548);
            View root = convertView.findViewById(2131298505);
            if (root instanceof BlurView) {
                if (listener != null) {
                    listener.setupBlur((BlurView) root);
                }
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores the media card and NO_POSITION.
                    if (getAdapterPosition() <= 0) {
                        return;
                    }
                    try{
                        if (expandedPosition != -1 && groups.size() > expandedPosition) { //已展开某组
                            // tmp is the open header's position. Rows after it lie below the open
                            // range, so the open group's count is subtracted to find the clicked
                            // group. Example with 2 notifications and group 1 open with 3: a click
                            // at 9 gives 9 - 2 - 2 - 3 = 2, and the list scrolls to the new header
                            // at 2 + 2 + 2 = 6.
                            int tmp = expandedPosition + 1 + notifications.size() + 1;
                            if (tmp < getAdapterPosition()) { //点击展开组下方组来展开
                                expandedPosition = getAdapterPosition() - 1 - notifications.size() - 1 - groups.get(expandedPosition).getCount();
                                notifyDataSetChanged();
                                if (listener != null) { //滚动到展开的组
                                    int index = notifications.size() + 1 + 1 + expandedPosition;
                                    listener.scrollToPosition(index);
                                }
                                return;
                            }
                        }
                        // Rows above the open group, or any row when none is open, map directly to
                        // pos - notifications.size() - 2. No scroll is requested in this case.
                        expandedPosition = getAdapterPosition() - 1 - notifications.size() - 1;
                        notifyDataSetChanged();
                    } catch (Exception error) {
                        Log.e("测试", "error expand groupItem", error);
                    }
                }
            });
        }
    }//组项目的UI框架

    /**
     * Header of the open group: tapping its container closes the group, and tapping its icon
     * dismisses the whole group.
     */
    class GroupHeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView appName;
        LinearLayout container;

        public GroupHeaderViewHolder(View convertView) {
            super(convertView);
            this.icon = convertView.findViewById(2131297540);
            this.container = convertView.findViewById(2131297541);
            this.appName = convertView.findViewById(2131297542);
            // An empty listener still makes the row clickable, consuming the tap without any
            // action.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reset(true);
                }
            });
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expandedPosition == -1 || groups.size() <= expandedPosition) {
                        return;
                    }
                    try {
                        // The open group is taken out of groups and each of its notifications
                        // cancelled. reset(true) runs afterwards even if that step failed, so the
                        // header closes whenever a group was open.
                        ArrayList<StatusBarNotification> list = groups.remove(expandedPosition).getNotifications();
                        if (ShowBadgeListenerService.myService != null) {
                            for (StatusBarNotification sbn : list) {
                                if (Build.VERSION.SDK_INT >= 21) {
                                    ShowBadgeListenerService.myService.cancelNotification(sbn.getKey());
                                } else {
                                    ShowBadgeListenerService.myService.cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
                                }
                            }
                        }
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    reset(true);
                }
            });
        }
    }//头项目的UI框架

    /**
     * The media card. Transport buttons call the service's MediaController, then send the same
     * action again as a media key through sendMusicKeyEvent 400 ms later on the adapter's handler.
     * The two seek bars drive music volume and playback position.
     */
    class MusicViewHolder extends RecyclerView.ViewHolder {
        TextView artistText;
        ImageView nextButton;
        TextView timeView;
        TextView dateView;
        ImageView backgroundView;
        ConstraintLayout container;
        ImageView artView;
        ImageView prevButton;
        ImageView playButton;
        ImageView stopButton;
        TextView trackText;
        SeekBar volumeBar;
        SeekBar progressBar;
        TextView subtitleText;
        TextView titleText;

        public MusicViewHolder(View convertView) {
            super(convertView);
            this.timeView = convertView.findViewById(2131297566);
            this.dateView = convertView.findViewById(2131297565);
            this.backgroundView = (ImageView) convertView.findViewById(2131297549);
            this.container = convertView.findViewById(2131297550);
            this.artView = (ImageView) convertView.findViewById(2131297556);
            this.artistText = (TextView) convertView.findViewById(2131297563);
            this.trackText = (TextView) convertView.findViewById(2131297561);
            this.prevButton = (ImageView) convertView.findViewById(2131297555);
            this.playButton = (ImageView) convertView.findViewById(2131297554);
            this.nextButton = (ImageView) convertView.findViewById(2131297553);
            this.stopButton = (ImageView) convertView.findViewById(2131297552);
            this.volumeBar = (SeekBar) convertView.findViewById(2131297560);
            this.progressBar = (SeekBar) convertView.findViewById(2131297559);
            this.subtitleText = (TextView) convertView.findViewById(2131297564);
            this.titleText = (TextView) convertView.findViewById(2131297562);
            // An empty listener makes the card clickable while doing nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // empty
                }
            });
            // On API 21 and later, tapping the container hides the overlay panel, but only while
            // showWallpaper is true.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if (Build.VERSION.SDK_INT >= 21) {
                            if (!showWallpaper) {
                                return;
                            } else if (OverlayService.instance != null && OverlayService.instance.panelController != null) {
                                OverlayService.instance.panelController.setPanelVisible(false);
                            }
                        }
                    } catch(Exception ignored) {}
                }
            });
            // Stop makes three independent attempts, each in its own try. First it closes the
            // service's player controller. Then it calls stop on the transport controls and
            // dispatches STOP and CLOSE keys to the controller. Last it sends the same keys
            // through AudioManager. Only a failure in the AudioManager step returns early and
            // skips the delayed callback re-registration.
            this.stopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //stop music
                    try{
                        if (Build.VERSION.SDK_INT >= 21 && ShowBadgeListenerService.myService != null) {
                            ShowBadgeListenerService.myService.closeMpController();
                        }
                    }catch (Exception ignored){}
                    try {
                        if (Build.VERSION.SDK_INT >= 21) {
                            ShowBadgeListenerService.myService.getMediaController().getTransportControls().stop();
                            ShowBadgeListenerService.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_MEDIA_STOP));
                            ShowBadgeListenerService.myService.getMediaController().dispatchMediaButtonEvent((new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_MEDIA_CLOSE)));
                        }
                    }catch (Exception ignored){}
                    try{
                        Object object;
                        object = context.getSystemService(Context.AUDIO_SERVICE);
                        ((AudioManager) object).dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
                        ((AudioManager)object).dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_MEDIA_CLOSE));
                    }catch (Exception ignored){
                        return;
                    }
                    // After 1000 ms the service registers its callback again; on older API levels
                    // or without the service nothing happens.
                    stopButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (Build.VERSION.SDK_INT >= 21 && ShowBadgeListenerService.myService != null) {
                                    ShowBadgeListenerService.myService.registerCallbackAgain();
                                }
                            } catch (Exception ignored) {

                            }
                        }
                    }, 1000);
                }
            });
            // Calls skipToPrevious, then sends KEYCODE_MEDIA_PREVIOUS 400 ms later. A null service
            // or controller at click time throws before anything is posted, and the exception is
            // swallowed.
            this.prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Build.VERSION.SDK_INT >= 21) {
                            ShowBadgeListenerService.myService.getMediaController().getTransportControls().skipToPrevious();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ShowBadgeListenerService.myService.sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                                }
                            }, 400);
                        }
                    } catch (Exception ignored) {

                    }
                }
            });
            // Toggles on the playback state: STATE_PLAYING pauses and any other state plays, each
            // followed by the matching key 400 ms later. A null playback state throws, is
            // swallowed and nothing is sent.
            this.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Build.VERSION.SDK_INT >= 21) {
                            MediaController controller = ShowBadgeListenerService.myService.getMediaController();
                            if (controller.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                                controller.getTransportControls().pause();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ShowBadgeListenerService.myService.sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PAUSE);
                                    }
                                }, 400);
                            } else {
                                controller.getTransportControls().play();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ShowBadgeListenerService.myService.sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY);
                                    }
                                }, 400);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
            // Mirrors the previous button with skipToNext and KEYCODE_MEDIA_NEXT.
            this.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Build.VERSION.SDK_INT >= 21) {
                            ShowBadgeListenerService.myService.getMediaController().getTransportControls().skipToNext();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ShowBadgeListenerService.myService.sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT);
                                }
                            }, 400);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
            this.volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        try {
                            // While a media controller exists, a user drag sends one volume key,
                            // down when the bar is below the current music volume and up
                            // otherwise. Without a controller,
                            // STREAM_MUSIC is set directly to the bar's value.
                            if (Build.VERSION.SDK_INT >= 21 && ShowBadgeListenerService.myService != null && ShowBadgeListenerService.myService.getMediaController() != null) {
                                AudioManager current = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                                ShowBadgeListenerService.myService.sendMusicKeyEvent(current != null && progress < current.getStreamVolume(AudioManager.STREAM_MUSIC) ? KeyEvent.KEYCODE_VOLUME_DOWN : KeyEvent.KEYCODE_VOLUME_UP);
                            }
                            else {
                                // Flags 0 set the music stream without requesting any volume UI.
                                // The bar's progress is used directly as the volume index, with no
                                // scaling.
                                AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                                if (manager != null) {
                                    manager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeBar.getProgress(), 0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            this.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if(fromUser){
                        if(Build.VERSION.SDK_INT >= 21 && ShowBadgeListenerService.myService != null && ShowBadgeListenerService.myService.getMediaController() != null) {
                            // Progress is treated as seconds while seekTo takes milliseconds, so
                            // progress 90 seeks to 90000. Drags made while there is no controller
                            // are ignored.
                            ShowBadgeListenerService.myService.getMediaController().getTransportControls().seekTo(progress * 1000);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }//通知中心-音乐组件的布局框架

    /**
     * The clear row. Its button cancels every grouped notification and empties groups; the loose
     * notifications list is not touched.
     */
    class ClearViewHolder extends RecyclerView.ViewHolder {
        ImageView clearButton;

        public ClearViewHolder(View convertView) {
            super(convertView);
            this.clearButton = convertView.findViewById(2131297582);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // empty
                }
            });
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View clicked) {
                    // The worker thread iterates a copy of groups, so the adapter's own list is
                    // only changed later, on the handler's thread.
                    final ArrayList<NotificationGroup> cleared = new ArrayList<>(groups);
                    // Cancelling runs off the calling thread. An exception stops the remaining
                    // cancels, but the clearing step below still runs.
                    new Thread() {
                        public void run() {
                            super.run();
                            try {
                                for (NotificationGroup group : cleared) {
                                    ArrayList<StatusBarNotification> list = group.getNotifications();
                                    for (StatusBarNotification sbn : list) {
                                        if (ShowBadgeListenerService.myService != null) {
                                            if (Build.VERSION.SDK_INT >= 21) {
                                                ShowBadgeListenerService.myService.cancelNotification(sbn.getKey());
                                            } else {
                                                ShowBadgeListenerService.myService.cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Clearing and rebinding are posted through the handler instead of
                            // running on the worker thread. Once groups is empty, getItemCount no
                            // longer includes the clear-button row.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    groups.clear();
                                    reset(true);
                                }
                            });
                        }
                    }.start();
                }
            });
        }
    }//通知中心-清除按钮的布局框架
}
