/*
 * Gives Gson the full generic type, an ArrayList of PKDetailInfo, which parsePkList needs to
 * deserialize the "list" array.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.pk;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class PKListTypeToken extends TypeToken<ArrayList<PKDetailInfo>>
{
    final PKListActivity activity;

    PKListTypeToken(PKListActivity activity)
    {
        this.activity = activity;
    }
}
