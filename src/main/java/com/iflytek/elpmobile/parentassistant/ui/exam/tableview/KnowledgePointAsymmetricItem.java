/*
 * A parcelable grid cell holding a text and its span, where a() gives the column span and b() the
 * row span to the grid that lays it out. CREATOR rebuilds it through the Parcel constructor, which
 * reads the fields in the same order writeToParcel writes them: column span, row span, text.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.tableview;

import android.os.Parcel;
import android.os.Parcelable;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

public class KnowledgePointAsymmetricItem implements AsymmetricItem {

    public static final Parcelable.Creator<KnowledgePointAsymmetricItem> CREATOR = new KnowledgePointAsymmetricItemCreator();

    private int columnSpan;
    private int rowSpan;
    private String text;

    /**
     * Defaults to a 1x1 cell with null text.
     */
    public KnowledgePointAsymmetricItem() {
        this(1, 1, null);
    }

    public KnowledgePointAsymmetricItem(int columnSpan, int rowSpan, String text) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.text = text;
    }

    public KnowledgePointAsymmetricItem(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int a() {
        return columnSpan;
    }

    @Override
    public int b() {
        return rowSpan;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        // Prints rows first, so rowSpan 2 and columnSpan 3 give "2x3".
        return String.format("%sx%s", rowSpan, columnSpan);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private void readFromParcel(Parcel in) {
        columnSpan = in.readInt();
        rowSpan = in.readInt();
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(columnSpan);
        out.writeInt(rowSpan);
        out.writeString(text);
    }
}
