package com.melrelix.livesdk.modules.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.ui.base.BaseActvity;
import com.melrelix.livesdk.utils.ToastUtils;
import com.melrelix.livesdk.utils.ViewField;

/**
 * The feedback screen: the user's contact and text go to FeedBackManager.
 */
public class FeedBackActivity extends BaseActvity {

	@ViewField(resourceName = "feedback_contact")
	private EditText mContact;

	@ViewField(resourceName = "feedback_content")
	private EditText mContent;

	@ViewField(resourceName = "btn_ok")
	private Button mSubmit;

	@Override
	public String getContentViewLayoutName() {
		return "nq_feedback_layout";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mSubmit is used right after this, so the annotated fields must already be set by
		// super.onCreate.
		super.onCreate(savedInstanceState);
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = mContent.getText().toString().trim();
				// Only the text is required; the contact may be empty.
				if (TextUtils.isEmpty(content)) {
					ToastUtils.showToast(mContext, "nq_feedback_empty");
					return;
				}
				FeedBackManager.getInstance().uploadFeedback(mContact.getText().toString().trim(), content,
						new FeedBackListener() {
							@Override
							public void feedbackSucc() {
								ToastUtils.showToast(mContext, "nq_feedback_succ");
								// finish runs through AppContext.post, not directly inside the
								// callback.
								AppContext.post(new Runnable() {
									@Override
									public void run() {
										finish();
									}
								});
							}

							// A failure shows nothing and leaves the screen open for another try.
							@Override
							public void onErr() {
							}
						});
			}
		});
	}
}
