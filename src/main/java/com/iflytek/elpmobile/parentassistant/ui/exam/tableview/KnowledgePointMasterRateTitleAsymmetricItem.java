/*
 * A parcelable grid cell carrying a title and a subtitle alongside its span, where a() yields the
 * column span and b() the row span. Serialization writes column span, row span, title, subtitle,
 * and the Parcel constructor reads them back in that same sequence; the assignment order in the
 * main constructor has no effect.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.tableview;

import android.os.Parcel;
import android.os.Parcelable;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

public class KnowledgePointMasterRateTitleAsymmetricItem implements AsymmetricItem {

    public static final Parcelable.Creator<KnowledgePointMasterRateTitleAsymmetricItem> CREATOR = new KnowledgePointMasterRateTitleAsymmetricItemCreator();

    private int columnSpan;
    private int rowSpan;
    private String title;
    private String subtitle;

    public KnowledgePointMasterRateTitleAsymmetricItem() {
        // Defaults to a 1x1 cell with null title and subtitle.
        this(1,1,null,null);
    }

    public KnowledgePointMasterRateTitleAsymmetricItem(int columnSpan, int rowSpan, String title,String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public KnowledgePointMasterRateTitleAsymmetricItem(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Must match writeToParcel field for field; reordering either side assigns values to the wrong
     * fields, such as the subtitle landing in title.
     */
    private void readFromParcel(Parcel in) {
        columnSpan = in.readInt();
        rowSpan = in.readInt();
        title = in.readString();
        subtitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(columnSpan);
        out.writeInt(rowSpan);
        out.writeString(title);
        out.writeString(subtitle);
    }

    @Override
    public String toString() {
        return String.format("%sx%s", rowSpan, columnSpan);
    }

    @Override
    public int a() {
        return columnSpan;
    }

    @Override
    public int b() {
        return rowSpan;
    }


    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
