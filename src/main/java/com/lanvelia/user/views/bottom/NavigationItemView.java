/*
 * Builds one tab entirely in code as a vertically centred column: a 24dp square icon above a 12sp
 * title, with 4dp padding at top and bottom. NavigationView creates one per model and calls
 * setChecked as tabs change. setChecked swaps between the model's two icon resources and the two
 * title colours, and the constructor starts every tab unselected.
 */
package com.lanvelia.user.views.bottom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of the bottom bar: the model's icon over its title, drawn selected or not.
 */
public class NavigationItemView extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#269fef");
    private static final int COLOR_UNSELECTED = Color.parseColor("#999999");

    private final NavigationView.Model model;
    private final ImageView icon;
    private final TextView title;

    public NavigationItemView(Context context, NavigationView.Model model) {
        super(context);
        this.model = model;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // dp2px returns a float and the cast truncates it: 4dp at density 2.625 is 10.5, which
        // becomes 10 px.
        int padding = (int) dp2px(context, 4f);
        setPadding(0, padding, 0, padding);

        icon = new ImageView(context);
        int size = (int) dp2px(context, 24f);
        addView(icon, new LayoutParams(size, size));

        title = new TextView(context);
        title.setText(model.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setChecked(false);
    }

    /**
     * Sets both the icon and the colour on every call, so the same call works for selecting and
     * for unselecting.
     */
    public void setChecked(boolean checked) {
        icon.setImageResource(checked ? model.selIcon : model.unselIcon);
        title.setTextColor(checked ? COLOR_SELECTED : COLOR_UNSELECTED);
    }

    /**
     * applyDimension multiplies by the display density: 24dp at density 3 gives 72f.
     */
    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
