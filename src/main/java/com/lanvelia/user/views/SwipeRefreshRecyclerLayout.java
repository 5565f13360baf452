package com.lanvelia.user.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh list with load-more: a RecyclerView and, under it, a footer line whose text the
 * screens set with setLoadMoreText ("暂无数据", "没有更多", ...). The footer stays hidden until a
 * text is set, and a load (a data change) that sets no text hides it again.
 */
public class SwipeRefreshRecyclerLayout extends SwipeRefreshLayout {

    /**
     * Top: pull-to-refresh only. Bottom: load-more only. Both (the default): either.
     */
    public enum Mode {
        Top, Bottom, Both
    }

    public RecyclerView mRecyclerView;
    private TextView mLoadMoreView;
    private Mode mMode = Mode.Both;
    private OnRefreshListener mListener;
    private boolean mTextSet;
    // Runs after the screen's callback, whichever it did last: notify the adapter or set the text.
    private final Runnable mHideStaleText = new Runnable() {
        @Override
        public void run() {
            if (!mTextSet) mLoadMoreView.setVisibility(View.GONE);
            mTextSet = false;
        }
    };

    public SwipeRefreshRecyclerLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);

        mRecyclerView = new RecyclerView(context);
        content.addView(mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        mLoadMoreView = new TextView(context);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        mLoadMoreView.setPadding(padding, padding, padding, padding);
        mLoadMoreView.setGravity(Gravity.CENTER);
        mLoadMoreView.setVisibility(View.GONE);
        content.addView(mLoadMoreView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Load-more fires once when a scroll down reaches the end of the list.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && mListener != null && mMode != Mode.Top && !isRefreshing()
                        && !recyclerView.canScrollVertically(1)) {
                    mListener.onLoadMore();
                }
            }
        });
    }

    /**
     * The pull gesture starts only when the list itself is at its top.
     */
    @Override
    public boolean canChildScrollUp() {
        return mRecyclerView.canScrollVertically(-1);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                removeCallbacks(mHideStaleText);
                post(mHideStaleText);
            }
        });
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
        setEnabled(mode != Mode.Bottom);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        mListener = listener;
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setLoadMoreText(String text) {
        mLoadMoreView.setText(text);
        mLoadMoreView.setVisibility(View.VISIBLE);
        mTextSet = true;
        removeCallbacks(mHideStaleText);
        post(mHideStaleText);
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
