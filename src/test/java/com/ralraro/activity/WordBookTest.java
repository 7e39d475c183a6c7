/*
 * Robolectric tests of the word book's navigation chain and of WordLoader. A unit tap in
 * UnitListActivity must start WordListActivity with the table and a Unit parcelable. A word tap
 * there must start DetailActivity with the table, the unit key as an int and the word position.
 * The WordLoader test checks that words come back for just the asked unit, in order, and that an
 * unknown unit or table gives an empty list.
 */
package com.ralraro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.midavel.english.R;
import com.ralraro.pojo.Unit;
import com.ralraro.pojo.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.WordListFragment;
import unnamed.WordLoader;

@RunWith(RobolectricTestRunner.class)
public class WordBookTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void unitTapOpensWordListWithThatUnit() {
        // UnitListActivity needs only the table extra and builds its units from it.
        Intent intent = new Intent(app, UnitListActivity.class).putExtra("com.ralraro.table.meta", "TABLE_CET4");
        UnitListActivity activity = Robolectric.buildActivity(UnitListActivity.class, intent).setup().get();
        assertEquals("CET4", activity.getTitle());
        // The unit list is the activity's whole content view, so it is the first child of
        // android.R.id.content.
        ListView units = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, units.getCount());

        // Position 1 is the second unit, and the Unit it passes on has key 2.
        shadowOf(units).performItemClick(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("TABLE_CET4", started.getStringExtra("com.ralraro.table.meta"));
        // The unit crosses to the next screen through a parcel.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(started.getExtras());
        parcel.setDataPosition(0);
        // Reading the bundle with Unit's class loader lets the Parcelable be rebuilt, so the meta
        // key and unit key must survive Unit's own parcel writing and reading.
        Bundle extras = parcel.readBundle(Unit.class.getClassLoader());
        Unit unit = extras.getParcelable("com.ralraro.unit.key");
        assertEquals("TABLE_CET4", unit.getMetaKey());
        assertEquals(2, unit.getKey());
    }

    @Test
    public void wordTapOpensDetailAtThatWord() {
        // WordListActivity takes the unit as a Unit parcelable, while DetailActivity receives the
        // unit key as an int under the same extra name.
        Intent intent = new Intent(app, WordListActivity.class)
                .putExtra("com.ralraro.table.meta", "TABLE_CET4")
                .putExtra("com.ralraro.unit.key", new Unit("TABLE_CET4", 2));
        WordListActivity activity = Robolectric.buildActivity(WordListActivity.class, intent).setup().get();
        // The word list fills in through posted work, so the looper is idled before its items are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CET4 - Unit - 2", activity.getTitle());
        assertEquals("大学英语四级词汇", ((TextView) activity.findViewById(R.id.eng_title)).getText());

        ListView words = ((WordListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.unit_content)).getListView();
        assertEquals(3, words.getCount());
        // List items are display strings that begin with the word's key.
        assertTrue(((String) words.getItemAtPosition(2)).startsWith("benefit"));
        shadowOf(words).performItemClick(2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("TABLE_CET4", started.getStringExtra("com.ralraro.table.meta"));
        assertEquals(2, started.getIntExtra("com.ralraro.unit.key", 0));
        // The word extra is the tapped position, zero-based, so tapping position 2 passes 2.
        assertEquals(2, started.getIntExtra("com.ralraro.word.key", 0));

        // The header's close button finishes the activity.
        activity.findViewById(R.id.eng_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loaderKeepsOnlyTheAskedUnitInOrder() {
        // getWords filters a table's words to one unit and keeps their stored order. A unit or
        // table with no words gives an empty list rather than null.
        WordLoader loader = new WordLoader(app);
        List<String> keys = new ArrayList<>();
        for (Word word : loader.getWords("TABLE_CET4", 2)) keys.add(word.getKey());
        assertEquals(List.of("barrier", "behalf", "benefit"), keys);
        assertTrue(loader.getWords("TABLE_CET4", 9).isEmpty());
        assertTrue(loader.getWords("TABLE_NONE", 1).isEmpty());

        List<Integer> units = new ArrayList<>();
        // Units of a table come back in key order.
        for (Unit unit : loader.getUnits("TABLE_GRE")) units.add(unit.getKey());
        assertEquals(List.of(1, 2, 3), units);
    }
}
