package com.melrelix.livesdk.modules.theme.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are inflated from a layout named by the subclass and filled by it.
 */
public abstract class CommonAdapter extends BaseAdapter {

	private List<Object> mItems = new ArrayList<Object>();

	protected abstract String getLayoutName(int position);

	/**
	 * Called on every getView, for a new or a recycled row, so it has to set every view the row
	 * shows.
	 */
	protected abstract void initViews(int position, View convertView);

	/**
	 * Shows the list itself, so a change its owner makes shows on notifyDataSetChanged.
	 */
	@SuppressWarnings("unchecked")
	public void setItems(List<?> items) {
		mItems = (List<Object>) items;
		notifyDataSetChanged();
	}

	public List getItemes() {
		return mItems;
	}

	/**
	 * Adds into the list last given to setItems, which must accept addAll, and does not call
	 * notifyDataSetChanged.
	 */
	public void addItemes(List<?> items) {
		mItems.addAll(items);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getLayoutName is asked only when a row is inflated; a recycled row keeps the layout it
		// was made from.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					ResourceUtils.getLayoutId(AppContext.getContext(), getLayoutName(position)), parent, false);
		}
		initViews(position, convertView);
		return convertView;
	}
}
