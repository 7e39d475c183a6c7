/*
 * Data binding mapper for the k12 package that declares no layouts of its own. It lists five
 * dependency mappers, including the english module's mapper, returns 0 for every layout lookup and
 * null for every binder request, and maps binding-variable ids to the same three names as the
 * english mapper.
 */
package com.midavel.k12;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class K12DataBinderMapper extends DataBinderMapper {
  public K12DataBinderMapper() {
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 matches the five mappers added; unlike the english mapper, this list also
    // includes EnglishDataBinderMapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mibelia.frame.FrameDataBinderMapper());
    result.add(new com.midavel.english.EnglishDataBinderMapper());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    return result;
  }

  /**
   * This array is created empty, so get yields 0 for any layout id, and neither tag check below
   * can throw.
   */
  private static final SparseIntArray tagRequiredLayoutIds;
  static {
    tagRequiredLayoutIds = new SparseIntArray(0);
  }

  @SuppressWarnings("unchecked")
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // With no registered layouts, every call falls through to return null.
    if (tagRequiredLayoutIds.get(layoutId) > 0) {
      if (view.getTag() == null) throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // No tags are registered, so any non-null tag misses the map and the method returns 0.
    Integer tmpVal = K12LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Lookup example: 2 gives "fgcontainerVM", 0 gives "_all", and any id not among 0, 1, 2 gives
    // null.
    return K12BrIdNameMap.brIdNames.get(localId);
  }

  @SuppressWarnings("unchecked")
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // The null or empty check must come first because the tag check reads views[0].
    if (views == null || views.length == 0) {
      return null;
    }
    if (tagRequiredLayoutIds.get(layoutId) > 0) {
      if (views[0].getTag() == null) throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  private static class K12LayoutIdMap {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }

  private static class K12BrIdNameMap {
    static final SparseArray<String> brIdNames = new SparseArray<String>(3);

    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "baseWebVM");
      brIdNames.put(2, "fgcontainerVM");
    }
  }
}
