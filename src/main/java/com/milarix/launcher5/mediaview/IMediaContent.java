/*
 * Declares show, hide, pause, resume, destroy and scroll-progress callbacks for a media page.
 */
package com.milarix.launcher5.mediaview;

public interface IMediaContent {

	public void onShow();

	public void onHide();

	public void onPause();

	public void onResume();

	public void onDestory();

	public void onScrollProgressChanged(float f);

}
