/*
 * Interface for the view a drag starts from: it reports whether fling-to-delete is supported and
 * is told when a drop or fling-to-delete completes.
 */
package com.android.launcher5;

import android.view.View;

public interface DragSource {

    /**
     * 支持甩动删除时返回 true。
     */
    boolean supportsFlingToDelete();

    /**
     * 甩动删除完成时回调。
     */
    void onFlingToDeleteCompleted();

    /**
     * 放置完成时通知拖动源。
     */
    void onDropCompleted(View target, DropTarget.DragObject d, boolean success,
            boolean isFlingToDelete);

}
