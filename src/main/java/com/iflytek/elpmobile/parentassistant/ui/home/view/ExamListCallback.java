/*
 * Handles the result of loading one page of exam archives for SubjectMenuPopup. It updates the
 * popup's list, paging state and empty state, then redraws the list.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import java.util.List;

import android.view.View;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreDeatil.UserExamSummaryArchive;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class ExamListCallback implements Callbacks.ObjectCallback {
final SubjectMenuPopup owner;

/**
 * The page this request asked for; the popup's own pageIndex is tracked separately and is the one
 * stepped back on an empty page or failure.
 */
final int pageIndex;

final boolean reloadFlag;

ExamListCallback(SubjectMenuPopup popup, int i, boolean reload) {
  owner = popup;
  pageIndex = i;
  reloadFlag = reload;
}

@SuppressWarnings("unchecked")
@Override
public void onSuccess(Object arg) {
	// Clears the loading state first so a later load can start whatever the result.
	owner.loadMoreProgress.setVisibility(View.GONE);
	owner.loading = false;

	if ((List<UserExamSummaryArchive>)arg != null) {
		List<UserExamSummaryArchive> list = (List<UserExamSummaryArchive>)arg;
		// Page 1 replaces the list and later pages are appended. A page of exactly 16 items keeps
		// hasMore set, and any other size ends paging. Example: 10 items on page 1 set hasMore
		// false and hide the empty state.
		if (pageIndex == 1) {
			owner.archives.clear();
			owner.archives = list;
			if (list.size() > 0) {
				if (list.size() != 16) {
					owner.hasMore = false;
				}
				owner.setEmptyState(false);
			} else {
				owner.hasMore = false;
				owner.setEmptyState(true);// 显示无考试状态
			}
		} else {
			if (list.size() > 0) {
				if (list.size() != 16) {
					owner.hasMore = false;
				}
				owner.archives.addAll(list);
			} else {
				owner.hasMore = false;
				// Steps the popup's page back so the next load asks for the same page again, and
				// returns without redrawing.
				owner.pageIndex--;
				ToastUtils.showText(owner.context, "没有更多考试了", 3000);
				return;
			}
		}
		// 显示考试列表
		owner.displayList(reloadFlag);

	}
}

@Override
public void onFailure(int errorCode, String errorMsg) {
	owner.loading = false;
	owner.loadMoreProgress.setVisibility(View.GONE);
	// The page index is never stepped below 1 on failure.
	if (owner.pageIndex > 1) {
		owner.pageIndex--;// 加载失败，恢复页索引
	}

	ToastUtils.showText(owner.context, errorMsg, 3000);
}

}
