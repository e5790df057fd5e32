/*
 * Parcel creator callbacks for the pager's SavedState: one rebuilds an instance from a Parcel
 * using the given class loader, the other makes typed arrays. Each overridden method forwards to a
 * public helper that does the work.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks {
    @Override
    public FreeOffscreenPageLimitViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return createSavedState(in, loader);
    }

    public FreeOffscreenPageLimitViewPager.SavedState createSavedState(Parcel in, ClassLoader loader) {
        return new FreeOffscreenPageLimitViewPager.SavedState(in, loader);
    }

    @Override
    public FreeOffscreenPageLimitViewPager.SavedState[] newArray(int size) {
        return newSavedStateArray(size);
    }

    /**
     * The array comes back filled with nulls, at the requested length.
     */
    public FreeOffscreenPageLimitViewPager.SavedState[] newSavedStateArray(int size) {
        return new FreeOffscreenPageLimitViewPager.SavedState[size];
    }
}
