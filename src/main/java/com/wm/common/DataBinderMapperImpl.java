/*
 * Creates the data-binding classes for this module's four layouts. getDataBinder turns a layout
 * resource id into a small internal constant, checks that the root view's tag is the expected
 * layout tag, and builds the matching binding. getLayoutId maps a tag string back to a layout
 * resource id. convertBrIdToString turns binding variable ids 0–3 into the names that BR lists.
 * collectDependencies returns the mappers of two other modules, so layouts from those modules can
 * be resolved alongside these.
 */
package com.wm.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wm.common.databinding.WmActivityVipBindingImpl;
import com.wm.common.databinding.WmFragmentVipBindingImpl;
import com.wm.common.databinding.WmListFeaturesItemBindingImpl;
import com.wm.common.databinding.WmListVipItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_WMACTIVITYVIP = 1;

  private static final int LAYOUT_WMFRAGMENTVIP = 2;

  private static final int LAYOUT_WMLISTFEATURESITEM = 3;

  private static final int LAYOUT_WMLISTVIPITEM = 4;

  /**
   * SparseIntArray.get returns 0 for a key it doesn't hold, so the constants start at 1 and 0
   * means "not a layout of this module".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wm_activity_vip, LAYOUT_WMACTIVITYVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wmuser_fragment_vip, LAYOUT_WMFRAGMENTVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wmuser_list_features_item, LAYOUT_WMLISTFEATURESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wmuser_list_vip_item, LAYOUT_WMLISTVIPITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the string that identifies which layout file produced the view; a missing tag
      // throws RuntimeException, and a wrong tag throws IllegalArgumentException in its case.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_WMACTIVITYVIP: {
          if ("layout/wm_activity_vip_0".equals(tag)) {
            return new WmActivityVipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wm_activity_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_WMFRAGMENTVIP: {
          if ("layout/wm_fragment_vip_0".equals(tag)) {
            return new WmFragmentVipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wm_fragment_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_WMLISTFEATURESITEM: {
          if ("layout/wm_list_features_item_0".equals(tag)) {
            return new WmListFeaturesItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wm_list_features_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WMLISTVIPITEM: {
          if ("layout/wm_list_vip_item_0".equals(tag)) {
            return new WmListVipItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wm_list_vip_item is invalid. Received: " + tag);
        }
      }
    }
    // Null means the layout id is not one of the four handled here.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Exact string match on keys such as layout/wm_activity_vip_0; an unknown or null tag yields
    // 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for any id outside 0–3.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.velrania.pay.base.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "info");
      sKeys.put(2, "isSelect");
      sKeys.put(3, "model");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/wm_activity_vip_0", R.layout.wm_activity_vip);
      sKeys.put("layout/wm_fragment_vip_0", R.layout.wmuser_fragment_vip);
      sKeys.put("layout/wm_list_features_item_0", R.layout.wmuser_list_features_item);
      sKeys.put("layout/wm_list_vip_item_0", R.layout.wmuser_list_vip_item);
    }
  }
}
