/*
 * Forwards each data-type switch from ExamDataTypeSwitcher to the ScorePhaseView given at
 * construction, which then reapplies the new type.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import com.iflytek.elpmobile.parentassistant.ui.exam.ExamDataTypeSwitcher;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamDataType;

/**
 * 分数分布典型调用，观察者模式进行刷新
 */
class ScorePhaseListener implements ExamDataTypeSwitcher.SwitchListener {

    final ScorePhaseView outer;

    ScorePhaseListener(ScorePhaseView scorePhaseView){
        this.outer = scorePhaseView;
    }

    @Override
    public void onDataTypeChanged(ExamDataType dataType) {
        // Runs on every notification, with no filtering of repeated types here.
        outer.applyDataType(dataType);
    }
}
