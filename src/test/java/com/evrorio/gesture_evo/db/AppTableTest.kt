/*
 * Runs the app table helpers (insert, soft delete, update, clear) and the DAO queries against
 * Robolectric. It also checks the pinyin search keys that APPModel derives from a name. Flag
 * filters take a required mask and an excluded mask; a row must match all of the first and none of
 * the second.
 */
package com.evrorio.gesture_evo.db

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTableTest {
    /**
     * Builds a model with each given flag set.
     */
    private fun app(name: String, pkg: String, vararg flags: Int) =
        APPModel(name, pkg).apply { flags.forEach { setState(it, true) } }

    @Test
    fun insertQueryByFlagsSoftDeleteAndClear() = runBlocking {
        insertDB(app("微信", "com.tencent.mm", APPModel.FLAG_USER, APPModel.FLAG_LAUNCHER))
        insertDB(app("设置", "com.android.settings", APPModel.FLAG_SYSTEM, APPModel.FLAG_LAUNCHER, APPModel.FLAG_GESTURE_DISABLE))
        insertDB(app("Shell", "com.android.shell", APPModel.FLAG_SYSTEM, APPModel.FLAG_NO_LAUNCHER))
        val dao = getAPPDao()

        // every bit of state is required and every bit of excludeState refused
        assertEquals(listOf("com.android.settings", "com.tencent.mm"),
            dao.getAll(APPModel.FLAG_LAUNCHER, 0).map { it.pkgName })
        // The settings app also has FLAG_GESTURE_DISABLE, so excluding that flag leaves only the
        // first app.
        assertEquals(listOf("com.tencent.mm"),
            dao.getAll(APPModel.FLAG_LAUNCHER, APPModel.FLAG_GESTURE_DISABLE).map { it.pkgName })
        // Two rows carry FLAG_SYSTEM: settings and shell.
        assertEquals(2L, dao.total(APPModel.FLAG_SYSTEM, 0))
        // "9349" is a prefix of the first name's T9 key "934946", and only that row has FLAG_USER.
        assertEquals(listOf("com.tencent.mm"), dao.findByPinYinT9("9349", APPModel.FLAG_USER, 0).map { it.pkgName })

        // a soft delete keeps the row, marked removed
        val shell = dao.findByPkg("com.android.shell")!!
        deleteDB(shell)
        assertTrue(dao.findByPkg("com.android.shell")!!.isRemove)
        // The soft-deleted shell row still counts, so the total stays at 3.
        assertEquals(3L, dao.total())

        val wechat = dao.findByPkg("com.tencent.mm")!!
        wechat.openCount = 5
        wechat.updateDB()
        // After updateDB, reading the row again by id returns the new count.
        assertEquals(5L, dao.findById(wechat.id)!!.openCount)

        clearDBAPP()
        assertEquals(0L, dao.total())
        // Clearing removes the rows themselves, not just marks them.
        assertNull(dao.findByPkg("com.tencent.mm"))
    }

    @Test
    fun pinyinKeysOfAnAppName() {
        val wechat = APPModel("微信", "com.tencent.mm")
        // The keys come in this order: full pinyin, initials, the DK pair, then the T9 digits. For
        // example, w and x both fall on key 9, which gives "99".
        assertEquals(listOf("weixin", "wx", "qeuzub", "qz", "934946", "99"),
            with(wechat) { listOf(pinyinFK, initialsFK, pinyinDK, initialsDK, pinyinT9, initialsT9) })
        // other characters are kept in lower case; one initial alone is stored empty
        assertEquals("qqyouxiang", APPModel("QQ邮箱", "x").pinyinFK)
        // A one-character name has a single initial, so its initials key is empty.
        assertEquals("", APPModel("淘", "x").initialsFK)
        // The expected full key for this character spells ü as v.
        assertEquals("lv", APPModel("绿", "x").pinyinFK)
    }
}
