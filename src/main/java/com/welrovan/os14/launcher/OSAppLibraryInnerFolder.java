/*
 * Shows up to four small icons in a four-slot layout. setData drops the first three views of a
 * list and fills the slots, in order, from the views that remain; unused slots are hidden.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public class OSAppLibraryInnerFolder extends ConstraintLayout {
    private ArrayList<ImageView> imgs = new ArrayList<>();
    private ImageView appOne;
    private ImageView appTwo;
    private ImageView appThree;
    private ImageView appFour;
    private Context mContext;

    public OSAppLibraryInnerFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext =context;

        LayoutInflater.from(mContext).inflate(R.layout.os_appstyle_folder_inner, this);
        appOne = findViewById(R.id.appOne);
        appTwo = findViewById(R.id.appTwo);
        appThree = findViewById(R.id.appThree);
        appFour = findViewById(R.id.appFour);

        imgs.add(appOne);
        imgs.add(appTwo);
        imgs.add(appThree);
        imgs.add(appFour);


    }
    public void setData(ArrayList<View> contents){
        // The list is cloned so that removing entries leaves the caller's list unchanged. The list
        // must hold at least three views, or remove(0) throws IndexOutOfBoundsException.
        ArrayList<View>innerFolders  = (ArrayList<View>) contents.clone();
        innerFolders.remove(0);
        innerFolders.remove(0);
        innerFolders.remove(0);
        // Example: six views leave three after the removals, so slots 0 to 2 show those icons and
        // slot 3 is INVISIBLE, which keeps its space in the layout. Each remaining view is cast to
        // BubbleTextView.
        for(int i =0;i<imgs.size();i++){
            if(innerFolders.size()>i){
                imgs.get(i).setVisibility(VISIBLE);
                imgs.get(i).setBackgroundDrawable(((BubbleTextView)innerFolders.get(i)).getIcon());
            }else {
                imgs.get(i).setVisibility(INVISIBLE);
            }
        }

    }
}
