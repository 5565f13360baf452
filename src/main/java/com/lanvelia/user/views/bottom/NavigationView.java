/*
 * Keeps two lists, the models and their views, which build() keeps index-aligned. selectedIndex
 * points into both, and -1 means no tab is selected. setItems only copies the models, so nothing
 * is shown until build() runs. build() also resets the selection to tab 0 without calling the
 * listener. Each click goes through select(), which updates the checked look first and then
 * notifies the listener, reporting the old tab before the new one.
 */
package com.lanvelia.user.views.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar. setItems() then build() lays out one tab per model, in list order, and selects
 * tab 0. Tapping another tab reports the old one as unselected and the new one as selected;
 * tapping the current tab does nothing.
 */
public class NavigationView extends LinearLayout {

    private final List<Model> items = new ArrayList<>();
    private final List<NavigationItemView> itemViews = new ArrayList<>();
    private int selectedIndex = -1;
    private OnTabSelectedListener onTabSelectedListener;

    public NavigationView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The elements are copied, so later changes to the caller's list never reach the bar. A new
     * list shows only after the next build().
     */
    public void setItems(List<Model> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void build() {
        removeAllViews();
        itemViews.clear();
        // Cleared before rebuilding so that select() never points at a view from the previous set.
        selectedIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            NavigationItemView itemView = new NavigationItemView(getContext(), items.get(i));
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            itemViews.add(itemView);
            // Zero width with weight 1 splits the width equally, so with four tabs each takes a
            // quarter.
            addView(itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // An empty list leaves selectedIndex at -1. Selecting tab 0 here does not go through
        // select(), so the listener is not told.
        if (!itemViews.isEmpty()) {
            selectedIndex = 0;
            itemViews.get(0).setChecked(true);
        }
    }

    private void select(int index) {
        if (index == selectedIndex) {
            return;
        }
        int old = selectedIndex;
        selectedIndex = index;
        // Skipped while nothing is selected; in that case only the new tab is reported.
        if (old >= 0) {
            itemViews.get(old).setChecked(false);
            if (onTabSelectedListener != null) {
                onTabSelectedListener.unselected(old, items.get(old));
            }
        }
        itemViews.get(index).setChecked(true);
        if (onTabSelectedListener != null) {
            onTabSelectedListener.selected(index, items.get(index));
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    public interface OnTabSelectedListener {
        void selected(int tabIndex, Model model);

        void unselected(int tabIndex, Model model);
    }

    /**
     * The fields are package-private so that NavigationItemView can read them. title stays null
     * unless the builder sets it.
     */
    public static class Model {
        final int selIcon;
        final int unselIcon;
        String title;

        private Model(int selIcon, int unselIcon) {
            this.selIcon = selIcon;
            this.unselIcon = unselIcon;
        }

        public static class Builder {
            private final Model model;

            /**
             * build() returns the same wrapped instance each time, so a title() call made after
             * build() still changes the model already handed out.
             */
            public Builder(int selIcon, int unselIcon) {
                model = new Model(selIcon, unselIcon);
            }

            public Builder title(String title) {
                model.title = title;
                return this;
            }

            public Model build() {
                return model;
            }
        }
    }
}
