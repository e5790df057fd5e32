/*
 * Base list adapter for asymmetric grid items that only stores shared styling values: padding,
 * spacing, text color, background color and background drawable. Subclasses read these values in
 * their own getView, so callers should use the setters before the grid draws its cells. Changing a
 * value later affects only cells built after the change.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.tableview.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

import java.util.List;

public class AsymmetricItemAdapter extends ArrayAdapter<AsymmetricItem> {

    /**
     * Zero in the numeric style fields means the value is unset. KnowledgePointAdapter skips text
     * color and background while they are zero.
     */
    protected int padding = 0;
    protected int spacing = 0;
    protected int textColor = 0;
    protected int backgroundColor = 0;
    protected Drawable backgroundDrawable = null;

    /**
     * Created once from the construction context and reused by subclasses to inflate every cell.
     */
    protected final LayoutInflater inflater;

    public AsymmetricItemAdapter(Context context) {
        // The shown subclasses override getView, so the layout resource handed to ArrayAdapter is
        // left as 0.
        super(context, 0);
        inflater = LayoutInflater.from(context);
    }

    public AsymmetricItemAdapter(Context context, List<AsymmetricItem> sampleItems) {
        super(context, 0, sampleItems);
        inflater = LayoutInflater.from(context);
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }
}
