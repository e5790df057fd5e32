/*
 * Gson type token for List<Banner>; PocketListFragment.jsonToBanner builds one and passes its
 * getType() to fromJson.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.fragment;

import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.parentassistant.ui.pocket.model.Banner;

import java.util.List;

class BannerListToken extends TypeToken<List<Banner>> {

    final PocketListFragment fragment;

    BannerListToken(PocketListFragment fragment) {
        this.fragment = fragment;
    }
}
