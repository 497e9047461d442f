/*
 * Builds region-class lookup tables indexed by a prefecture's position in kens; every prefecture
 * gets an empty city list except Tokyo, whose special wards get class "1".
 */
package brisara;

/**
 * 都道府県と、市町村ごとの地域区分の表です。
 * 各表は[都道府県][市町村][0=市町村名, 1=区分]で、ここでは東京都の特別区を1級地として持ちます。
 * 表にない市町村は、OfficeYM.getOfficeが与える既定の区分のままになります。
 */
public class City {
	static final String[] kens = {"北海道", "青森県", "岩手県", "宮城県", "秋田県", "山形県", "福島県", "茨城県", "栃木県",
			"群馬県", "埼玉県", "千葉県", "東京都", "神奈川県", "新潟県", "富山県", "石川県", "福井県", "山梨県", "長野県", "岐阜県",
			"静岡県", "愛知県", "三重県", "滋賀県", "京都府", "大阪府", "兵庫県", "奈良県", "和歌山県", "鳥取県", "島根県", "岡山県",
			"広島県", "山口県", "徳島県", "香川県", "愛媛県", "高知県", "福岡県", "佐賀県", "長崎県", "熊本県", "大分県", "宮崎県",
			"鹿児島県", "沖縄県"};
	static final String[] tokubetuku = {"千代田区", "中央区", "港区", "新宿区", "文京区", "台東区", "墨田区", "江東区", "品川区",
			"目黒区", "大田区", "世田谷区", "渋谷区", "中野区", "杉並区", "豊島区", "北区", "荒川区", "板橋区", "練馬区", "足立区",
			"葛飾区", "江戸川区"};

	/**
	 * Each field calls table() separately, so the three tables are distinct arrays that can be
	 * changed independently.
	 */
	String[][][] chiikiKubun24 = table();
	String[][][] chiikiKubun30 = table();
	String[][][] chiikiKubunR03 = table();

	static String[][][] table() {
		String[][][] t = new String[kens.length][0][];
		// Index 12 is 東京都 in kens.
		t[12] = new String[tokubetuku.length][];
		for (int i = 0; i < tokubetuku.length; i++) {
			t[12][i] = new String[] {tokubetuku[i], "1"};
		}
		return t;
	}

	/** 平成24年の地域区分から平成27年の地域区分を得る（既定の区分21は20になる） */
	int getChiikiKubun27(int kubun24) {
		// For example, 21 gives 20 and 5 stays 5.
		return kubun24 == 21 ? 20 : kubun24;
	}
}
