/*
 * Builds a scrollable options panel for a JDialog, fills each control from fields of the Main
 * instance or static fields of Main, and writes the values back only when OK is pressed. The
 * constructor stacks titled sections in innerBox, wraps them in a JScrollPane, and puts an
 * OK/Cancel row below. This object is the ActionListener for the radio buttons, several
 * checkboxes, OK/Cancel and each JippiPanel's add/delete buttons. jippiPanels and the rows of
 * jippiBox are kept in step, offset by two label rows, and dialogPack re-fits the dialog after
 * rows change. Cancel discards all edits, while OK saves and restarts the application if the font
 * choice changed.
 */
package brisara;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Formatter;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Vertical Box holding the scroll pane and the button row; it belongs inside the dialog passed in,
 * since dialogPack, OK and Cancel all act on that dialog.
 */
public class OptionDialog extends Box implements ActionListener {
	private final JDialog dialog;
	private final Main main;
	private JRadioButton minute5 = new JRadioButton("5分間隔");
	private JRadioButton minute1 = new JRadioButton("1分間隔");
	private JComboBox sHourCombo = new JComboBox();
	private JComboBox eHourCombo = new JComboBox();
	/**
	 * The start minute is fixed at 00; the end label shows the last minute of the end hour, 55 for
	 * 5-minute steps or 59 for 1-minute steps, and the radio handlers update it.
	 */
	private JLabel sMinLabel = new JLabel("00");
	private JLabel eMinLabel = new JLabel("55");
	private JCheckBox jippiCheck = new JCheckBox("実費負担分を自由記述する");
	private Box jippiBox = new Box(BoxLayout.Y_AXIS);
	/**
	 * Element i is the JippiPanel shown as child i + 2 of jippiBox.
	 */
	private ArrayList<JippiPanel> jippiPanels = new ArrayList<JippiPanel>();
	/**
	 * Action commands matched in actionPerformed; a JButton's command defaults to its text, so
	 * buttons labelled with these strings reach the row add/delete branches.
	 */
	static final String ADD = "追加";
	static final String DEL = "削除";
	private JCheckBox seikyuuNissuuCheck = new JCheckBox("利用日数が0日でも実費負担分の請求書を発行する");
	private JCheckBox ryousyuuHidukeCheck = new JCheckBox("領収書の日付欄を印字しない");
	private JCheckBox jougenJiKanri1 = new JCheckBox("自事業所が管理事業所で、管理結果番号が1でも他事業所の金額を入力する");
	private JCheckBox jougenTaKanri1 = new JCheckBox("他事業所が管理事業所で、管理結果番号が1でも上限額管理結果後利用者負担額を入力する");
	private JCheckBox kakuninin1 = new JCheckBox("実績記録票の利用者確認欄を一か所にする");
	private JCheckBox zeroenPdf = new JCheckBox("請求額が0円でもPDF出力をする");
	private JCheckBox mloadOption = new JCheckBox("「利用なし」も上書きする");
	private JRadioButton jis2004 = new JRadioButton("JIS2004");
	private JRadioButton jis90 = new JRadioButton("JIS90");
	private JCheckBox gaiSyuurou = new JCheckBox("施設外就労の日数を確認する");
	private JCheckBox kitakuOption = new JCheckBox("外泊期間を自動カウントしない");
	Box innerBox = new Box(BoxLayout.Y_AXIS);
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("キャンセル");
	public OptionDialog(JDialog dialog,Main main) {
		super(BoxLayout.Y_AXIS);
		this.dialog = dialog;
		this.main = main;

		innerBox.add(Box.createVerticalStrut(10));
		
		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		aPanel.setBorder(new TitledBorder(null,"開始時間/終了時間の入力",TitledBorder.LEFT,TitledBorder.TOP));	
		Box comboBox = new Box(BoxLayout.Y_AXIS);
		
		
		JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,5));
		if (main.minute1) {
			minute1.setSelected(true);
			eMinLabel.setText("59");
		} else {
			minute5.setSelected(true);
		}
		ButtonGroup group = new ButtonGroup();
		group.add(minute5);
		group.add(minute1);
		p1.add(minute5);
		p1.add(minute1);
		minute1.addActionListener(this);
		minute5.addActionListener(this);
		comboBox.add(p1);
		
		JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,5));
		p2.add(new JLabel("プルダウンで表示される時間の範囲"));
		comboBox.add(p2);

		JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
		p3.add(new JLabel(" "));
		// Items are "00" to "23", so a combo index equals its hour. If comboHourMin or
		// comboHourMax lies outside 0..23, no index is set and the combo keeps its first item,
		// "00".
		for (int i = 0;i < 24;i ++) {
			Formatter f = new Formatter();
			f.format( "%02d",i);
			sHourCombo.addItem(f.toString());
			eHourCombo.addItem(f.toString());
			if (main.comboHourMin == i) {
				sHourCombo.setSelectedIndex(i);
			}
			if (main.comboHourMax == i) {
				eHourCombo.setSelectedIndex(i);
			}
		}
		// 24 visible rows let the popup list every hour without scrolling.
		sHourCombo.setMaximumRowCount(24);
		eHourCombo.setMaximumRowCount(24);
		p3.add(sHourCombo);
		p3.add(new JLabel(":"));
		p3.add(sMinLabel);
		p3.add(new JLabel("～"));
		p3.add(eHourCombo);
		p3.add(new JLabel(":"));
		p3.add(eMinLabel);
		comboBox.add(p3);
		aPanel.add(comboBox);

		innerBox.add(aPanel);
		
		JPanel seikyuuPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
		seikyuuPanel.setBorder(new TitledBorder(null,"施設利用料請求書・領収書",TitledBorder.LEFT,TitledBorder.TOP));
		Box pdfBox = new Box(BoxLayout.Y_AXIS);
		
		JPanel p4 = new JPanel(new FlowLayout(FlowLayout.LEFT,5,1));
		jippiCheck.addActionListener(this);
		if (main.jippiAri) jippiCheck.setSelected(true);
		p4.add(jippiCheck);
		pdfBox.add(p4);
		
		JPanel p5 = new JPanel(new FlowLayout(FlowLayout.LEFT,5,1));
		p5.add(new JLabel("実費負担分のデフォルト値を入力してください。"));
		JPanel p6 = new JPanel(new FlowLayout(FlowLayout.LEFT,5,1));
		p6.add(new JLabel("(メイン画面の「表示・編集」で利用者毎に再編集可能です。)"));
		
		jippiBox.add(p5);
		jippiBox.add(p6);
		// An empty saved list still gets one blank row, so the section always has at least one
		// editable row.
		if (main.jippiList.size() == 0) {
			addJippiPanel(0,new Jippi());
		} else {
			for (int i = 0;i < main.jippiList.size();i ++) {
				addJippiPanel(i,main.jippiList.get(i));
			}
		}

		// This checkbox sits inside jippiBox, so it is hidden whenever the expense rows are
		// hidden.
		JPanel p7 = new JPanel(new FlowLayout(FlowLayout.LEFT,5,1));
		seikyuuNissuuCheck.addActionListener(this);
		if(Main.seikyuuNissuu0) seikyuuNissuuCheck.setSelected(true);
		p7.add(seikyuuNissuuCheck);
		jippiBox.add(p7);
		pdfBox.add(jippiBox);
		// Rows are built even when hidden, so checking the box later shows them without
		// rebuilding.
		if (main.jippiAri == false) jippiBox.setVisible(false);
		
		JPanel p8 = new JPanel(new FlowLayout(FlowLayout.LEFT,5,1));
		ryousyuuHidukeCheck.addActionListener(this);
		if(Main.ryousyuuHidukeNasi) ryousyuuHidukeCheck.setSelected(true);
		p8.add(ryousyuuHidukeCheck);
		pdfBox.add(p8);

		seikyuuPanel.add(pdfBox);
		innerBox.add(seikyuuPanel);
		
		JPanel jougenPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
		jougenPanel.setBorder(new TitledBorder(null,"上限額管理",TitledBorder.LEFT,TitledBorder.TOP));
		Box jougenBox = new Box(BoxLayout.Y_AXIS);

		JPanel p9 = new JPanel(new FlowLayout(FlowLayout.LEFT,5,1));
		if (Main.jougenJiKanri1) jougenJiKanri1.setSelected(true);
		p9.add(jougenJiKanri1);
		jougenBox.add(p9);

		JPanel p10 = new JPanel(new FlowLayout(FlowLayout.LEFT,5,1));
		if (Main.jougenTaKanri1) jougenTaKanri1.setSelected(true);
		p10.add(jougenTaKanri1);
		jougenBox.add(p10);

		jougenPanel.add(jougenBox);
		innerBox.add(jougenPanel);

		JPanel ryousyuuPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
		ryousyuuPanel.setBorder(new TitledBorder(null,"請求書・明細書・実績記録票",TitledBorder.LEFT,TitledBorder.TOP));	
		Box ryousyuuBox = new Box(BoxLayout.Y_AXIS);

		JPanel p12 = new JPanel(new FlowLayout(FlowLayout.LEFT,5,1));
		// When syuruis contains 61, 63 or 64, the label switches to the guardian wording;
		// otherwise the field's initial text stays.
		if (!(Main.office.syuruis.contains(61) || Main.office.syuruis.contains(63))) {
			if (Main.office.syuruis.contains(64)) {
				kakuninin1.setText("実績記録票の保護者等確認欄を一か所にする");
			}
		}else {
			kakuninin1.setText("実績記録票の保護者等確認欄を一か所にする");
		}
		if (main.kakuninin1) kakuninin1.setSelected(true);
		p12.add(kakuninin1);
		ryousyuuBox.add(p12);

		JPanel p13 = new JPanel(new FlowLayout(FlowLayout.LEFT,5,1));
		if (Main.zeroenPdf) zeroenPdf.setSelected(true);
		p13.add(zeroenPdf);
		ryousyuuBox.add(p13);
		
		ryousyuuPanel.add(ryousyuuBox);
		innerBox.add(ryousyuuPanel);

		JPanel mloadPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
		mloadPanel.setBorder(new TitledBorder(null,"月データのマージ",TitledBorder.LEFT,TitledBorder.TOP));	
		Box mloadBox = new Box(BoxLayout.Y_AXIS);

		JPanel p15 = new JPanel(new FlowLayout(FlowLayout.LEFT,5,1));
		if (main.mloadOption) mloadOption.setSelected(true);
		p15.add(mloadOption);
		mloadBox.add(p15);
		
		mloadPanel.add(mloadBox);
		innerBox.add(mloadPanel);
		
		JPanel fontPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,10,5));
		fontPanel.setBorder(new TitledBorder(null,"フォント",TitledBorder.LEFT,TitledBorder.TOP));
		if (main.jis90) {
			jis90.setSelected(true);
		} else {
			jis2004.setSelected(true);
		}
		ButtonGroup fontGroup = new ButtonGroup();
		fontGroup.add(jis2004);
		fontGroup.add(jis90);
		fontPanel.add(jis2004);
		fontPanel.add(jis90);
		
		innerBox.add(fontPanel);
		
		JPanel gaiSyuurouPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
		gaiSyuurouPanel.setBorder(new TitledBorder(null,"施設外就労",TitledBorder.LEFT,TitledBorder.TOP));	
		Box gaiSyuurouBox = new Box(BoxLayout.Y_AXIS);

		JPanel kPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,1));
		if (main.gaiSyuurouCheck) gaiSyuurou.setSelected(true);
		kPanel.add(gaiSyuurou);
		gaiSyuurouBox.add(kPanel);
		gaiSyuurouPanel.add(gaiSyuurouBox);
		
		innerBox.add(gaiSyuurouPanel);

		JPanel kitakuPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
		kitakuPanel.setBorder(new TitledBorder(null,"帰宅時支援加算",TitledBorder.LEFT,TitledBorder.TOP));	
		Box kitakuBox = new Box(BoxLayout.Y_AXIS);

		JPanel nPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,1));
		if (main.kitakuOption) kitakuOption.setSelected(true);
		nPanel.add(kitakuOption);
		kitakuBox.add(nPanel);
		kitakuPanel.add(kitakuBox);
		
		innerBox.add(kitakuPanel);
		

		
		// The buttons sit outside the scroll pane, so they stay visible however tall the options
		// grow.
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,20,10));
		okButton.setPreferredSize(new Dimension(100,30));
		okButton.addActionListener(this);
		cancelButton.setPreferredSize(new Dimension(100,30));
		cancelButton.addActionListener(this);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		
		JScrollPane sp = new JScrollPane(innerBox);
		// Each wheel or arrow step scrolls 25 pixels instead of the default small increment.
		sp.getVerticalScrollBar().setUnitIncrement(25);
		this.add(sp);
		this.add(buttonPanel);
		// Focus is requested later on the event thread because requestFocusInWindow only succeeds
		// once the button is displayable inside the shown dialog.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				cancelButton.requestFocusInWindow();
			}
		});
	}
	
	/**
	 * Inserts at a list index from 0 to jippiPanels.size(), and at the matching jippiBox position
	 * after the two label rows.
	 */
	void addJippiPanel(int index,Jippi jippi) {
		JippiPanel jp = new JippiPanel(jippi,this);
		jippiPanels.add(index,jp);
		// the first two rows of jippiBox are the description labels
		jippiBox.add(jp,index + 2);
	}
	
	/**
	 * Removes the same position from both the list and jippiBox, keeping their offset of 2.
	 */
	void removeJippiPanel(int index) {
		jippiPanels.remove(index);
		jippiBox.remove(index + 2);
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals(ADD)) {
			JButton button = (JButton)e.getSource();
			// Depends on the button being a direct child of its JippiPanel. For example, add on
			// row 1 inserts a new row at index 2, which is jippiBox child 4.
			int index = jippiPanels.indexOf(button.getParent());
			addJippiPanel(index + 1,null);
			dialogPack();
		} else if (command.equals(DEL)) {
			// Deleting the only row unchecks and hides the section instead, so the list never
			// becomes empty through delete and that row keeps its content.
			if (jippiPanels.size() == 1) {
				jippiCheck.setSelected(false);
				jippiBox.setVisible(false);
				dialogPack();
				return;
			}
			JButton button = (JButton) e.getSource();
			int index = jippiPanels.indexOf(button.getParent());
			removeJippiPanel(index);
			dialogPack();
		} else if(e.getSource() == jippiCheck){

			// A blank row is added only if none exist, so checking the box always shows at least
			// one row.
			if (jippiCheck.isSelected() && jippiPanels.size() == 0) {
				addJippiPanel(0,new Jippi());
			}
			jippiBox.setVisible(jippiCheck.isSelected());
			dialogPack();

		} else if(e.getSource() == minute1) {
			eMinLabel.setText("59");
		} else if(e.getSource() == minute5) {
			eMinLabel.setText("55");
		} else if (e.getSource() == okButton) {
			if (minute1.isSelected()) {
				main.minute1 = true;
			} else {
				main.minute1 = false;
				
			}
			main.setFileMenu();
			main.comboHourMin = sHourCombo.getSelectedIndex();
			main.comboHourMax = eHourCombo.getSelectedIndex();
			// An end hour earlier than the start is raised to the start, for example start 18 and
			// end 09 gives a range of 18 to 18.
			if (main.comboHourMax < main.comboHourMin) {
				main.comboHourMax = main.comboHourMin;
			}
			// Rows with empty or null naiyou are dropped. When the box is unchecked, jippiList is
			// left as it was, so reopening the dialog shows the earlier rows again.
			if (jippiCheck.isSelected()) {
				main.jippiAri = true;
				main.jippiList.clear();
				for (int i = 0;i < jippiPanels.size();i ++) {
					Jippi jippi = jippiPanels.get(i).getJippi();
					if (jippi.naiyou != null && jippi.naiyou.length() > 0) {
						main.jippiList.add(jippi);
					}
				}
			} else {
				main.jippiAri = false;
			}
			
			if(seikyuuNissuuCheck.isSelected()) {
				Main.seikyuuNissuu0 = true;
			} else {
				Main.seikyuuNissuu0 = false;
			}
			
			if(ryousyuuHidukeCheck.isSelected()) {
				Main.ryousyuuHidukeNasi = true;
			} else {
				Main.ryousyuuHidukeNasi = false;
			}
			
			if(gaiSyuurou.isSelected()) {
				main.gaiSyuurouCheck = true;
			} else {
				main.gaiSyuurouCheck = false;
			}

			
			
			if(jougenJiKanri1.isSelected()) {
				Main.jougenJiKanri1 = true;
			} else {
				Main.jougenJiKanri1 = false;
			}
			
			if(jougenTaKanri1.isSelected()) {
				Main.jougenTaKanri1 = true;
			} else {
				Main.jougenTaKanri1 = false;
			}

			if(kakuninin1.isSelected()) {
				main.kakuninin1 = true;
			} else{
				main.kakuninin1 = false;
			}
			
			if (zeroenPdf.isSelected()) {
				Main.zeroenPdf = true;
			} else {
				Main.zeroenPdf = false;
			}

			if(mloadOption.isSelected()) {
				main.mloadOption = true;
			}else{
				main.mloadOption = false;
			}
			
			if (kitakuOption.isSelected()) {
				main.kitakuOption = true;
			}else {
				main.kitakuOption = false;
			}

			// changing the font set requires restarting the application
			boolean restart = false;
			if (jis90.isSelected()) {
				if (!main.jis90) {
					main.jis90 = true;
					restart = true;
				}
			}else {
				if (main.jis90) {
					main.jis90 = false;
					restart = true;
				}
			}
			
			// The calendar is redrawn for its current year and month so it picks up the new
			// options, and this happens before they are saved.
			Main.calBox.setCalendar(Main.calBox.calModel.year,Main.calBox.calModel.month);
			main.saveOption();
			// The dialog is closed before the main frame is disposed and the restart begins.
			dialog.dispose();
			if (restart) {
				main.frame.dispose();
				MetaMain.restart();
			}
		} else if (e.getSource() == cancelButton) {
			dialog.dispose();
		}
	}
	
	/**
	 * Packs to preferred size, then caps the height at 90% of the screen. For example, a
	 * 1080-pixel-high screen gives a 972-pixel maximum. When capped, the width grows by 20, 25 or
	 * 30 pixels as connectButton's preferred width is up to 260, above 260 or above 300, which
	 * leaves room for the vertical scroll bar that clipping brings up.
	 */
	void dialogPack() {
		dialog.pack();	
		Dimension sSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dSize = dialog.getSize();
		int maxHeight = (int)(sSize.height * 0.9);
		if (dSize.height > maxHeight) {
			int add = 20;
			int width = main.connectButton.getPreferredSize().width;
			if (width > 300) {
				add = (int)(add * 1.5);
			} else if (width > 260){
				add = (int)(add * 1.25);
			}
			dSize.height = maxHeight;
			dSize.width = dSize.width + add;
			dialog.setSize(dSize);
		}
		// Shifts the dialog left or up by the amount it overruns the usable screen area. For
		// example, with a right edge at 2000 against a width of 1920, gapX is -80 and the dialog
		// moves 80 pixels left; only the right and bottom edges are checked.
		Point loc = dialog.getLocation();
		Dimension size = dialog.getSize();
		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Rectangle wSize = env.getMaximumWindowBounds();
		int gapX = wSize.width - (loc.x + size.width);
		if (gapX < 0) {
			loc.translate(gapX, 0);
		}
		int gapY = wSize.height - (loc.y + size.height);
		if (gapY < 0) {
			loc.translate(0,gapY);
		}
		dialog.setLocation(loc);
	}
}
