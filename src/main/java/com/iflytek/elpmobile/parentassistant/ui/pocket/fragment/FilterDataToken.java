/*
 * Gson type token for one FilterData, used by PocketListFragment.jsonToFilterData on cached or
 * fetched filter JSON.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.fragment;

import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.parentassistant.ui.pocket.model.FilterData;

class FilterDataToken extends TypeToken<FilterData> {

    final PocketListFragment fragment;

    FilterDataToken(PocketListFragment fragment) {
        this.fragment = fragment;
    }
}
