/*
 * Opens the option dialog from the File menu, changes settings, and checks what OK and キャンセル do.
 * The first test changes options, closes with OK, and waits for the window to restart. It then
 * expects every change to be read back from option.properties in the data folder. The second test
 * edits the free-entry cost rows and cancels, and expects nothing to be kept.
 */
package brisara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class OptionTest {
	static OptionDialog open(Main main) throws Exception {
		TestSupport.menu(main, "オプション");
		return TestSupport.waitDialogWith(OptionDialog.class);
	}

	/**
	 * Matches by exact button text, which covers check boxes and toggle buttons as well. It gives
	 * null when nothing matches.
	 */
	static AbstractButton button(Container c, String text) {
		return TestSupport.find(c, AbstractButton.class, b -> b.getText().equals(text));
	}

	static void click(Container c, String text) throws Exception {
		TestSupport.onEdt(button(c, text)::doClick);
	}

	/**
	 * Walks the component tree depth first and collects JippiPanels in screen order. It does not
	 * look inside a JippiPanel it has found.
	 */
	static List<JippiPanel> rows(Container c) {
		List<JippiPanel> list = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (child instanceof JippiPanel) list.add((JippiPanel) child);
			else if (child instanceof Container) list.addAll(rows((Container) child));
		}
		return list;
	}

	@Test
	void okKeepsEachChangeAcrossTheRestart() throws Exception {
		File dir = TestSupport.newDataFolder();
		TestSupport.saveOffice(2000, 1, 61);
		Main main = TestSupport.start();
		OptionDialog dialog = open(main);
		// For an office of type 61 the check box says 保護者等. In the second test, a type 45 office
		// shows 利用者 instead.
		assertEquals("実績記録票の保護者等確認欄を一か所にする", button(dialog, "実績記録票の保護者等確認欄を一か所にする").getText());
		click(dialog, "1分間隔");
		TestSupport.onEdt(() -> {
			// The first combo box found is taken as the start hour, and any other one as the end.
			// This relies on find searching depth first, in component order.
			JComboBox<?> start = TestSupport.find(dialog, JComboBox.class, x -> true);
			start.setSelectedIndex(18);
			JComboBox<?> end = TestSupport.find(dialog, JComboBox.class, x -> x != start);
			// After the restart, this end choice is expected to read back as comboHourMax 18.
			end.setSelectedIndex(9);
		});
		click(dialog, "実費負担分を自由記述する");
		TestSupport.onEdt(() -> rows(dialog).get(0).naiyouField.setText("おやつ代"));
		TestSupport.onEdt(() -> rows(dialog).get(0).kingakuField.setText("100"));
		// ADD inserts a new row just below the row clicked. The second test shows this: the empty
		// new row appears at index 1.
		click(rows(dialog).get(0), OptionDialog.ADD);
		TestSupport.onEdt(() -> rows(dialog).get(1).naiyouField.setText("教材費"));
		TestSupport.onEdt(() -> rows(dialog).get(1).kingakuField.setText("200"));
		for (String check : new String[] {"利用日数が0日でも実費負担分の請求書を発行する", "領収書の日付欄を印字しない",
				"自事業所が管理事業所で、管理結果番号が1でも他事業所の金額を入力する",
				"他事業所が管理事業所で、管理結果番号が1でも上限額管理結果後利用者負担額を入力する", "実績記録票の保護者等確認欄を一か所にする",
				"請求額が0円でもPDF出力をする", "「利用なし」も上書きする", "施設外就労の日数を確認する", "外泊期間を自動カウントしない", "JIS90"}) {
			// Clicking each of these ticks a box that starts unticked, and JIS90 changes the font
			// set.
			click(dialog, check);
		}
		// a change of font set restarts the window, which reads the saved options
		SwingUtilities.invokeLater(button(dialog, "OK")::doClick);
		// A new Main has replaced the old one once Main.calBox.main differs from main and its
		// frame is showing.
		Main restarted = TestSupport.waitFor(() -> Main.calBox.main != main && Main.calBox.main.frame.isShowing() ? Main.calBox.main : null);
		// The old frame has been disposed, not just hidden.
		assertFalse(main.frame.isDisplayable());
		assertTrue(new File(dir, "option.properties").isFile());
		assertTrue(restarted.minute1);
		assertEquals(18, restarted.comboHourMin);
		assertEquals(18, restarted.comboHourMax);
		assertTrue(restarted.jippiAri);
		assertEquals(2, restarted.jippiList.size());
		assertEquals("教材費", restarted.jippiList.get(1).naiyou);
		assertEquals(200, restarted.jippiList.get(1).kingaku);
		assertTrue(restarted.kakuninin1 && restarted.mloadOption && restarted.jis90 && restarted.gaiSyuurouCheck && restarted.kitakuOption);
		// These options are static fields of Main, not fields of the restarted object.
		assertTrue(Main.seikyuuNissuu0 && Main.ryousyuuHidukeNasi && Main.jougenJiKanri1 && Main.jougenTaKanri1 && Main.zeroenPdf);

		OptionDialog again = open(restarted);
		assertEquals(2, rows(again).size());
		assertEquals("おやつ代", rows(again).get(0).naiyouField.getText());
		assertTrue(button(again, "1分間隔").isSelected());
		TestSupport.onEdt(button(again, "キャンセル")::doClick);
	}

	@Test
	void rowsAddDeleteAndCancel() throws Exception {
		File dir = TestSupport.newDataFolder();
		TestSupport.saveOffice(2000, 1, 45);
		Main main = TestSupport.start();
		OptionDialog dialog = open(main);
		assertTrue(button(dialog, "実績記録票の利用者確認欄を一か所にする") != null);
		click(dialog, "1分間隔");
		click(dialog, "実費負担分を自由記述する");
		TestSupport.onEdt(() -> rows(dialog).get(0).naiyouField.setText("一行目"));
		click(rows(dialog).get(0), OptionDialog.ADD);
		TestSupport.onEdt(() -> rows(dialog).get(1).naiyouField.setText("二行目"));
		click(rows(dialog).get(0), OptionDialog.ADD);
		assertEquals(3, rows(dialog).size());
		assertEquals("", rows(dialog).get(1).naiyouField.getText());
		click(rows(dialog).get(0), OptionDialog.DEL);
		// Two deletes of row 0 remove 一行目 and then the empty row, which leaves 二行目 at the top.
		click(rows(dialog).get(0), OptionDialog.DEL);
		assertEquals(1, rows(dialog).size());
		assertEquals("二行目", rows(dialog).get(0).naiyouField.getText());
		// deleting the last row unticks the free entry instead
		click(rows(dialog).get(0), OptionDialog.DEL);
		// The last row is not removed: it stays in the dialog, hidden, while the free-entry box is
		// unticked.
		assertEquals(1, rows(dialog).size());
		assertFalse(button(dialog, "実費負担分を自由記述する").isSelected());
		assertFalse(rows(dialog).get(0).isShowing());

		TestSupport.onEdt(button(dialog, "キャンセル")::doClick);
		assertFalse(dialog.isShowing());
		// キャンセル discards every change: minute1 stays false, no options file is written, and the
		// window is not restarted.
		assertFalse(main.minute1);
		assertFalse(new File(dir, "option.properties").exists());
		assertEquals(Main.calBox.main, main);
	}
}
