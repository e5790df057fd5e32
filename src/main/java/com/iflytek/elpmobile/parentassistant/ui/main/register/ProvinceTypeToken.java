package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for parsing the province list.
 */
class ProvinceTypeToken extends TypeToken<List<AreaInfo>> {

    /**
     * Not read in the shown code; the subclass exists only to fix the generic type for Gson.
     */
    private final ProvinceLoadCallback callback;

    ProvinceTypeToken(ProvinceLoadCallback callback) {
        this.callback = callback;
    }
}
