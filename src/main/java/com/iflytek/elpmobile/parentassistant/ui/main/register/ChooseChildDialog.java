/*
 * Shows the children in a dialog so one can be picked. The constructor builds the views, attaches
 * ChildAdapter to the list plus a ChildDialogItemClickListener, and writes the child count into
 * the tip. The package-private children, context and selectListener fields are shared with that
 * listener, which reads the tapped child by position from the same list the adapter shows.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.ChildInfo;

import java.util.List;

public class ChooseChildDialog extends Dialog {
    private ChildAdapter adapter;
    Context context;
    private View contentView;
    /**
     * Indexed by position by both the adapter and the click listener; the constructor calls size()
     * on it, so it must be non-null when the dialog is built.
     */
    List<ChildInfo.User> children;
    private ListView listView;
    /**
     * Null until setSelectListener is called.
     */
    ChildSelectListener selectListener;
    private TextView tipView;

    public interface ChildSelectListener {
        void onChildSelected(ChildInfo.User user);
    }

    public static class ChildViewHolder {
        TextView codeView;
        RelativeLayout itemLayout;
        TextView nameView;
    }

    public void setSelectListener(ChildSelectListener listener) {
        this.selectListener = listener;
    }

    public ChooseChildDialog(Context ctx, List<ChildInfo.User> children) {
        super(ctx, R.style.MyDialog);
        this.context = ctx;
        this.children = children;
        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView,
        // which initViews calls next.
        requestWindowFeature(1);
        initViews();
        this.adapter = new ChildAdapter();
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new ChildDialogItemClickListener(this));
        // Puts the list size into the tip's format string, e.g. three children fill its
        // placeholder with 3.
        this.tipView.setText(String.format(context.getResources().getString(R.string.str_getmutil_student), new Object[]{Integer.valueOf(this.children.size())}));
    }

    private void initViews() {
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.choose_child_dialog, null);
        setContentView(this.contentView);
        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Gravity 17 is Gravity.CENTER and -2 is WRAP_CONTENT, so the dialog is centred and sized
        // to its content.
        window.setGravity(17);
        window.setLayout(-2, -2);
        this.tipView = (TextView) this.contentView.findViewById(R.id.txt_tip);
        this.listView = (ListView) this.contentView.findViewById(R.id.listview);
    }

    public class ChildAdapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(ChooseChildDialog.this.context);

        @Override
        public Object getItem(int position) {
            return getUser(position);
        }

        @Override
        public int getCount() {
            // A null list gives zero rows instead of throwing.
            return ChooseChildDialog.this.children != null ? ChooseChildDialog.this.children.size() : 0;
        }

        public ChildInfo.User getUser(int position) {
            // Returns null for a null list or a position past the end, e.g. position 3 of a
            // three-item list.
            if (ChooseChildDialog.this.children == null || ChooseChildDialog.this.children.size() <= position) {
                return null;
            }
            return (ChildInfo.User) ChooseChildDialog.this.children.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener works from position, not this id.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ChildViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so the findViewById lookups run
            // once per inflated row.
            if (view == null) {
                holder = new ChildViewHolder();
                view = this.inflater.inflate(R.layout.register_choosechild_item, null);
                holder.nameView = (TextView) view.findViewById(R.id.tv_name);
                holder.codeView = (TextView) view.findViewById(R.id.tv_code);
                holder.itemLayout = (RelativeLayout) view.findViewById(R.id.layout_item);
                view.setTag(holder);
            } else {
                holder = (ChildViewHolder) view.getTag();
            }
            bindView(position, holder);
            return view;
        }

        private void bindView(int position, ChildViewHolder holder) {
            ChildInfo.User user = getUser(position);
            holder.nameView.setText(user.getName());
            // The code is shown after a fixed label prefix.
            holder.codeView.setText("考号：" + user.getCode());
        }
    }
}
