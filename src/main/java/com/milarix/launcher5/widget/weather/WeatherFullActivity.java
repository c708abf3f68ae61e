/*
 * Full-screen weather panel. It shows the weather saved by WeatherService, a clock drawn as digit
 * images, the date, and a grid of cities: a "current location" entry first, then the SDK's hot
 * cities. Picking a grid city saves its id, requests weather and closes the panel. The search bar
 * opens SearchCityActivity for a result, and a returned cityId also triggers a weather request. A
 * successful request saves the data, broadcasts a change, redraws, and subscribes to ongoing
 * updates. A receiver redraws the clock every minute, the date at midnight or on a time change,
 * and rebuilds the grid when the locale changes.
 */
package com.milarix.launcher5.widget.weather;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milarix.launcher5.resources.OLR;
import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.modules.weather.WeatherListener;
import com.melrelix.livesdk.modules.weather.WeatherUpdateListener;
import com.melrelix.livesdk.modules.weather.model.City;
import com.melrelix.livesdk.modules.weather.model.CurrentWeather;
import com.melrelix.livesdk.modules.weather.model.Weather;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeatherFullActivity extends Activity {
	/**
	 * Grid labels, kept in the same order as mCityList so a clicked position maps to its City.
	 */
	private ArrayList<String> list=new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	public static final int REQUEST_CODE = 100;
	private LinearLayout mSearch;
	/**
	 * Index 0 is always the current-location entry with an empty id, added by obtainHotCityList.
	 */
	private List<City> mCityList = new ArrayList<City>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(OLR.layout.weather_full_activity_layout);
		// Must run before initCity, which copies names out of mCityList.
		obtainHotCityList();
		// A null or incomplete saved weather falls back to "-" placeholders and "?...".
		onRefreshWeather(WeatherService.getWeather(this));
		onRefreshLocationDes(WeatherService.getWeather(this));
		onRefreshClockPart();
		GridView gridView = (GridView) findViewById(OLR.id.gridview);
		
		initCity();
		mAdapter = new ArrayAdapter<String>(this, OLR.layout.weather_gridview_item_text, OLR.id.city, list);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new ItemClickListener());
		mSearch = (LinearLayout) findViewById(OLR.id.search);
		mSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Position and height let SearchCityActivity slide its bar in from where this
					// one sits.
					float y = mSearch.getY();
					float height = mSearch.getHeight();
					Intent searchIntent = new Intent(WeatherFullActivity.this, SearchCityActivity.class);
					searchIntent.putExtra("searchY", y);
					searchIntent.putExtra("searchHeight", height);
					startActivityForResult(searchIntent, REQUEST_CODE);
			}
		});
		
		IntentFilter filter = new IntentFilter();
		 filter.addAction(Intent.ACTION_DATE_CHANGED);
		 filter.addAction(Intent.ACTION_TIME_CHANGED);
		 filter.addAction(Intent.ACTION_TIME_TICK);
		 filter.addAction(Intent.ACTION_LOCALE_CHANGED);//语言改变
		//注册广播接收
		 registerReceiver(mReceiver, filter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		StoreNavigator.from(this).unregisterWeatherUpdateListener(mWeatherUpdateListener);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch(requestCode){
			case REQUEST_CODE:
				String locale = WeatherFullActivity.this.getString(OLR.string.language);
				// Set by SearchCityActivity when the user picks a search result.
				String cityId = data.getStringExtra("cityId");
				// The response arrives in mWeatherListener, which saves the weather and redraws.
				StoreNavigator.from(this).requestWeather(cityId, locale,  7, 24, mWeatherListener);
				break;
			}
		}
	}
	private void initCity() {
		for(City ct : mCityList){
			list.add(ct.getCityName());
		}
	}
	/**
	 * Clears and refills mCityList in place and returns that same object. Any exception is
	 * swallowed, leaving whatever was added so far, at least the placeholder.
	 */
	private List<City> obtainHotCityList(){
		try{
			String locale = getString(OLR.string.language);
			City temCity = new City();
			String currentName = getString(OLR.string.weather_locate);
			temCity.setCityName(currentName);//"当前位置"
			temCity.setCityId("");
				mCityList.clear();
				mCityList.add(temCity);
			List<City> cityList = StoreNavigator.from(this).getHotCities(locale);
			// A null hot-city list leaves only the current-location entry.
			if(cityList != null) mCityList.addAll(cityList);
		} catch (Exception ex){}
		return mCityList;
	}
	/**
	 * 刷新天气部分面板
	 */
	private void onRefreshWeather(Weather weather) {
		if(weather == null){//初始化天气信息
			initDefaultWeatherPartData();
		} else {
			CurrentWeather currentWeather = weather.getCurrentWeather();
			if(currentWeather == null){
				initDefaultWeatherPartData();
			} else {
			int id = currentWeather.getWeatherIcon();
			ImageView weather_image = (ImageView) findViewById(OLR.id.weather_image);
			// The SDK icon number is mapped to a local drawable by
			// WeatherService.queryWeatherIcon.
			weather_image.setImageResource(WeatherService.queryWeatherIcon(id));
			TextView weather_des = (TextView) findViewById(OLR.id.weather_des);
			weather_des.setText(weather.getCurrentWeather().getWeatherText());
			TextView weather_tempture = (TextView) findViewById(OLR.id.weather_temperature);
			// Value and unit are joined without a space; for example, 25 and "C" give "25C".
			weather_tempture.setText(currentWeather.getTemperature()+ currentWeather.getTemperatureUnit());
			}
		}
	}
	
	private void onRefreshClockPart(){
		updateTimeView();
		updateDateView();
	}
    private void onRefreshLocationDes(Weather weather) {
    	TextView weather_local_des = (TextView) findViewById(OLR.id.weather_local_des);
		if(weather == null){//初始化
			weather_local_des.setText("?...");
		} else {
			CurrentWeather currentWeather = weather.getCurrentWeather();
			if (currentWeather == null){
				weather_local_des.setText("?...");
			} else {
				// The location label comes from the weather's city, not from the saved location
				// id.
				String name = weather.getCity().getCityName();
				weather_local_des.setText(name);
			}
		}
	}
	/**
	 * 更新时间
	 */
	private void updateTimeView(){
		//根据系统时间和日期格式设定
		boolean is24 = DateFormat.is24HourFormat(this);
		TextView hour_system = (TextView) findViewById(OLR.id.hour_system);
		String date;
		if(is24){
			// Locale.CHINA yields ASCII digits, which the substring parsing below needs.
			date = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
			hour_system.setText("");
		}else{
			date = new SimpleDateFormat("hh:mm", Locale.CHINA).format(new Date());
			// Hours 12 to 23 show PM; hh then gives 12 or 01-11.
			if(Calendar.getInstance().getTime().getHours() >= 12) hour_system.setText("PM");
			else hour_system.setText("AM");
		}
		
		
		
		// Each character becomes one digit image; "09:45" gives 0, 9, 4 and 5, with index 2, the
		// colon, skipped. A digit d loads the drawable named "time_d_image".
		int hour_ten =  Integer.parseInt(date.substring(0, 1));
		int hour_bits = Integer.parseInt(date.substring(1, 2));
		int minute_ten = Integer.parseInt(date.substring(3, 4));
		int minute_bits = Integer.parseInt(date.substring(4, 5));
		ImageView time_h_t = (ImageView) findViewById(OLR.id.weather_hour_ten);
		ImageView time_h_b = (ImageView) findViewById(OLR.id.weather_hour_bits);
		ImageView time_m_t = (ImageView) findViewById(OLR.id.weather_minute_ten);
		ImageView time_m_b = (ImageView) findViewById(OLR.id.weather_minute_bits);
		time_h_t.setImageResource(WeatherWidgetProvider.getDrawableId(this, "time_"+hour_ten + "_image"));
		time_h_b.setImageResource(WeatherWidgetProvider.getDrawableId(this, "time_"+hour_bits + "_image"));
		time_m_t.setImageResource(WeatherWidgetProvider.getDrawableId(this, "time_"+minute_ten + "_image"));
		time_m_b.setImageResource(WeatherWidgetProvider.getDrawableId(this, "time_"+minute_bits + "_image"));
	}
	
	/**
	 * 更新日期
	 */
	public void updateDateView() {
		Date date = new Date();
		SimpleDateFormat format;
		String cal = WeatherFullActivity.this.getString(OLR.string.language);
		// Both branches give the full weekday name in the default locale.
		if(cal.equals("zh")) format = new SimpleDateFormat("EEEE");
		else format = new SimpleDateFormat("EEEE");
		String dateStr = format.format(date);
		
		TextView weekday = (TextView) findViewById(OLR.id.weather_weekday);
		weekday.setText(dateStr);
		
		// March 7 shows as "03月07日" for zh and as "03-07" otherwise.
		if(cal.equals("zh")) format = new SimpleDateFormat("MM月dd日");
		else format = new SimpleDateFormat("MM-dd");
		String dateMS = format.format(date);
		
		TextView dateView = (TextView) findViewById(OLR.id.weather_date);
		dateView.setText(dateMS);
		
	}
	/**
	 * 无天气数据时的默认显示 “-”
	 */
	private void initDefaultWeatherPartData() {
		View weather_image = findViewById(OLR.id.weather_image);
		// With no data, the cloudy drawable is shown as the image's background.
		weather_image.setBackgroundResource(OLR.drawable.cloudy);
		String defaultText = "-";

		TextView weather_des = (TextView) findViewById(OLR.id.weather_des);
		weather_des.setText(defaultText);
		TextView weather_tempture = (TextView) findViewById(OLR.id.weather_temperature);
		weather_tempture.setText(defaultText);
	}
	/**
	 * getWeatherSucc weather
	 */
	private WeatherListener mWeatherListener = new WeatherListener() {
		@Override
		public void onErr() {
			Log.d("fyh","getWeatherSucc onErr");
		}
		
		@Override
		public void getWeatherSucc(final Weather weather) {
			// The weather is saved and broadcast before the redraw is posted to the UI thread,
			// because this callback may not be on that thread.
			WeatherService.saveWeather(WeatherFullActivity.this, weather);
			sendBroadcast();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onRefreshWeather(weather);
					onRefreshLocationDes(weather);
				}
			});
					// The saved location matches the just-requested city, because both click paths
					// save it before requesting; it is then subscribed for ongoing updates.
					String cityId = WeatherService.getCurrentLocation(WeatherFullActivity.this);
					ArrayList<String> cityIdList = new ArrayList<String>(1);
					cityIdList.add(cityId);
					StoreNavigator.from(WeatherFullActivity.this).registerWeatherUpdateListener(mWeatherUpdateListener);
					StoreNavigator.from(WeatherFullActivity.this).requestWeatherUpdate(cityIdList, mWeatherUpdateListener);
		}
	};
	private WeatherUpdateListener mWeatherUpdateListener = new WeatherUpdateListener() {
		
		@Override
		public void onErr() {
			Log.d("fyh","onWeatherUpdate onErr");
		}
		
		@Override
		public void onWeatherUpdate(final Weather weather) {
			// Updates are saved and redrawn but, unlike the first result, not broadcast.
			WeatherService.saveWeather(WeatherFullActivity.this, weather);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onRefreshWeather(weather);
					onRefreshLocationDes(weather);
				}
			});
			
		}
	};
			BroadcastReceiver mReceiver = new BroadcastReceiver() {
				 @Override
				 public void onReceive(Context context, Intent intent){
					 String action = intent.getAction();
					 // TIME_TICK arrives once per minute and redraws the clock digits.
					 if(action.equals(Intent.ACTION_TIME_TICK)) {
						 //刷新时间
						 updateTimeView();
		
						 int hour = Calendar.getInstance().getTime().getHours();
						 int minute = Calendar.getInstance().getTime().getMinutes();
		
						 // The date is only redrawn when a tick lands exactly on 0:00.
						 if(hour==0 && minute==0){
						 	updateDateView();  //0:00 时更新时钟日期
						 }
					 }
					 if(action.equals(Intent.ACTION_TIME_CHANGED)) {
						//刷新时间和日期(onRefreshClockPart())
						 updateTimeView();
						 updateDateView();
					 }
					 // Rebuilds the grid labels from hot cities fetched again for the new
					 // language; mCityList stays the same object because obtainHotCityList refills
					 // it in place.
					 if(action.equals(Intent.ACTION_LOCALE_CHANGED)){//切换语言后重新加载热门城市列表
						 list.clear();
						 
						 mCityList = obtainHotCityList();
						 
						 for (City city : mCityList) {
							list.add(city.getCityName());
						}
						 mAdapter.notifyDataSetChanged();
					 }
				 }
			 };
	class ItemClickListener implements AdapterView.OnItemClickListener
	{  //这个方法被调用时，会传递4个参数 
	    public void onItemClick(AdapterView<?> parent,//The AdapterView where the click happened 
	                     View view,//The view within the AdapterView that was clicked 
	                     int positon,// The position of the view in the adapter 
	                     long id// The row id of the item that was clicked 
	    ){
	    	// The position indexes mCityList, whose order matches the grid labels.
	    	City temCity = mCityList.get(positon);
	    	String msg;
	    	String locale = WeatherFullActivity.this.getString(OLR.string.language);
	    	// An empty id marks the current-location entry, so the toast says the app is locating
	    	// instead of changing city.
	    	if(temCity == null || temCity.getCityId().equals("")){//当前位置在前面，点击时为空
	    		msg = WeatherFullActivity.this.getString(OLR.string.weather_locating);
	    	} else {
	    		msg = WeatherFullActivity.this.getString(OLR.string.weather_change_city);
	    	}
			Toast.makeText(WeatherFullActivity.this, msg, Toast.LENGTH_SHORT).show();
			// The id is saved and requested even when empty, and the activity closes right away
			// without waiting for the result.
			WeatherService.saveCurrentLocation(WeatherFullActivity.this, temCity.getCityId());
			StoreNavigator.from(WeatherFullActivity.this).requestWeather(temCity.getCityId(), locale,  5, 120, mWeatherListener);
			WeatherFullActivity.this.finish();
	    	} 
	}
	
	/**
	 * Sent only after a successful weather request, under a fixed action name that other
	 * components can listen for.
	 */
	private void sendBroadcast(){
		String action = "android.intent.action.NQ_WEATHER_CHANGED";
		Intent intent = new Intent(action);
		sendBroadcast(intent);
	}
	
}
