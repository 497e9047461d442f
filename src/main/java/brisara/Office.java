/*
 * Holds one month's office settings: identity, region classes, staffing, start and end times,
 * service types, add-on flags and child-service items. year and month say which month the object
 * is for, and after and before compare that month against fiscal years starting in April. Times
 * are Calendar objects built by time with only the hour and minute set.
 */
package brisara;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

/**
 * 事業所の設定を保持するクラスです。年月テーブルとの読み書きはOfficeYMが行います。
 */
public class Office {
	long no;
	String name, ken, city;
	/**
	 * year and month are the month shown; loadYear stays 0 in a blank Office, which Main.connect
	 * uses to open the settings dialog.
	 */
	int year, month, loadYear, loadMonth;
	String juusyo, tel, simei;
	//地域区分
	int chiikiKubun23, chiikiKubun24, chiikiKubun27, chiikiKubun30, chiikiKubunR03;
	ArrayList<Integer> chiikiKubuns = new ArrayList<>();
	int teiin, shokuinhaiti, shokuinhaitiB, fukusisenmon, chikoutai, ketuin;
	//開始時間、終了時間、休日開始時間、休日終了時間
	Calendar startTime = time(8, 30), endTime = time(17, 0), startTime2 = time(8, 30), endTime2 = time(17, 0);
	ArrayList<Integer> syuruis = new ArrayList<>();
	Vector<Integer> kasans = new Vector<>();
	ArrayList<Integer> shokuinhaitis = new ArrayList<>();
	boolean kikantyoukaAuto = true, kikantyouka41, kikantyouka42, kikantyouka43;
	int yachin;
	ArrayList<Integer> yachins = new ArrayList<>();
	int houkatu, chiiki53, chiikiSeikatu, peerSupport, kyojuuSien;
	int syoguuKaizen, syoguuYouken, syoguuR01;
	ArrayList<Integer> syoguuSyuruis = new ArrayList<>(), syoguuR01Syuruis = new ArrayList<>();
	int jigyouAntei, jigyouAnteiHosyouTani, ikoujiAntei, ikoujiAnteiHosyouTani;
	int sougei2, sougeiD, tanjikan, teichaku;
	//変更テーブル
	boolean shokuinhaitiHenkouAri, teiinHenkouAri, chinginAHenkouAri, mokuhyouBHenkouAri, fukusisenmonHenkouAri;
	int shokuinhaitiHenkouGo, teiinHenkouGo, chinginAHenkouGo, mokuhyouBHenkouGo, fukusisenmonHenkouGo;
	Calendar shokuinhaitiHenkouDate, teiinHenkouDate, chinginAHenkouDate, mokuhyouBHenkouDate, fukusisenmonHenkouDate;
	int fukusisenmonH27, sougeiH27, tanjikanH27, teichakuH27, tokutei, teichakuH30;
	int syuurou22Teiin, syuurou22Ninzuu, syuurou41Teiin, syuurou41Ninzuu, syuurou42Teiin, syuurou42Ninzuu;
	int roudouJikan, syuurouATeiin, syuurouANinzuu, koutin, syuurouBTeiin, syuurouBNinzuu, teichaku47, riyousya47;
	//児童
	boolean yuusikaku, kanrisennin;
	int sidouinkahai61_1, sidouinkahai61_2, sidouinkahai63_1, sidouinkahai63_2;
	int misyuugaku, kubun63, jikan63, kangosyokuin61, kangosyokuin63, tokubetusien61, tokubetusien63;
	int hohousenmon, kyouseikasan, kijungaitou, kyouseigata;
	boolean oyatu, tyousyoku, tyuusyoku, yuusyoku;
	int oyatuTanka, tyousyokuTanka, tyuusyokuTanka, yuusyokuTanka;
	int juusyouSinsin, juusyouSinsinTeiin;
	int isiMihaiti, kousokugen, mikouhyou;
	//{加算, 人数}の組
	ArrayList<Integer[]> yakanR03s = new ArrayList<>(), yakan34s = new ArrayList<>();

	Office() {
	}

	/**
	 * chiikiKubun is kept as chiikiKubun23, and the staffing arguments map onto teiin,
	 * shokuinhaiti, fukusisenmon, chikoutai and ketuin.
	 */
	Office(long no, String name, String ken, String city, int chiikiKubun, int kubun24, int kubun30, int teiin,
			int shokuinhaitiKijun, int fukusiShokuin, int chiikiKoukyou, int seikatsuShidoin,
			Calendar startTime, Calendar endTime, DataBase db) {
		this.no = no;
		this.name = name;
		this.ken = ken;
		this.city = city;
		//setOfficeが書き戻す名前で保持する
		this.chiikiKubun23 = chiikiKubun;
		this.chiikiKubun24 = kubun24;
		this.chiikiKubun30 = kubun30;
		this.teiin = teiin;
		this.shokuinhaiti = shokuinhaitiKijun;
		this.fukusisenmon = fukusiShokuin;
		this.chikoutai = chiikiKoukyou;
		this.ketuin = seikatsuShidoin;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	static Calendar time(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// clear resets every field first, so the date part stays at its fixed default and does not
		// vary with the current day.
		c.clear();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return c;
	}

	/** 設定の年月がy年4月以降ならtrue（報酬改定の年度） */
	boolean after(int y) {
		// For 2021-3, after(2021) is false and before(2021) true; for 2021-4 both flip, and any
		// later year gives after true.
		return year > y || (year == y && month >= 4);
	}

	/** 設定の年月がy年4月より前ならtrue */
	boolean before(int y) {
		return !after(y);
	}
}
