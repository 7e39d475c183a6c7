/*
 * Home screen with five word-book tiles; a tap opens UnitListActivity with that book's table name
 * in the "com.ralraro.table.meta" extra, the same key DetailActivity reads. The layout is drawn
 * under the status bar, so the title is pushed down by its height, and Back must be pressed twice
 * within two seconds to exit.
 */
package com.ralraro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.midavel.english.R;

import unnamed.LayoutUtils;

public class MainEngActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Time of the last Back press that showed the exit hint; 0 means none yet.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        // Only these five views register this listener, so each click here picks a target.
        if (id == R.id.iv_bg_1) {
            intent.setClass(MainEngActivity.this, UnitListActivity.class);
            intent.putExtra("com.ralraro.table.meta", "TABLE_NMET");
        } else if (id == R.id.iv_bg_2) {
            intent.setClass(MainEngActivity.this, UnitListActivity.class);
            intent.putExtra("com.ralraro.table.meta", "TABLE_CET4");
        } else if (id == R.id.iv_bg_3) {
            intent.setClass(MainEngActivity.this, UnitListActivity.class);
            intent.putExtra("com.ralraro.table.meta", "TABLE_CET6");
        } else if (id == R.id.iv_bg_4) {
            intent.setClass(MainEngActivity.this, UnitListActivity.class);
            intent.putExtra("com.ralraro.table.meta", "TABLE_IETSL");
        } else if (id == R.id.iv_bg_5) {
            intent.setClass(MainEngActivity.this, UnitListActivity.class);
            intent.putExtra("com.ralraro.table.meta", "TABLE_GRE");
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutUtils.makeLayoutImmerseStatusBar(this);
        setContentView(R.layout.activity_main_eng_2);

        TextView textView = findViewById(R.id.tv_title);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)textView.getLayoutParams();
        // Left margin is 16 dp; top margin is the status bar height plus 16 dp, keeping the title
        // clear of the status bar in the immersive layout.
        layoutParams.setMargins(LayoutUtils.dp2px(16.0f, this), LayoutUtils.getStatusBarHeight(this) + LayoutUtils.dp2px(16.0f, this), 0, 0);
        textView.setLayoutParams(layoutParams);

        findViewById(R.id.iv_bg_2).setOnClickListener(this);
        findViewById(R.id.iv_bg_3).setOnClickListener(this);
        findViewById(R.id.iv_bg_5).setOnClickListener(this);
        findViewById(R.id.iv_bg_4).setOnClickListener(this);
        findViewById(R.id.iv_bg_1).setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // The first press always shows the hint because lastBackPressTime starts at 0; e.g.
            // after a hint at 0 s, a press at 1.5 s exits while a press at 2.5 s shows the hint
            // again and restarts the window.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(this, R.string.exit_hint, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the key so the default Back handling does not also finish
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
