/*
 * Checks that rows written straight into the record tables show up in the calendar model on their
 * own day and month. Each test starts from a new data folder, saves an office for the month, adds
 * one user, and inserts rows through row(). It then starts the program at the month and reads
 * Main.calBox.calModel. The second test covers a user with two services running together.
 */
package brisara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class CalendarTest {
	/**
	 * The first two columns are always recipient 1000000001 and city 131016, the user that addUser
	 * creates. The values text is pasted into the SQL, so dates and times must carry their own
	 * quotes.
	 */
	static void row(String table, String values) throws Exception {
		Main.db.s.executeUpdate("INSERT INTO " + table + " VALUES (1000000001, 131016, " + values + ")");
	}

	@Test
	void storedRowsLandOnTheirDay() throws Exception {
		TestSupport.newDataFolder();
		TestSupport.saveOffice(2021, 6, 61);
		TestSupport.addUser(1000000001L, "山田 太郎", 61, 0, "", "");
		row("実績テーブルV41", "'2021-6-10', 257");
		row("実績テーブルV41", "'2021-6-11', -1");
		// This July row must not appear while June is shown. It turns up at index 0 only after the
		// move to July below.
		row("実績テーブルV41", "'2021-7-1', 1");
		row("時間テーブルV41", "'2021-6-10', '9:30', '15:00'");
		row("児童実績テーブル", "'2021-6-12', '16:00', '17:30', 1");
		row("種類実績テーブル", "'2021-6-10', 2");
		row("送迎テーブル", "'2021-6-10', 2, 1");
		row("医療実績テーブル", "'2021-6-30', 5");
		Main main = TestSupport.startAt(2021, 6);

		CalModel model = Main.calBox.calModel;
		assertEquals(1, model.meisais.size());
		CalendarRowItem item = model.meisais.get(0).calRowItem;
		// The array holds one slot per day of the month, index day − 1, so June gives 30. July
		// gives 31, as checked at the end.
		assertEquals(30, item.jisseki.length);
		assertEquals(257, item.jisseki[9]);
		assertEquals(-1, item.jisseki[10]);
		// sTime and eTime are keyed by the day number itself, so key 10 is the 10th, while jisseki
		// at index 9 is that same day. The 11th has no time row and reads null.
		assertEquals(9, item.sTime.get(10).get(Calendar.HOUR_OF_DAY));
		assertEquals(15, item.eTime.get(10).get(Calendar.HOUR_OF_DAY));
		assertNull(item.sTime.get(11));
		// The child record row of the 12th lands at index 11 in jissekiJ, and its end time 17:30
		// lands under key 12.
		assertEquals(1, item.jissekiJ[11]);
		assertEquals(30, item.eTimeJ.get(12).get(Calendar.MINUTE));
		assertEquals(2, item.syuruiJisseki[9]);
		assertEquals(2, item.sougei[0][9]);
		assertEquals(1, item.sougei[1][9]);
		assertEquals(5, item.iryou[29]);
		// The expected text lines up with day = column − 1. Day 10, with a stored value, shows ○;
		// day 11, stored as −1, shows 欠; day 12 has only a child record and shows empty.
		assertEquals("○", model.getValueAt(0, 11));
		assertEquals("欠", model.getValueAt(0, 12));
		assertEquals("", model.getValueAt(0, 13));

		// the check column selects the user for export; next shows July
		TestSupport.onEdt(() -> Main.calBox.table.setValueAt(true, 0, 0));
		// Ticking column 0 of the first row sets index 0 of selectUsers.
		assertTrue(main.selectUsers.get(0));
		JButton next = TestSupport.find(main.frame.getContentPane(), JButton.class, b -> b.getText().equals("次月"));
		TestSupport.onEdt(next::doClick);
		assertEquals("2021年7月", main.monthLabel.getText());
		assertEquals(7, main.month);
		// After 次月 the calendar reloads, and the July 1st row sits at index 0.
		assertEquals(1, Main.calBox.calModel.meisais.get(0).calRowItem.jisseki[0]);
		assertEquals(31, Main.calBox.calModel.meisais.get(0).calRowItem.jisseki.length);
	}

	@Test
	void twoServiceUserAndTrialDays() throws Exception {
		TestSupport.newDataFolder();
		TestSupport.saveOffice(2021, 6, 45, 46);
		// The extra column text starts with a comma because it is appended to addUser's column
		// list. Here it sets サービス終了 to 1 with an end date of 2021-06-15.
		TestSupport.addUser(1000000001L, "併用 花子", 45, 46, ", サービス終了, サービス終了日", ", 1, '2021-6-15'");
		// The April and May rows come before the month shown. With them, the second service is
		// expected to report an oldTaikenCount of 2.
		row("実績テーブルV41", "'2021-4-5', -1");
		row("実績テーブルV41", "'2021-5-6', 1024");
		row("実績テーブルV41", "'2021-5-7', 1025");
		row("実績テーブルV41", "'2021-5-8', 1");
		row("実績テーブルV41", "'2021-6-1', 1024");
		TestSupport.startAt(2021, 6);

		KyuhuMeisai meisai = Main.calBox.calModel.meisais.get(0);
		assertTrue(meisai instanceof KyuhuMeisaiMulti);
		KyuhuMeisaiMulti multi = (KyuhuMeisaiMulti) meisai;
		assertEquals(45, multi.meisais.get(0).serviceSyuruiCode);
		assertEquals(46, multi.meisais.get(1).serviceSyuruiCode);
		assertEquals(2, multi.meisais.get(1).oldTaikenCount);
		User user = meisai.user;
		// No サービス1開始日 is given, so service1StartDate is null and code1 46 is above 0, which makes
		// the user a multi-service user.
		assertTrue(user.isMultiServiceUser(Main.office));
		// Traced through chkEndedBefore: serviceEnd is 1 and the 15th is not after the end date,
		// so the result is 0. The 16th is after it, so the result is 1.
		assertEquals(0, user.chkEndedBefore(2021, 6, 15, Main.office));
		assertEquals(1, user.chkEndedBefore(2021, 6, 16, Main.office));
	}
}
