/*
 * Builds and runs the dialog that assigns one swipe-up and one swipe-down action to a single dock
 * item, and saves the choice in the dock gesture setting. showDockGesturesDialog inflates the
 * layout, loads this item's stored groups (or keeps the current fields when setRestartDockUporDonw
 * was called first) and labels both buttons through getUpOrDownText. The buttons open the app
 * chooser with code 3 for up and 4 for down. OK rewrites the setting string with this item's
 * groups replaced, Cancel only dismisses, and both clear the launcher's dockGesturesInfo
 * reference.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.launcher.gesture.AppChooserActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.GestureActionUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * Each instance serves one item; the public selection fields are what both the button labels and
 * the saved string are built from.
 */
public class DockGesturesInfo {

    
    private LayoutInflater layoutInflater; 
    private Launcher mLauncher; 
    private ItemInfo mInfo;
    public Button dockSwipeUpSpinner;
    public Button dockSwipeDownSpinner;
    /**
     * Labels of the action array, indexed by action position; it stays null until
     * showDockGesturesDialog creates it, so both setters do nothing before that.
     */
    private ArrayAdapter<CharSequence> adapter;
    /**
     * Selected action positions, 0 being the default when nothing is stored or a stored action
     * maps to -1.
     */
    public int upSpinnerSwitch = 0;
    public int downSpinnerSwitch = 0;
    /**
     * Per-direction app and shortcut strings; position 6 takes its label from the app string,
     * position 7 from the shortcut intent URI.
     */
    public String upLauncherApp = null;
    public String downLauncherApp = null;
    public String upShortcutIntent = null;
    public String downShortcutIntent = null;
    /**
     * When true, the next showDockGesturesDialog shows the current fields instead of reloading
     * them from the setting; every show resets it to false.
     */
    private boolean isRestartDockUporDonw = false;
    AlertDialog mAlertDialog;
    

