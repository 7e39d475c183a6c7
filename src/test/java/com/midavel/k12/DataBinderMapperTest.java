/*
 * Checks that the app's three binding mappers answer lookups alike and that K12DataBinderMapper
 * gathers the others. Each mapper must give layout id 0 for null and unknown tags, the same names
 * for binding ids 0 and 1, null beyond the known ids, and null binders. The dependency part checks
 * that K12DataBinderMapper collects five mappers and that every one of them names id 0 "_all".
 */
package com.midavel.k12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.databinding.DataBinderMapper;

import com.mibelia.frame.FrameDataBinderMapper;
import com.midavel.english.EnglishDataBinderMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {
    @Test
    public void mappersAnswerAndCollectEveryMapperTheyName() {
        View view = new View(RuntimeEnvironment.getApplication());
        DataBinderMapper[] mappers = {new K12DataBinderMapper(), new EnglishDataBinderMapper(), new FrameDataBinderMapper()};
        for (DataBinderMapper mapper : mappers) {
            assertEquals(0, mapper.getLayoutId(null));
            assertEquals(0, mapper.getLayoutId("layout/activity_main_0"));
            assertEquals("_all", mapper.convertBrIdToString(0));
            assertEquals("baseWebVM", mapper.convertBrIdToString(1));
            assertNull(mapper.convertBrIdToString(3));
            assertNull(mapper.getDataBinder(null, view, 0));
            // An empty array must give null without any first view being read.
            assertNull(mapper.getDataBinder(null, new View[0], 0));
            assertNull(mapper.getDataBinder(null, new View[] {view}, 0));
        }

        List<String> k12 = new ArrayList<>();
        for (DataBinderMapper dependency : new K12DataBinderMapper().collectDependencies()) {
            k12.add(dependency.getClass().getName());
            assertEquals("_all", dependency.convertBrIdToString(0));
        }
        // Five mappers in all, among them the English and frame mappers, checked by class name.
        assertEquals(5, k12.size());
        assertTrue(k12.contains(EnglishDataBinderMapper.class.getName()));
        assertTrue(k12.contains(FrameDataBinderMapper.class.getName()));
        assertTrue(k12.contains("me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl"));
        // The English mapper collects four mappers and the frame mapper three, matching its own
        // list.
        assertEquals(4, new EnglishDataBinderMapper().collectDependencies().size());
        assertEquals(3, new FrameDataBinderMapper().collectDependencies().size());
    }
}
