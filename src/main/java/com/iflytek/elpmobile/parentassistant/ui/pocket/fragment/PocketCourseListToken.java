/*
 * Anonymous-free TypeToken subclass whose generic superclass lets Gson deserialize a
 * List<PocketCourse>; the stored callback is not read here.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.fragment;

import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.parentassistant.ui.pocket.model.PocketCourse;

import java.util.List;

/**********************
 * Gson token class
 **********************
 */

class PocketCourseListToken extends TypeToken<List<PocketCourse>> {
    final PocketCourseCallback listener;

    PocketCourseListToken(PocketCourseCallback listener) {
        super();
        this.listener = listener;
    }
}
