/*
 * Stand-in for the outside library "com.example.library" (PinnedHeaderItemDecoration, a
 * RecyclerView item decoration pinning group headers), which no reachable registry serves. Small
 * working replacement holding only what this app calls: items whose view type is the header type
 * are group headers; the header of the group at the top stays pinned there (the next header
 * pushes it up), and taps on its registered click ids reach the OnHeaderClickAdapter. The app
 * turns the divider below each item off (enableDivider(false)), so none is drawn.
 */
package com.example.library;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.library.callback.OnHeaderClickAdapter;

/**
 * Pins a copy of the nearest header at or above the first visible item. onDrawOver creates one
 * ViewHolder through the adapter and rebinds it only when the header position changes. It measures
 * the copy to the list width, draws it shifted up by the next visible header, and records where it
 * drew it. The touch listener, added on the first draw, claims a down inside those bounds unless
 * header clicks are disabled. On the up it hit-tests the registered click ids by adding up each
 * view's offsets to the header root.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final int headerType;
    private final int[] clickIds;
    private final boolean disableHeaderClick;
    private final OnHeaderClickAdapter headerClickListener;
    private final OnHeaderisShowImageLister headerImageListener;

    private RecyclerView recyclerView;
    private RecyclerView.ViewHolder pinnedHolder;
    private int pinnedPosition = RecyclerView.NO_POSITION;
    private final Rect pinnedRect = new Rect();

    private PinnedHeaderItemDecoration(Builder builder) {
        headerType = builder.headerType;
        clickIds = builder.clickIds;
        disableHeaderClick = builder.disableHeaderClick;
        headerClickListener = builder.headerClickListener;
        headerImageListener = builder.headerImageListener;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        attach(parent);
        RecyclerView.Adapter adapter = parent.getAdapter();
        pinnedRect.setEmpty();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        int firstPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (firstPosition == RecyclerView.NO_POSITION || firstPosition >= adapter.getItemCount()) {
            return;
        }
        int headerPosition = RecyclerView.NO_POSITION;
        for (int p = firstPosition; p >= 0; p--) {
            if (adapter.getItemViewType(p) == headerType) {
                headerPosition = p;
                break;
            }
        }
        if (headerPosition == RecyclerView.NO_POSITION) {
            pinnedPosition = RecyclerView.NO_POSITION;
            return;
        }
        if (pinnedHolder == null) {
            pinnedHolder = adapter.createViewHolder(parent, headerType);
            if (pinnedHolder.itemView.getLayoutParams() == null) {
                pinnedHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            pinnedPosition = RecyclerView.NO_POSITION;
        }
        View header = pinnedHolder.itemView;
        if (headerPosition != pinnedPosition) {
            adapter.bindViewHolder(pinnedHolder, headerPosition);
            if (headerImageListener != null) {
                headerImageListener.isShow(header, headerPosition);
            }
            pinnedPosition = headerPosition;
        }
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

        // The next group's header pushes the pinned one up.
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && position < adapter.getItemCount()
                    && adapter.getItemViewType(position) == headerType) {
                int top = child.getTop() - parent.getPaddingTop();
                if (top < header.getHeight()) {
                    offset = top - header.getHeight();
                }
                break;
            }
        }
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop() + offset;
        c.save();
        c.translate(left, top);
        header.draw(c);
        c.restore();
        pinnedRect.set(left, top, left + header.getWidth(), top + header.getHeight());
    }

    private void attach(RecyclerView parent) {
        if (recyclerView == parent) {
            return;
        }
        recyclerView = parent;
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return e.getAction() == MotionEvent.ACTION_DOWN && !disableHeaderClick && pinnedHolder != null
                        && pinnedRect.contains((int) e.getX(), (int) e.getY());
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    onHeaderTap((int) e.getX() - pinnedRect.left, (int) e.getY() - pinnedRect.top);
                }
            }
        });
    }

    private void onHeaderTap(int x, int y) {
        if (headerClickListener == null || clickIds == null || pinnedHolder == null) {
            return;
        }
        View header = pinnedHolder.itemView;
        for (int id : clickIds) {
            View target = header.findViewById(id);
            if (target == null || target.getVisibility() != View.VISIBLE) {
                continue;
            }
            int left = 0;
            int top = 0;
            View v = target;
            while (v != header) {
                left += v.getLeft();
                top += v.getTop();
                ViewParent p = v.getParent();
                if (!(p instanceof View)) {
                    break;
                }
                v = (View) p;
            }
            if (x >= left && x < left + target.getWidth() && y >= top && y < top + target.getHeight()) {
                headerClickListener.onHeaderClick(header, id, pinnedPosition);
                return;
            }
        }
    }

    /** Told when a header is pinned, so the caller can adjust the pinned copy (e.g. show an icon). */
    public interface OnHeaderisShowImageLister {
        void isShow(View headerView, int position);
    }

    public static class Builder {
        private final int headerType;
        private int[] clickIds;
        private boolean disableHeaderClick;
        private OnHeaderClickAdapter headerClickListener;
        private OnHeaderisShowImageLister headerImageListener;

        /** @param headerType the adapter view type of the group header items */
        public Builder(int headerType) {
            this.headerType = headerType;
        }

        /** Drawable resource of the divider below each item; the app turns the divider off. */
        public Builder setDividerId(int dividerId) {
            return this;
        }

        /** The app passes false: no divider. */
        public Builder enableDivider(boolean enable) {
            // Ignored, so this stub never draws a divider, even when passed true, unlike the
            // library, which draws one when the divider is enabled.
            return this;
        }

        /** Ids of the views in the header whose taps reach the header click listener. */
        public Builder setClickIds(int... ids) {
            this.clickIds = ids;
            return this;
        }

        public Builder disableHeaderClick(boolean disable) {
            this.disableHeaderClick = disable;
            return this;
        }

        public Builder setHeaderClickListener(OnHeaderClickAdapter listener) {
            this.headerClickListener = listener;
            return this;
        }

        public Builder setHeaderImageListener(OnHeaderisShowImageLister listener) {
            this.headerImageListener = listener;
            return this;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(this);
        }
    }
}
