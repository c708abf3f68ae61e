/*
 * Dialog-sized list from which the user picks one effect; subclasses supply the effect array
 * resource and the current effect value. Choosing a row finishes with RESULT_OK and puts the row's
 * position under S_LIST_POSITION, which LFDesktopSettingActivity maps back to an effect value. The
 * cancel button finishes with RESULT_CANCELED.
 */
package com.milarix.launcher5.desktopsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.launcher5.mi.changhong.R;

public abstract class OLChooseEffectActivity extends Activity {
	protected int mEffectIDs;//效果的ids
	protected int mEffect;//默认效果
    public static final String S_LIST_POSITION = "list_position";
    
    public static final float DIALOG_SCREEN_HEIGHT_PERCENT = 0.8f;
    public static final float DIALOG_SCREEN_WIDTH_PERCENT = 0.83f;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ol_settings_choose_effect_dialog);
		// Both values must be set before setupView, which hands them to the adapter.
		mEffectIDs = onCreateEffectIDs();
		mEffect = onCreateEffect();
		setupView();
	}
	
	private void setupView(){
        final ListView lv = (ListView)findViewById(R.id.lf_settings_list_dialog_list);
        final Button cancel = (Button) findViewById(R.id.lf_settings_list_dialog_button_cancel);
		OLChooseEffectListAdapter adapter = new OLChooseEffectListAdapter(this, mEffectIDs, mEffect);
		adapter.setList(OLEffectUtils.parseEffects(mEffectIDs, this));
		if (lv != null) {
			lv.setAdapter(adapter);

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					CheckedTextView text = (CheckedTextView) view
							.findViewById(R.id.lf_settings_list_dialog_checkbox);
					// The row is checked just before finishing; the result carries the position,
					// not the effect value.
					text.setChecked(true);
					Intent data = new Intent();
					data.putExtra(S_LIST_POSITION, position);
					OLChooseEffectActivity.this.setResult(Activity.RESULT_OK, data);
					finish();
				}
			});
        }
        cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OLChooseEffectActivity.this.setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.lf_settings_list_dialog_list_layout);
		// The list area takes 83% of the display width and 80% of its height, for example 896 by
		// 1536 pixels on a 1080 by 1920 display, with fractions dropped by the int cast.
		int width = (int)(getWindowManager().getDefaultDisplay().getWidth() * DIALOG_SCREEN_WIDTH_PERCENT);
		int height = (int)(getWindowManager().getDefaultDisplay().getHeight() * DIALOG_SCREEN_HEIGHT_PERCENT);
		layout.setLayoutParams(new FrameLayout.LayoutParams(width, height));
	}
	
	/**
	 * 传入整个效果的ids
	 */
	protected abstract int onCreateEffectIDs();
	/**
	 * 传入默认的效果
	 */
	protected abstract int onCreateEffect();
	
}
