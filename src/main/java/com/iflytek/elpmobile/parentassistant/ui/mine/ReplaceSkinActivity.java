/*
 * Lets the user pick an app skin from a grid. The stored index for the current user is read first
 * and that SkinInfo is flagged as selected. SkinAdapter then draws SkinUtil's skin list and uses
 * each item's flag to show the selection frame. Tapping a different skin moves the flag, saves the
 * index, tells MainActivity through message 3005 with the index in arg1, logs a click event and
 * closes the screen. The selection is held on the SkinInfo objects returned by
 * SkinUtil.getSkinInfos(), which the adapter reads on every call.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.SkinInfo;
import com.iflytek.elpmobile.parentassistant.model.SkinUtil;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.utils.actionlog.EventLogUtil;

public class ReplaceSkinActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private GridView skinGrid;
    private SkinAdapter skinAdapter;
    /**
     * Index into SkinUtil's list; it stays 0 when no index is stored, and then no item is flagged.
     */
    private int selectedIndex = 0;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.replace_skin_activity);

        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Runs before the adapter is attached, so the first draw of the grid already shows the
        // stored selection.
        loadSelectedSkin();

        findViewById(R.id.btn_back).setOnClickListener(this);

        skinGrid = (GridView)findViewById(R.id.skin_gridview);
        skinGrid.setOnItemClickListener(this);
        refreshSkinList();
    }

    private void loadSelectedSkin() {
        int skinIndex = SkinUtil.getSkinIndexByDB(GlobalVariables.getUserInfo().getUserId());
        // A negative stored index means none is saved; a stored 3, for example, flags the fourth
        // skin.
        if (skinIndex >= 0) {
            selectedIndex = skinIndex;
            SkinInfo skinInfo = SkinUtil.getSkinInfos().get(selectedIndex);
            skinInfo.setSelected(true);
        }
    }

    private void refreshSkinList() {
        // The first call builds and attaches the adapter; later calls only redraw it.
        if (skinAdapter == null) {
            skinAdapter = new SkinAdapter();
            skinGrid.setAdapter(skinAdapter);
        } else {
            skinAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public boolean onMessage(Message msg) {
        // No message codes are handled, so false is always returned.
        boolean ret = false;
        switch (msg.what) {
            default:
                break;
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public String getPageTag() {
        return "mine.ReplaceSkinActivity";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SkinInfo info = skinAdapter.getSkinInfo(position);
        // Tapping the skin already at selectedIndex does nothing and the screen stays open. For
        // example, with selectedIndex 2, tapping 4 clears skin 2, flags skin 4, saves 4 and sends
        // 4 as arg1.
        if (selectedIndex != position) {
            SkinInfo old = skinAdapter.getSkinInfo(selectedIndex);
            old.setSelected(false);
            info.setSelected(true);
            selectedIndex = position;

            SkinUtil.updateSkinIndex(GlobalVariables.getUserInfo().getUserId(), selectedIndex, false);

            // Redraws the grid before the screen finishes.
            refreshSkinList();
            Message msg = Message.obtain();
            msg.arg1 = selectedIndex;
            msg.what = 3005;
            ManagerRegistry.getInstance().getActivityManager().sendMessage(MainActivity.class, msg);

            EventLogUtil.logTrackEvent(EventLogUtil.ActionType.BTN_CLICK.getValue(), "/appparent/replaceskin");
            finish();
        }
    }

    private class SkinViewHolder {
        ImageView skinIcon;
        FrameLayout selectBackground;
        TextView nameText;

        public void bind(SkinInfo skinInfo) {
            if (skinInfo != null) {
                // The tag holds the last name drawn, so a recycled view showing the same skin does
                // not reload its thumbnail.
                if (!skinInfo.getName().equals(skinIcon.getTag())) {
                    skinIcon.setImageResource(skinInfo.getThumbnailId());
                    skinIcon.setTag(skinInfo.getName());
                }

                // Visibility changes only when it differs from the flag; a null SkinInfo leaves
                // the recycled view as it was.
                if (skinInfo.isSelected() && selectBackground.getVisibility() != View.VISIBLE) {
                    selectBackground.setVisibility(View.VISIBLE);
                } else if (!skinInfo.isSelected() && selectBackground.getVisibility() != View.GONE) {
                    selectBackground.setVisibility(View.GONE);
                }

                nameText.setText(skinInfo.getName());
            }
        }
    }

    private class SkinAdapter extends BaseAdapter {
        /**
         * A shared reference that getView reassigns; each row keeps its own holder in its view
         * tag.
         */
        private SkinViewHolder holder;

        @Override
        public Object getItem(int position) {
            return getSkinInfo(position);
        }

        @Override
        public int getCount() {
            return SkinUtil.getSkinInfos().size();
        }

        public SkinInfo getSkinInfo(int position) {
            return SkinUtil.getSkinInfos().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids come from SkinInfo ids, not from positions.
            return getSkinInfo(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new SkinViewHolder();
                // A new row gets a holder stored as its view tag, and recycled rows reuse it, so
                // each row view looks up its children only once.
                convertView = View.inflate(mContext, R.layout.skin_item_view, null);
                holder.skinIcon = (ImageView)convertView.findViewById(R.id.img_skin);
                holder.selectBackground = (FrameLayout)convertView.findViewById(R.id.layout_select);
                holder.nameText = (TextView)convertView.findViewById(R.id.txt_skin_name);
                convertView.setTag(holder);
            } else {
                holder = (SkinViewHolder)convertView.getTag();
            }

            SkinInfo skinInfo = getSkinInfo(position);
            holder.bind(skinInfo);

            return convertView;
        }
    }
}
