package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for parsing the city list.
 */
class CityTypeToken extends TypeToken<List<AreaInfo>> {

    /**
     * Not read in the shown code; the class exists only to keep the generic type for Gson.
     */
    private final CityLoadCallback callback;

    CityTypeToken(CityLoadCallback callback) {
        this.callback = callback;
    }
}
