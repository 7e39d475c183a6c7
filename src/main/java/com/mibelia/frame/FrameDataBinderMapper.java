/*
 * Data binding lookup table for this module, consulted by the binding framework. It maps no
 * layouts, so every binder request comes back null. It names the three binding variable ids and
 * lists the library mappers this module builds on, so the framework can merge their tables with
 * this one. Lookups read two holder classes whose static tables fill on first use.
 */
package com.mibelia.frame;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrameDataBinderMapper extends DataBinderMapper {
  public FrameDataBinderMapper() {
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The returned mappers are the library modules whose bindings this module depends on.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    return result;
  }

  /**
   * Layout ids whose root view must carry a tag before binding; kept empty here.
   */
  private static final SparseIntArray tagRequiredLayoutIds;
  static {
    // Empty table: no layout in this mapper needs a tag check, and SparseIntArray.get returns 0
    // for absent keys.
    tagRequiredLayoutIds = new SparseIntArray(0);
  }

  @SuppressWarnings("unchecked")
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    if (tagRequiredLayoutIds.get(layoutId) > 0) {
      if (view.getTag() == null) throw new RuntimeException("view must have a tag");
    }
    // No layouts are mapped here, so this always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag yields 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The map is empty, so every tag, such as "layout/activity_main_0", gives 0.
    Integer tmpVal = FrameLayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 2 return null.
    return FrameBrIdNameMap.brIdNames.get(localId);
  }

  @SuppressWarnings("unchecked")
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Checked first so views[0] is never read from an empty array.
    if (views == null || views.length == 0) {
      return null;
    }
    // Same tag rule as the single-view overload, applied to the first view only.
    if (tagRequiredLayoutIds.get(layoutId) > 0) {
      if (views[0].getTag() == null) throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  /**
   * Holder class: the map is built when it is first read, not when the outer class loads.
   */
  private static class FrameLayoutIdMap {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }

  private static class FrameBrIdNameMap {
    /**
     * The index is the binding variable id, and DataBinderMapperTest expects ids 0 and 1 to carry
     * these same names in the other mappers too.
     */
    static final SparseArray<String> brIdNames = new SparseArray<String>(3);

    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "baseWebVM");
      brIdNames.put(2, "fgcontainerVM");
    }
  }
}
