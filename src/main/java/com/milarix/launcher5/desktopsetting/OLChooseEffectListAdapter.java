/*
 * Adapter for the effect chooser's rows. Each row shows a model's title and, when the model has
 * one, its icon, and is checked when its effect value equals the current effect given to the
 * constructor. Rows are recycled through a ViewHolder kept in the view's tag, and the models come
 * from the base adapter's mList.
 */
package com.milarix.launcher5.desktopsetting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.android.launcher5.mi.changhong.R;

public class OLChooseEffectListAdapter extends OLBaseListAdapter<OLEffectUtils.EffectModel>{
    private Activity context;
    private final LayoutInflater mInflater;
    private int mEffectsIDs;
    private int mEffectID;

    static class ViewHolder {
        CheckedTextView preference_txt;
        ImageView preference_icon;
    }
    
    public OLChooseEffectListAdapter(Activity context,
    		int effectsIDs, int effectsDefaultID) {
    	super(context);
    	this.context = context;
    	mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	mEffectsIDs = effectsIDs;
    	mEffectID = effectsDefaultID;
    }
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	View rowView = convertView;
    	ViewHolder holder = null;
    	// A new row is inflated and its views are found once; a recycled row gets them back from
    	// its tag.
    	if (rowView == null) {
    		rowView = mInflater.inflate(
                    R.layout.ol_settings_checkbox_list_dialog_item2, null);
            holder = new ViewHolder();
            holder.preference_icon = (ImageView) rowView.findViewById(
            		R.id.lf_settings_list_dialog_icon);
            holder.preference_txt = (CheckedTextView) rowView.findViewById(
            		R.id.lf_settings_list_dialog_checkbox);
            
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
    	
    	// The value is looked up by position in the array resource, so the model list must be in
    	// the same order as that array.
    	int value = OLEffectUtils.getEffectValue(context, mEffectsIDs, position);
        if (mEffectID == value) {
        	holder.preference_txt.setChecked(true);
		} else {
			holder.preference_txt.setChecked(false);
		}
        
    	if (mList.get(position).hasIcon()) {
    		holder.preference_icon.setImageResource(mList.get(position).getIcon());
    	}
    	holder.preference_txt.setText(mList.get(position).getTitle());
    	return rowView;
    }
}
