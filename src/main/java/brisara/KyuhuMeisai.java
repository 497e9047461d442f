/*
 * Ties a user to their month's row item, one service type code and the count of trial days before
 * this month.
 */
package brisara;

/** 利用者1人の、あるサービス種類の月の明細です。 */
public class KyuhuMeisai {
	User user;
	CalendarRowItem calRowItem;
	int serviceSyuruiCode;
	int oldTaikenCount;    /* 前月までの体験利用の日数 */

	KyuhuMeisai(User user, CalendarRowItem calRowItem, int serviceSyuruiCode, int oldTaikenCount) {
		this.user = user;
		this.calRowItem = calRowItem;
		this.serviceSyuruiCode = serviceSyuruiCode;
		this.oldTaikenCount = oldTaikenCount;
	}
}
