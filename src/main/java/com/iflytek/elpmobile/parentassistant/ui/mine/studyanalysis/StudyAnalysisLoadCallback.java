/*
 * Parses a study statistics response and hands it to the activity's onAnalysisLoaded, or passes a
 * failure message to onAnalysisError. A null result, a null parse result or a JSON error ends here
 * without notifying the activity; the JSON error is only printed.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model.StudyAnalysisData;

import org.json.JSONException;

class StudyAnalysisLoadCallback implements Callbacks.ObjectCallback
{
    final StudyAnalysisActvity activity;

    StudyAnalysisLoadCallback(StudyAnalysisActvity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result)
    {
        if (result != null)
        {
            try
            {
                // The result is expected to be the raw response String.
                StudyAnalysisData analysisData = StudyAnalysisData.parse((String) result);
                if (analysisData != null)
                {
                    activity.onAnalysisLoaded(analysisData);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onFailure(int errorNO, String errorMsg)
    {
        activity.onAnalysisError(errorMsg);
    }
}
