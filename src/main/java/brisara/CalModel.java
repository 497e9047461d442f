/*
 * Adapts the month's detail list to a JTable: one row per user, a checkbox column, a name column
 * and one column per day, with the checkbox values kept in Main.selectUsers rather than in the
 * model.
 */
package brisara;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/** カレンダーの表のモデルです。1行が利用者1人、列は選択、氏名、日ごとの実績です。 */
public class CalModel extends AbstractTableModel {
	Main main;
	ArrayList<KyuhuMeisai> meisais = new ArrayList<>();    /* 利用者ごとの明細 */
	int year, month, days;

	CalModel(Main main) {
		this.main = main;
	}

	@Override
	public int getRowCount() {
		return meisais.size();
	}

	@Override
	public int getColumnCount() {
		// Two fixed columns plus one per day, e.g. 30 days give 32 columns.
		return days + 2;
	}

	@Override
	public String getColumnName(int col) {
		// Day columns are titled col - 1, so column 2 shows "1".
		return col == 0 ? "選択" : col == 1 ? "氏名" : Integer.toString(col - 1);
	}

	@Override
	public Class<?> getColumnClass(int col) {
		return col == 0 ? Boolean.class : String.class;
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return col == 0;
	}

	@Override
	public Object getValueAt(int row, int col) {
		if (col == 0) return main.selectUsers.get(row);
		KyuhuMeisai meisai = meisais.get(row);
		if (col == 1) return meisai.user.name;
		// Column 2 maps to index 0, the first day; a negative value then shows 欠, a positive one ○
		// and zero an empty cell.
		int jiss = meisai.calRowItem.jisseki[col - 2];
		return jiss < 0 ? "欠" : jiss > 0 ? "○" : "";
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		// Only column 0 is editable, so value is the checkbox's Boolean.
		main.selectUsers.set(row, (Boolean) value);
	}
}
