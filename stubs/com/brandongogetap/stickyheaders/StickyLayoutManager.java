// Stand-in for the stickyheaders library, a list layout library that no registry here serves. It lays
// out like a LinearLayoutManager and draws the header of the first visible item over the top of the
// list, pushed up by the next header as it arrives; an elevated header gets a thin shadow line.
package com.brandongogetap.stickyheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;

import java.util.List;

public class StickyLayoutManager extends LinearLayoutManager {
    private final StickyHeaderHandler handler;
    private final HeaderDecoration headerDecoration = new HeaderDecoration();
    private boolean elevateHeaders;

    public StickyLayoutManager(Context context, int orientation, boolean reverseLayout, StickyHeaderHandler handler) {
        super(context, orientation, reverseLayout);
        this.handler = handler;
    }

    public void elevateHeaders(boolean elevateHeaders) {
        this.elevateHeaders = elevateHeaders;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addItemDecoration(headerDecoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(headerDecoration);
    }

    private int headerAtOrBefore(List<?> items, int position) {
        for (int i = Math.min(position, items.size() - 1); i >= 0; i--) {
            if (items.get(i) instanceof StickyHeader) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private class HeaderDecoration extends RecyclerView.ItemDecoration {
        private final Paint shadow = new Paint();
        private RecyclerView.ViewHolder holder;

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            List<?> items = handler.getAdapterData();
            RecyclerView.Adapter adapter = parent.getAdapter();
            int first = findFirstVisibleItemPosition();
            if (items == null || adapter == null || first == RecyclerView.NO_POSITION) {
                return;
            }
            int header = headerAtOrBefore(items, first);
            View firstView = findViewByPosition(first);
            if (header == RecyclerView.NO_POSITION || (header == first && firstView != null && firstView.getTop() >= 0)) {
                return;
            }
            int type = adapter.getItemViewType(header);
            if (holder == null || holder.getItemViewType() != type) {
                holder = adapter.createViewHolder(parent, type);
            }
            adapter.bindViewHolder(holder, header);
            View view = holder.itemView;
            view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            float top = 0;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position > header && position < items.size() && items.get(position) instanceof StickyHeader
                        && child.getTop() > 0 && child.getTop() < view.getMeasuredHeight()) {
                    top = child.getTop() - view.getMeasuredHeight();
                }
            }
            canvas.save();
            canvas.translate(0, top);
            // The header is only painted onto the list's canvas in this stub, so taps on it reach
            // the rows underneath; the stickyheaders library instead adds the header as a real
            // view in the list's parent, where it takes its own touches.
            view.draw(canvas);
            if (elevateHeaders) {
                shadow.setColor(Color.argb(60, 0, 0, 0));
                canvas.drawRect(0, view.getMeasuredHeight(), view.getMeasuredWidth(), view.getMeasuredHeight() + 4, shadow);
            }
            canvas.restore();
        }
    }
}
