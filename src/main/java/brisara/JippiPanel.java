/*
 * Edits one expense line with two text fields and forwards its add and delete button clicks to the
 * owning OptionDialog.
 */
package brisara;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** オプションの実費負担分の1行です。追加/削除ボタンはこのパネルに直接置きます。 */
public class JippiPanel extends JPanel {
	JTextField naiyouField = new JTextField(15);
	JTextField kingakuField = new JTextField(6);

	JippiPanel(Jippi jippi, OptionDialog optionDialog) {
		super(new FlowLayout(FlowLayout.LEFT, 5, 1));
		// A null jippi leaves both fields empty, giving a new blank row.
		if (jippi != null) {
			if (jippi.naiyou != null) naiyouField.setText(jippi.naiyou);
			kingakuField.setText(Integer.toString(jippi.kingaku));
		}
		add(new JLabel("内容"));
		add(naiyouField);
		add(new JLabel("金額"));
		add(kingakuField);
		add(new JLabel("円"));
		// Both buttons share the dialog as listener and are told apart by their action command
		// strings.
		for (String command : new String[] {OptionDialog.ADD, OptionDialog.DEL}) {
			JButton button = new JButton(command);
			button.setActionCommand(command);
			button.addActionListener(optionDialog);
			add(button);
		}
	}

	/** 欄の内容（金額が数でなければ0） */
	Jippi getJippi() {
		Jippi jippi = new Jippi();
		jippi.naiyou = naiyouField.getText().trim();
		try {
			jippi.kingaku = Integer.parseInt(kingakuField.getText().trim());
		} catch (NumberFormatException e) {
			jippi.kingaku = 0;
		}
		return jippi;
	}
}
