/*
 * Backs a RecyclerView of plain text rows built in code, one row per string in the current list. A
 * tap reads the row's current position and asks the listener for the next list. When a list comes
 * back, it is swapped in with a full refresh, so one adapter walks down the levels of the picker.
 */
package com.lanvelia.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * One name per row for the province / city / area picker. A tap hands the name and its position
 * to the listener; the list it returns (the next level) is shown in place, and null leaves the
 * rows as they are.
 */
public class CitySelectAdapter extends RecyclerView.Adapter<CitySelectAdapter.Holder> {

    private Context context;
    private List<String> list;
    private tvOnclickListener listener;

    public CitySelectAdapter(Context context, List<String> list, tvOnclickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Shows another list; the caller then calls notifyDataSetChanged().
     */
    public void bindData(List<String> list) {
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // Converts 12 dp to pixels for this screen's density; for example, it gives 36 px at
        // density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(Color.BLACK);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.textView.setText(list.get(position));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind, because rows may have
                // moved since binding. NO_POSITION means the row is being removed, so the tap is
                // dropped.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                List<String> next = listener.onclick(list.get(position), position);
                if (next != null) {
                    // The list is replaced and then everything is refreshed, because the new list
                    // can differ from the old in both length and content.
                    bindData(next);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns the size of whichever list was bound last; an empty list shows no rows.
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView textView;

        Holder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }

    public interface tvOnclickListener {
        List<String> onclick(String value, int position);
    }
}
