/*
 * Settings screen with an Up button and two rows: one opens the service terms through ServiceUrls,
 * the other opens the privacy page through a Router web view route.
 */
package com.ralraro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.midavel.english.R;

import java.net.URLEncoder;

import unnamed.Router;
import unnamed.ServiceUrls;

public class EngSettingActivity extends AppCompatActivity {
    public static void startSetting(Context context) {
        Intent intent = new Intent(context, EngSettingActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eng_activity_setting);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("设置");

        findViewById(R.id.eng_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceUrls.startServiceUrl(EngSettingActivity.this);
            }
        });

        findViewById(R.id.eng_private).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy URL is percent-encoded so its own ?, & and = characters stay inside
                // the url parameter instead of splitting the route's query string.
                Router.navigationURL("/base/webkit?title=用户隐私声明&hideClose=1&url=" + URLEncoder.encode(ServiceUrls.getPrivacyUrl()));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity; other items get the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
