/*
 * Home screen with five word-table cards and a settings button. It shows an agreement dialog until
 * a stored flag is non-empty, and it needs two back presses within two seconds to close. Each card
 * click opens UnitListActivity with a table identifier in the "com.ralraro.table.meta" extra;
 * settings goes through EngSettingActivity.startSetting.
 */
package com.midavel.k12.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.aixuexi.bdc.R;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralraro.activity.EngSettingActivity;
import com.ralraro.activity.UnitListActivity;

import unnamed.AgreementDialog;
import unnamed.LayoutUtils;
import unnamed.PreferenceStore;

@Route(path = "/app/main/")
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Time in ms of the last back press that showed the exit hint. Starting at 0 means the first
     * press always shows the hint.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onClick(View view) {
        // This listener is set only on the five card views in onCreate, so the id matches one
        // branch. The branches differ only in the table string they pass.
        Intent intent = new Intent();
        int id = view.getId();
        if (id == R.id.iv_bg_1) {
            intent.setClass(this, UnitListActivity.class);
            intent.putExtra("com.ralraro.table.meta", "TABLE_NMET");
        } else if (id == R.id.iv_bg_2) {
            intent.setClass(this, UnitListActivity.class);
            intent.putExtra("com.ralraro.table.meta", "TABLE_CET4");
        } else if (id == R.id.iv_bg_3) {
            intent.setClass(this, UnitListActivity.class);
            intent.putExtra("com.ralraro.table.meta", "TABLE_CET6");
        } else if (id == R.id.iv_bg_4) {
            intent.setClass(this, UnitListActivity.class);
            intent.putExtra("com.ralraro.table.meta", "TABLE_IETSL");
        } else if (id == R.id.iv_bg_5) {
            intent.setClass(this, UnitListActivity.class);
            intent.putExtra("com.ralraro.table.meta", "TABLE_GRE");
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutUtils.makeLayoutImmerseStatusBar(this);
        setContentView(R.layout.activity_main);
        TextView textView = findViewById(R.id.tv_title);
        // The cast assumes the title's parent is a ConstraintLayout. The left margin is 16dp and
        // the top margin is the status bar height plus 16dp.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
        lp.setMargins(LayoutUtils.dp2px(16.0f, this), LayoutUtils.getStatusBarHeight(this) + LayoutUtils.dp2px(16.0f, this), 0, 0);
        textView.setLayoutParams(lp);


        findViewById(R.id.iv_bg_2).setOnClickListener(this);
        findViewById(R.id.iv_bg_3).setOnClickListener(this);
        findViewById(R.id.iv_bg_5).setOnClickListener(this);
        findViewById(R.id.iv_bg_4).setOnClickListener(this);
        findViewById(R.id.iv_bg_1).setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EngSettingActivity.startSetting(MainActivity.this);
            }
        });

        // TextUtils.isEmpty is true for null or an empty string, so the dialog appears on each
        // creation of this screen until a non-empty value is stored under this key.
        boolean agree = TextUtils.isEmpty(PreferenceStore.getInstance(getApplication()).getCommonString("dc_xyflag_key"));
        if (agree) {
            new AgreementDialog(this).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: the first press shows the hint and records time T. A press at T+1500 is
            // within 2000 ms and finishes the activity; a press at T+2500 shows the hint again and
            // resets T.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, R.string.exit_hint, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else finish();
            // Returning true consumes the back key, so the default handling does not also close
            // the activity on the first press.
            return true;
        }
        // Other keys, and back events not in the down phase, get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
