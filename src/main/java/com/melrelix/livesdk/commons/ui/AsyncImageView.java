package com.melrelix.livesdk.commons.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.image.ImageListener;
import com.melrelix.livesdk.commons.image.ImageManager;
import com.melrelix.livesdk.commons.image.ReferenceCountedBitmapDrawable;

/**
 * An ImageView that shows a default image, loads its picture through ImageManager (local file,
 * cache, or URL) and shows it when it arrives, unless another image was asked for meanwhile.
 */
public class AsyncImageView extends ImageView {

	private String mUrl;
	private Drawable mDefaultDrawable;
	private LoadCallback mCallback;

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultImage(int resId) {
		// Id 0 clears the default image instead of loading a resource.
		setDefaultImage(resId == 0 ? null : getResources().getDrawable(resId));
	}

	public void setDefaultImage(Drawable drawable) {
		mDefaultDrawable = drawable;
		setDrawable(drawable);
	}

	public void setCallback(LoadCallback callback) {
		mCallback = callback;
	}

	public void showImageResource(int resId) {
		// Clearing mUrl makes a load still in flight drop its result.
		mUrl = null;
		setDrawable(getResources().getDrawable(resId));
	}

	public void loadImage(String url, View progress, int defRes) {
		loadImage(null, url, progress, defRes);
	}

	/**
	 * Shows localPath when that file exists, else the image at url; the default image and the
	 * progress view show until then.
	 */
	public void loadImage(String localPath, String url, final View progress, int defRes) {
		// A nonzero defRes also replaces the stored default for later loads.
		if (defRes != 0) {
			setDefaultImage(defRes);
		} else {
			setDrawable(mDefaultDrawable);
		}
		// The url is the key whenever given, even when the local file is what gets shown.
		final String key = url != null ? url : localPath;
		mUrl = key;
		if (progress != null) {
			progress.setVisibility(View.VISIBLE);
		}
		ImageManager.getInstance(getContext()).getImage(localPath, url, new ImageListener() {

			@Override
			public void getImageSucc(String u, final BitmapDrawable bitmap) {
				// The view is touched only inside the posted Runnable, not on the listener's
				// thread.
				AppContext.post(new Runnable() {
					@Override
					public void run() {
						// A key that no longer matches mUrl belongs to an earlier request, so its
						// image is dropped; with a null key nothing is shown.
						if (key == null || !key.equals(mUrl)) {
							return;
						}
						hide(progress);
						setDrawable(bitmap);
						if (mCallback != null) {
							mCallback.loadComplete(bitmap);
						}
					}
				});
			}

			@Override
			public void onErr() {
				AppContext.post(new Runnable() {
					@Override
					public void run() {
						// On error the default image stays, and the progress view hides even if a
						// newer load is running.
						hide(progress);
					}
				});
			}
		});
	}

	/**
	 * Lets go of the shown image, so its bitmap can be recycled once no cache holds it.
	 */
	public void release() {
		mUrl = null;
		setDrawable(null);
	}

	private static void hide(View progress) {
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
	}

	private void setDrawable(Drawable drawable) {
		Drawable old = getDrawable();
		// The same drawable is left alone so the steps below don't clear its displayed flag.
		if (old == drawable) {
			return;
		}
		// The new drawable is marked before it is set and the old unmarked after, so a drawable
		// counts as displayed while the view holds it.
		if (drawable instanceof ReferenceCountedBitmapDrawable) {
			((ReferenceCountedBitmapDrawable) drawable).setDisplayed(true);
		}
		setImageDrawable(drawable);
		if (old instanceof ReferenceCountedBitmapDrawable) {
			((ReferenceCountedBitmapDrawable) old).setDisplayed(false);
		}
	}
}