    public DockGesturesInfo(Launcher mLauncher,ItemInfo mInfo) {
        this.mLauncher = mLauncher;
        this.mInfo = mInfo;
        layoutInflater = (LayoutInflater) mLauncher.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Picks the up or down strings and returns the label for an action position: the app name for
     * 6, the shortcut name for 7, otherwise the adapter label.
     */
    private CharSequence getUpOrDownText(int pos,boolean isUp){
        String appStr = upLauncherApp;
        String intentStr = upShortcutIntent;
        if(!isUp){
            appStr = downLauncherApp;
            intentStr = downShortcutIntent;
        }
        CharSequence cs;
        if (pos == 6) {
            String[] tempValue = GestureActionUtil.initStringData(appStr);
            // The app name is only used when the parsed app string has at least three parts, as
            // with a "null_string" placeholder it may not.
            if(tempValue != null && tempValue.length > 2){
                cs = tempValue[2];
            } else {
                cs = adapter.getItem(pos);
            }
        } else if (pos == 7) {
            String shortcutName = null;
            try{
                Intent shortcutIntent = Intent.parseUri(intentStr, 0);
                shortcutName = shortcutIntent.getStringExtra("shortcut_extra_name");
                if(shortcutName == null){
                    return adapter.getItem(pos);
                }
            } catch (URISyntaxException e) {
                try {
                    return adapter.getItem(pos);
                } catch (IndexOutOfBoundsException e1) {

                }
            }
            cs = shortcutName;
        } else {
            cs = adapter.getItem(pos);
        }
        return cs;
    }
    
    /**
     * Discards the dialog without writing the setting; the selection fields keep whatever values
     * they had.
     */
    public void onCancelClicked(DialogInterface dialog, int which) {
        if (mLauncher.dockGesturesInfo != null) {
            mLauncher.dockGesturesInfo = null;
        }
        dialog.dismiss();
    }
    
    public void setDockSwipeDownSpinner(int position){
        if (adapter != null){
            CharSequence cs = getUpOrDownText(position,false);
            dockSwipeDownSpinner.setText(cs);
        }
    }
    
    /**
     * A null label, such as from position 7 after a failed lookup, falls back to position 0; the
     * down setter has no such retry.
     */
    public void setDockSwipeUpSpinner(int position){

        if (adapter != null){
            CharSequence cs = getUpOrDownText(position,true);
            if(cs != null){
                dockSwipeUpSpinner.setText(cs);
            } else {
                setDockSwipeUpSpinner(0);
            }
        }
    }
    
    public void setRestartDockUporDonw(){
        this.isRestartDockUporDonw = true;
    }
    
    public void showDockGesturesDialog() {
        ViewGroup linearLayout = (ViewGroup) layoutInflater.inflate(R.layout.dialog_dock_gestures, null);
        final TextView dockSwipeUpImage = linearLayout.findViewById(R.id.iv_dock_up_down);
        final TextView dockSwipeDownImage = linearLayout.findViewById(R.id.iv_dock_left_right);
        // Only in night mode are the night-variant arrows set as top drawables; otherwise the
        // layout's own images stay.
        if(SettingData.getNightModeEnable(mLauncher)){
            final Drawable drawable = mLauncher.getResources().getDrawable(R.drawable.vertical_swipe_up);
            final Drawable drawable1 = mLauncher.getResources().getDrawable(R.drawable.vertical_swipe_down);
            dockSwipeDownImage.setCompoundDrawablesWithIntrinsicBounds(null, drawable1,null, null);
            dockSwipeUpImage.setCompoundDrawablesWithIntrinsicBounds(null, drawable,null, null);
        }
        
        MaterialAlertDialogBuilder alertDialog = Utilities.generateMDBuilder(mLauncher);
        alertDialog.setView(linearLayout);
        // A non-empty item title wins; otherwise a folder gets the folder-name string and any
        // other item the icon string.
        if ((mInfo instanceof FolderInfo)) {
            if(mInfo.title != null && !mInfo.title.equals("")){
                alertDialog.setTitle(mInfo.title);
            } else {
                alertDialog.setTitle(R.string.folder_name);
            }
        } else {
            if(mInfo.title != null && !mInfo.title.equals("")){
                alertDialog.setTitle(mInfo.title);
            } else {
                alertDialog.setTitle(R.string.icon);
            }
        }
        
        
        
        dockSwipeUpSpinner = linearLayout.findViewById(R.id.sp_dock_up_down_action);
        dockSwipeDownSpinner = linearLayout.findViewById(R.id.sp_dock_left_right_action);
        // The adapter must exist before the setters below run, or they leave the buttons
        // unlabeled.
        adapter = ArrayAdapter.createFromResource(mLauncher, R.array.action, android.R.layout.simple_spinner_item);

        
        // Flat array of the whole stored setting, shared by the loading code and the OK handler,
        // which rewrites it.
        final String[] tempDockAppUpAndDown = GestureActionUtil.initStringDataFirst(SettingData.getDockAppUpAndDown(mLauncher));
        
        if(!isRestartDockUporDonw){
            upSpinnerSwitch = 0;
            downSpinnerSwitch = 0;
            // Placeholders saved when no app or shortcut is chosen: a marker string and an intent
            // for the Launcher activity.
            upLauncherApp = "null_string";
            downLauncherApp = "null_string";
            upShortcutIntent = new Intent(mLauncher, Launcher.class).toURI();
            downShortcutIntent = new Intent(mLauncher, Launcher.class).toURI();
            
            if (tempDockAppUpAndDown != null) {
                String id = mInfo.id + "";
                if (id != null) {
                    // Labels are reset to position 0 first, so a direction with no stored group
                    // for this id still shows the default.
                    setDockSwipeUpSpinner(0);
                    setDockSwipeDownSpinner(0);
                    // Stored entries are groups of five: id, direction (3 = up, 4 = down), action, app, shortcut intent
                    for (int i = 0; i < tempDockAppUpAndDown.length; i = i + 5) {
                        if (tempDockAppUpAndDown[i].equals(id)) {
                            int tempInt = GestureActionUtil.switchGuestureStringToInt(tempDockAppUpAndDown[i + 2]);
                            // An action string that cannot be mapped is shown and saved as
                            // position 0.
                            if (tempInt == -1) {
                                tempInt = 0;
                            }
                            if (tempDockAppUpAndDown[i + 1].equals("3")) {
                                upSpinnerSwitch = tempInt;
                                upLauncherApp = tempDockAppUpAndDown[i + 3];
                                upShortcutIntent = tempDockAppUpAndDown[i + 4];
                                setDockSwipeUpSpinner(upSpinnerSwitch);
                            } else if (tempDockAppUpAndDown[i + 1].equals("4")) {
                                downSpinnerSwitch = tempInt;
                                downLauncherApp = tempDockAppUpAndDown[i + 3];
                                downShortcutIntent = tempDockAppUpAndDown[i + 4];
                                setDockSwipeDownSpinner(downSpinnerSwitch);
                            }
                        }
                    }
                }
            } else {
                setDockSwipeUpSpinner(0);
                setDockSwipeDownSpinner(0);
            }
        } else {
            setDockSwipeUpSpinner(upSpinnerSwitch);
            setDockSwipeDownSpinner(downSpinnerSwitch);
        }
        // The flag is single-use, so a later open reads the setting again.
        this.isRestartDockUporDonw = false;
        // The codes 3 and 4 match the direction values stored in each group.
        dockSwipeUpSpinner.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppChooserActivity.showAppChooserAcivity(mLauncher, null, 3);
            }
        });
        dockSwipeDownSpinner.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppChooserActivity.showAppChooserAcivity(mLauncher, null, 4);
            }
        });
        alertDialog.setNegativeButton(R.string.button_cancel, this::onCancelClicked);
        
        alertDialog.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Example: array [12,3,6,a,u, 9,4,2,b,v] with item id 12: the first loop records
                // "0", the second skips the group at 0, keeps the group at 5, whose action "2" is
                // not "0" and so sets isGuesturesDock, then saveSetPrf appends this item's fresh
                // up and down groups.
                if (tempDockAppUpAndDown != null) {
                    ArrayList<String> arrayList = new ArrayList<String>();
                    String id = mInfo.id + "";
                    for (int i = 0; i < tempDockAppUpAndDown.length; i = i + 5) {
                        if (tempDockAppUpAndDown[i].equals(id)) {
                            if (tempDockAppUpAndDown[i + 1].equals("3")) {
                                arrayList.add("" + i);
                            } else if (tempDockAppUpAndDown[i + 1].equals("4")) {
                                arrayList.add("" + i);
                            }
                        }
                    }
                    StringBuffer sb = new StringBuffer();
                    // Cleared before the scan so it reflects only kept groups plus this item's new
                    // selection.
                    Launcher.isGuesturesDock = false;
                    for (int i = 0; i < tempDockAppUpAndDown.length; i = i + 5) {
                        Boolean isThere = false;
                        for (int j = 0; j < arrayList.size(); j++) {
                            if (arrayList.get(j).equals("" + i)) {
                                isThere = true;
                            }
                        }
                        if (!isThere) {
                            // Any kept group whose action is not "0" means some dock item still
                            // has a gesture.
                            if ((tempDockAppUpAndDown.length >= 5) && !tempDockAppUpAndDown[i + 2].equals("0")) {
                                Launcher.isGuesturesDock = true;
                            }
                            if (tempDockAppUpAndDown.length >= 5) {
                                sb.append(tempDockAppUpAndDown[i]).append("::").append(tempDockAppUpAndDown[i + 1]).append("::").append(tempDockAppUpAndDown[i + 2]).append("::").append(tempDockAppUpAndDown[i + 3]).append("::").append(tempDockAppUpAndDown[i + 4]).append("::");
                            }
                        }
                    }
                    // saveSetPrf appends to sb, so kept groups come first and this item's two
                    // groups last.
                    saveSetPrf(sb);                    
                } else {
                    StringBuffer sb = new StringBuffer();
                    saveSetPrf(sb);
                }
                if (mLauncher.dockGesturesInfo != null) {
                    mLauncher.dockGesturesInfo = null;
                }
                dialog.dismiss();
            }
            
            // Decides the global gesture flag, stores it, then appends this item's up (3) and down
            // (4) groups and saves the whole string.
            private void saveSetPrf(StringBuffer sb){
                // Either selection being non-zero turns the flag on even when no kept group had an
                // action.
                if (upSpinnerSwitch != 0 || downSpinnerSwitch != 0){
                    Launcher.isGuesturesDock = true;
                }
                if (Launcher.isGuesturesDock) {
                    SettingData.setDockIsGuesturesDock(mLauncher, true);
                } else {
                    SettingData.setDockIsGuesturesDock(mLauncher, false);
                }
                // Every group ends with "::", so the string stays a run of five-field groups for
                // the next load.
                sb.append(mInfo.id).append("::").append(3).append("::").append(upSpinnerSwitch).append("::").append(upLauncherApp).append("::").append(upShortcutIntent).append("::").append(mInfo.id).append("::").append(4).append("::").append(downSpinnerSwitch).append("::").append(downLauncherApp).append("::").append(downShortcutIntent).append("::");
                String temp = sb.toString();
                SettingData.setDockAppUpAndDown(mLauncher, temp);
            }
        });
        // The built dialog is kept in mAlertDialog after it is shown.
        mAlertDialog = alertDialog.create();
        mAlertDialog.show();
    }
}
