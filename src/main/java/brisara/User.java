/*
 * Holds one row of the user table and decides which of its two services applies on a given day. A
 * user with a second service code and no start date for it runs both services at once.
 */
package brisara;

import java.util.Calendar;

/**
 * 利用者です。利用者テーブルの1行に当たります。
 * サービス種類コード1が0でなければ2つ目のサービスを持ちます。サービス1開始日があれば、その日から
 * 2つ目のサービスに切り替わり、無ければ2つのサービスを併用し、終了日で一方が終わります。
 */
public class User {
	String name;
	long no;    /* 受給者証番号 */
	long cityNo;    /* 市町村番号 */
	int serviceSyuruiCode, serviceSyuruiCode1, serviceSyuruiCode2;
	int serviceEnd, service1End;    /* 1なら終了日で終了 */
	Calendar serviceEndDate, service1EndDate, service1StartDate;

	/** 2つのサービスを併用する利用者ならtrue（切り替えの利用者はfalse） */
	boolean isMultiServiceUser(Office office) {
		return serviceSyuruiCode1 > 0 && service1StartDate == null;
	}

	/** その日に1つ目のサービスが当たるなら0、2つ目なら1 */
	int chkEndedBefore(int year, int month, int date, Office office) {
		Calendar day = Calendar.getInstance();
		// clear() drops the time of day that getInstance() carries, so the day compares at
		// midnight and not at the current hour.
		day.clear();
		day.set(year, month - 1, date);
		// For an end date of 2021-06-15 with serviceEnd 1, the 16th is later and gives 1, while
		// the 15th falls through to 0.
		if (serviceEnd == 1 && serviceEndDate != null && day.compareTo(serviceEndDate) > 0) return 1;
		if (service1End == 1 && service1EndDate != null && day.compareTo(service1EndDate) <= 0) return 1;
		return 0;
	}

	/** サービス種類61と63の利用者ならtrue */
	boolean is613User() {
		return (serviceSyuruiCode == 61 && serviceSyuruiCode1 == 63) || (serviceSyuruiCode == 63 && serviceSyuruiCode1 == 61);
	}
}
