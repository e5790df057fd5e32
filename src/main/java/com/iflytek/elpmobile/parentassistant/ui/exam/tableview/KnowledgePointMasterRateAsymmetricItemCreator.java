/*
 * Parcelable.Creator behind KnowledgePointMasterRateAsymmetricItem.CREATOR, using the raw
 * interface type; createFromParcel hands the parcel to the item's Parcel constructor and newArray
 * returns a typed array of the requested size with null slots.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.tableview;

import android.os.Parcel;
import android.os.Parcelable;

final class KnowledgePointMasterRateAsymmetricItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }

    public KnowledgePointMasterRateAsymmetricItem createItem(Parcel in) {
        return new KnowledgePointMasterRateAsymmetricItem(in);
    }

    public KnowledgePointMasterRateAsymmetricItem[] newItemArray(int size) {
        return new KnowledgePointMasterRateAsymmetricItem[size];
    }
}
