/*
 * Parcelable.Creator for KnowledgePointAsymmetricItem, declared on the raw type; createFromParcel
 * and newArray delegate to typed helpers that call the item's Parcel constructor or allocate an
 * array of the requested size.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.tableview;

import android.os.Parcel;
import android.os.Parcelable;

final class KnowledgePointAsymmetricItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }

    public KnowledgePointAsymmetricItem createItem(Parcel in) {
        return new KnowledgePointAsymmetricItem(in);
    }

    public KnowledgePointAsymmetricItem[] newItemArray(int size) {
        return new KnowledgePointAsymmetricItem[size];
    }
}
