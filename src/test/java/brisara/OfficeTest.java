/*
 * Saves office settings for a month through OfficeYM and reads them back, covering fields that
 * depend on the month, change dates, fallback to another month, and region classes. getOffice is
 * expected to return the saved month itself. When that month is not saved, a false last argument
 * looks back to an earlier saved month and true looks forward to a later one; null comes back when
 * there is none. The last test fills in and saves the office dialog that the program opens when no
 * office exists.
 */
package brisara;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class OfficeTest {
	@Test
	void savedMonthReadsBackWhole() throws Exception {
		TestSupport.newDataFolder();
		// March is saved first with defaults, and then the same object, changed to April, is saved
		// again, so two months are stored.
		Office office = TestSupport.saveOffice(2021, 3, 45);
		office.year = 2021;
		office.month = 4;
		office.chiikiKubun23 = 3;
		office.teiin = 20;
		office.shokuinhaiti = 2;
		office.shokuinhaitiB = 5;
		office.fukusisenmon = 1;
		office.chikoutai = 1;
		office.ketuin = 1;
		// Office.time turns an hour and a minute into the value that OfficeDialog.timeStr shows as
		// "9:15".
		office.startTime = Office.time(9, 15);
		office.endTime = Office.time(16, 45);
		office.oyatu = true;
		office.kasans.add(455290);
		office.yakanR03s.add(new Integer[] {1, 2});
		OfficeYM.setOffice(Main.db, office);

		Office read = OfficeYM.getOffice(Main.db, 2021, 4, false);
		assertEquals(1310000001L, read.no);
		assertEquals("テスト事業所", read.name);
		assertEquals(3, read.chiikiKubun23);
		assertEquals(20, read.teiin);
		assertEquals(2, read.shokuinhaiti);
		assertEquals(5, read.shokuinhaitiB);
		// This holds when the three fields read back add up to 3, as they do when each is 1 as
		// set.
		assertEquals(1, read.fukusisenmon + read.chikoutai + read.ketuin - 2);
		assertEquals("9:15", OfficeDialog.timeStr(read.startTime));
		assertEquals("16:45", OfficeDialog.timeStr(read.endTime));
		assertTrue(read.oyatu);
		assertEquals(List.of(45), read.syuruis);
		assertEquals(List.of(455290), read.kasans);
		assertArrayEquals(new Integer[] {1, 2}, read.yakanR03s.get(0));
		// loadYear and loadMonth name the saved month the data came from, here April itself.
		assertEquals(2021, read.loadYear);
		assertEquals(4, read.loadMonth);
		// before April 2021 the B staffing is neither written nor read
		Office march = OfficeYM.getOffice(Main.db, 2021, 3, false);
		// March reads its B staffing as 0 and its R03 night list as empty, though it came from the
		// same object.
		assertEquals(0, march.shokuinhaitiB);
		assertEquals(0, march.yakanR03s.size());
	}

	@Test
	void changeTablesApplyFromTheNextMonth() throws Exception {
		TestSupport.newDataFolder();
		Office office = TestSupport.saveOffice(2021, 6, 45);
		office.shokuinhaiti = 1;
		office.shokuinhaitiHenkouAri = true;
		office.shokuinhaitiHenkouGo = 3;
		office.shokuinhaitiHenkouDate = Calendar.getInstance();
		// Calendar months start at 0, so month 5 is June, and the change date is 2021-06-15.
		office.shokuinhaitiHenkouDate.set(2021, 5, 15);
		OfficeYM.setOffice(Main.db, office);

		Office june = OfficeYM.getOffice(Main.db, 2021, 6, false);
		assertTrue(june.shokuinhaitiHenkouAri);
		assertEquals(1, june.shokuinhaiti);
		assertEquals(3, june.shokuinhaitiHenkouGo);
		assertEquals(15, june.shokuinhaitiHenkouDate.get(Calendar.DATE));

		// In July the change has taken effect: its shokuinhaiti is the after value 3, and no
		// change is pending.
		Office july = OfficeYM.getOffice(Main.db, 2021, 7, false);
		assertFalse(july.shokuinhaitiHenkouAri);
		assertEquals(3, july.shokuinhaiti);
	}

	@Test
	void nearestMonthAndResetFallBack() throws Exception {
		TestSupport.newDataFolder();
		Office january = TestSupport.saveOffice(2021, 1, 45);
		january.name = "一月";
		OfficeYM.setOffice(Main.db, january);
		Office july = TestSupport.saveOffice(2021, 7, 46);
		july.name = "七月";
		OfficeYM.setOffice(Main.db, july);

		// April is not saved. With false it falls back to January; with true it takes the next
		// saved month, July.
		assertEquals("一月", OfficeYM.getOffice(Main.db, 2021, 4, false).name);
		assertEquals("七月", OfficeYM.getOffice(Main.db, 2021, 4, true).name);
		assertEquals(List.of(46), OfficeYM.getOffice(Main.db, 2021, 8, false).syuruis);
		// Nothing is saved before January 2021 to fall back to, and nothing after July to look
		// forward to.
		assertNull(OfficeYM.getOffice(Main.db, 2020, 12, false));
		assertNull(OfficeYM.getOffice(Main.db, 2021, 8, true));

		// reset removes July's saved month, so August falls back to January's data.
		OfficeYM.reset(Main.db, july);
		Office august = OfficeYM.getOffice(Main.db, 2021, 8, false);
		assertEquals("一月", august.name);
		assertEquals(List.of(45), august.syuruis);
		// loadMonth tells where the data came from, 1, while month is set to the month that was
		// asked for, 8.
		assertEquals(1, august.loadMonth);
		assertEquals(8, august.month);
	}

	@Test
	void regionClassesByServiceType() throws Exception {
		TestSupport.newDataFolder();
		// Before anything is saved, even the exact month gives null.
		Office ward = OfficeYM.getOffice(Main.db, 2021, 4, false);
		assertNull(ward);
		TestSupport.saveOffice(2021, 4, 45);
		ward = OfficeYM.getOffice(Main.db, 2021, 4, false);
		assertArrayEquals(new int[] {1, 1, 1, 1}, kubuns(ward));

		Office other = TestSupport.saveOffice(2021, 5, 45);
		other.ken = "大阪府";
		other.city = "四条畷市";
		OfficeYM.setOffice(Main.db, other);
		other = OfficeYM.getOffice(Main.db, 2021, 5, false);
		// The city is read back in a different kanji form from the one saved.
		assertEquals("四條畷市", other.city);
		assertArrayEquals(new int[] {21, 20, 20, 20}, kubuns(other));

		Office child = TestSupport.saveOffice(2021, 6, 61);
		child.city = "八王子市";
		OfficeYM.setOffice(Main.db, child);
		// The same change of city gives a different first value for an office of type 61.
		assertArrayEquals(new int[] {88, 8, 8, 8}, kubuns(OfficeYM.getOffice(Main.db, 2021, 6, false)));
		// This July office comes fresh from saveOffice, so it is back in 新宿区.
		TestSupport.saveOffice(2021, 7, 63);
		assertArrayEquals(new int[] {1, 1, 1, 1}, kubuns(OfficeYM.getOffice(Main.db, 2021, 7, false)));
	}

	/**
	 * The order matches the expected arrays: classes 24, 27, 30 and R03.
	 */
	static int[] kubuns(Office o) {
		return new int[] {o.chiikiKubun24, o.chiikiKubun27, o.chiikiKubun30, o.chiikiKubunR03};
	}

	@Test
	void dialogSavesAndDeletesTheMonthShown() throws Exception {
		TestSupport.newDataFolder();
		Main main = TestSupport.start();
		// with no office saved the start opens the dialog
		JButton save = TestSupport.waitDialogWith(JButton.class);
		// The dialog is found as the window that holds the first button seen in a showing dialog.
		OfficeDialog dialog = (OfficeDialog) SwingUtilities.getWindowAncestor(save);
		TestSupport.onEdt(() -> {
			dialog.noField.setText("2710000001");
			dialog.nameField.setText("ひまわり");
			dialog.kenCombo.setSelectedItem("東京都");
			dialog.cityField.setText("港区");
			dialog.syuruiField.setText("61, 63");
			dialog.sTimeField.setText("9:00");
			// 25:00 is not a valid end time, so saving shows an error box and leaves the dialog
			// open.
			dialog.eTimeField.setText("25:00");
			dialog.oyatuCheck.setSelected(true);
		});
		// invokeLater is used here because the error box is modal and would block onEdt's
		// invokeAndWait until someone closed it.
		SwingUtilities.invokeLater(dialog.saveButton::doClick);
		assertTrue(TestSupport.closeMessage().contains("開始時間、終了時間をご確認ください"));
		assertTrue(dialog.isShowing());
		TestSupport.onEdt(() -> {
			dialog.eTimeField.setText("16:30");
			// With a valid time the save shows no box and closes the dialog, so it can run inside
			// onEdt.
			dialog.saveButton.doClick();
		});
		TestSupport.waitFor(() -> dialog.isShowing() ? null : true);
		assertEquals("ひまわり", Main.office.name);
		assertEquals(List.of(61, 63), Main.office.syuruis);
		assertEquals("16:30", OfficeDialog.timeStr(Main.office.endTime));
		assertTrue(Main.office.oyatu);
		// A save from the dialog records the month that main is showing.
		assertEquals(main.year, Main.office.loadYear);
		assertEquals(main.month, Main.office.loadMonth);

		TestSupport.menu(main, "事業所設定");
		JCheckBox oyatu = TestSupport.waitDialogWith(JCheckBox.class);
		OfficeDialog again = (OfficeDialog) SwingUtilities.getWindowAncestor(oyatu);
		assertEquals("東京都", ((JComboBox<?>) again.kenCombo).getSelectedItem());
		// The types typed as "61, 63" are shown again without the space.
		assertEquals("61,63", again.syuruiField.getText());
		// Reset deletes the month shown: loadYear drops to 0, and that month can no longer be
		// found even when looking forward.
		TestSupport.onEdt(again.resetButton::doClick);
		TestSupport.waitFor(() -> again.isShowing() ? null : true);
		assertEquals(0, Main.office.loadYear);
		assertNull(OfficeYM.getOffice(Main.db, main.year, main.month, true));
	}
}
