/*
 * Parses one day's per-subject detail response into a list and passes it to onDetailLoaded, or
 * sends a failure message to onDetailError. A null list or a JSON error never reaches the
 * activity; the error is only printed.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model.StudyAnalysisDataBySubject;

import java.util.List;

import org.json.JSONException;

class StudyDetailCallback implements Callbacks.ObjectCallback
{
    final StudyAnalysisActvity activity;

    StudyDetailCallback(StudyAnalysisActvity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result)
    {
        try
        {
            // Casts the result to String. An empty list is still passed on, and onDetailLoaded
            // then hides the list views.
            List<StudyAnalysisDataBySubject> detailList = StudyAnalysisDataBySubject
                .parseList((String) result);
            if (detailList != null)
            {
                activity.onDetailLoaded(detailList);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errorNO, String errorMsg)
    {
        activity.onDetailError(errorMsg);
    }
}
