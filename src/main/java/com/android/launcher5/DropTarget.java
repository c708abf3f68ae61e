package com.android.launcher5;

import android.graphics.Rect;

/**
 * A view that takes drops: the workspace, an open folder, a button of the drop-target bar.
 */
public interface DropTarget {

    /** One drag: where the touch is (in the target's coordinates), what is dragged and from where. */
    class DragObject {
        /**
         * Both start at -1, outside any real position.
         */
        public int x = -1;
        public int y = -1;

        /** Where the touch is within the dragged view. */
        public int xOffset = -1;
        public int yOffset = -1;

        /** Set when the drop has happened: onDragExit then comes from the drop. */
        public boolean dragComplete = false;

        public DragView dragView = null;

        /**
         * Any object; Folder takes a drop only when this is a ShortcutInfo.
         */
        public Object dragInfo = null;

        public DragSource dragSource = null;

        /** The drag was cancelled (a cancel event), not dropped. */
        public boolean cancelled = false;

        /** True while an animation of the drop will take the drag view away. */
        public boolean deferDragViewCleanupPostAnimation = true;
    }

    boolean isDropEnabled();

    void onDrop(DragObject dragObject);

    void onDragEnter(DragObject dragObject);

    void onDragOver(DragObject dragObject);

    void onDragExit(DragObject dragObject);

    /** Whether a drop at the object's place would be taken; a refused drop goes back home. */
    boolean acceptDrop(DragObject dragObject);

    /**
     * In the drag layer's coordinates; Folder uses its hit rect in its parent, which is the drag
     * layer.
     */
    void getHitRectRelativeToDragLayer(Rect outRect);

    void getLocationInDragLayer(int[] loc);
}
