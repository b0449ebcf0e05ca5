/*
 * Exercises SysLogDAO on Robolectric's SQLite, with a shadowed TelephonyManager whose SIM serial
 * becomes the ICCID stored with each row. A single test walks through insert, lookups by type and
 * by content, update and delete by id. Midway it switches BaseNFCConfig into test mode to show
 * that the type-keyed calls then see only rows of the test ICCID, while getCursor sees every row.
 */
package cn.drarara.nfc.core.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.telephony.TelephonyManager;

import cn.drarara.nfc.core.bean.SysLog;
import cn.drarara.nfc.core.util.BaseNFCConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SysLogDAOTest {
	private SysLogDAO dao;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimSerialNumber("89860000000000000001");
		dao = new SysLogDAO(context).open();
	}

	@After
	public void tearDown() {
		dao.close();
	}

	/**
	 * Closes the cursor once its row count has been read, so the counting assertions leave no open
	 * cursors behind.
	 */
	private int count(Cursor cursor) {
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void rowsAreKeyedByTheSimIccid() {
		long id = dao.insert(new SysLog(SysLogDAO.LOGTYPE_REG, "registered"));
		assertTrue(id > 0);
		assertTrue(dao.checkExits(SysLogDAO.LOGTYPE_REG));
		assertFalse(dao.checkExits(SysLogDAO.LOGTYPE_WRITERESETDT));
		assertTrue(dao.checkExitsWithContent(SysLogDAO.LOGTYPE_REG, "registered"));
		// Content matching is case-sensitive: "Registered" misses the stored "registered".
		assertFalse(dao.checkExitsWithContent(SysLogDAO.LOGTYPE_REG, "Registered"));

		// Values are read by index in the order of this projection, and without moveToFirst, so
		// the assertions rely on the returned cursor already sitting on the row.
		Cursor row = dao.getCursorArgsByType(new String[] { dao.COLUM_MOBILE, dao.COLUM_CONTENT }, SysLogDAO.LOGTYPE_REG);
		assertEquals("89860000000000000001", row.getString(0));
		assertEquals("registered", row.getString(1));
		row.close();

		// update matches the row by type and this SIM's ICCID and reports one changed row.
		assertEquals(1, dao.update(new SysLog(SysLogDAO.LOGTYPE_REG, "updated")));
		assertTrue(dao.checkExitsWithContent(SysLogDAO.LOGTYPE_REG, "updated"));

		// in test mode the rows belong to BaseNFCConfig's test ICCID
		BaseNFCConfig.getInstance().setTest(true);
		// The row written under the SIM serial is now out of reach: checkExits misses it, update
		// changes 0 rows and deleteWithContent returns false.
		assertFalse(dao.checkExits(SysLogDAO.LOGTYPE_REG));
		assertEquals(0, dao.update(new SysLog(SysLogDAO.LOGTYPE_REG, "other")));
		assertFalse(dao.deleteWithContent(SysLogDAO.LOGTYPE_REG, "updated"));
		dao.insert(new SysLog(SysLogDAO.LOGTYPE_REG, "test row"));
		assertEquals(1, count(dao.getCursorArgsByType(null, SysLogDAO.LOGTYPE_REG)));
		// Two rows are counted: the one under the SIM serial and the test-ICCID row inserted just
		// above.
		assertEquals("getCursor reads every ICCID", 2, count(dao.getCursor()));
		assertTrue(dao.deleteWithContent(SysLogDAO.LOGTYPE_REG, "test row"));

		// Deleting by id reaches the SIM-keyed row even in test mode; a second delete of the same
		// id returns false, and the table ends up empty.
		assertTrue(dao.delete((int) id));
		assertFalse(dao.delete((int) id));
		assertEquals(0, count(dao.getCursor()));
	}
}
