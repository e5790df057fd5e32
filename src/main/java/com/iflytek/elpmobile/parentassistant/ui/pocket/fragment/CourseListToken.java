/*
 * Gson type token for List<PocketCourse>; MyCoursesCallback.onSuccess uses it to read the "list"
 * array of each reply.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.fragment;

import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.parentassistant.ui.pocket.model.PocketCourse;

import java.util.List;

class CourseListToken extends TypeToken<List<PocketCourse>> {

    final MyCoursesCallback callback;

    CourseListToken(MyCoursesCallback callback) {
        this.callback = callback;
    }
}
