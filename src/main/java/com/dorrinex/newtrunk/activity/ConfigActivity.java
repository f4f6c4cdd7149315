/*
 * Lets the user pick a backend host from three fixed choices and posts the choice as a ConfigEvent
 * on the default EventBus, then closes. It does not store the choice itself. The label shows the
 * host stored under "baseurl", defaulting to the first choice. The route annotation lets the
 * screen be opened by path.
 */
package com.dorrinex.newtrunk.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mibetor.common.util.SPHelper;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.bean.ConfigEvent;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/config/ConfigActivity")
public class ConfigActivity extends BaseActivity {

    private Spinner spinner;
    private String baseurl;
    private TextView tvCurrentHost;
    private Button btSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_layout);
        initTitleViews();
        initViews();
    }

    private void initViews() {
        titleCenterText.setText("网络环境配置");

        tvCurrentHost = (TextView) findViewById(R.id.tv_current_host);
        // Only the label uses this stored value; the field is reset to the first choice further
        // down.
        baseurl = SPHelper.get("baseurl","http://transfer.example:8769");
        tvCurrentHost.setText("当前host ： "+baseurl);
        spinner = (Spinner) findViewById(R.id.net_spinner);
        String[] strings = {"http://transfer.example:8769","http://gate-sit.example","http://gate-uat.example"};
        // 建立数据源
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, strings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // arg2 is the selected position in strings; Spinner also reports its initial selection,
        // position 0, after layout.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // 记录所选地址
                baseurl = strings[arg2];
            }
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Until the user picks another entry, submit sends the first choice regardless of the
        // stored host.
        baseurl = strings[0];
        btSubmit = (Button) findViewById(R.id.bt_submit);

        // Subscribers on the default EventBus receive the selected url before this screen closes.
        btSubmit.setOnClickListener(view -> {
            ConfigEvent event = new ConfigEvent();
            event.baseurl = this.baseurl;
            EventBus.getDefault().post(event);
            finish();
        });
    }

    @Override
    protected int getLayoutId() {
        // Returns a color value: white on API 23 and above, and the dark common_374755 color below
        // that.
        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(R.color.common_ffffff);
        } else {
            color = getResources().getColor(R.color.common_374755);
        }
        return color;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void finish(View view) {
        finish();
    }
}
