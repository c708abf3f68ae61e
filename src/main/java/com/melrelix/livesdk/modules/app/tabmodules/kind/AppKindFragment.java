/*
 * Shows a fixed list of app categories read from a string-array resource, and opens a category
 * screen when a row is tapped. onCreateView loads the array into items and hands the same array to
 * the inner adapter, which draws each row's icon and label. The click listener splits the tapped
 * entry to build the intent extras.
 */
package com.melrelix.livesdk.modules.app.tabmodules.kind;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrelix.livesdk.commons.ui.base.BaseFragment;
import com.melrelix.livesdk.modules.app.AppCategoryActivity;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.ViewUtils;

public class AppKindFragment extends BaseFragment {
    private CategoryListAdatper mAdapter;
    private String [] items;

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by name at run time and inflated with no parent, so the root
        // view gets no layout params from container.
        View view = inflater.inflate(ResourceUtils.getLayoutId(mContext, "nq_app_kind_fragment"), null);
        ListView list = (ListView) ViewUtils.findViewByName(view, "list");
        items = getResources().getStringArray(ResourceUtils.getArrayId(mContext,"apptype_classfolder_items"));
        mAdapter = new CategoryListAdatper(items);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    // each item is "<category id>,<resource name>"
			    String [] s = items[position].split(",");
			    Intent i = new Intent(mContext, AppCategoryActivity.class);
			    i.putExtra("id", s[0]);
			    // The label extra is the string resource named by the second part, not the raw
			    // name; for an entry such as "12,foo" the id extra is "12" and name is the text of
			    // string resource foo.
			    i.putExtra("name", ResourceUtils.getString(mContext, s[1]));
			    // mContext is the application's, which starts an activity only in a new task.
			    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    mContext.startActivity(i);
			}
        });
     
		// Reports a statistics action once per view creation, so recreating the view reports it
		// again.
		StatManager.getInstance().onAction(0, "3904", "", 0, "");
       
        return view;
    }
    
    /**
     * Serves one row per array entry; getItem returns the raw entry string and getItemId uses the
     * position itself as the id.
     */
    private class CategoryListAdatper extends BaseAdapter {
        private String [] mList;

        public CategoryListAdatper(String [] list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.length;
        }

        @Override
        public Object getItem(int position) {
            return mList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, and only its icon and text are rebound below.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(ResourceUtils.getLayoutId(mContext, "nq_app_kind_list_item"), null);
            }
            ImageView icon = (ImageView)ViewUtils.findViewByName(convertView, "icon");
            TextView name = (TextView)ViewUtils.findViewByName(convertView, "name");
            // Reads the outer items array rather than mList; both refer to the array passed in
            // onCreateView, and the second part names both the drawable and the string shown.
            String [] s = items[position].split(",");
            icon.setImageResource(ResourceUtils.getDrawableId(mContext, s[1]));
            name.setText(ResourceUtils.getString(mContext, s[1]));
            return convertView;
        }

    }
}
