/*
 * Builds the list of selectable skins from two parallel arrays of drawable ids. It also records
 * each user's chosen skin index in the SkinLog table. The list is built lazily under the class
 * lock, with one SkinInfo per index and the first one labelled as the default. Per-user choices go
 * through the SkinLogDao fetched from the database manager. A lookup returns -1 when nothing is
 * saved, and deleting a user's row makes it return -1 again.
 */
package com.iflytek.elpmobile.parentassistant.model;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.db.SkinLogDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 皮肤列表，以及每个用户选用的皮肤序号（存在 SkinLog 表中）
 */
public class SkinUtil {

    /**
     * SKIN_IDS and THUMBNAIL_IDS must keep the same length and order, because createSkinInfo pairs
     * them by index while iterating over SKIN_IDS.
     */
    private static final int[] SKIN_IDS = {
            R.drawable.bg_skin_00, R.drawable.bg_skin_01, R.drawable.bg_skin_02, R.drawable.bg_skin_03,
            R.drawable.bg_skin_04, R.drawable.bg_skin_05, R.drawable.bg_skin_06, R.drawable.bg_skin_07,
            R.drawable.bg_skin_08, R.drawable.bg_skin_09, R.drawable.bg_skin_10, R.drawable.bg_skin_11,
            R.drawable.bg_skin_12, R.drawable.bg_skin_13};

    private static final int[] THUMBNAIL_IDS = {
            R.drawable.bg_skin_thumbnail_00, R.drawable.bg_skin_thumbnail_01, R.drawable.bg_skin_thumbnail_02,
            R.drawable.bg_skin_thumbnail_03, R.drawable.bg_skin_thumbnail_04, R.drawable.bg_skin_thumbnail_05,
            R.drawable.bg_skin_thumbnail_06, R.drawable.bg_skin_thumbnail_07, R.drawable.bg_skin_thumbnail_08,
            R.drawable.bg_skin_thumbnail_09, R.drawable.bg_skin_thumbnail_10, R.drawable.bg_skin_thumbnail_11,
            R.drawable.bg_skin_thumbnail_12, R.drawable.bg_skin_thumbnail_13};

    private static final List<SkinInfo> skinInfos = new ArrayList<SkinInfo>();

    /**
     * 建立皮肤列表
     */
    public static synchronized void createSkinInfo() {
        // Clearing first lets this method be called again without duplicating entries.
        skinInfos.clear();
        for (int i = 0; i < SKIN_IDS.length; i++) {
            // Index 0 gets the default label, and every other index gets the skin label followed
            // by its number; for example, index 3 gives the label plus 3.
            skinInfos.add(new SkinInfo(SKIN_IDS[i], THUMBNAIL_IDS[i], i == 0 ? "默认" : "皮肤" + i));
        }
    }

    /**
     * 皮肤列表；还没有建立时先建立
     */
    public static synchronized List<SkinInfo> getSkinInfos() {
        if (skinInfos.isEmpty()) {
            createSkinInfo();
        }
        // Returns the shared list itself, so selected flags set by one caller are visible to later
        // callers.
        return skinInfos;
    }

    /**
     * 用户保存的皮肤序号，没有保存过时为-1
     */
    public static int getSkinIndexByDB(String userId) {
        SkinLogDao dao = getSkinLogDao();
        return dao.hasSkin(userId) ? dao.getSkinIndex(userId) : -1;
    }

    /**
     * 保存用户选用的皮肤序号；delete 为true时删除用户的设置，恢复默认皮肤
     */
    public static void updateSkinIndex(String userId, int skinIndex, boolean delete) {
        SkinLogDao dao = getSkinLogDao();
        if (delete) {
            dao.deleteSkin(userId);
        } else {
            dao.saveSkin(userId, skinIndex);
        }
    }

    private static SkinLogDao getSkinLogDao() {
        return (SkinLogDao) ManagerRegistry.getInstance().getDbManager().getTableManager("SkinLog");
    }
}
