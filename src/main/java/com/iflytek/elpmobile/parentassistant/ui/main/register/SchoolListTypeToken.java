/*
 * Gson TypeToken subclass that carries the generic type List<SchoolInfo> for parsing the full
 * school list.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SchoolListTypeToken extends TypeToken<List<SchoolInfo>> {
    final SchoolListCallback owner;

    SchoolListTypeToken(SchoolListCallback owner) {
        this.owner = owner;
    }
}
