/*
 * Stand-in for com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter: turns
 * an adapter of AsymmetricItem cells into rows for AsymmetricGridView. Items fill a row in order
 * while their column spans fit; a row is as tall as its tallest item (row span times the row
 * height), and every item takes its span's width and the row's height.
 */
package com.felipecsl.asymmetricgridview.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rows in the constructor and again whenever the wrapped adapter reports a change; each
 * row is a list of wrapped positions, and the grid's getCount, getItem and getView then work on
 * those rows. A span is clamped to between 1 and the column count. With at least one column, the
 * first pending item always fits an empty row, so each pass takes at least one item. With
 * reordering allowed, an item too wide for the free columns is skipped so that later items can
 * fill the gap; otherwise the row ends there. getView builds a new LinearLayout on every call and
 * does not use convertView.
 */
public class AsymmetricGridViewAdapter extends BaseAdapter {

    private static final String TAG = "AsymmetricGridView";

    private final Context context;
    private final AsymmetricGridView gridView;
    private final ListAdapter wrappedAdapter;
    private final List<List<Integer>> rows = new ArrayList<List<Integer>>();

    public AsymmetricGridViewAdapter(Context context, AsymmetricGridView gridView, ListAdapter adapter) {
        this.context = context;
        this.gridView = gridView;
        this.wrappedAdapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                recalculateRows();
            }
        });
        layOutRows();
    }

    /**
     * Lays the items out in rows again and tells the grid.
     */
    public void recalculateRows() {
        layOutRows();
        notifyDataSetChanged();
    }

    private void layOutRows() {
        rows.clear();
        int columns = gridView.getColumnCount();
        List<Integer> pending = new ArrayList<Integer>();
        for (int i = 0; i < wrappedAdapter.getCount(); i++) {
            pending.add(i);
        }
        while (!pending.isEmpty()) {
            List<Integer> row = new ArrayList<Integer>();
            int free = columns;
            for (int k = 0; k < pending.size() && free > 0; ) {
                int span = getSpan(pending.get(k), columns);
                if (span <= free) {
                    row.add(pending.remove(k));
                    free -= span;
                } else if (gridView.isAllowReordering()) {
                    k++;
                } else {
                    break;
                }
            }
            rows.add(row);
            if (gridView.isDebugging()) {
                Log.d(TAG, "row " + (rows.size() - 1) + ": items " + row + ", " + free + " of " + columns + " columns free");
            }
        }
    }

    private int getSpan(int index, int columns) {
        return Math.max(1, Math.min(columns, ((AsymmetricItem) wrappedAdapter.getItem(index)).a()));
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    /**
     * The items of the row.
     */
    @Override
    public Object getItem(int position) {
        List<Object> items = new ArrayList<Object>();
        for (int index : rows.get(position)) {
            items.add(wrappedAdapter.getItem(index));
        }
        return items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List<Integer> row = rows.get(position);
        int columns = gridView.getColumnCount();
        float unit = gridView.getUnitWidth();
        int gap = gridView.getGapWidth();
        int rowSpan = 1;
        for (int index : row) {
            rowSpan = Math.max(rowSpan, ((AsymmetricItem) wrappedAdapter.getItem(index)).b());
        }

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                rowSpan * gridView.getRowHeight()));
        if (gridView.getBorder() != null) {
            addLine(layout, gridView.getBorder());
        }
        for (int k = 0; k < row.size(); k++) {
            int index = row.get(k);
            if (k > 0) {
                if (gridView.getColumnDivider() != null) {
                    addLine(layout, gridView.getColumnDivider());
                }
                addSpace(layout, gridView.getItemSpacing());
            }
            int span = getSpan(index, columns);
            View item = wrappedAdapter.getView(index, null, layout);
            layout.addView(item, new LinearLayout.LayoutParams(Math.round(span * unit + (span - 1) * gap),
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        if (gridView.getBorder() != null) {
            addLine(layout, gridView.getBorder());
        }
        return layout;
    }

    private void addLine(LinearLayout layout, Drawable drawable) {
        View line = new View(context);
        line.setBackgroundDrawable(drawable.getConstantState() != null
                ? drawable.getConstantState().newDrawable() : drawable);
        layout.addView(line, new LinearLayout.LayoutParams(gridView.getDividerWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void addSpace(LinearLayout layout, int width) {
        if (width > 0) {
            layout.addView(new View(context), new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
