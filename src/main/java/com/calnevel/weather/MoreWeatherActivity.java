/*
 * Shows a multi-day forecast, received through the launching Intent, as swipeable pages of five
 * days each. onCreate reads the Intent, init binds the views and click listeners and loads the day
 * list and icon map, then pageInit inflates one item per day, groups the items into pages, hands
 * the pages to the pager adapter and shows page 1. setPage keeps the "current/count" labels and
 * the arrow states matched to the visible page, whether the user swipes or taps an arrow. Arrow
 * taps read the current page number back from its label.
 */
package com.calnevel.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevel.R;
import com.calnevel.adapter.MyPagerAdapter;
import com.calnevel.entity.EverydayVo;
import com.calnevel.utils.WeatherUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoreWeatherActivity extends Activity implements View.OnClickListener {

	private ImageView ico_return;// 返回箭头
	private ViewPager viewPager;// 滚动控件
	private TextView count_page; // 最终页
	private TextView current_page;// 当前页
	private ArrayList<View> aList;
	private ImageButton btn_left;
	private ImageButton btn_right;
	private MyPagerAdapter mAdapter;
	private ViewPager vpager_one;
	private Intent intent;
	private List<EverydayVo> everydayVoList;
	Map<String, Integer> iconMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_weather);
		intent = getIntent();
		// The list must exist before pageInit adds pages to it.
		aList = new ArrayList<View>();
		// init must run before pageInit, which reads everydayVoList and iconMap set there.
		init();
		pageInit();	
	}
	
	public void init(){
		ico_return = (ImageView) findViewById(R.id.ico_return);
		viewPager= (ViewPager) findViewById(R.id.view_pager);
		count_page = (TextView) findViewById(R.id.count_page);
		current_page = (TextView) findViewById(R.id.current_page);
		btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_right = (ImageButton) findViewById(R.id.btn_right);
		iconMap = WeatherUtils.getIconMap();
		// The day list is read from the extra under the key "data" with an unchecked cast.
		everydayVoList = (List<EverydayVo>) intent.getSerializableExtra("data");
		ico_return.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}
	/**
	 * 为每一页添加数据
	 * @param view  单个View
	 * @param everydayVo  单个View的数据
	 * @return 填充数据后的View
	 */
	public View setPageItem(View view,EverydayVo everydayVo){
		TextView work = (TextView) view.findViewById(R.id.work);
		work.setText(everydayVo.getDateOfWeek());
		TextView date = (TextView) view.findViewById(R.id.date);
		date.setText(everydayVo.getDate());
		ImageView weather_icon1 = (ImageView) view.findViewById(R.id.weather_icon1);
		// The day's icon code is looked up in iconMap to get a drawable resource id; the night
		// icon below uses getIcon1 the same way.
		weather_icon1.setBackgroundResource(iconMap.get(everydayVo.getIcon()));
		TextView max_wea = (TextView) view.findViewById(R.id.max_wea);
		max_wea.setText(everydayVo.getMaxWea());
		TextView max_temperature = (TextView) view.findViewById(R.id.max_temperature);
		max_temperature.setText(everydayVo.getMaxTemperature());
		TextView min_temperature = (TextView) view.findViewById(R.id.min_temperature);
		min_temperature.setText(everydayVo.getMinTemperature());
		ImageView weather_icon2 = (ImageView) view.findViewById(R.id.weather_icon2);
		weather_icon2.setBackgroundResource(iconMap.get(everydayVo.getIcon1()));
		TextView min_wea = (TextView) view.findViewById(R.id.min_wea);
		min_wea.setText(everydayVo.getMinWea());
		TextView wind_speed = (TextView) view.findViewById(R.id.wind_speed);
		wind_speed.setText(everydayVo.getWindSpeed());
		TextView wind_dir_compass = (TextView) view.findViewById(R.id.wind_dir_compass);
		// The character 风 is appended after the compass direction.
		wind_dir_compass.setText(everydayVo.getWindDirCompass()+"风");
		TextView air = (TextView) view.findViewById(R.id.air);
		air.setText(everydayVo.getAir());
		return view;
	}
	
	public void pageInit(){
		// 创建
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout my_page = (LinearLayout) inflater.inflate(R.layout.my_page, null);// 主页面
		// 创建布局
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		// All items share one LayoutParams with width 0 and weight 1, so the items on a page split
		// its width equally. For example, 12 days give pages of 5, 5 and 2 items.
		for (int i = 0; i < everydayVoList.size(); i++) {
			EverydayVo everydayVo = everydayVoList.get(i);
			View page_item = inflater.inflate(R.layout.page_item, null);
			page_item = setPageItem(page_item,everydayVo);
			// 设置布局
			page_item.setLayoutParams(layoutParams);
			// 加入当前页
			my_page.addView(page_item);
			// 每页5项
			if ((i+1) % 5 == 0) {
				// After every fifth item the full page is stored and a fresh empty page is
				// inflated for the next items.
				aList.add(my_page);
				my_page = (LinearLayout) inflater.inflate(R.layout.my_page, null);
			}
		}
		// 最后不满5项的一页
		if (my_page.getChildCount() > 0) {
			// This stores a last, partly filled page. When the count is a multiple of 5, the fresh
			// page is empty and is skipped, so 10 days give exactly 2 pages.
			aList.add(my_page);
		}
		mAdapter = new MyPagerAdapter(aList);
		viewPager.setAdapter(mAdapter);
		// The pager starts on item 0, which is page 1 in the labels.
		setPage(1);
		// 添加监听事件
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The pager position is 0-based and the labels are 1-based.
				setPage(position + 1);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
	}

	/**
	 * current is 1-based and expected in 1..count. With a single page both arrows are disabled.
	 * The last page disables right and the first disables left. count_page shows "/count", e.g.
	 * "/3".
	 */
	public void setPage(int current){
		// The count is the number of pages built in pageInit.
		int count = mAdapter.getCount();
		count_page.setText("/" + count);
		if (current == count) {
			if (count == 1) {
				btn_right.setEnabled(false);
				btn_left.setEnabled(false);
				btn_left.setBackgroundResource(R.drawable.btn_left_on);
				btn_right.setBackgroundResource(R.drawable.btn_right_on);
			} else {
				btn_right.setEnabled(false);
				btn_left.setEnabled(true);
				btn_left.setBackgroundResource(R.drawable.btn_left);
				btn_right.setBackgroundResource(R.drawable.btn_right_on);
			}
		} else if (current == 1) {
			btn_right.setEnabled(true);
			btn_left.setEnabled(false);
			btn_left.setBackgroundResource(R.drawable.btn_left_on);
			btn_right.setBackgroundResource(R.drawable.btn_right);
		} else {
			btn_right.setEnabled(true);
			btn_left.setEnabled(true);
			btn_left.setBackgroundResource(R.drawable.btn_left);
			btn_right.setBackgroundResource(R.drawable.btn_right);
		}
		// The page number is stored as text, and onClick parses it back when an arrow is tapped.
		current_page.setText(current + "");
	}
	
	/**
	 * 翻页
	 * 
	 * @param current 当前页
	 */
	public void flipOver(int current) {
		// Converts the 1-based page number to the pager's 0-based index before updating the labels
		// and arrows.
		viewPager.setCurrentItem(current - 1);
		setPage(current);
	}
	/**
	 * 控件单击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ico_return:
			// Closes this screen and returns to the one that started it.
			finish();
			break;
		case R.id.btn_left:
			// The left arrow is disabled on page 1, so the page number passed to flipOver stays at
			// 1 or above.
			int current_left = Integer.valueOf((String) current_page.getText());
			flipOver(current_left - 1);
			break;

		case R.id.btn_right:
			// The right arrow is disabled on the last page, so the target never goes past the page
			// count.
			int current_right = Integer.valueOf((String) current_page.getText());
			flipOver(current_right + 1);
			break;
		}
	}
}
