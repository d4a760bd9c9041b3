/*
 * Shows one almanac day parsed from the JSON string in the launching intent's "data" extra, and
 * lets the user step to neighbouring days. The arrow buttons send a request through
 * AlmanacHttpApi; its listener replaces almanacMap on the main thread and redraws with setData.
 * almanacMap is the only shared state: every draw reads it, and it is sent back as JSON text with
 * result code 100 when the user leaves.
 */
package com.calnevel.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.calnevel.R;
import com.calnevel.api.AlmanacHttpApi;
import com.calnevel.entity.MyApiResult;
import com.calnevel.utils.DateUtils;
import com.encore.libs.http.OnRequestListener;

import java.util.Map;

/**
 * 老黄历
 */
public class AlmanacActivity extends Activity implements View.OnClickListener{


    private ImageView btn_left,btn_right;
    private ImageView icon_return;
    private TextView text_date,text_year,text_yi,text_ji,
            wuxing, chongsha, baiji, jishen, xiongshen;

    private Map<String, Object> almanacMap;

    /**
     * Built with no looper argument while the activity is constructed on the main thread, so
     * runnables posted from the request listener run where views may be touched.
     */
    Handler mHandler = new Handler() ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_almanac);

        // Order matters: init must bind the views and initAlmanacMap must fill almanacMap before
        // setData writes from one to the other.
        init();
        initAlmanacMap();
        setData();
    }

    private void initAlmanacMap() {

        String data = (String) getIntent().getSerializableExtra("data");

        // Strings of length 0 or 1 leave almanacMap null, and setData reads it unchecked, so the
        // caller must supply this extra.
        if(data != null && data.length()>1){

            almanacMap = (Map)JSONObject.parse(data);

        }

    }

    private void init(){
        icon_return = (ImageView)findViewById(R.id.ico_return);
        text_date = (TextView)findViewById(R.id.text_date);
        text_year = (TextView)findViewById(R.id.text_year);
        btn_left = (ImageView)findViewById(R.id.btn_left2);
        btn_right = (ImageView)findViewById(R.id.btn_right2);
        text_yi = (TextView)findViewById(R.id.text_yi);
        text_ji = (TextView)findViewById(R.id.text_ji);
        wuxing = (TextView)findViewById(R.id.wuxing);
        chongsha = (TextView)findViewById(R.id.chongsha);
        baiji = (TextView)findViewById(R.id.baiji);
        jishen = (TextView)findViewById(R.id.jishen);
        xiongshen = (TextView)findViewById(R.id.xiongshen);
        icon_return.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    private void setData(){

        String yangli = (String) almanacMap.get("yangli");

        String date = "";
        String month = "";

        // Only a value with exactly three dash-separated parts fills the fields, the third part as
        // day and the second as month; anything else leaves both empty, so only the 月 suffix
        // shows.
        if(yangli != null && yangli.length()>1){
            String[] dates = yangli.split("-");
            if(dates.length == 3){
                date = dates[2];
                month = dates[1];
            }
        }

        // Day drawn large and month shrunk by five nested small tags, both in one TextView through
        // Html.fromHtml.
        String msg = "<big>" + date + "</big>" +
                "<small><small><small><small><small>" + month+"月" + "</small></small></small></small></small>";

        text_date.setText(Html.fromHtml(msg));

        // Each remaining key is read with toString, so every one must be present in the map.
        text_year.setText(almanacMap.get("yinli").toString());

        text_yi.setText(almanacMap.get("yi").toString());

        text_ji.setText(almanacMap.get("ji").toString());

        wuxing.setText(almanacMap.get("wuxing").toString());

        chongsha.setText(almanacMap.get("chongsha").toString());

        baiji.setText(almanacMap.get("baiji").toString());

        jishen.setText(almanacMap.get("jishen").toString());

        xiongshen.setText(almanacMap.get("xiongshen").toString());

    }

    public void getAlmanacData(String date){

        AlmanacHttpApi.query(this,date,new OnGridListener());

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.ico_return) {
            Intent intent = new Intent(this,WeatherActivity.class);
            // Returns almanacMap as JSON text, so the caller receives the day last shown rather
            // than the one it passed in.
            intent.putExtra("almanacMap",almanacMap.toString());
            setResult(100,intent);
            this.finish();
        } else if (id == R.id.btn_left2) {
            // Builds the requested date from the current yangli with offset -1 and yyyy-MM-dd as
            // both input and output pattern; the right arrow uses offset 1.
            getAlmanacData(DateUtils.getDay(-1,almanacMap.get("yangli").toString(),"yyyy-MM-dd","yyyy-MM-dd"));

        } else if (id == R.id.btn_right2) {
            getAlmanacData(DateUtils.getDay(1,almanacMap.get("yangli").toString(),"yyyy-MM-dd","yyyy-MM-dd"));

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
           // Unlike the return icon, this puts the extra on the launching intent; the super call
           // then runs the default back handling.
           Intent intent = getIntent();
            intent.putExtra("almanacMap",almanacMap.toString());
            setResult(100,intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    class OnGridListener implements OnRequestListener {

        @Override
        public void onResponse(final String action, final int state, final Object obj, final int resultCode) {

            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Responses arriving after the screen starts closing are dropped.
                    if (isFinishing()) {
                        return;
                    }
                    // state 1 with a result object is a completed request: code 200 carries the
                    // new day, any other code shows the server message.
                    if (state==1&&obj!= null) {
                        MyApiResult result = (MyApiResult) obj;
                        if (result != null) {
                            if(result.getCode() == 200){
                                String data = result.getData();
                                if(data != null){
                                    almanacMap = (Map)JSONObject.parse(data);
                                    setData();
                                }
                            }else{
                                Toast.makeText(AlmanacActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }else {
                        if(state==2){
                            Toast.makeText(AlmanacActivity.this, "请求超时,请重试!", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(AlmanacActivity.this, "请求超时,请重试!", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            });

        }

    }
}
