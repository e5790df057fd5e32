/*
 * Handles one page of learning dynamics for LearningDynamicsFragment. A load type of 1 replaces
 * the whole list and toggles the no-data view. Any other type appends a page, or rolls curPage
 * back when the page comes back empty. Success and failure both call
 * sendMsgToLearningDynamicsActivity.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.fragment;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import java.util.List;

class LearningDynamicsCallback implements Callbacks.ObjectCallback{
    final LearningDynamicsFragment learningFragment;
    final int loadType;
    final int pageSize;
    LearningDynamicsCallback(LearningDynamicsFragment learningDynamicsFragment, int type, int pageSize){
        this.learningFragment=learningDynamicsFragment;
        this.loadType=type;
        this.pageSize=pageSize;
    }
        @Override
        public void onSuccess(Object object) {
            learningFragment.sendMsgToLearningDynamicsActivity();

            // A null result leaves the list, the page counter and the views unchanged.
            if((List)object != null){
                List dataListx = (List)object;
                if(loadType == 1) {
                    learningFragment.dataList.clear(); // 刷新的时候要清空列表
                    learningFragment.dataList = dataListx;
                    if(learningFragment.dataList.size()>0) {
                        learningFragment.showNoDataView(false);
                    }else {
                        learningFragment.showNoDataView(true);
                    }
                }else{
                    // The early return below skips initData, so the shown list stays as it was.
                    if(dataListx.size()<=0){ // 如果是加载更多，且返回来的消息条数为0，那么加载页数--
                        learningFragment.curPage--;
                        ToastUtils.showText(learningFragment.mContext,"没有更多内容了", 3000);
                        return;
                    }else{
                        // currentPos is the index of the first item of the new page: with pageSize
                        // 10 and curPage 3 it is 10 * 2 = 20.
                        learningFragment.currentPos = pageSize * (learningFragment.curPage - 1);
                        learningFragment.dataList.addAll(dataListx);
                    }
                }
                learningFragment.initData();
            }
        }

        /**
         * The page counter is never taken below 1 here, so a failed first page keeps curPage at 1.
         */
        @Override
        public void onFailure(int errorCode, String errorMsg) {
            // 报错后，加载页数--
            if(learningFragment.curPage>1) --learningFragment.curPage;
            learningFragment.sendMsgToLearningDynamicsActivity();
        }
    }
