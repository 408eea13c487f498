/*
 * Turns a layout id and a tagged view into one of two generated data-binding classes. A layout id
 * is first mapped to a local code 1 or 2, and the view's tag must then match that layout's
 * expected tag string or an exception is thrown. Unknown ids give null, and the base adapter
 * mapper is listed as a dependency.
 */
package com.tortadex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.tortadex.databinding.ActivityPicMotionBindingImpl;
import com.tortadex.databinding.WallpaperViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveEffectDataBinderMapper extends DataBinderMapper
{
  /**
   * SparseIntArray.get returns 0 for an id not present, which the callers treat as unsupported.
   */
  private static final SparseIntArray layoutIdCodes = new SparseIntArray(2);

  static {
    layoutIdCodes.put(2131492908, 1);
    layoutIdCodes.put(2131493537, 2);
  }

  public List<DataBinderMapper> collectDependencies()
  {
    ArrayList result = new ArrayList(1);
    result.add(new DataBinderMapperImpl());
    return result;
  }

  public String convertBrIdToString(int id) { return (String)BrIdHolder.brNames.get(id); }

  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View view, int layoutId)
  {
    int localizedLayoutId = layoutIdCodes.get(layoutId);
    // An id not in the table gives 0 and falls through to return null.
    if (localizedLayoutId > 0) {
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId)
      {
      case 1:
        if ("layout/activity_pic_motion_0".equals(tag)) {
          return new ActivityPicMotionBindingImpl(mBindingComponent, view);
        }

        throw new IllegalArgumentException("The tag for activity_pic_motion is invalid. Received: " + tag);
      case 2:
        if ("layout/wallpaper_view_0".equals(tag)) {
          return new WallpaperViewBindingImpl(mBindingComponent, view);
        }

        throw new IllegalArgumentException("The tag for wallpaper_view is invalid. Received: " + tag);
      }
    }

    return null;
  }

  /**
   * Only the first view's tag is checked; this overload returns null whenever it does not throw.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View[] views, int layoutId)
  {
    if ((views == null) || (views.length == 0)) {
      return null;
    }
    int localizedLayoutId = layoutIdCodes.get(layoutId);
    if (localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  public int getLayoutId(String tag)
  {
    Integer tmpVal;
    if (tag == null) {
      return 0;
    }

    // Null or unknown tags give 0.
    return (tmpVal = (Integer)LayoutIdHolder.layoutIds.get(tag)) != null ? tmpVal.intValue() : 0;
  }

  /**
   * Static holder classes are initialised only on first access, so these tables are built when
   * first needed.
   */
  private static class BrIdHolder {
    static final SparseArray<String> brNames = new SparseArray(2);

    static {
      brNames.put(0, "_all");
      brNames.put(1, "pic_motion");
    }
  }

  private static class LayoutIdHolder {
    static final HashMap<String, Integer> layoutIds = new HashMap(2);

    static {
      layoutIds.put("layout/activity_pic_motion_0", Integer.valueOf(2131492908));
      layoutIds.put("layout/wallpaper_view_0", Integer.valueOf(2131493537));
    }
  }
}
