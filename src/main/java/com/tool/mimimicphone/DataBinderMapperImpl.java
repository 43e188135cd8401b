/*
 * Maps this module's layout resources to their generated binding classes for the androidx data
 * binding library. A layout resource id is first turned into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP; getDataBinder then switches on that constant and checks the root
 * view's tag string before building the matching binding. getLayoutId goes the other way, from tag
 * string to resource id, and convertBrIdToString maps variable ids to names. All of these use
 * static tables that are filled once in static initializers. collectDependencies returns the
 * mappers of three other libraries, so that their layouts can be resolved as well.
 */
package com.tool.mimimicphone;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tool.mimimicphone.databinding.ActivitySettingBindingImpl;
import com.tool.mimimicphone.databinding.ItemUserCommentsBindingImpl;
import com.tool.mimimicphone.databinding.TrialInstructionsItemBindingImpl;
import com.tool.mimimicphone.databinding.WmFragmentVipABindingImpl;
import com.tool.mimimicphone.databinding.WmFragmentVipBBindingImpl;
import com.tool.mimimicphone.databinding.WmFragmentVipBindingImpl;
import com.tool.mimimicphone.databinding.WmFragmentVipCBindingImpl;
import com.tool.mimimicphone.databinding.WmFragmentVipDBindingImpl;
import com.tool.mimimicphone.databinding.WmFragmentVipEBindingImpl;
import com.tool.mimimicphone.databinding.WmListFeaturesItemBindingImpl;
import com.tool.mimimicphone.databinding.WmListVipItemBindingImpl;
import com.tool.mimimicphone.databinding.WmListVipItemCBindingImpl;
import com.tool.mimimicphone.databinding.WmListVipItemDBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, which leaves 0 to
   * mean a layout not in this table.
   */
  private static final int LAYOUT_ACTIVITYSETTING = 1;

  private static final int LAYOUT_ITEMUSERCOMMENTS = 2;

  private static final int LAYOUT_TRIALINSTRUCTIONSITEM = 3;

  private static final int LAYOUT_WMFRAGMENTVIP = 4;

  private static final int LAYOUT_WMFRAGMENTVIPA = 5;

  private static final int LAYOUT_WMFRAGMENTVIPB = 6;

  private static final int LAYOUT_WMFRAGMENTVIPC = 7;

  private static final int LAYOUT_WMFRAGMENTVIPD = 8;

  private static final int LAYOUT_WMFRAGMENTVIPE = 9;

  private static final int LAYOUT_WMLISTFEATURESITEM = 10;

  private static final int LAYOUT_WMLISTVIPITEM = 11;

  private static final int LAYOUT_WMLISTVIPITEMC = 12;

  /**
   * The thirteen constants run from 1 to 13 with no gaps, one for each layout put into the lookup
   * below.
   */
  private static final int LAYOUT_WMLISTVIPITEMD = 13;

  /**
   * Keyed by R.layout resource id, with the local constant as the value; the capacity of 13
   * matches the number of entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_comments, LAYOUT_ITEMUSERCOMMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.trial_instructions_item, LAYOUT_TRIALINSTRUCTIONSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wm_fragment_vip, LAYOUT_WMFRAGMENTVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wm_fragment_vip_a, LAYOUT_WMFRAGMENTVIPA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wm_fragment_vip_b, LAYOUT_WMFRAGMENTVIPB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wm_fragment_vip_c, LAYOUT_WMFRAGMENTVIPC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wm_fragment_vip_d, LAYOUT_WMFRAGMENTVIPD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wm_fragment_vip_e, LAYOUT_WMFRAGMENTVIPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wm_list_features_item, LAYOUT_WMLISTFEATURESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wm_list_vip_item, LAYOUT_WMLISTVIPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wm_list_vip_item_c, LAYOUT_WMLISTVIPITEMC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wm_list_vip_item_d, LAYOUT_WMLISTVIPITEMD);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from another module gives 0, skips the switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag throws rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSETTING: {
          // The tag has to match this exact literal; any other non-null tag throws
          // IllegalArgumentException, naming the layout and the tag received.
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERCOMMENTS: {
          if ("layout/item_user_comments_0".equals(tag)) {
            return new ItemUserCommentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_comments is invalid. Received: " + tag);
        }
        case  LAYOUT_TRIALINSTRUCTIONSITEM: {
          if ("layout/trial_instructions_item_0".equals(tag)) {
            return new TrialInstructionsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for trial_instructions_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WMFRAGMENTVIP: {
          // Every case follows the same pattern: an exact tag match builds that layout's binding,
          // and anything else throws.
          if ("layout/wm_fragment_vip_0".equals(tag)) {
            return new WmFragmentVipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wm_fragment_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_WMFRAGMENTVIPA: {
          if ("layout/wm_fragment_vip_a_0".equals(tag)) {
            return new WmFragmentVipABindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wm_fragment_vip_a is invalid. Received: " + tag);
        }
        case  LAYOUT_WMFRAGMENTVIPB: {
          if ("layout/wm_fragment_vip_b_0".equals(tag)) {
            return new WmFragmentVipBBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wm_fragment_vip_b is invalid. Received: " + tag);
        }
        case  LAYOUT_WMFRAGMENTVIPC: {
          if ("layout/wm_fragment_vip_c_0".equals(tag)) {
            return new WmFragmentVipCBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wm_fragment_vip_c is invalid. Received: " + tag);
        }
        case  LAYOUT_WMFRAGMENTVIPD: {
          if ("layout/wm_fragment_vip_d_0".equals(tag)) {
            return new WmFragmentVipDBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wm_fragment_vip_d is invalid. Received: " + tag);
        }
        case  LAYOUT_WMFRAGMENTVIPE: {
          if ("layout/wm_fragment_vip_e_0".equals(tag)) {
            return new WmFragmentVipEBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wm_fragment_vip_e is invalid. Received: " + tag);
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
        case  LAYOUT_WMLISTVIPITEMC: {
          if ("layout/wm_list_vip_item_c_0".equals(tag)) {
            return new WmListVipItemCBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wm_list_vip_item_c is invalid. Received: " + tag);
        }
        case  LAYOUT_WMLISTVIPITEMD: {
          if ("layout/wm_list_vip_item_d_0".equals(tag)) {
            return new WmListVipItemDBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wm_list_vip_item_d is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // None of these layouts has a multi-root case, so even a known layout returns null here,
    // though a missing tag on the first view still throws.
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
    // Both a null tag and an unknown tag give 0; the Integer from the map is unboxed only once it
    // is known not to be null.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for any id outside 0 to 3.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds new mapper instances, from three libraries, in the order added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.wm.common.DataBinderMapperImpl());
    result.add(new com.velrania.pay.base.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Maps binding variable ids to their names; id 0 is the "_all" entry.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "info");
      sKeys.put(2, "isSelect");
      sKeys.put(3, "model");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder checks, mapped back to their R.layout ids,
     * so each of the thirteen tags resolves to the layout whose case accepts it.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/item_user_comments_0", R.layout.item_user_comments);
      sKeys.put("layout/trial_instructions_item_0", R.layout.trial_instructions_item);
      sKeys.put("layout/wm_fragment_vip_0", R.layout.wm_fragment_vip);
      sKeys.put("layout/wm_fragment_vip_a_0", R.layout.wm_fragment_vip_a);
      sKeys.put("layout/wm_fragment_vip_b_0", R.layout.wm_fragment_vip_b);
      sKeys.put("layout/wm_fragment_vip_c_0", R.layout.wm_fragment_vip_c);
      sKeys.put("layout/wm_fragment_vip_d_0", R.layout.wm_fragment_vip_d);
      sKeys.put("layout/wm_fragment_vip_e_0", R.layout.wm_fragment_vip_e);
      sKeys.put("layout/wm_list_features_item_0", R.layout.wm_list_features_item);
      sKeys.put("layout/wm_list_vip_item_0", R.layout.wm_list_vip_item);
      sKeys.put("layout/wm_list_vip_item_c_0", R.layout.wm_list_vip_item_c);
      sKeys.put("layout/wm_list_vip_item_d_0", R.layout.wm_list_vip_item_d);
    }
  }
}
