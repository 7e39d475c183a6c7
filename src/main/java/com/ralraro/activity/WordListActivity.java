/*
 * Shows the word list of one unit. onCreate reads a table key and a parcelable Unit from the
 * launching intent, sets a heading and the activity title from them, and adds a WordListFragment
 * to the unit_content container. When that fragment reports a chosen word, onWordSelected passes
 * the table, unit key and word key on to DetailActivity as intent extras. The close button and the
 * action bar's home button both finish the activity.
 */
package com.ralraro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.midavel.english.R;
import com.ralraro.pojo.Unit;

import unnamed.WordListFragment;

public class WordListActivity extends AppCompatActivity implements
        WordListFragment.OnWordSelectedListener {

    @Override
    public void onWordSelected(String table, int unitKey, int wordKey) {
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("com.ralraro.table.meta", table);
        intent.putExtra("com.ralraro.unit.key", unitKey);
        intent.putExtra("com.ralraro.word.key", wordKey);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);
        findViewById(R.id.eng_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );
        TextView engTitle = findViewById(R.id.eng_title);
        String metaTable = "";
        // The key defaults to an empty string so the switch never receives null; a missing or
        // unknown key matches no case and leaves the heading text unchanged.
        if (getIntent() != null && getIntent().getStringExtra("com.ralraro.table.meta") != null) {
            metaTable = getIntent().getStringExtra("com.ralraro.table.meta");
        }
        switch (metaTable) {
            case "TABLE_NMET":
                engTitle.setText("全国高考英语词汇");
                break;
            case "TABLE_CET4":
                engTitle.setText("大学英语四级词汇");
                break;
            case "TABLE_CET6":
                engTitle.setText("大学英语六级词汇");
                break;
            case "TABLE_IETSL":
                engTitle.setText("雅思英语词汇");
                break;
            case "TABLE_GRE":
                engTitle.setText("美国研究生入学 考试词汇");
                break;
        }
        ActionBar appBar = getSupportActionBar();
        if (appBar != null) {
            appBar.setDisplayHomeAsUpEnabled(true);
        }
        Unit unit = getIntent().getParcelableExtra("com.ralraro.unit.key");
        if(unit!=null) {
            // Title is the table name after the first "_" followed by the unit number
            String title = unit.getMetaKey();
            // For example, meta key "TABLE_CET4" and key 3 give "CET4 - Unit - 3"; a key without
            // "_" gives indexOf -1, so the whole key is kept.
            title = title.substring(title.indexOf("_")+1, title.length())+" - Unit - "+unit.getKey();
            setTitle(title);

            // On recreation the fragment manager restores the existing fragment, so adding another
            // here would put a second list in the container.
            if (savedInstanceState == null) {
                WordListFragment listFragment = WordListFragment.newInstance(unit.getMetaKey(), unit.getKey());
                getSupportFragmentManager().beginTransaction().add(R.id.unit_content, listFragment).commit();
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home item is the up arrow enabled above.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
