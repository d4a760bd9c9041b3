/*
 * Shows luck figures for today from a JSON string in the launching intent's "data" extra, then
 * fetches week, month and year details by name through LuckHttpApi. todayMap is drawn once in
 * onCreate; the request listener fills weekMap, monthMap and yearMap on the main thread and shows
 * the week panel. The week, month and year buttons each rebuild more_luck_layout from their map
 * and mark themselves as the selected tab through setEnable. Returning only closes the screen and
 * sets no result.
 */
package com.calnevel.weather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.calnevel.R;
import com.calnevel.api.LuckHttpApi;
import com.calnevel.entity.MyApiResult;
import com.encore.libs.http.OnRequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LuckActivity extends Activity implements View.OnClickListener {

    private Button btn_week, btn_month, btn_year;

    private TextView speed_dating, lucky_numbers, lucky_color, summary, comprehensive_index,
            health_index, love_index, money_index, work_index;

    private LinearLayout more_luck_layout;

    private ImageView icon_return;

    private LayoutInflater layoutInflater;

    /**
     * todayMap comes from the intent; the other three stay null until a successful response, which
     * onClick checks before drawing.
     */
    private Map<String, Object> todayMap, weekMap, monthMap, yearMap;

    private Intent intent;

    /**
     * Created on the main thread during construction, so runnables posted from the listener can
     * update views.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck);

        // Kept in a field so getLuckData can read the extra after init has bound the views.
        intent = this.getIntent();

        init();

        getLuckData();

    }

    private void init() {
        speed_dating = (TextView) findViewById(R.id.speed_dating);
        lucky_numbers = (TextView) findViewById(R.id.lucky_numbers);
        lucky_color = (TextView) findViewById(R.id.lucky_color);
        summary = (TextView) findViewById(R.id.summary);
        comprehensive_index = (TextView) findViewById(R.id.comprehensive_index);
        health_index = (TextView) findViewById(R.id.health_index);
        love_index = (TextView) findViewById(R.id.love_index);
        money_index = (TextView) findViewById(R.id.money_index);
        work_index = (TextView) findViewById(R.id.work_index);

        btn_week = (Button) findViewById(R.id.btn_week);
        btn_month = (Button) findViewById(R.id.btn_month);
        btn_year = (Button) findViewById(R.id.btn_year);

        icon_return = (ImageView) findViewById(R.id.ico_return);
        more_luck_layout = (LinearLayout) findViewById(R.id.more_luck_layout);

        layoutInflater = getLayoutInflater();

        btn_week.setOnClickListener(this);
        btn_month.setOnClickListener(this);
        btn_year.setOnClickListener(this);
        icon_return.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // The week, month and year panels read maps that exist only after the request has
        // succeeded; until then their buttons do nothing.
        if (id == R.id.btn_week && weekMap != null) {
            setEnable((Button) v);
            addWeekLayout();
        } else if (id == R.id.btn_month && monthMap != null) {
            setEnable((Button) v);
            addMonthLayout();
        } else if (id == R.id.btn_year && yearMap != null) {
            setEnable((Button) v);
            addYearLayout();
        } else if (id == R.id.ico_return) {
            //返回
            finish();
        }

    }

    private void getLuckData() {

        String data = (String) intent.getSerializableExtra("data");

        // With no usable extra, nothing is drawn and no request is sent, so the period buttons
        // never respond.
        if (data == null || data.length() < 1) {
            return;
        }

        todayMap = (Map) JSONObject.parse(data);

        setTodayData();

        // Concatenation with an empty string turns a missing name into the text "null", which is
        // then sent as the query.
        getMoreLuck(todayMap.get("name") + "");


    }

    private void getMoreLuck(String name) {

        LuckHttpApi.queryMore(this, name, new OnGridListener());
    }

    private void setTodayData() {
        // Each value goes through string concatenation, so a missing key shows "null" rather than
        // failing.
        speed_dating.setText(todayMap.get("QFriend") + "");
        lucky_numbers.setText(todayMap.get("number") + "");
        lucky_color.setText(todayMap.get("color") + "");
        summary.setText(todayMap.get("summary") + "");
        comprehensive_index.setText(todayMap.get("all") + "");
        health_index.setText(todayMap.get("health") + "");
        love_index.setText(todayMap.get("love") + "");
        money_index.setText(todayMap.get("money") + "");
        work_index.setText(todayMap.get("work") + "");

    }

    //设置 可以点击的button显示，不可点击的字体颜色
    private void setEnable(Button button) {
        // Every call enables all three buttons with dark text, then disables the chosen one with
        // white text, so exactly one button reads as selected after each call.
        List<Button> buttons = new ArrayList<>();

        if (buttons.size() == 0) {
            buttons.add(btn_week);
            buttons.add(btn_month);
            buttons.add(btn_year);
        }

        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setEnabled(true);
            buttons.get(i).setTextColor(Color.parseColor("#333333"));
        }
        button.setEnabled(false);
        button.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Each panel method empties more_luck_layout first, so only one period's details are shown at
     * a time.
     */
    public void addWeekLayout() {

        more_luck_layout.removeAllViews();

        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.week_layout, null);
        TextView week_health = (TextView) linearLayout.findViewById(R.id.week_health);
        // Values here are read with toString, so weekMap must contain health, love, money and
        // work.
        week_health.setText(weekMap.get("health").toString());

        TextView week_love = (TextView) linearLayout.findViewById(R.id.week_love);
        week_love.setText(weekMap.get("love").toString());

        TextView week_money = (TextView) linearLayout.findViewById(R.id.week_money);
        week_money.setText(weekMap.get("money").toString());

        TextView week_work = (TextView) linearLayout.findViewById(R.id.week_work);
        week_work.setText(weekMap.get("work").toString());

        more_luck_layout.addView(linearLayout);

    }


    public void addMonthLayout() {
        more_luck_layout.removeAllViews();

        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.month_layout, null);

        // Missing keys become "null"; the replaceAll calls then strip each label prefix so only
        // the body text remains, for example a value starting with 财运： shows without it.
        String all = monthMap.get("all") + "";
        TextView month_synthesize = (TextView) linearLayout.findViewById(R.id.month_synthesize);
        month_synthesize.setText(all.replaceAll("总运势：", ""));

        String health = monthMap.get("health") + "";
        TextView month_health = (TextView) linearLayout.findViewById(R.id.month_health);
        month_health.setText(health.replaceAll("健康：", ""));

        String love = monthMap.get("love") + "";
        TextView month_love = (TextView) linearLayout.findViewById(R.id.month_love);
        month_love.setText(love.replaceAll("感情运：", ""));

        String money = monthMap.get("money") + "";
        TextView month_money = (TextView) linearLayout.findViewById(R.id.month_money);
        month_money.setText(money.replaceAll("财运：", ""));

        String work = monthMap.get("work") + "";
        TextView month_work = (TextView) linearLayout.findViewById(R.id.month_work);
        month_work.setText(work.replaceAll("工作运：", ""));

        more_luck_layout.addView(linearLayout);
    }

    public void addYearLayout() {
        more_luck_layout.removeAllViews();

        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.year_layout, null);

        TextView year_title = (TextView) linearLayout.findViewById(R.id.year_title);
        // The year panel reads its own key names, such as yearTitle and yearWork, unlike the week
        // and month maps.
        year_title.setText(yearMap.get("yearTitle") + "");

        TextView year_synthesize = (TextView) linearLayout.findViewById(R.id.year_synthesize);
        year_synthesize.setText(yearMap.get("yearSynthesize") + "");

        TextView year_health = (TextView) linearLayout.findViewById(R.id.year_health);
        year_health.setText(yearMap.get("yearHealth") + "");

        TextView year_love = (TextView) linearLayout.findViewById(R.id.year_love);
        year_love.setText(yearMap.get("yearLove") + "");

        TextView year_money = (TextView) linearLayout.findViewById(R.id.year_money);
        year_money.setText(yearMap.get("yearMoney") + "");

        TextView year_work = (TextView) linearLayout.findViewById(R.id.year_work);
        year_work.setText(yearMap.get("yearWork") + "");

        more_luck_layout.addView(linearLayout);
    }


    class OnGridListener implements OnRequestListener {

        @Override
        public void onResponse(final String action, final int state, final Object obj, final int resultCode) {

            // Handling is posted to mHandler so the map fields and views change only on the main
            // thread.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // A response that arrives after the screen starts closing is ignored, so no
                    // views of a finished activity are rebuilt.
                    if (isFinishing()) {
                        return;
                    }
                    // state 1 with a result object is a completed request; code 200 carries the
                    // JSON body, any other code shows the server message, and other states show
                    // the retry toast.
                    if (state == 1 && obj != null) {
                        MyApiResult result = (MyApiResult) obj;
                        if (result != null) {
                            if (result.getCode() == 200) {
                                String json = result.getData();
                                if (json != null) {

                                    Map<String, Object> data = (Map) JSONObject.parse(json);

                                    // All three maps come from one response, so a single success
                                    // makes all three period buttons usable.
                                    weekMap = (Map<String, Object>) data.get("weekMap");
                                    monthMap = (Map<String, Object>) data.get("monthMap");
                                    yearMap = (Map<String, Object>) data.get("yearMap");

                                    // Draws the week panel directly without calling setEnable, so
                                    // the buttons keep their earlier look until the user taps one.
                                    addWeekLayout();
                                }
                            } else {
                                Toast.makeText(LuckActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        if (state == 2) {
                            Toast.makeText(LuckActivity.this, "请求超时,请重试!", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(LuckActivity.this, "请求超时,请重试!", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            });

        }

    }
}
