/*
 * A parcelable grid cell holding two float rates, a master rate and an average rate, along with
 * its span; a() returns the column span and b() the row span. The Parcel constructor reads column
 * span, row span, master rate and average rate in the exact order writeToParcel writes them, so
 * the two methods must change together.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.tableview;

import android.os.Parcel;
import android.os.Parcelable;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

public class KnowledgePointMasterRateAsymmetricItem implements AsymmetricItem {

    public static final Parcelable.Creator<KnowledgePointMasterRateAsymmetricItem> CREATOR = new KnowledgePointMasterRateAsymmetricItemCreator();

    private int columnSpan;
    private int rowSpan;
    private float masterRate;
    private float averageRate;

    public KnowledgePointMasterRateAsymmetricItem() {
        // Defaults to a 1x1 cell with both rates zero.
        this(1, 1,0,0);
    }

    public KnowledgePointMasterRateAsymmetricItem(int columnSpan, int rowSpan, float masterRate, float averageRate) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.masterRate = masterRate;
        this.averageRate = averageRate;
    }

    public KnowledgePointMasterRateAsymmetricItem(Parcel in) {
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

    public float getMasterRate(){
        return  masterRate;
    }

    public float getAverageRate(){
        return averageRate;
    }

    @Override
    public String toString() {
        // Rows first: rowSpan 1 and columnSpan 2 print as "1x2".
        return String.format("%sx%s", rowSpan, columnSpan);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror writeToParcel field for field; swapping the two float reads would silently
     * exchange the master and average rates.
     */
    private void readFromParcel(Parcel in) {
        columnSpan = in.readInt();
        rowSpan = in.readInt();
        masterRate = in.readFloat();
         averageRate = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(columnSpan);
        out.writeInt(rowSpan);
        out.writeFloat(masterRate);
        out.writeFloat(averageRate);
    }
}
