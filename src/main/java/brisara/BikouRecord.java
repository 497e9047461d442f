/*
 * Holds one day's free-text remark for a user, keyed by recipient and city numbers, with the date
 * kept as a string.
 */
package brisara;

/** データベースに記録する1日分の行です。 */
public class BikouRecord {
	long userNo, cityNo;
	String date;
	String bikou;

	BikouRecord(long userNo, long cityNo, String date, String bikou) {
		this.userNo = userNo;
		this.cityNo = cityNo;
		this.date = date;
		this.bikou = bikou;
	}
}
