/*
 * Lets the user type a keyword, runs an app search on a background task and shows the results in a
 * list, or an empty view when there are none. onCreate wires the back, clear and search buttons
 * and the keyboard search action. Both search triggers go through startSearch, and the isSearching
 * flag stops a new search from starting while one is running. startSearch's AsyncTask sets the
 * flag before running, turns each search result into an App with convertApp, and then either fills
 * the list with a new adapter or calls showEmpty before clearing the flag.
 */
package com.melrelix.livesdk.modules.app;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrelix.livesdk.commons.ui.MoveBackView;
import com.melrelix.livesdk.commons.ui.base.BaseActvity;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.ViewField;

import java.util.ArrayList;
import java.util.List;

import net.obrivio.search.sdk.SearchApp;
import net.obrivio.search.sdk.SearchClient;
import net.obrivio.search.sdk.SearchPage;

public class AppSearchActivity extends BaseActvity{

    @ViewField(resourceName="imge_back")
    private ImageView mBack;
    @ViewField(resourceName="clear_btn")
    private ImageView mClear;
    @ViewField(resourceName="edit_tv")
    private EditText mEdit;
    @ViewField(resourceName="search_btn")
    private ImageView mSearch;
    @ViewField(resourceName = "nq_moveback")
    private MoveBackView mLoadingView;
    @ViewField(resourceName = "list")
    private ListView mList;
    @ViewField(resourceName = "empty_layout")
    private LinearLayout mEmptyLayout;
    private AppListAdapter mAdapter;
    private InputMethodManager mManager;
    /**
     * Set in onPreExecute and cleared at the end of onPostExecute, both on the main thread; the
     * button and the keyboard action check it before starting a search.
     */
    private boolean isSearching = false;

	@Override
	public String getContentViewLayoutName() {
		return "nq_app_search";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        StatManager.getInstance().onAction(1, "4801", "", 0, "");
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mEdit.setText("");
			}
		});

		// The loading view stays hidden until a search is started from the search button.
		mLoadingView.setVisibility(View.GONE);

		Handler handler1 = new Handler();
		// The keyboard is requested 100 ms after creation; this is also the only place mManager is
		// assigned, and doInBackground later uses it to hide the keyboard.
		handler1.postDelayed(new Runnable() {
			@Override
			public void run() {
				mManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mManager.showSoftInput(mEdit, 0);
			}
		}, 100);

		mSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(!isSearching){
                    // The button passes true, which shows the loading view and hides the old list
                    // and empty view; the keyboard action passes false and leaves the current list
                    // on screen while the search runs.
                    startSearch(true);
                }
			}
		});
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH && !isSearching){
                    startSearch(false);
                }
                // Returning false does not consume the action, so the editor's default handling
                // still runs.
                return false;
            }
        });
	}

	private void startSearch(final boolean isclick) {
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected void onPreExecute() {
                if(isclick){
                    showListLoading();
                    mEmptyLayout.setVisibility(View.GONE);
                    mList.setVisibility(View.GONE);
                }
                isSearching = true;
            }
            @Override
            protected Object doInBackground(Object[] objects) {
                StatManager.getInstance().onAction(1, "4803", "", 0, "");
                // The keyboard is hidden before the keyword is read and the query is sent.
                mManager.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);

                String keyword = mEdit.getText().toString().trim();
                // An empty or whitespace-only keyword returns null without any request, which
                // leads onPostExecute to show the empty view.
                if(TextUtils.isEmpty(keyword)){
                    return null;
                }
                try {
                    // The keyword goes to the search client with 1 and 10 as the next two
                    // arguments; the result is read as a page of SearchApp items.
                    SearchPage<SearchApp> page = SearchClient.getInstance("YOUR_OBRIVIO_APP_KEY").search(keyword, 1, 10, AppSearchActivity.this);
                    // A null page, a null or empty item list, or any exception during the call all
                    // end at return null, so every failure shows the empty view.
                    if (page != null) {
                        List<SearchApp> items = page.getItems();
                        if (items != null && items.size() > 0) {
                            List<App> list = new ArrayList<App>();
                            for (SearchApp searchApp : items) {
                                list.add(convertApp(searchApp));
                                NqLog.debug("app.name=" + searchApp.getAppName() + " packageName=" + searchApp.getPackageName() + " trackulr=" + searchApp.getTrackingUrl());
                            }
                            for (App app : list) {
                                NqLog.debug("name="+app.getStrName()+" url="+app.getStrAppUrl()+" id="+app.getStrId());
                            }
                            return list;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected void onPostExecute(Object o) {
                hideListLoading();
                if(o != null){
                    List<App> applist= (List<App>) o;
                    // A new adapter is built for each search, so results replace the previous list
                    // instead of being added to it.
                    mAdapter = new AppListAdapter(AppSearchActivity.this, applist , "AppSearch");
                    mList.setAdapter(mAdapter);
                    mEmptyLayout.setVisibility(View.GONE);
                    mList.setVisibility(View.VISIBLE);
                    StatManager.getInstance().onAction(1, "4804", "", 0, "");
                }else{
                    showEmpty();
                }
                // Cleared only after the list or empty view is updated, so the next search cannot
                // start before this one's result is on screen.
                isSearching = false;
            }
        }.execute();
    }

    private void showEmpty(){
        NqLog.debug("showEmpty");
        mList.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    public void showListLoading() {
        // The null check lets both loading helpers do nothing if the loading view was never bound.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.startLoading(false);
        }
    }

    protected void hideListLoading() {
        if (mLoadingView != null) {
            mLoadingView.stopLoading();
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private App convertApp(SearchApp searchApp){
        App app = new App();
        // The id is "AD_" plus the package name's hashCode, so the same package always gets the
        // same id; the hash can be negative, giving ids such as "AD_-12345".
        app.setStrId("AD_"+searchApp.getPackageName().hashCode());
        app.setStrName(searchApp.getAppName());
        app.setStrIconUrl(searchApp.getIcon());
        // The rating is the app's score cut to a whole number before storing, e.g. 4.7 becomes 4.0.
        app.setFloatRate((int) searchApp.getAppScore());
        app.setIntDownloadActionType(1);
        app.setIntClickActionType(3);
        app.setStrPackageName(searchApp.getPackageName());
        // The tracking URL from the search result is stored as the app's URL.
        app.setStrAppUrl(searchApp.getTrackingUrl());
        return app;
    }
}
