/*
 * Lets the user search for a city by name and pick it as the current weather location. Each text
 * change sends the typed text and the language string to the SDK's searchCity. The callback then
 * runs on the UI thread under lock and replaces both the label list and the City list, so list
 * position matches City index. A tap saves the chosen city id through WeatherService, returns it
 * as the "cityId" result extra, and then slides the search bar out before finishing. Both slides
 * use the "searchY" and "searchHeight" extras supplied by the caller.
 */
package com.milarix.launcher5.widget.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.milarix.launcher5.resources.OLR;
import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.modules.weather.CityListener;
import com.melrelix.livesdk.modules.weather.model.City;

import java.util.ArrayList;
import java.util.List;

public class SearchCityActivity extends Activity{
	private LinearLayout mSearchLayout;
	private EditText mEditText;
	/**
	 * Display labels; entry i is built from entry i of mSearchCityList, and the item click relies
	 * on that alignment.
	 */
	private ArrayList<String> mSearchList = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private ListView mSearchListView;
	/**
	 * Replaced by the SDK's own list on each successful search, not copied.
	 */
	private List<City> mSearchCityList = new ArrayList<City>();
	/**
	 * Guards the two lists while a search callback rewrites them.
	 */
	public Object lock=new Object();
	TextWatcher mTextWatcher = new TextWatcher(){

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String locale = SearchCityActivity.this.getString(OLR.string.language);
		    String cityName = s.toString();
		    // Every change, including erasing to empty text, starts a new search; earlier requests
		    // are not delayed or cancelled.
		    StoreNavigator.from(SearchCityActivity.this).searchCity(cityName, locale, listener);
		};
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	};
	
	CityListener listener=new CityListener() {
		
		@Override
		public void onErr() {

			// Views may only be touched on the UI thread, so the result handling is posted there.
			SearchCityActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					synchronized (lock) {
						Log.v("yfl", "onErr");
						mSearchList.clear();
						mSearchCityList.clear();
						// On error both lists are emptied, so stale results can no longer be
						// tapped.
						adapter = new ArrayAdapter<String>(SearchCityActivity.this, OLR.layout.weather_search_item_text, OLR.id.city, mSearchList);
						mSearchListView.setAdapter(adapter);
					}
				}
			});
		}
		
		@Override
		public void getCitySucc(final List<City> list) {
			
			SearchCityActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					synchronized (lock) {
						// A null result leaves the previous results on screen.
						if(list != null){
						    mSearchList.clear();
						    mSearchCityList.clear();
						    mSearchCityList = list;
						    for (City city : list) {
							    // Label format example: city name "Paris" with admin area
							    // "Ile-de-France" gives "Paris(Ile-de-France)".
							    mSearchList.add(city.getCityName()+"("+city.getAdminareas()+")");
						    }
						    adapter = new ArrayAdapter<String>(SearchCityActivity.this, OLR.layout.weather_search_item_text, OLR.id.city, mSearchList);
						    mSearchListView.setAdapter(adapter);
					    }
					}
				}
			});
		}
		
	};
	
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String msg = SearchCityActivity.this.getString(OLR.string.weather_change_city);
			Toast.makeText(SearchCityActivity.this, msg, Toast.LENGTH_SHORT).show();
			// The position indexes the City list, which only works while its order matches the
			// labels built in getCitySucc.
			City selecteCity = mSearchCityList.get(position);
			WeatherService.saveCurrentLocation(SearchCityActivity.this, selecteCity.getCityId());
			Intent resultIntent = new Intent();
			resultIntent.putExtra("cityId", selecteCity.getCityId());
			// WeatherFullActivity.onActivityResult reads this "cityId" extra and requests weather
			// for it.
			SearchCityActivity.this.setResult(Activity.RESULT_OK, resultIntent);
			// The activity finishes only when this 500 ms slide-out ends, so the result is already
			// set by then.
			startAniationOut(500);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        Log.i("zzy", "SearchCityActivity");
		super.onCreate(savedInstanceState);
		setContentView(OLR.layout.weather_search_city_layout);
		mSearchLayout = (LinearLayout) findViewById(OLR.id.search);
		startAnimationIn();
		mSearchList.clear();
		mSearchCityList.clear();
		mEditText = (EditText) findViewById(OLR.id.search_edit);
	    mEditText.addTextChangedListener(mTextWatcher);
	    
	    mSearchListView = (ListView) findViewById(OLR.id.listview);
	    adapter = new ArrayAdapter<String>(SearchCityActivity.this, OLR.layout.weather_search_item_text, OLR.id.city, mSearchList);
	    mSearchListView.setAdapter(adapter);
	    mSearchListView.setOnItemClickListener(mItemClickListener);
	}
	
	@Override
	public void onBackPressed() {
		// Back uses the same slide-out but sets no result, so the caller receives RESULT_CANCELED.
		startAniationOut(500);
	}
	/**
	 * Slide-in animation of the search bar
	 */
	private void startAnimationIn(){
		Intent intent = getIntent();
		float Y = intent.getFloatExtra("searchY", -1);
		float height = intent.getFloatExtra("searchHeight", -1);
		AnimationSet set = new AnimationSet(true);
		// The bar starts offset by Y-height-20 and moves to 0; for example, Y=300 and height=80
		// starts it 200 px down. With both extras missing the offset is -1-(-1)-20 = -20.
		TranslateAnimation animtat = new TranslateAnimation(0, 0,Y-height-20,0);//以mSearch的Y值为基准，使下一viewitem不出现
		animtat.setDuration(500);
		set.addAnimation(animtat);
		set.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Once the bar is in place, the soft keyboard is toggled so it opens for typing.
				InputMethodManager iMM = (InputMethodManager) 
						getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
				iMM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		mSearchLayout.startAnimation(set);
	}
	

	private void startAniationOut(long time){
		Intent intent = getIntent();
		float Y = intent.getFloatExtra("searchY", -1);
		float height = intent.getFloatExtra("searchHeight", -1);
		AnimationSet set = new AnimationSet(true);
		// This reverses the slide-in path, and setFillAfter keeps the bar at the end offset until
		// finish runs.
		TranslateAnimation animtat = new TranslateAnimation(0, 0, 0, Y-height-20);//以mSearch的Y值为基准，使下一viewitem不出现
		animtat.setDuration(time);
		set.addAnimation(animtat);
		set.setFillAfter(true);
		mSearchLayout.startAnimation(set);;
		// The listener is attached after startAnimation, which only schedules the animation for
		// coming frames, so the end callback still arrives.
		set.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				SearchCityActivity.this.finish();
			}
		});
	}

}
