/*
 * Lists a word book's units and opens the chosen unit's words. onCreate reads the table name from
 * the intent, titles the screen with it, loads the units from the bundled word file and shows them
 * as "Unit n" rows in a ListView built in code. A tap passes the table and the tapped Unit on to
 * WordListActivity, and the up arrow finishes the screen.
 */
package com.ralraro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ralraro.pojo.Unit;

import java.util.ArrayList;
import java.util.List;

import unnamed.WordLoader;

/**
 * Lists the units of the table given under "com.ralraro.table.meta"; a tap opens the unit's words.
 */
public class UnitListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String table = getIntent().getStringExtra("com.ralraro.table.meta");
        // Titled like WordListActivity: "TABLE_CET4" shows as "CET4".
        setTitle(table.substring(table.indexOf("_") + 1));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        final List<Unit> units = new WordLoader(this).getUnits(table);
        List<String> names = new ArrayList<>();
        // Rows are built in the same order as units, so a list position indexes the matching Unit
        // in onItemClick.
        for (Unit unit : units) names.add("Unit " + unit.getKey());
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UnitListActivity.this, WordListActivity.class);
                intent.putExtra("com.ralraro.table.meta", table);
                // Unit is Parcelable, so the whole unit, table name included, travels in this
                // extra.
                intent.putExtra("com.ralraro.unit.key", units.get(position));
                startActivity(intent);
            }
        });
        setContentView(listView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow arrives as android.R.id.home and simply closes this screen,
        // returning to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
