/*
 * Parcelable.Creator for KnowledgePointMasterRateTitleAsymmetricItem, implemented on the raw type:
 * createFromParcel goes through createItem, which builds the item from the parcel, and newArray
 * goes through newItemArray, which allocates an empty typed array of the given size.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.tableview;

import android.os.Parcel;
import android.os.Parcelable;

final class KnowledgePointMasterRateTitleAsymmetricItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }

    public KnowledgePointMasterRateTitleAsymmetricItem createItem(Parcel in) {
        return new KnowledgePointMasterRateTitleAsymmetricItem(in);
    }

    public KnowledgePointMasterRateTitleAsymmetricItem[] newItemArray(int size) {
        return new KnowledgePointMasterRateTitleAsymmetricItem[size];
    }
}
