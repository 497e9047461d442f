/*
 * Holds one day's integer record value for a user, keyed by recipient and city numbers and a date
 * string.
 */
package brisara;

/** データベースに記録する1日分の行です。 */
public class JissekiRecord {
	long userNo, cityNo;
	String date;
	int value;

	JissekiRecord(long userNo, long cityNo, String date, int value) {
		this.userNo = userNo;
		this.cityNo = cityNo;
		this.date = date;
		this.value = value;
	}
}
