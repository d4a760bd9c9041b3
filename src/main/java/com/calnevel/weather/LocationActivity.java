/*
 * Lets the user pick a city and hands it back to the caller in the "city" extra. The screen opens
 * with a grid of recommended city buttons; a search replaces it with a list of matches from
 * CityUtils.queryCity, or with the empty-result image when nothing matches. main_layout is the one
 * container these states draw into, so each clears it first, and void_image is visible only in the
 * empty state. Every selection ends in returnCity, which sets the result and closes the screen.
 */
package com.calnevel.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevel.R;
import com.calnevel.utils.CityUtils;
import com.calnevel.utils.LocationUtils;

import java.util.List;

public class LocationActivity extends Activity implements View.OnClickListener{

    private ImageView ico_return,void_image;
    private EditText search_edit;
    private TextView search;
    private LinearLayout main_layout,main_index;

    private LayoutInflater layoutInflater;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        init();

        addRecommendCity();

    }


    public void init(){
        ico_return= (ImageView)findViewById(R.id.ico_return);
        search_edit= (EditText)findViewById(R.id.search_edit);
        search= (TextView)findViewById(R.id.search);
        main_layout = (LinearLayout)findViewById(R.id.main_layout);
        main_index= (LinearLayout)findViewById(R.id.main_index);
        void_image = (ImageView)findViewById(R.id.void_image);

        // Cached once so each panel rebuild inflates from the same inflater.
        layoutInflater = getLayoutInflater();

        ico_return.setOnClickListener(this);
        search.setOnClickListener(this);
    }

    public void searchCity(String input){

        // Null or empty input returns early and leaves the current panel on screen.
        if(input == null || input.length()<1)  return;

        List<String> list = CityUtils.queryCity(input);
        // A non-empty match list replaces the panel; zero matches switch to the empty-result image
        // instead.
        if(list.size()>0){
            addCityRecord(list);
        }else {
            addImage();
        }

    }

    //添加推荐城市
    public void addRecommendCity(){
        void_image.setVisibility(View.GONE);
        main_layout.removeAllViews();
        // Inflated with a null parent, so the layout's own root layout parameters are not applied;
        // main_layout.addView supplies defaults.
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.city_recommend,null);
        GridLayout grid = (GridLayout)linearLayout.findViewById(R.id.city_grid);
        // All twelve buttons share cityOnClick, which reads the city from the button label, so a
        // new button needs only a matching listener line here.
        grid.findViewById(R.id.btn_current).setOnClickListener(this::cityOnClick);
        grid.findViewById(R.id.btn_bj).setOnClickListener(this::cityOnClick);
        grid.findViewById(R.id.btn_sh).setOnClickListener(this::cityOnClick);
        grid.findViewById(R.id.btn_gz).setOnClickListener(this::cityOnClick);
        grid.findViewById(R.id.btn_sz).setOnClickListener(this::cityOnClick);
        grid.findViewById(R.id.btn_tj).setOnClickListener(this::cityOnClick);
        grid.findViewById(R.id.btn_cq).setOnClickListener(this::cityOnClick);
        grid.findViewById(R.id.btn_hz).setOnClickListener(this::cityOnClick);
        grid.findViewById(R.id.btn_nj).setOnClickListener(this::cityOnClick);
        grid.findViewById(R.id.btn_cs).setOnClickListener(this::cityOnClick);
        grid.findViewById(R.id.btn_cd).setOnClickListener(this::cityOnClick);
        grid.findViewById(R.id.btn_gy).setOnClickListener(this::cityOnClick);
        main_layout.addView(linearLayout);
    }


    //添加城市记录
    public void addCityRecord(List<String> list){
        void_image.setVisibility(View.GONE);
        main_layout.removeAllViews();
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.city_list,null);
        final ListView listView = (ListView)linearLayout.findViewById(R.id.list_view);
        listView.setAdapter(new ListAdapter(list));
        // Left gravity is set for the list; it is not reset when the recommendation grid is shown
        // again.
        main_layout.setGravity(Gravity.LEFT);
        main_layout.addView(linearLayout);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's text is passed through CityUtils.cityAnalysis, so the returned
                // value may differ from the label shown.
                String cityName =(String)((ListAdapter)listView.getAdapter()).getItem(position);
                String city = CityUtils.cityAnalysis(cityName);
                returnCity(city);
            }
        });

    }

    public void addImage(){
        // Clears the container before showing the image so no stale list or grid remains under it.
        main_layout.removeAllViews();
        void_image.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ico_return) {
            finish();
        } else if (id == R.id.search) {
            String input = search_edit.getText().toString();
            searchCity(input);
        }
    }

    /**
     * 匹配处理添加的按钮
     * @param v
     */
    public void cityOnClick(View v){
        String city = ((Button) v).getText().toString();
        // The 当前位置 button has no city in its label; its value comes from LocationUtils.getLocation
        // instead.
        if("当前位置".equals(city)){
            city = LocationUtils.getLocation(this);
        }

        returnCity(city);
    }

    //跳转带回数据
    public void returnCity(String city){
        Intent intent = new Intent(this,WeatherActivity.class);
        intent.putExtra("city",city);
        // Result code 0 equals Activity.RESULT_CANCELED, so the caller must match 0 and read the
        // "city" extra rather than wait for RESULT_OK.
        setResult(0,intent);
        finish();
    }


    class ListAdapter extends BaseAdapter {

            private List<String> cityList;

            public ListAdapter(List<String> list){
                this.cityList = list;
            }

            @Override
            public int getCount() {
                // A null list counts as empty, so the ListView shows no rows.
                return cityList == null ? 0 :cityList.size();
            }

            @Override
            public Object getItem(int position) {
                // Assumes position is within the list, which holds for positions the ListView asks
                // for within getCount.
                return cityList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ListHolder holder;
                // Recycled rows keep their ListHolder in the view tag, so findViewById runs only
                // when a row is first inflated.
                if (convertView == null) {
                    convertView = LayoutInflater.from(LocationActivity.this).inflate(R.layout.city_list_item, parent, false);
                    holder = new ListHolder();
                    holder.city_list_index = (TextView) convertView.findViewById(R.id.city_list_index);
                    convertView.setTag(holder);
                } else {
                    holder = (ListHolder) convertView.getTag();
                }
                holder.city_list_index.setText(cityList.get(position));
                return convertView;
            }


            public class ListHolder {
                TextView city_list_index;
            }
     }

}
