/*
 * Modal dialog that edits the shared Main.office for the shown month. Saving first parses the
 * number, times and service types and stops with a message on any bad value. It then copies the
 * text fields and writes through OfficeYM.setOffice. The reset button calls OfficeYM.reset
 * instead. Either way the dialog closes and CalBox.setCalendar reloads the month, which replaces
 * Main.office.
 */
package brisara;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** 表示中の月の事業所設定の画面です。保存と、その月の設定の削除を行います。 */
public class OfficeDialog extends JDialog implements ActionListener {
	Main main;
	/**
	 * Field initializers run after the super call, so they read Main.office as it is when the
	 * dialog opens.
	 */
	Office office = Main.office;
	/**
	 * Number 0, the blank default, shows as an empty field.
	 */
	JTextField noField = new JTextField(office.no == 0 ? "" : Long.toString(office.no), 15);
	JTextField nameField = new JTextField(office.name, 15);
	JComboBox<String> kenCombo = new JComboBox<>(City.kens);
	JTextField cityField = new JTextField(office.city, 15);
	JTextField syuruiField = new JTextField(15);
	JTextField sTimeField = new JTextField(timeStr(office.startTime), 15);
	JTextField eTimeField = new JTextField(timeStr(office.endTime), 15);
	JCheckBox oyatuCheck = new JCheckBox("おやつ", office.oyatu);
	JButton saveButton = new JButton("保存");
	JButton resetButton = new JButton("この月の設定を削除");

	OfficeDialog(Main main) {
		// The dialog is modal, so setVisible at the end of this constructor blocks until the
		// dialog is closed.
		super(main.frame, "事業所設定 " + main.year + "年" + main.month + "月", true);
		this.main = main;
		if (office.ken != null) kenCombo.setSelectedItem(office.ken);
		// The list prints as "[61, 63]"; removing brackets and spaces leaves "61,63".
		syuruiField.setText(office.syuruis.toString().replaceAll("[\\[\\] ]", ""));
		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		addRow(fields, "事業所番号", noField);
		addRow(fields, "名称", nameField);
		addRow(fields, "都道府県", kenCombo);
		addRow(fields, "市町村", cityField);
		addRow(fields, "サービス種類（例 61,63）", syuruiField);
		addRow(fields, "開始時間", sTimeField);
		addRow(fields, "終了時間", eTimeField);
		addRow(fields, "", oyatuCheck);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		buttons.add(saveButton);
		buttons.add(resetButton);
		saveButton.addActionListener(this);
		resetButton.addActionListener(this);
		add(fields, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(main.frame);
		setVisible(true);
	}

	static void addRow(JPanel panel, String label, java.awt.Component field) {
		panel.add(new JLabel(label));
		panel.add(field);
	}

	static String timeStr(Calendar time) {
		// Minutes are padded to two digits, e.g. 8:05; hours are not.
		return time.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", time.get(Calendar.MINUTE));
	}

	/** 「8:30」の形の時間 */
	static Calendar parseTime(String s) {
		// "8:30" gives 8 and 30; "8:30:00" parses but fails the length check, and "830" throws
		// when reading hm[1].
		String[] hm = s.trim().split(":");
		int h = Integer.parseInt(hm[0]);
		int m = Integer.parseInt(hm[1]);
		if (hm.length != 2 || h > 23 || m > 59 || h < 0 || m < 0) throw new NumberFormatException(s);
		return Office.time(h, m);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == saveButton) {
			try {
				// Any parse failure is a RuntimeException caught below; values parsed before the
				// failing one are already written to office.
				office.no = Long.parseLong(noField.getText().trim());
				office.startTime = parseTime(sTimeField.getText());
				office.endTime = parseTime(eTimeField.getText());
				office.syuruis.clear();
				// Splits on commas, the Japanese comma and whitespace; a leading separator leaves
				// an empty first piece, which is skipped.
				for (String s : syuruiField.getText().split("[,、\\s]+")) {
					if (s.length() > 0) office.syuruis.add(Integer.parseInt(s));
				}
			} catch (RuntimeException ex) {
				JOptionPane.showMessageDialog(this, "事業所番号、サービス種類、開始時間、終了時間をご確認ください。");
				return;
			}
			office.name = nameField.getText().trim();
			office.ken = (String) kenCombo.getSelectedItem();
			office.city = cityField.getText().trim();
			office.oyatu = oyatuCheck.isSelected();
			OfficeYM.setOffice(Main.db, office);
		} else {
			OfficeYM.reset(Main.db, office);
		}
		// The reload that follows fetches the month's office again and replaces Main.office.
		dispose();
		//保存した設定を読み直す
		Main.calBox.setCalendar(main.year, main.month);
	}
}
