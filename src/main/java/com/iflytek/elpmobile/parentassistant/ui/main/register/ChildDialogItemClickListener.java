/*
 * Handles a tap on a row of ChooseChildDialog: it reports the child at that position to the
 * dialog's listener, recolours the row as chosen, then dismisses the dialog.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.ChildInfo;

class ChildDialogItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseChildDialog dialog;

    ChildDialogItemClickListener(ChooseChildDialog chooseChildDialog) {
        this.dialog = chooseChildDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // selectListener is called without a null check, so setSelectListener must run before any
        // tap; position indexes the dialog's children list directly.
        this.dialog.selectListener.onChildSelected((ChildInfo.User) this.dialog.children.get(position));
        // The holder comes from the tag that ChildAdapter.getView sets on each row.
        ChooseChildDialog.ChildViewHolder holder = (ChooseChildDialog.ChildViewHolder) view.getTag();
        holder.nameView.setTextColor(this.dialog.context.getResources().getColor(R.color.white));
        holder.codeView.setTextColor(this.dialog.context.getResources().getColor(R.color.white));
        holder.itemLayout.setBackgroundColor(this.dialog.context.getResources().getColor(R.color.chart_blue));
        this.dialog.dismiss();
    }
}
