/*
 * Reorders columns by long press and release. A long press on a movable item records its position
 * and dims it, and onTouchEvent then handles all touch events. Releasing over another valid cell
 * reports onChange(from, to), while a cancel only restores the item. Plain taps report
 * onColumnChosen, and the first fixedCount positions can be neither picked up nor targeted.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galvovex.product.home.ui.adapter.ColumnDragAdapter;
import com.galvovex.product.home.ui.adapter.ColumnGridAdapter;

/**
 * 可拖动排序的栏目网格：长按一项拿起，移到另一格松手即回调 onChange(原位置, 新位置)；
 * 前 fixedCount 项固定，既不能拿起也不能放入。单击一项回调 onColumnChosen。高度按内容展开。
 */
public class DragGridView extends GridView {
    /** 点击（未拖动）某个栏目时回调，选中该栏目页。 */
    public interface DragItemClickListener {
        void onColumnChosen(int position);
    }

    public interface DragChangeListener {
        void onChange(int from, int to);
    }

    private DragItemClickListener itemClickListener;
    private DragChangeListener changeListener;
    /**
     * Used only for the item count that limits drop targets; the grid's own count is used when it
     * is unset.
     */
    private ColumnDragAdapter dragAdapter;
    /**
     * Number of leading items that stay in place; 0 by default, so every item can move.
     */
    private int fixedCount;
    /**
     * Position of the item being dragged, or INVALID_POSITION when no drag is active; it decides
     * how onTouchEvent handles events.
     */
    private int dragPosition = INVALID_POSITION;
    private View dragView;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) itemClickListener.onColumnChosen(position);
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unhandled for fixed items, so no drag
                // starts.
                if (position < fixedCount) return false;
                dragPosition = position;
                dragView = view;
                view.setAlpha(0.5f);
                return true;
            }
        });
    }

    public void setDragGridViewItemClickListener(DragItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnChangeListener(DragChangeListener listener) {
        this.changeListener = listener;
    }

    public void setFixedCount(int fixedCount) {
        this.fixedCount = fixedCount;
    }

    public void setAdapters(ColumnDragAdapter dragAdapter, ColumnGridAdapter unselectedAdapter) {
        this.dragAdapter = dragAdapter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no drag active the grid handles taps, scrolling and long presses as usual.
        if (dragPosition == INVALID_POSITION) return super.onTouchEvent(ev);
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The target is the cell under the finger on release, or INVALID_POSITION when the
            // finger is between cells or outside the grid.
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            int from = dragPosition;
            // Drag state is cleared before the checks, so both UP and CANCEL end the drag and
            // undim the item.
            dragPosition = INVALID_POSITION;
            if (dragView != null) dragView.setAlpha(1f);
            dragView = null;
            int count = dragAdapter != null ? dragAdapter.getCount() : getCount();
            // For example, with fixedCount 2 and 8 items, dropping 5 on 1 reports nothing and
            // dropping 5 on 3 reports onChange(5, 3). The view moves no data itself.
            if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != from
                    && to >= fixedCount && to < count && changeListener != null) {
                changeListener.onChange(from, to);
            }
        }
        // During a drag every event is consumed, including moves, so the grid does not scroll.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
