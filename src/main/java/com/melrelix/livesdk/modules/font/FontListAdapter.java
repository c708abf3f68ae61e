/*
 * Adapter for rows holding up to two fonts; callers fill it by changing the live list from
 * getFontList and then calling notifyDataSetChanged. For each font present in a row, it shows the
 * font's name in that font's typeface and opens FontDetailActivity with the font id when the
 * name's background is tapped. A null slot hides its half of the row.
 */
package com.melrelix.livesdk.modules.font;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrelix.livesdk.utils.ViewUtils;
import com.melrelix.livesdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class FontListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<NqFont[]> mFontList;
	
	public FontListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mFontList = new ArrayList<NqFont[]>();
	}
	
	@Override
	public int getCount() {
		return mFontList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(ResourceUtils.getLayoutId(mContext, "nq_font_online_list_item"), null);
		}
		TextView[] mFontTv = new TextView[2];
		View[] mLayout = new View[2];
        View[] mFontTvBg = new View[2];
		mFontTv[0] = (TextView) ViewUtils.findViewByName(convertView, "tv_name_one");
		mFontTv[1] = (TextView) ViewUtils.findViewByName(convertView, "tv_name_two");
		mLayout[0] = ViewUtils.findViewByName(convertView, "layout_one");
		mLayout[1] = ViewUtils.findViewByName(convertView, "layout_two");
        mFontTvBg[0] = ViewUtils.findViewByName(convertView, "tv_name_one_bg");
        mFontTvBg[1] = ViewUtils.findViewByName(convertView, "tv_name_two_bg");
		
		NqFont[] fonts = mFontList.get(position);
		// Every slot is set on each call, shown or gone, so a recycled row never shows a font from
		// an earlier position.
		for (int i = 0; i < fonts.length; i++) {
			NqFont f = fonts[i];
			if (f != null) {
				mLayout[i].setVisibility(View.VISIBLE);
				mFontTv[i].setText(f.getStrName());

				FontManager.getInstance(mContext).setTypeface(f, mFontTv[i], false);
				mFontTvBg[i].setOnClickListener(new ClickListener(f));
			} else {
				mLayout[i].setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	/**
	 * Returns the live list, not a copy; changes appear after notifyDataSetChanged.
	 */
	public List<NqFont[]> getFontList() {
		return mFontList;
	}
	
	private class ClickListener implements View.OnClickListener {

		private NqFont mFont;

		public ClickListener(NqFont f) {
			mFont = f;
		}

		@Override
		public void onClick(View v) {
			Intent i = new Intent(mContext, FontDetailActivity.class);
			i.putExtra("fontId", mFont.getStrId());
			// NEW_TASK lets startActivity work when mContext is not an Activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(i);
        }

    }
}
