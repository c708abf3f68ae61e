/*
 * Shows a folder as a centered panel that grows out of its icon while the home screen behind it
 * zooms toward that icon and a blurred copy of the wallpaper fades in. positionFolderAboutScreen
 * must run before either animation is built, because it stores the icon's preview center and the
 * drag layer center that open and close both use to compute the folder's offset. On API 17 and
 * later, opening builds or reuses a blurred wallpaper bitmap: createWallpaperBitmap fits the
 * wallpaper to the screen size with help from createScaledBitmap, and setMiddleBlur blurs it into
 * the cached overlay set as the bg_view background. Close plays matching moves back toward the
 * icon and shows the icon again at its end.
 */
package com.milarix.launcher5.lqfolder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.android.launcher5.DeviceProfile;
import com.android.launcher5.DragLayer;
import com.android.launcher5.LauncherAnimUtils;
import com.android.launcher5.LauncherAppState;
import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.config.OLOpenConfigManager;
import com.milarix.launcher5.resources.OLR;

public class OLiPhoneFolder extends OLMiFolder {
    
    /**
     * Blurred wallpaper used as the bg_view background; it is kept across opens and rebuilt only
     * when the launcher config asks for it or when it is null or recycled.
     */
    private Bitmap overlay;
    
    public OLiPhoneFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Duration in milliseconds shared by the open animation and the close animation.
        mExpandDuration = 250;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Overscroll is turned off for the folder's scroll view, and the scroll view gets its own
        // background drawable.
        mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        
        R.drawable drawables = OLR.drawable;
        mScrollView.setBackgroundResource(R.drawable.user_iphone_folder_bg);
    }
    
    @Override
    protected void positionFolderAboutScreen() {
        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
        R.id ids = OLR.id;
        DragLayer parent = (DragLayer) mLauncher.findViewById(R.id.drag_layer);

        int width = getFolderWidth();
        int height = getFolderHeight();

        int currentPage = mLauncher.getWorkspace().getNextPage();
        mLauncher.getWorkspace().setFinalScrollForPageChange(currentPage);
        mLauncher.getWorkspace().resetFinalScrollForPageChange(currentPage);

        lp.width = width;
        lp.height = height;
        // Centers the folder in the drag layer; a 1080x1920 layer and a 720x640 folder give x =
        // 180 and y = 640.
        lp.x = (parent.getWidth() - width) / 2;
        lp.y = (parent.getHeight() - height) / 2;

        int[] coord = new int[2];
        // The preview center is taken in drag layer coordinates so it can be compared with the
        // drag layer center stored below; a 97-pixel-wide preview at x = 100 gives 100 +
        // round(48.5) = 149.
        parent.getDescendantCoordRelativeToSelf(mFolderIcon.getPreviewBackground(), coord);
        mFolderIconPreviewCenterX = coord[0] + Math.round((mFolderIcon.getPreviewBackground().getWidth() * 1.0 / 2.0));
        mFolderIconPreviewCenterY = coord[1] + Math.round((mFolderIcon.getPreviewBackground().getHeight() * 1.0 / 2.0));
        // The content center is the drag layer center, which is where lp.x and lp.y place the
        // middle of the folder.
        mFolderContentCenterX = parent.getWidth() / 2;
        mFolderContentCenterY = parent.getHeight() / 2;
    }
    
    @Override
    protected void folderDragEnter() {
        // do nothing
    }

    @Override
    protected void folderDropCompleted() {
        // do nothing
    }
    
    @Override
    protected Animator getOpenAnimation() {
    	final Animator openFolderAnim;
    	// Before Jelly Bean MR1 only alpha and scale are animated, with no blur, translation or
    	// background zoom.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
        final ValueAnimator oa;
        // Alpha and scale animate from whatever values the view holds now up to 1, so an open that
        // starts from a partly shown state continues from there.
        LauncherAnimUtils.LauncherPropertyValuesHolder alpha = LauncherAnimUtils.LauncherPropertyValuesHolder.ofFloat(
                        "alpha", getAlpha(), 1f);
        LauncherAnimUtils.LauncherPropertyValuesHolder scaleX = LauncherAnimUtils.LauncherPropertyValuesHolder.ofFloat(
                "scaleX", getScaleX(), 1.0f);
        LauncherAnimUtils.LauncherPropertyValuesHolder scaleY = LauncherAnimUtils.LauncherPropertyValuesHolder.ofFloat(
                "scaleY", getScaleY(), 1.0f);
        oa = LauncherAnimUtils.ofLauncherPropertyValuesHolder(this, alpha, scaleX, scaleY);
       
        oa.setDuration(mExpandDuration);
        openFolderAnim = oa;
        
    	}else{
    
		R.id id = OLR.id;
		final View middleBg = mLauncher.findViewById(R.id.bg_view);
        AnimatorSet animSet = LauncherAnimUtils.createAnimatorSet();
        openFolderAnim = animSet;
        // The old bitmap is recycled before the rebuild, and the flag is cleared afterwards so
        // later opens reuse the cached overlay.
        if (OLOpenConfigManager.isNeedResetFolderBlurBg(mLauncher) || overlay == null || overlay.isRecycled()) {
            if (overlay != null && !overlay.isRecycled()) {
            	overlay.recycle();
            	overlay = null;
            }
            // setMiddleBlur sizes its bitmap from bg_view's measured size, and Bitmap.createBitmap
            // throws on a zero width or height, so bg_view must already be laid out.
            setMiddleBlur(middleBg);
            OLOpenConfigManager.setNeedResetFolderBlurBg(mLauncher, false);
        }
        // Offset from the centered folder to the icon; an icon center of (200, 1500) and a content
        // center of (540, 960) give transX = -340 and transY = 540, so the folder starts drawn
        // over the icon and slides to 0.
        final float transX = mFolderIconPreviewCenterX - mFolderContentCenterX;
        final float transY = mFolderIconPreviewCenterY - mFolderContentCenterY;
        
        setTranslationX(transX);
        setTranslationY(transY);
        
        // 中间弹出去的弹窗
        PropertyValuesHolder tx = PropertyValuesHolder.ofFloat("translationX", 0.00f);
        PropertyValuesHolder ty = PropertyValuesHolder.ofFloat("translationY", 0.00f);
        LauncherAppState app = LauncherAppState.getInstance();
        DeviceProfile grid = app.getDynamicGrid().getDeviceProfile();
        // The start scale makes the content area as large as a folder icon; a 144-pixel icon over
        // a 720-pixel-wide content area makes the folder grow from 0.2 to 1.
        final float scaleXValue = grid.folderIconSizePx * 1.0f / getContentAreaWidth();
        final float scaleYValue = grid.folderIconSizePx * 1.0f / getContentAreaHeight();
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX",
                scaleXValue, 1.00F);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY",
                scaleYValue, 1.00F);
        Animator scale = LauncherAnimUtils.ofPropertyValuesHolder(this, tx, ty,
                scaleX, scaleY);
        
        //背景过渡动画
        R.id idss = OLR.id;
        final FrameLayout launcher = (FrameLayout) mLauncher.findViewById(R.id.scale_frame);
        // The home screen frame zooms about the icon's center by the inverse of the folder's start
        // scale, from 1 to 5 in the example above, so the scene dives into the icon while the
        // folder grows out of it.
        launcher.setPivotX(mFolderIconPreviewCenterX);
        launcher.setPivotY(mFolderIconPreviewCenterY);
        // tds is the vertical distance from the frame's middle to the icon center, with the height
        // halved by integer division; a 1920-pixel frame and an icon at y = 1500 give -540, so wty
        // ends at -540 + -540 = -1080 with the numbers above.
        float tds = launcher.getMeasuredHeight() / 2 - mFolderIconPreviewCenterY;
        
        PropertyValuesHolder scXm = PropertyValuesHolder.ofFloat("scaleX",
         		1, 1/scaleXValue);
        PropertyValuesHolder scYm = PropertyValuesHolder.ofFloat("scaleY",
         		1, 1/scaleYValue);
        PropertyValuesHolder wtx = PropertyValuesHolder.ofFloat("translationX", -transX);
        PropertyValuesHolder wty = PropertyValuesHolder.ofFloat("translationY", -transY + tds);
        Animator wdrift = LauncherAnimUtils.ofPropertyValuesHolder(launcher, wtx, wty, scXm, scYm);
        // bg_view is made visible at alpha 0 before the set starts so its fade-in begins from
        // fully transparent.
        middleBg.setAlpha(0.00f);
        middleBg.setVisibility(View.VISIBLE);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.00f, 1.00F);
        Animator animMiddleBg = LauncherAnimUtils.ofPropertyValuesHolder(middleBg, alpha);
        
        // 暂时在动画执行过程中不显示文件夹标题
        mFolderName.setAlpha(0.00f);
        PropertyValuesHolder alphaname = PropertyValuesHolder.ofFloat("alpha", 0.00f, 1.00F);
        Animator animnameap = LauncherAnimUtils.ofPropertyValuesHolder(mFolderName, alphaname);
        
        // The AnimatorSet's duration and accelerate interpolator are applied to all four child
        // animators.
        animSet.setDuration(mExpandDuration);
        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.playTogether(scale, animMiddleBg, wdrift,animnameap);
        
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The icon is hidden while the folder covers its spot; the close animation shows
                // it again at its end.
                mFolderIcon.setVisibility(View.INVISIBLE);
                if(mEnableEnterDissolveMode){
                	initDissolveModeBeforeEntering();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //执行完动画后文件夹标题出现
                mFolderName.setAlpha(1.00f);
                // End values are written directly so the folder, title and blurred background rest
                // at full size and opacity; the home screen frame is then scaled to 0, which hides
                // it behind the folder until close animates it from the inverse scale back to 1.
                mContent.setAlpha(1.00f);
                setScaleX(1.00F);
                setScaleY(1.00F);
                setTranslationX(0f);
                setTranslationY(0f);
                middleBg.setAlpha(1.00f);
                launcher.setScaleX(0.00f);
                launcher.setScaleY(0.00f);
                
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    	}
        // Applies to both branches: if alpha or scale is still below 1 when the open ends, all
        // three are forced to 1 so the open folder is never left partly faded or shrunk.
        openFolderAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getAlpha() < 1f || getScaleX() < 1f || getScaleY() < 1f) {
                    setAlpha(1f);
                    setScaleX(1f);
                    setScaleY(1f);
                }
            }
        });
        return openFolderAnim;
    }
    
    @Override
    protected Animator getCloseAnimation() {
		AnimatorSet animSet = LauncherAnimUtils.createAnimatorSet();
		R.id id = OLR.id;
		final View middleBg = mLauncher.findViewById(R.id.bg_view);
		// Same offset as on open, here used as the end of the translation so the folder slides
		// back over the icon.
		final float transX = mFolderIconPreviewCenterX - mFolderContentCenterX;
		final float transY = mFolderIconPreviewCenterY - mFolderContentCenterY;

		PropertyValuesHolder tx = PropertyValuesHolder.ofFloat("translationX",
				0.00f, transX);
		PropertyValuesHolder ty = PropertyValuesHolder.ofFloat("translationY",
				0.00f, transY);
		
		LauncherAppState app = LauncherAppState.getInstance();
		DeviceProfile grid = app.getDynamicGrid().getDeviceProfile();
		// Close shrinks toward grid.iconSizePx, while open starts from folderIconSizePx; a
		// 120-pixel icon over a 720-pixel width ends at about 0.167.
		final float scaleXValue = 1.0f * grid.iconSizePx / getContentAreaWidth();
		final float scaleYValue = 1.0f * grid.iconSizePx / getContentAreaHeight();
		
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX",
		        1.00F, scaleXValue);
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY",
		        1.00F, scaleYValue);
		Animator scale = LauncherAnimUtils.ofPropertyValuesHolder(this, tx, ty,
		        scaleX, scaleY);

		final FrameLayout launcher = (FrameLayout) mLauncher
		        .findViewById(R.id.scale_frame);
		launcher.setPivotX(mFolderIconPreviewCenterX);
		launcher.setPivotY(mFolderIconPreviewCenterY);

		// The home screen frame starts at the inverse scale and returns to 1 and to zero
		// translation, undoing the open zoom about the same pivot.
		PropertyValuesHolder scXm = PropertyValuesHolder.ofFloat("scaleX", 1/scaleXValue, 1);
		PropertyValuesHolder scYm = PropertyValuesHolder.ofFloat("scaleY", 1/scaleYValue, 1);
		PropertyValuesHolder wtx = PropertyValuesHolder.ofFloat("translationX", 0f);
		PropertyValuesHolder wty = PropertyValuesHolder.ofFloat("translationY", 0f);
		Animator wdrift = LauncherAnimUtils.ofPropertyValuesHolder(launcher, wtx,
		        wty, scXm, scYm);

		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.00f,
		        0.00F);
		Animator animMiddleBg = LauncherAnimUtils.ofPropertyValuesHolder(middleBg,
		        alpha);
		
		// The title is set fully visible first, then fades out with the rest of the set.
		mFolderName.setAlpha(1.00f);
		PropertyValuesHolder alphaname = PropertyValuesHolder.ofFloat("alpha",
		        0.00f);
		Animator animnameap = LauncherAnimUtils.ofPropertyValuesHolder(
		        mFolderName, alphaname);
		
		animSet.setDuration(mExpandDuration);
		// A decelerate interpolator is used here, where open accelerates.
		animSet.setInterpolator(new DecelerateInterpolator());
		animSet.playTogether(scale, animMiddleBg, wdrift, animnameap);
		animSet.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				// At the end the icon reappears and the title, bg_view and frame are put back to
				// their closed values, ready for the next open.
				mFolderIcon.setVisibility(View.VISIBLE);
				mFolderName.setAlpha(0.00f);
				middleBg.setAlpha(0.00f);
				launcher.setScaleX(1f);
				launcher.setScaleY(1f);
			}
		});

		Animator closeFolderAnim = animSet;
		closeFolderAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The folder's own alpha is not animated in this set, so the folder is hidden at
				// the end by forcing its alpha to 0.
				if (getAlpha() > 0f) {
					setAlpha(0f);
				}
			}
		});
		return closeFolderAnim;
    }
    
    @Override
    protected int getContentAreaHeight() {
        LauncherAppState app = LauncherAppState.getInstance();
        app.getDynamicGrid().getDeviceProfile();
        // Height is fixed at three rows of cells plus the scroll view's vertical padding, whatever
        // the item count; 200-pixel cells with 20 pixels of padding on each side give 640. Open
        // and close divide by this value to get their scale.
        int maxContentAreaHeight = mFolderCellHeightPx  * 3 + mScrollView.getPaddingTop() + mScrollView.getPaddingBottom();
        return maxContentAreaHeight;
    }
    
    
    private void setMiddleBlur(final View view) {
      	// Builds a screen-sized copy of the system wallpaper from the device profile's width and
      	// height and blurs it onto the given view.
      	WallpaperManager wallpaperManager = WallpaperManager.getInstance(mLauncher);
    	Drawable wallpaperDrawable = wallpaperManager.getDrawable();
    	LauncherAppState app = LauncherAppState.getInstance();
    	DeviceProfile grid = app.getDynamicGrid().getDeviceProfile();
    	Bitmap bmp;
    	bmp = createWallpaperBitmap(wallpaperDrawable, grid.widthPx, grid.heightPx);
    	setMiddleBlur(view, bmp);
    }
    
    private void setMiddleBlur(View view, Bitmap bkg) {
		// The bitmap takes the view's measured size and bkg is drawn unscaled at the top-left, so
		// any area bkg does not cover stays transparent; a null bkg yields a blurred empty bitmap.
		float radius = 20;
		overlay = Bitmap.createBitmap(view.getMeasuredWidth(),
				view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		if (bkg != null) {
			canvas.drawBitmap(bkg, 0, 0, null);
		}

		// The blur reads and writes the same allocation, then copies the result back into overlay;
		// radius 20 lies within the 0 to 25 range that ScriptIntrinsicBlur accepts.
		RenderScript rs = RenderScript.create(mLauncher);

		Allocation overlayAlloc = Allocation.createFromBitmap(rs, overlay);

		ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs,
				overlayAlloc.getElement());

		blur.setInput(overlayAlloc);

		blur.setRadius(radius);

		blur.forEach(overlayAlloc);

		overlayAlloc.copyTo(overlay);
		view.setBackground(new BitmapDrawable(getResources(), overlay));
		// The RenderScript context is destroyed after each blur, so every rebuild creates a fresh
		// one.
		rs.destroy();
    }
    
    /**
     * Fits the wallpaper to width x height by choosing one of five cases from its intrinsic size.
     * It returns null when the drawable is null, a size is not positive, a crop throws, or the
     * sizes match no case, for example a width exactly equal to the target with a height more than
     * 5 pixels short.
     */
    private Bitmap createWallpaperBitmap(Drawable drawable, int width,
			int height) {

		Bitmap bitmap = null;
		if (drawable != null && 0 < width && 0 < height) {

			final int allowDeviation = 5;	//允许5个像素误差

			//原始壁纸大小
			int widthOrg = drawable.getIntrinsicWidth();
			int heightOrg = drawable.getIntrinsicHeight();

			//计算差值
			int deltaH = Math.abs(widthOrg - width);
			int deltaV = Math.abs(heightOrg - height);

			// When both sizes are within 5 pixels of the target, the wallpaper is simply stretched
			// to the exact size.
			if(deltaH < allowDeviation && deltaV < allowDeviation)	
			{
				//允许误差是,直接将原始图大小做为输出
				bitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				drawable.setBounds(0, 0, width, height);
				drawable.draw(canvas);
			}
			else if(widthOrg >= width && heightOrg >= height)	//直接从原图中剪切中间部分
			{
				// Center crop done by drawing at intrinsic size with negative bounds; a 1440x2560
				// wallpaper for a 1080x1920 screen gives offsets 180 and 320 and bounds (-180,
				// -320, 1260, 2240).
				int xTopLeft = (widthOrg - width)/2;
				int yTopLeft = (heightOrg - height)/2;
				bitmap =  Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				drawable.setBounds(-xTopLeft, -yTopLeft, width + xTopLeft, height + yTopLeft);
				drawable.draw(canvas);
			}
			else if(widthOrg > width && heightOrg < height)	//先对图片放大，再截取中间部分
			{
				// A wide but short wallpaper is first scaled with createScaledBitmap; 2160x1800
				// for 1080x1920 becomes 2304x1920, and the middle 1080 columns are then kept
				// starting at x = 612.
				Bitmap scaledBitmap = createScaledBitmap(drawable, width, height);

				widthOrg = scaledBitmap.getWidth();
				heightOrg = scaledBitmap.getHeight();
				deltaH = Math.abs(widthOrg - width);
				deltaV = Math.abs(heightOrg - height);
				if(deltaH < allowDeviation && deltaV < allowDeviation)	
				{
					return scaledBitmap;	//允许误差时,直接将原始图大小做为输出
				}
				else
				{
					try {
						int xTopLeft = (widthOrg - width)/2;
						int yTopLeft = 0;
						// The crop keeps the scaled height rather than the target height, so the
						// result is taller than height whenever createScaledBitmap lengthened the
						// height instead of the width.
						bitmap =  Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, width, heightOrg);
						scaledBitmap.recycle();

					} catch (Exception e) {
						e.printStackTrace();
					}			
				}
			}
			else if(widthOrg < width && heightOrg > height)	
			{
				// A narrow but tall wallpaper is scaled to the target width; 900x2400 for
				// 1080x1920 becomes 1080x2880, and the crop starts at y = 480 to keep the middle
				// 1920 rows.
				Bitmap scaledBitmap = createScaledBitmap(drawable, width, height);

				widthOrg = scaledBitmap.getWidth();
				heightOrg = scaledBitmap.getHeight();
				deltaH = Math.abs(widthOrg - width);
				deltaV = Math.abs(heightOrg - height);
				if(deltaH < allowDeviation && deltaV < allowDeviation)	
				{
					return scaledBitmap;	//允许误差时,直接将原始图大小做为输出
				}
				else
				{
					try {
						int xTopLeft = 0;
						int yTopLeft = (heightOrg - height)/2;
						bitmap =  Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, width, height);
						scaledBitmap.recycle();

					} catch (Exception e) {
						e.printStackTrace();
					}			

				}
			}
			else if(widthOrg < width && heightOrg < height)
			{
				//直接对原图进行放大
				bitmap = createScaledBitmap(drawable, width, height);
			}


		}
		// bitmap stays null on every path that assigns nothing, including the caught exceptions.
		return bitmap;
	}
    
   
    /**
     * Picks the size at which to draw the drawable: the target size, unless the drawable is larger
     * than the target in one direction and smaller in the other. In that case one side is set to
     * its target and the other is stretched to maybelong. A drawable larger in both directions is
     * squeezed to the target, not cropped.
     */
    private static Bitmap createScaledBitmap(Drawable drawable, int width,
			int height) {
		Bitmap bitmap = null;
		if (drawable != null && 0 < width && 0 < height) {

			int scaledWidth = width;
			int scaledHeight = height;

			//原始壁纸大小
			int widthOrg = drawable.getIntrinsicWidth();
			int heightOrg = drawable.getIntrinsicHeight();

			if(widthOrg > width && heightOrg > height)	//原图大于指定大小,不需要进行拉伸处理
			{
				scaledWidth = width;
				scaledHeight = height;

			}
			else if(widthOrg > width && heightOrg < height)	//处理宽图
			{
				int longer = Math.max(widthOrg, heightOrg);	//原图 取大边
				int shorter = Math.min(widthOrg, heightOrg);	//原图 取小边
				// maybelong scales the long side by the ratio of the target height to the short
				// side; 2160x1800 into height 1920 gives 1920 * 2160 / 1800 = 2304.
				int maybelong = height * longer / shorter;		//按照指定的短边计算原图对应的长边
				// Which side gets maybelong depends on the drawable's own orientation: a 1200x1800
				// drawable for 1080x1920 is not wider than tall, so it gets 1080 by 1920 * 1800 /
				// 1200 = 2880.
				if(widthOrg > heightOrg)
				{
					scaledWidth = maybelong;
					scaledHeight = height;
				}
				else
				{
					scaledWidth = width;
					scaledHeight = maybelong;
				}
			}
			else if(widthOrg < width && heightOrg > height)  //处理长图
			{
				int longer = Math.max(widthOrg, heightOrg);	//原图 取大边
				int shorter = Math.min(widthOrg, heightOrg);	//原图 取小边
				// Here the target width drives the long side; 900x2400 for width 1080 gives 1080 *
				// 2400 / 900 = 2880, used as the height because the drawable is taller than wide.
				int maybelong = width * longer / shorter;		//按照指定的短边计算原图对应的长边
				if(widthOrg > heightOrg)
				{

					scaledWidth = maybelong;
					scaledHeight = height;
				}
				else
				{
					scaledWidth = width;
					scaledHeight = maybelong;

				}

			}
			else if(widthOrg < width && heightOrg < height)	//小图,需进行放大处理
			{
				scaledWidth = width;
				scaledHeight = height;
			}

			bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// The drawable is drawn to fill the chosen size exactly, stretching it if the ratio
			// differs.
			drawable.setBounds(0, 0, scaledWidth, scaledHeight);
			drawable.draw(canvas);
		}
		return bitmap;
	}
    
    
}
