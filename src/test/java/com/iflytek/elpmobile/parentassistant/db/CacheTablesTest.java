/*
 * Checks three table managers that the app's DBManager returns by table name: remind times, the
 * common cache and the dialog log. Each test writes rows and reads them back to show that a key
 * keeps one row holding its latest value, and which fields make up that key.
 */
package com.iflytek.elpmobile.parentassistant.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.manager.DBManager;

/** The SQLite caches the jobs read back: one row per key, the latest value wins. */
@RunWith(RobolectricTestRunner.class)
public class CacheTablesTest {

    private static DBManager db() {
        return ManagerRegistry.getInstance().getDbManager();
    }

    @Test
    public void remindTimeKeepsOneRowPerKeyAndFilesAMissingChildUnderZero() {
        RemindTimeCache cache = (RemindTimeCache) db().getTableManager("remindTimeCacheTable");
        cache.saveRemindTime("p1", "st1", "notice", "100");
        cache.saveRemindTime("p1", "st1", "notice", "200");
        // An empty child id is filed under "0", and the read below finds it by that value.
        cache.saveRemindTime("p1", "", "pk", "300");

        assertEquals("200", cache.getRemindTime("p1", "st1", "notice"));
        // Two rows, not three, because the second notice write replaced the first.
        assertEquals(2, db().countRows("remindTimeCacheTable"));
        assertEquals("300", cache.getRemindTime("p1", "0", "pk"));
        assertNull(cache.getRemindTime("p1", "st2", "notice"));
    }

    @Test
    public void commonCacheReplacesTheDataOfAType() {
        CommonCacheManager cache = (CommonCacheManager) db().getTableManager("CommonCache");
        cache.save(CommonCacheManager.CommonCacheType.BANNER, "[1]");
        // A second save for the same type replaces the data instead of adding a row.
        cache.save(CommonCacheManager.CommonCacheType.BANNER, "[2]");

        assertEquals("[2]", cache.getData(CommonCacheManager.CommonCacheType.BANNER));
        cache.delete(CommonCacheManager.CommonCacheType.BANNER);
        assertFalse(cache.exists(CommonCacheManager.CommonCacheType.BANNER));
    }

    @Test
    public void dialogLogCountsTheReportDialogOncePerUserWhateverItsData() {
        DialogLogManager log = (DialogLogManager) db().getTableManager("DialogLog");
        log.save(DialogLogManager.DialogType.REPORTDIALOG, "p1", "exam1");
        log.save(DialogLogManager.DialogType.VIPDUE, "p1", "2026-12-01");

        // For the report dialog the data is ignored, so a different exam still counts as a
        // duplicate for the same user.
        assertTrue(log.isDuplicate(DialogLogManager.DialogType.REPORTDIALOG, "p1", "exam2"));
        assertTrue(log.isDuplicate(DialogLogManager.DialogType.VIPDUE, "p1", "2026-12-01"));
        // For other dialog types the data is part of the key, so a new value is not a duplicate.
        assertFalse(log.isDuplicate(DialogLogManager.DialogType.VIPDUE, "p1", "2026-12-13"));
        // The user id is part of the key, so another parent has not yet seen the report dialog.
        assertFalse(log.isDuplicate(DialogLogManager.DialogType.REPORTDIALOG, "p2", "exam1"));
    }
}
