/*
 * Gson TypeToken subclass carrying List<SchoolInfo> for parsing the schoolList array of a search
 * reply.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SchoolSearchTypeToken extends TypeToken<List<SchoolInfo>> {
    final SchoolSearchCallback owner;

    SchoolSearchTypeToken(SchoolSearchCallback owner) {
        this.owner = owner;
    }
}
