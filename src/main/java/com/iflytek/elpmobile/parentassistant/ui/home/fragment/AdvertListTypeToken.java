/*
 * Captures the generic type ArrayList<AdvertInfo> so Gson can deserialize a JSON array into
 * adverts; it also keeps its HomepageFragment.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.fragment;

import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.parentassistant.ui.home.model.AdvertInfo;

import java.util.ArrayList;

 class AdvertListTypeToken extends TypeToken<ArrayList<AdvertInfo>> {
        final HomepageFragment fragment;

        AdvertListTypeToken(HomepageFragment fragment) {
            this.fragment = fragment;
        }
    }
