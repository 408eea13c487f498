/*
 * Shows a popup panel inside the launcher's DragLayer near a given point, with a title, an app
 * list, a default switch and two arrows. The constructor casts its Context to Launcher and takes
 * the DragLayer from it. onFinishInflate finds the children, so the setters work only after
 * inflation. setAdapter must run before setPosition, because the height used to place the panel
 * above a point includes the list's minimum height. A click that reaches the panel itself removes
 * it from the DragLayer.
 */
package com.welrovan.os14.launcher.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.welrovan.os14.launcher.DragLayer;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.graphics.TriangleShape;
import com.material.widget.Switch;

public class ChooseAppsLayout extends PercentRelativeLayout{

    private Launcher mLauncher;
    private DragLayer mDragLayer;
    private View mBottomArrow;
    private View mTopArrow;
    private TextView mTitleView;
    private RelativeLayout mPositionView;
    private ListView mListView;
    private Switch mSwitch;
    private View mSwitchContainer;

    public ChooseAppsLayout(Context context,AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ChooseAppsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mLauncher=(Launcher) context;
        mDragLayer=mLauncher.getDragLayer();

    }

    public boolean isSetDefault(){
        return mSwitch.isChecked();
    }
    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        mTitleView=(TextView) findViewById(androidx.media.R.id.title);
        mTopArrow=findViewById(R.id.arrow_top);
        mBottomArrow=findViewById(R.id.arrow_bottom);
        mPositionView=(RelativeLayout) findViewById(R.id.position_view);
        mListView=(ListView) findViewById(R.id.list);
        mSwitchContainer=findViewById(R.id.switch_container);
        mSwitch=(Switch) findViewById(R.id.switch_button);


        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this panel as a direct child of the DragLayer, so it has to have been
                // added there.
                mDragLayer.removeView(ChooseAppsLayout.this);
            }
        });

        mSwitchContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwitch.toggle();
            }
        });



    }

    public void setAdapter(BaseAdapter adapter ,AdapterView.OnItemClickListener l){


        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(l);


        // Each row is taken as 56dp. At a density of 2 that is 112px, so 8 items give 5 * 112 =
        // 560px and 3 items give 336px.
        final int itemHeight=(int) Utilities.pxFromDp(56, getResources().getDisplayMetrics());
        final int suggestedHeight=itemHeight*Math.min(5, adapter.getCount());
        final int minSuggestedHeight=Math.min(5, adapter.getCount())*itemHeight;
        // Only lists with more than five items get a fixed layout height, which makes the extra
        // rows scroll. Shorter lists keep their layout height and rely on the minimum height set
        // below.
        if(adapter.getCount()>5){
            final ViewGroup.LayoutParams params=mListView.getLayoutParams();
            params.height=minSuggestedHeight;
        }

        mListView.setMinimumHeight(suggestedHeight);

    }


    public void setPosition(int x,int y){
        // A spec of 0 means an unspecified size with 0, so the measured heights read below are
        // available even before layout.
        measure(0, 0);
        final LayoutParams params=(LayoutParams)mPositionView.getLayoutParams();

        // The horizontal margin is one of two fixed values, chosen by which half of the DragLayer
        // holds x. With a width of 1080, x = 700 gives 297px and x = 300 gives 54px.
        if(x>mDragLayer.getMeasuredWidth()/2){
            params.leftMargin=(int) (mDragLayer.getMeasuredWidth() * 0.275f);
        }else{
            params.leftMargin=(int)(mDragLayer.getMeasuredWidth() * 0.05f);
        }

        // A point in the upper half places the panel one icon size below it and hides the bottom
        // arrow. Otherwise the panel goes above the point and the top arrow is hidden.
        if(y<mDragLayer.getMeasuredHeight()/2){
            //top
            params.topMargin=y+mLauncher.getDeviceProfile().iconSizePx;
            mBottomArrow.setVisibility(View.GONE);



            int arrowWidth=getResources().getDimensionPixelSize(R.dimen.arrow_width);

            final int arrowHeight=getResources().getDimensionPixelSize(R.dimen.arrow_height);
            final ShapeDrawable topArrow=new ShapeDrawable(TriangleShape.create(arrowWidth,arrowWidth,false));
            topArrow.getPaint().setColor(Color.WHITE);
            mTopArrow.setBackgroundDrawable(topArrow);

            final RelativeLayout.LayoutParams arrowLayoutParams=(RelativeLayout.LayoutParams) mTopArrow.getLayoutParams();
            arrowLayoutParams.leftMargin=x+50;
            arrowLayoutParams.width=arrowWidth;
            arrowLayoutParams.height=arrowHeight;
        }else{

            mTopArrow.setVisibility(View.GONE);

            int arrowWidth=getResources().getDimensionPixelSize(R.dimen.arrow_width);

            final int arrowHeight=getResources().getDimensionPixelSize(R.dimen.arrow_height);
            final ShapeDrawable bottomArrow=new ShapeDrawable(TriangleShape.create(arrowWidth,arrowWidth,true));
            bottomArrow.getPaint().setColor(Color.WHITE);
            mBottomArrow.setBackgroundDrawable(bottomArrow);

            final RelativeLayout.LayoutParams arrowLayoutParams=(RelativeLayout.LayoutParams) mBottomArrow.getLayoutParams();
            arrowLayoutParams.leftMargin=x+50;
            arrowLayoutParams.width=arrowWidth;
            arrowLayoutParams.height=arrowHeight;


            // Adds up the panel's parts to place it above the point. For example, title 120, list
            // 560, switch 100 and arrow 30 give 810, and with icon 150 and y = 1500 the top margin
            // is 1500 - 810 - 150 = 540.
            int height=0;
            // On JB MR2 and later the minimum heights are used; for the list, that is the value
            // set in setAdapter.
            if(Utilities.ATLEAST_JB_MR2){
                height+=mTitleView.getMinHeight();
                height+=mListView.getMinimumHeight();
            }else{
                height+=mTitleView.getHeight();
                height+=mListView.getMeasuredHeight();
            }
            height+=mSwitchContainer.getMeasuredHeight();
            height+=arrowHeight;
            params.topMargin=y-height-mLauncher.getDeviceProfile().iconSizePx;

        }
    }

    public void setTitle(CharSequence title){
        mTitleView.setText(title);
    }
    public void setShowDefault(boolean showDefault){
        // Only hides the switch container; passing true leaves its visibility as it is.
        if(!showDefault){
            mSwitchContainer.setVisibility(View.GONE);
        }
    }

}
