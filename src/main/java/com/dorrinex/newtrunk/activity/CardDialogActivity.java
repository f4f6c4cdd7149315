/*
 * Full-screen chooser that lists the VehicleListInfo items from the "datas" extra through
 * CardAdapter and hands the tapped row's position back to the caller. The close icon finishes
 * without setting a result. Tapping a row whose main plate is empty does nothing; any other row
 * sends its position back as a string under "data" with RESULT_OK.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.CardAdapter;
import com.dorrinex.newtrunk.bean.VehicleListInfo;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.widget.MyListView;

import java.util.ArrayList;

public class CardDialogActivity extends Activity implements AdapterView.OnItemClickListener {
    private MyListView myListView;
    private CardAdapter mCardAdapter;
    private ArrayList<VehicleListInfo> mDataLists;
    private ImageView closeImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_dialog_layout);
        AppManager.getAppManager().addTokenActivity(this);
        mDataLists = new ArrayList<>();
        myListView = (MyListView)findViewById(R.id.listview);
        closeImage = (ImageView)findViewById(R.id.close_img);
        // Replaces the empty list created above, so the caller must put an ArrayList of
        // VehicleListInfo under "datas".
        mDataLists = (ArrayList<VehicleListInfo>) getIntent().getSerializableExtra("datas");
        mCardAdapter = new CardAdapter(this,mDataLists);
        myListView.setAdapter(mCardAdapter);
        myListView.setOnItemClickListener(this);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(!TextUtils.isEmpty(mDataLists.get(i).getMainPlate())){
            // Reuses the launching intent as the result, so its original extras go back too; the
            // position is sent as text, for example "2" for the third row, and the caller must
            // parse it.
            Intent intent = getIntent();
            intent.putExtra("data", String.valueOf(i));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
