package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for parsing the district list.
 */
class DistrictTypeToken extends TypeToken<List<AreaInfo>> {

    /**
     * Not read in the shown code; the subclass only fixes the generic type that Gson reads.
     */
    private final DistrictLoadCallback callback;

    DistrictTypeToken(DistrictLoadCallback callback) {
        this.callback = callback;
    }
}
