/*
 * Moves per-day service records between a CSV file and the database for the users held in the
 * calendar model, in both directions. When run as a SwingWorker, doInBackground hands the chosen
 * file to load. load matches each row to a user by name, then sends it to load43456 or load613 by
 * service code. Those two read columns left to right through the shared cursor col and the per-row
 * fields, and append to seven record buffers. dbSetAllRecords writes the buffers out as
 * delete-then-insert statements inside one transaction, which is committed at the end or rolled
 * back on error or cancel. save goes the other way and writes a header plus one row per day from
 * each selected user's CalendarRowItem. The fields file and dialog must be set before the worker
 * starts, since load disposes dialog on each of its exit paths.
 */
package brisara;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Date;
import java.sql.SQLException;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Formatter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;

/**
 * Worker with Void result and progress only. The progress value is the percentage of CSV rows
 * visited, which load sets through setProgress.
 */
public class JissekiCSVData extends SwingWorker<Void, Void> {
    Main main;
    DataBase db;
    JFrame frame;

    /**
     * year, month and date start from the main window's month but are overwritten by getDateStr
     * for every parsed row and by the save loops, so later code reads whatever row or day was
     * handled last.
     */
    int year = 0;
    int month = 0;
    int date = 0;
    Office office;
    /**
     * Same list object as the calendar model's. save pairs it by index with main.selectUsers, and
     * load searches it by user name.
     */
    ArrayList<KyuhuMeisai> meisais;    /* 明細データ */
    /**
     * Collects one line per rejected row or unsupported user. The lines are joined with newlines
     * and shown in a single dialog at the end.
     */
    String message = "";
    /**
     * Set by the caller before execute(). doInBackground reads it, and load takes it as its
     * argument.
     */
    File file;

    /**
     * Progress dialog owned by the caller. load disposes it before showing any result dialog,
     * including on the error and cancel paths.
     */
    JDialog dialog;

    /* 実績データ */

    ArrayList<JissekiRecord> jissekiRecords;
    /**
     * Buffers filled row by row by the loaders. Each list feeds one table in dbSetAllRecords, and
     * all of them are emptied by clearRecords after each flush.
     */
    ArrayList<JikanRecord> jikanRecords;
    ArrayList<JissekiJRecord> jissekiJRecords;
    /**
     * Reuses JissekiRecord, but its value is the day's syuruiJisseki, copied or promoted from 1 to
     * 2 in load613, not a jisseki bit set.
     */
    ArrayList<JissekiRecord> syuruiRecords;
    ArrayList<SougeiRecord> sougeiRecords;
    /**
     * Also a JissekiRecord, holding the converted medical-cooperation number produced by the
     * switch blocks in the loaders.
     */
    ArrayList<JissekiRecord> iryouRecords;
    ArrayList<BikouRecord> bikouRecords;

    /**
     * Current CSV row. Every get* helper reads from it at index col, so a helper only works after
     * load has set it.
     */
    CSVRecord record;
    /**
     * One-based position of the row in the file, counting comment and blank-skipped rows as the
     * parser returns them. It is used as the prefix of every error line.
     */
    int rowNo;
    /**
     * Starts at 1 in both loaders because column 0 holds the name. Each helper advances it, so the
     * order of helper calls must match the header's column order exactly.
     */
    int col;    /* 読み込んだCSVデータの列インデックス */
    /**
     * Per-row values written by getDateStr, getJoukyou, getTimeStr, getSougei, getSyokujiStr and
     * getIryou, and read back by the calling loader right after.
     */
    String dateStr = "";
    String joukyou = "";
    String sTimeStr = "";
    String eTimeStr = "";
    /**
     * Pick-up and drop-off counts for the row. getSougei resets them to 0 first, so a blank column
     * never keeps the previous row's number.
     */
    int ou = 0;
    int hk = 0;
    String syokujiStr = "";
    int iryou = 0;

    /* サービス種類43,44のヘッダ */

    String[] array434 = {"#氏名", "年/月/日", "サービス提供の状況", "開始時間", "終了時間", "送迎加算 往", "復", "訪問支援特別加算 時間数",
            "食事提供加算", "医療連携体制加算", "通勤訓練加算(未対応)", "体験利用加算", "支援計画会議実施加算", "移行準備支援体制加算", "備考"};
    /**
     * Column layout for codes 43 and 44: 15 columns. load43456 consumes them and save43456 prints
     * them in this order, including the 通勤訓練加算 column, which load reads and discards.
     */
    ArrayList<String> header434 = new ArrayList<>(Arrays.asList(array434));
    /* サービス種類45,46のヘッダ */
    String[] array456 = {"#氏名", "年/月/日", "サービス提供の状況", "開始時間", "終了時間", "送迎加算 往", "復", "訪問支援特別加算 時間数",
            "食事提供加算", "医療連携体制加算", "体験利用加算", "地域協働加算", "施設外支援", "備考"};
    /**
     * Column layout for codes 45 and 46: 14 columns. It differs from header434 by dropping 通勤訓練加算
     * and 支援計画会議実施加算 and adding 地域協働加算 and 施設外支援 in the same slots.
     */
    ArrayList<String> header456 = new ArrayList<>(Arrays.asList(array456));

    /* サービス種類61のヘッダ */

    ArrayList<String> header61 = new ArrayList<>();

    /* サービス種類63のヘッダ */

    ArrayList<String> header63 = new ArrayList<>();

    /** コンストラクタ */
    public JissekiCSVData(Main main) {
        // Takes shared state from Main statics and the main window, then builds the 61 and 63
        // headers. The おやつ column depends on office.oyatu at construction time.
        this.main = main;
        db = Main.db;
        office = Main.office;
        frame = this.main.frame;
        this.year = this.main.year;
        this.month = this.main.month;
        // Holding the model's list rather than a copy means save and load see the users shown on
        // the calendar when this object was built.
        this.meisais = Main.calBox.calModel.meisais;

        String s = "";

        /* サービス種類61,63のヘッダ作成 */

        s = "#氏名";
        header61.add(s);
        header63.add(s);

        s = "年/月/日";
        header61.add(s);
        header63.add(s);

        s = "サービス提供の状況";
        header61.add(s);
        header63.add(s);

        // Only code 63 has the 提供形態 column, placed right after the status column. load613 reads it
        // only when ssc is 63.
        s = "提供形態";
        header63.add(s);

        s = "開始時間";
        header61.add(s);
        header63.add(s);

        s = "終了時間";
        header61.add(s);
        header63.add(s);

        s = "送迎加算 往";
        header61.add(s);
        header63.add(s);

        s = "復";
        header61.add(s);
        header63.add(s);

        s = "家庭連携加算時間数";
        header61.add(s);
        header63.add(s);

        // Only code 61 has the 食事提供加算 column. load613 reads it only for 61 and blanks syokujiStr
        // otherwise.
        s = "食事提供加算";
        header61.add(s);

        s = "事業所内相談支援加算";
        header61.add(s);
        header63.add(s);

        s = "医療連携体制加算";
        header61.add(s);
        header63.add(s);

        s = "備考";
        header61.add(s);
        header63.add(s);

        // The extra last column appears in both headers only when the office flag is on. load613
        // and save613 test the same flag, so a file written with the flag off must be read with it
        // off.
        if (office.oyatu) {
            s = "おやつ";
            header61.add(s);
            header63.add(s);
        }
    }

    /** バックグラウンドで行う処理 */
    @Override
    public Void doInBackground() {
        // The file is passed to db before reading. load itself only uses the file argument.
        db.setSaveDirectory(file);
        load(file);
        return null;
    }

    /**
     * Reads the whole CSV, validates and converts each row, and writes the results in batches.
     * Rows that fail validation add an error line and are skipped without stopping the run. Only a
     * read error, a database error or a cancel ends the run early.
     */
    void load(File file1) {
        List<CSVRecord> records = new ArrayList<>();
        try {
            // try-with-resources closes the reader even when parsing throws. The outer catch then
            // reports the error.
            try (BufferedReader reader = new BufferedReader(new FileReader(file1))) {
                // Excel dialect, skipping empty lines and trimming spaces around values. All
                // records are loaded into memory first so progress can be computed against the
                // total.
                records = CSVFormat.EXCEL.withIgnoreEmptyLines(true).withIgnoreSurroundingSpaces(true).parse(reader).getRecords();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing has touched the database yet at this point, so the method only closes the
            // dialog and reports the error.
            dialog.dispose();
            JOptionPane.showMessageDialog(frame, "実績CSVデータの読み込みでエラーが発生しました:" + e.getMessage(), "", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // Counts rows that a loader accepted (returned 1). It decides the final message and the
        // flush interval.
        int recNo = 0;
        // Holds unknown names with spaces removed. Later rows for the same unknown name are
        // skipped silently, so each name is reported only once.
        ArrayList<String> userNames = new ArrayList<>();    /* 名簿にない利用者を把握 */
        message = "";

        // Buffers start empty so that the first flush writes only rows from this file.
        clearRecords();

        /* トランザクション開始 */
        try {
            // With auto-commit off, every flushed DELETE and INSERT belongs to one transaction. A
            // cancel or error can then undo all batches written so far.
            db.con.setAutoCommit(false);
            for (int i = 0; i < records.size(); i++) {
                // Checked before each row. Cancelling rolls back all earlier flushes, so a partly
                // read file leaves the tables unchanged.
                if (isCancelled()) {
                    try {
                        /* ロールバック */
                        db.con.rollback();
                        db.con.setAutoCommit(true);
                    } catch (Exception se) {
                        se.printStackTrace();
                    }
                    dialog.dispose();
                    message = "読み込みを中止しました。";
                    JOptionPane.showMessageDialog(frame, message, "", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                rowNo = i + 1;
                // The multiply comes before the divide so integer math does not truncate to zero;
                // for example, row 25 of 250 gives 100*25/250 = 10.
                setProgress(100 * rowNo / records.size());
                record = records.get(i);
                // Header lines written by save start with "#", so a file written by this class can
                // be read back without removing them.
                if (record.get(0).startsWith("#")) {
                    continue;
                }
                String userName = record.get(0);    /* 利用者氏名 */
                if (userName.length() == 0) {
                    message += rowNo + "行目：氏名が空欄です。\n";
                    continue;
                }

                userName = userName.replaceAll(" ", "").replaceAll("　", "");
                if (userNames.contains(userName))
                    continue;

                KyuhuMeisai meisai = null;
                boolean existUser = false;
                // Linear search in which the first match wins. Two users whose names are equal
                // without spaces always get the first one's rows.
                for (KyuhuMeisai meisai1 : meisais) {
                    String uName = meisai1.user.name.replaceAll(" ", "").replaceAll("　", "");
                    if (userName.equals(uName)) {
                        existUser = true;
                        meisai = meisai1;
                        break;
                    }
                }
                if (!existUser) {
                    userNames.add(userName);
                    message += record.get(0) + "さんは、わかるくんに登録されておりません。\n";
                    continue;
                }

                /* サービス種類の取得 */

                User user = meisai.user;
                int ssc = user.serviceSyuruiCode;
                int ssc1 = user.serviceSyuruiCode1;
                // Accepted when the main code is 43–46, the second code is 43–46, or the main code
                // is 61 or 63. The empty if-branch means accept, and the else rejects the row.
                if ((43 <= ssc && ssc <= 46) || (43 <= ssc1 && ssc1 <= 46) || (ssc == 61) || (ssc == 63)) ;
                else {
                    message += user.name + " さんのサービス種類は、実績CSVデータの読み書きに対応していません。\n";
                    continue;
                }

                int line = 0;

                // Routing uses the main code only. A user whose main code is outside 43–46 but
                // whose second code is inside it goes to load43456.
                if (ssc == 61 || ssc == 63) {
                    line = load613(meisai);
                } else {
                    line = load43456(meisai);
                }

                // A loader returns -1 when validation fails, after adding its reason to message
                // and before touching any buffer.
                if (line > 0)
                    recNo++;

                // Flushes every tenth accepted row. The test is also true while recNo is 0 or
                // unchanged after a rejected row, but then the buffers are empty and each dbSet
                // method returns at once.
                if (recNo % 10 == 0) {
                    dbSetAllRecords();    /* データベースに記録 */
                }
            }
            // Writes the rows left over from the last partial batch of fewer than ten before
            // committing.
            dbSetAllRecords();    /* データベースに記録 */

            /* コミット */
            db.con.commit();
            db.con.setAutoCommit(true);
        } catch (Exception e) {
            e.printStackTrace();

            dialog.dispose();
            message = "データベースでエラーが発生しました:" + e.getMessage();
            JOptionPane.showMessageDialog(frame, message, "", JOptionPane.INFORMATION_MESSAGE);
            try {
                /* ロールバック */
                db.con.rollback();
                db.con.setAutoCommit(true);
            } catch (Exception se) {
                se.printStackTrace();
            }

            return;
        }

        dialog.dispose();
        // With no accepted rows, the collected notes are shown, or a default text if there are
        // none. The calendar is not refreshed.
        if (recNo == 0) {
            if (message.length() == 0)
                message = "読み込み対象データがありませんでした。";
            JOptionPane.showMessageDialog(frame, message, "", JOptionPane.INFORMATION_MESSAGE);
        } else {
            // year and month now hold the date of the last row that reached getDateStr, so the
            // calendar moves to that month, not necessarily the one shown before.
            Main.calBox.setCalendar(year, month);
            if (message.length() > 0)
                message += "\n";
            message += "実績CSVデータの読み込みが完了しました。";
            JOptionPane.showMessageDialog(frame, message, "", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /** データベースにレコードセット */
    void dbSetAllRecords() throws Exception {
        // Each call replaces only the keys present in its own buffer. A table whose buffer lacks a
        // date keeps what it held for that date.
        dbSetJissekis(jissekiRecords, "実績テーブルV41");    /* 基本実績テーブル */
        dbSetJikans(jikanRecords, "時間テーブルV41");
        dbSetJissekiJs(jissekiJRecords, "児童実績テーブル");
        dbSetJissekis(syuruiRecords, "種類実績テーブル");
        dbSetSougeis(sougeiRecords, "送迎テーブル");
        dbSetJissekis(iryouRecords, "医療実績テーブル");
        dbSetBikous(bikouRecords, "備考テーブル");

        // Clearing after the flush keeps a later flush from deleting and re-inserting the same
        // rows again.
        clearRecords();
    }

    /** 各テーブルのレコードをクリア */
    void clearRecords() {
        jissekiRecords = new ArrayList<>();
        jikanRecords = new ArrayList<>();
        jissekiJRecords = new ArrayList<>();
        syuruiRecords = new ArrayList<>();
        sougeiRecords = new ArrayList<>();
        iryouRecords = new ArrayList<>();
        bikouRecords = new ArrayList<>();
    }


    /**
     * Builds one DELETE whose WHERE joins one (user, city, date) condition per record with OR,
     * then one multi-row INSERT. For two records this gives WHERE (a) OR (b) and VALUES (..),
     * (..). Values are positional, so the table's column order must be user, city, date, value.
     */
    void dbSetJissekis(ArrayList<JissekiRecord> jisRecords, String table) throws Exception {
        /* データベースに記録 */

        int i;
        // An empty list returns early, which keeps "WHERE " from being sent with no condition.
        if (jisRecords.size() == 0) {
            return;
        }
        String cond = "";
        String val = "";
        for (i = 0; i < jisRecords.size(); i++) {
            JissekiRecord jisRecord = jisRecords.get(i);
            if (i > 0) {
                cond += " OR ";
                val += ", ";
            }
            cond += "(受給者証番号=" + jisRecord.userNo + " AND 市町村番号=" + jisRecord.cityNo + " AND 日付='" + jisRecord.date + "')";
            val += "(" + jisRecord.userNo + ", " + jisRecord.cityNo + ", '" + jisRecord.date + "', " + jisRecord.value + ")";
        }
        String sql = "DELETE FROM " + table + " WHERE " + cond;
        db.s.executeUpdate(sql);

        sql = "INSERT INTO " + table + " VALUES " + val;
        db.s.executeUpdate(sql);
    }

    /**
     * Same delete-then-insert pattern. The start and end strings are stored as the CSV gave them,
     * such as "9:30" or "0930", because chkTimeStr only checks them and does not reformat them.
     */
    void dbSetJikans(ArrayList<JikanRecord> jiRecords, String table) throws Exception {
        /* データベースに記録 */

        int i;
        if (jiRecords.size() == 0) {
            return;
        }
        String cond = "";
        String val = "";
        for (i = 0; i < jiRecords.size(); i++) {
            JikanRecord jiRecord = jiRecords.get(i);
            if (i > 0) {
                cond += " OR ";
                val += ", ";
            }
            cond += "(受給者証番号=" + jiRecord.userNo + " AND 市町村番号=" + jiRecord.cityNo + " AND 日付='" + jiRecord.date + "')";
            val += "(" + jiRecord.userNo + ", " + jiRecord.cityNo + ", '" + jiRecord.date + "', '" + jiRecord.sTime + "', '" + jiRecord.eTime + "')";
        }
        String sql = "DELETE FROM " + table + " WHERE " + cond;
        db.s.executeUpdate(sql);

        sql = "INSERT INTO " + table + " VALUES " + val;
        db.s.executeUpdate(sql);
    }

    /**
     * Same pattern with five values. The times come from getBikouTimeStr in h:mm form with minutes
     * floored to 5, and value is jissekiJ (1, 2 or 3).
     */
    void dbSetJissekiJs(ArrayList<JissekiJRecord> jisJRecords, String table) throws Exception {
        /* データベースに記録 */

        int i;
        if (jisJRecords.size() == 0) {
            return;
        }
        String cond = "";
        String val = "";
        for (i = 0; i < jisJRecords.size(); i++) {
            JissekiJRecord jisJRecord = jisJRecords.get(i);
            if (i > 0) {
                cond += " OR ";
                val += ", ";
            }
            cond += "(受給者証番号=" + jisJRecord.userNo + " AND 市町村番号=" + jisJRecord.cityNo + " AND 日付='" + jisJRecord.date + "')";
            val += "(" + jisJRecord.userNo + ", " + jisJRecord.cityNo + ", '" + jisJRecord.date + "', '" + jisJRecord.sTime + "', '" + jisJRecord.eTime + "', " + jisJRecord.value + ")";
        }
        String sql = "DELETE FROM " + table + " WHERE " + cond;
        db.s.executeUpdate(sql);

        sql = "INSERT INTO " + table + " VALUES " + val;
        db.s.executeUpdate(sql);
    }

    /**
     * Same pattern. ou and hk are the integer counts parsed from the two pick-up columns, written
     * only when at least one is above 0.
     */
    void dbSetSougeis(ArrayList<SougeiRecord> sougeiRecords, String table) throws Exception {
        /* データベースに記録 */

        int i;
        if (sougeiRecords.size() == 0) {
            return;
        }

        String cond = "";
        String val = "";
        for (i = 0; i < sougeiRecords.size(); i++) {
            SougeiRecord sougeiRecord = sougeiRecords.get(i);
            if (i > 0) {
                cond += " OR ";
                val += ", ";
            }
            cond += "(受給者証番号=" + sougeiRecord.userNo + " AND 市町村番号=" + sougeiRecord.cityNo + " AND 日付='" + sougeiRecord.date + "')";
            val += "(" + sougeiRecord.userNo + ", " + sougeiRecord.cityNo + ", '" + sougeiRecord.date + "', " + sougeiRecord.ou + ", " + sougeiRecord.hk + ")";
        }
        String sql = "DELETE FROM " + table + " WHERE " + cond;
        db.s.executeUpdate(sql);

        sql = "INSERT INTO " + table + " VALUES " + val;
        db.s.executeUpdate(sql);
    }

    /**
     * Same pattern for the free-text note column, written only when the note is not empty.
     */
    void dbSetBikous(ArrayList<BikouRecord> bikouRecords, String table) throws Exception {
        /* データベースに記録 */

        int i;
        if (bikouRecords.size() == 0) {
            return;
        }
        String cond = "";
        String val = "";
        for (i = 0; i < bikouRecords.size(); i++) {
            BikouRecord bikouRecord = bikouRecords.get(i);
            if (i > 0) {
                cond += " OR ";
                val += ", ";
            }
            cond += "(受給者証番号=" + bikouRecord.userNo + " AND 市町村番号=" + bikouRecord.cityNo + " AND 日付='" + bikouRecord.date + "')";
            /* 備考内のシングルクォートはエスケープする */
            val += "(" + bikouRecord.userNo + ", " + bikouRecord.cityNo + ", '" + bikouRecord.date + "', '" + bikouRecord.bikou.replace("'", "''") + "')";

        }
        String sql = "DELETE FROM " + table + " WHERE " + cond;
        db.s.executeUpdate(sql);

        sql = "INSERT INTO " + table + " VALUES " + val;
        db.s.executeUpdate(sql);
    }

    /**
     * Parses one row for codes 43–46 in header434 or header456 order and returns 1 with buffers
     * filled, or -1 at the first bad column with nothing buffered. The column set depends on ssc
     * from the sub-meisai chosen for the row's date, not on any header in the file.
     */
    int load43456(KyuhuMeisai meisai) {
        /* ファイル読み込み（サービス種類43～46） */

        col = 1;

        if (getDateStr() < 0) return -1;

        User user = meisai.user;
        KyuhuMeisai meisai1 = meisai;

        // A user with a second code is held as a KyuhuMeisaiMulti. For multi-service users,
        // chkEndedBefore picks the sub-meisai for the date: 0 picks the first, 1 the second, and
        // any other value keeps the first. Otherwise the second applies from service1StartDate
        // onward.
        if (user.serviceSyuruiCode1 > 0) {
            meisai1 = ((KyuhuMeisaiMulti) meisai).meisais.get(0);
            if (user.isMultiServiceUser(office)) {
                int s = user.chkEndedBefore(year, month, date, office);
                switch (s) {
                    case 0:
                        meisai1 = ((KyuhuMeisaiMulti) meisai).meisais.get(0);
                        break;
                    case 1:
                        meisai1 = ((KyuhuMeisaiMulti) meisai).meisais.get(1);
                        break;
                }
            } else {
                // clear() zeroes the time fields so the compare is at midnight of the row's day.
                // The month is passed as month - 1 because Calendar months start at 0.
                Calendar calSvc1Start = Calendar.getInstance();
                calSvc1Start.clear();
                calSvc1Start.set(year, month - 1, date);
                if (calSvc1Start.compareTo(user.service1StartDate) >= 0)
                    meisai1 = ((KyuhuMeisaiMulti) meisai).meisais.get(1);
            }
        }

        // This code decides which optional columns exist, so a row must be laid out for the
        // service in effect on its own date.
        int ssc = meisai1.serviceSyuruiCode;

        if (getJoukyou() < 0) return -1;
        if (getTimeStr() < 0) return -1;
        if (getSougei() < 0) return -1;

        /* 訪問支援特別加算 時間数 */
        String houmonStr = record.get(col++);
        if (houmonStr.length() > 0) {
            try {
                Float.parseFloat(houmonStr);
            } catch (Exception e) {
                message += rowNo + "行目：「訪問支援特別加算 時間数」欄を、ご確認ください。\n";
                return -1;
            }
        }

        if (getSyokujiStr() < 0) return -1;
        if (getIryou(ssc) < 0) return -1;
        // For 43 and 44 this column is read and ignored, so col still lines up with the 15-column
        // header.
        switch (ssc) {
            case 43:
            case 44:
                /* 通勤訓練加算 */
                record.get(col++);
                break;
        }

        /* 体験利用加算 */

        String taikenStr = record.get(col++);
        if (taikenStr.length() > 0 && !(taikenStr.equals("1") || taikenStr.equals("2"))) {
            message += rowNo + "行目：「体験利用加算」欄に、「1」又は「2」以外の文字が記載されています。\n";
            return -1;
        }

        /* 特定のサービスで使用 */

        String sikakuKaigiStr = "";
        String kyodoStr = "";

        /* 支援計画会議実施加算/地域協働加算 */

        switch (ssc) {
            case 43:
            case 44:
                sikakuKaigiStr = record.get(col++);
                if (sikakuKaigiStr.length() > 0 && !(sikakuKaigiStr.equals("1"))) {
                    message += rowNo + "行目：「支援計画会議実施加算」欄に、「1」以外の文字が記載されています。\n";
                    return -1;
                }
                break;
            case 45:
            case 46:
                kyodoStr = record.get(col++);
                if (kyodoStr.length() > 0 && !kyodoStr.equals("1")) {
                    message += rowNo + "行目：「地域協働加算」欄に、「1」以外の文字が記載されています。\n";
                    return -1;
                }
                break;
        }

        /* 移行準備支援体制加算/施設外支援 */

        String junbiSienStr = record.get(col++);
        String mes = "";
        switch (ssc) {
            case 43:
            case 44:
                mes = "移行準備支援体制加算";
                break;
            case 45:
            case 46:
                mes = "施設外支援";
                break;
        }

        if (junbiSienStr.length() > 0 && !junbiSienStr.equals("1")) {
            message += rowNo + "行目：「" + mes + "」欄に、「1」以外の文字が記載されています。\n";
            return -1;
        }

        /* 備考 */

        String bikou = record.get(col++);

        /* 実績記号 */

        int jiss = 0;

        // Chooses the day's bit set by priority: absent gives -1, the 訪問 hours alone give 8, and
        // 体験 alone gives 1024. Otherwise the base is 1, 16 or 64 with flags ORed on. For example,
        // 食事 "1", ou 1, medical "2" and times set give 1|2|0x100|4 = 0x107.
        if (joukyou.equals("欠席")) jiss = -1;
        else if (houmonStr.length() > 0) jiss = 8;    /* 訪問支援特別加算 */
        else if (taikenStr.length() > 0) jiss = 1024;    /* 体験利用加算 */
        else {
            jiss = 1;
            if (junbiSienStr.length() > 0) jiss = 16;    /* 移行準備支援体制加算/施設外支援 */
            else if ((ssc == 45 || ssc == 46) && bikou.startsWith("施設外就労")) {
                jiss = 64;
            }

            if (syokujiStr.length() > 0) jiss |= 2;    /* 食事提供加算 */
            if (sikakuKaigiStr.length() > 0) {
                /* 支援計画会議実施加算（時間が無ければ加算のみ） */
                if (sTimeStr.length() == 0 && eTimeStr.length() == 0) jiss = 0x80000;
                else jiss |= 0x80000;
            }

            if (kyodoStr.length() > 0) jiss |= 0x100000;    /* 地域協働加算 */

            /* ピアサポート */
            if ((ssc == 45 || ssc == 46) && bikou.equals("ピアサポート")) {
                jiss |= 0x200000;
            }

            if (ou > 0) jiss |= 0x100;    /* 送迎 往 */
            if (hk > 0) jiss |= 0x200;    /* 送迎 復 */

            if (iryou > 0) jiss |= 4;    /* 医療連携体制加算 */
            // A plain attended day with no times becomes 0. A record is still buffered, so it
            // overwrites the day's stored value with 0.
            if (jiss == 1 && sTimeStr.length() == 0 && eTimeStr.length() == 0) {
                /* 継続のみの場合、開始時間、終了時間が無い場合は未入力にする */
                jiss = 0;
            }
        }

        // The date keeps whatever zero padding the CSV used, with "/" replaced by "-", and this
        // text is the key in every table's DELETE condition.
        JissekiRecord jisRecord1 = new JissekiRecord(meisai1.user.no, meisai1.user.cityNo, dateStr.replaceAll("/", "-"), jiss);
        jissekiRecords.add(jisRecord1);

        // chkTimeStr has already made sure that a start time comes with an end time, so both are
        // stored together.
        if (sTimeStr.length() > 0) {
            JikanRecord jiRecord1 = new JikanRecord(meisai1.user.no, meisai1.user.cityNo, dateStr.replaceAll("/", "-"), sTimeStr, eTimeStr);
            jikanRecords.add(jiRecord1);
        }

        // A negative count passes getSougei as an integer but sets neither flag nor record,
        // because both tests here and above are "> 0".
        if (ou > 0 || hk > 0) {
            SougeiRecord sougeiRecord1 = new SougeiRecord(meisai1.user.no, meisai1.user.cityNo, dateStr.replaceAll("/", "-"), ou, hk);
            sougeiRecords.add(sougeiRecord1);
        }

        if (iryou > 0) {
            /* 医療実績テーブルに記録する値へ変換 */

            int v = iryou;
            // Converts the CSV number to the stored one: 6 to 14, 41 to 4, 42 to 5, 43 to 6.
            // Values 1 to 4 are stored unchanged. save43456 maps stored 5 and 6 back to 42 and 43.
            switch (iryou) {
                case 6:
                    v = 14;
                    break;
                case 41:
                    v = 4;
                    break;
                case 42:
                    v = 5;
                    break;
                case 43:
                    v = 6;
                    break;
            }

            JissekiRecord iryouRecord1 = new JissekiRecord(meisai1.user.no, meisai1.user.cityNo, dateStr.replaceAll("/", "-"), v);
            iryouRecords.add(iryouRecord1);
        }

        if (bikou.length() > 0) {
            BikouRecord bikouRecord1 = new BikouRecord(meisai1.user.no, meisai1.user.cityNo, dateStr.replaceAll("/", "-"), bikou);
            bikouRecords.add(bikouRecord1);
        }

        return 1;
    }

    /**
     * Parses one row for codes 61 and 63 in header61 or header63 order with the same 1/-1 contract
     * as load43456. It also reads the day's existing jisseki and syuruiJisseki, because the new
     * bits depend on them. SQLException from those reads propagates to load, which rolls back.
     */
    int load613(KyuhuMeisai meisai) throws SQLException {
        /* ファイル読み込み（サービス種類61,63） */

        col = 1;

        if (getDateStr() < 0) return -1;

        // Zero-based index of the day in the calRowItem arrays, for example day 1 at index 0.
        int d = date - 1;

        User user = meisai.user;
        CalendarRowItem calRowItem = meisai.calRowItem;
        // The in-memory row only covers the displayed month. For any other month, a one-day
        // CalendarRowItem is filled from the two tables, with column 4 of each result stored at
        // the index read passes.
        if (year != Main.calBox.calModel.year || month != Main.calBox.calModel.month) {
            /* 表示中の月以外の行は、その日の実績をデータベースから読む */
            CalendarRowItem row = calRowItem = new CalendarRowItem(date);
            Date day = Date.valueOf(year + "-" + month + "-" + date);
            Main.calBox.read("種類実績テーブル", user, day, day, (r, i) -> row.syuruiJisseki[i] = r.getInt(4));
            Main.calBox.read("実績テーブルV41", user, day, day, (r, i) -> row.jisseki[i] = r.getInt(4));
        }
        KyuhuMeisai meisai1 = meisai;

        // With a second code, the first sub-meisai applies unless is613User holds, serviceEnd is 1
        // and the row's date is strictly after serviceEndDate. In that case the second applies,
        // matching the day after the end date that save613 switches on.
        if(user.serviceSyuruiCode1 > 0) {
            meisai1 = ((KyuhuMeisaiMulti) meisai).meisais.get(0);
            if (user.is613User()) {
                Calendar calSvcEnd = Calendar.getInstance();
                calSvcEnd.clear();
                calSvcEnd.set(year, month-1, date);
                if(user.serviceEnd == 1 && calSvcEnd.compareTo(user.serviceEndDate) > 0) {
                    meisai1 = ((KyuhuMeisaiMulti)meisai).meisais.get(1);
                }
            }
        }

        int ssc = meisai1.serviceSyuruiCode;
        // The day's existing type record. It controls the code-64 merge below and is written back
        // to 種類実績テーブル whenever it is above 0.
        int jiss1 = calRowItem.syuruiJisseki[d];

        if (getJoukyou() < 0) return -1;
 
        int youshiki = 0;

        /* 提供形態 */
        if (ssc == 63) {
            // Blank is allowed. "1" and "2" pass, as do "0" and negative integers, which are not
            // above 0 and then act like blank. Only youshiki 2 sets a bit later.
            String youshikiStr = this.record.get(col++);
            if (youshikiStr.length() > 0) {
                boolean blYoushiki = false;
                try {
                    youshiki = Integer.parseInt(youshikiStr);
                } catch (NumberFormatException e) {
                    blYoushiki = true;
                }
                if (youshiki > 0 && !(youshiki == 1 || youshiki == 2))
                    blYoushiki = true;
                if (blYoushiki) {
                    message += rowNo + "行目：「提供形態」欄に、「1」「2」以外の文字が記載されています。\n";
                    return -1;
                }
            }
        }

        if (getTimeStr() < 0) return -1;
        if (getSougei() < 0) return -1;

        /* 家庭連携の加算時間数 */

        String kazokuStr = this.record.get(col++);
        if (kazokuStr.length() > 0) {
            try {
                Float.parseFloat(kazokuStr);
            } catch (Exception e) {
                message += rowNo + "行目：「家庭連携加算 時間数」欄を、ご確認ください。\n";
                return -1;
            }
        }

        /* 食事提供加算の欄が無い場合は未設定にする */
        syokujiStr = "";
        if (ssc == 61) {
            /* 食事提供加算 */

            if(getSyokujiStr() < 0) return -1;
         }

        /* 事業所内相談支援加算 */

        String jigyoStr = this.record.get(col++);
        if (jigyoStr.length() > 0 && !(jigyoStr.equals("1"))) {
            message += rowNo + "行目：「事業所内相談支援加算」欄に、「1」以外の文字が記載されています。\n";
            return -1;
        }

        if (getIryou(ssc) < 0) return -1;

        /* 備考 */
        String bikou = this.record.get(col++);

        /* おやつ */

        String oyatuStr = "";
        // Read only under the same office flag that added the column to both headers.
        if (office.oyatu) {
            oyatuStr = this.record.get(col++);
            if (oyatuStr.length() > 0 && !(oyatuStr.equals("1"))) {
                message += rowNo + "行目：「おやつ」欄に、「1」以外の文字が記載されています。\n";
                return -1;
            }
        }

        /* 家庭連携加算/事業所内相談支援加算の実績 */
        int jissekiJ = 0;

        String jSTimeStr="";
        String jETimeStr="";

        // 家庭連携 takes precedence when both columns are filled. Its times come from the note text
        // after the keyword, and it records jissekiJ 1.
        if(kazokuStr.length() > 0) {
            String kazokuBiko = "家庭連携加算";
            String s[] = new String[2];
            if(getBikouTimeStr(bikou, s, kazokuBiko) < 0) return -1;
            jSTimeStr = s[0];
            jETimeStr = s[1];
            jissekiJ = 1;
        } else if(jigyoStr.length() > 0) {
            String sodanBiko = "事業所内相談支援加算";
            String s[] = new String[2];
            if(getBikouTimeStr(bikou, s, sodanBiko) < 0) return -1;
            jSTimeStr = s[0];
            jETimeStr = s[1];
            jissekiJ = 2;
            if(bikou.contains("ペアトレーニング")) jissekiJ = 3;
        }


        /* 実績記号 */
        int jiss = 0;
        // Absent is -1, or -2 for code 63 when the note contains both 欠席時対応加算 and Ⅱ. When a type
        // record exists, bits 0x70000 are cleared, which keeps the value negative: -1 becomes
        // -458753.
        if (joukyou.equals("欠席")) {
            jiss = -1;
            if (ssc == 63 && bikou.contains("欠席時対応加算") && bikou.contains("Ⅱ")) {
                jiss = -2;
            }
            if (jiss1 > 0)
                jiss &= ~0x70000;  /* クリア */
        } else {
            jiss = 1;

            /* 提供形態 */
            if (youshiki == 2) jiss |= 0x4000;

            if (syokujiStr.length() > 0) jiss |= 0x2000;    /* 食事提供加算 */
            if (oyatuStr.length() > 0) jiss |= 0x1000;    /* おやつ */

            if (ou > 0) jiss |= 0x100;    /* 送迎 往 */
            if (hk > 0) jiss |= 0x200;    /* 送迎 復 */

            if (iryou > 0) jiss |= 4;    /* 医療連携体制加算 */
            // Same rule as in load43456: a day that is only the base bit with no times is stored
            // as 0.
            if (jiss == 1 && sTimeStr.length() == 0 && eTimeStr.length() == 0) {
                /* 継続のみの場合、開始時間、終了時間が無い場合は未入力にする */
                jiss = 0;
            }
        }

        /* サービス種類64を併用し種類実績がある日は、既存実績のビット(0x70000)を引き継ぐ */

        if ((user.serviceSyuruiCode1 == 64 || user.serviceSyuruiCode2 == 64) && jiss1 > 0) {
            int jiss2 = calRowItem.jisseki[d];
            // Example: stored jisseki 3 with type record 1. Bits 1 and 2 become 0x10000 and
            // 0x20000, the low bits are cleared to give 0x30000, and the type becomes 2. An
            // attended day with times then gets 1|0x30000 = 0x30001. jiss2 is a local copy, so
            // calRowItem is unchanged.
            if (jiss1 == 1) {
                /* 種類実績1は2として扱う */
                if ((jiss2 & 1) == 1) {
                    jiss2 |= 0x10000;
                }
                if ((jiss2 & 2) == 2) {
                    jiss2 |= 0x20000;
                }

                jiss2 &= ~3;
                jiss1 = 2;
            }
            if (jiss1 == 2) {
                int v = jiss2 & 0x70000;
                jiss = (jiss | v);
            }
        }

        JissekiRecord jisRecord1 = new JissekiRecord(meisai1.user.no, meisai1.user.cityNo, dateStr.replaceAll("/", "-"), jiss);
        jissekiRecords.add(jisRecord1);

        if (sTimeStr.length() > 0) {
            JikanRecord jiRecord1 = new JikanRecord(meisai1.user.no, meisai1.user.cityNo, dateStr.replaceAll("/", "-"), sTimeStr, eTimeStr);
            jikanRecords.add(jiRecord1);
        }

        if (jissekiJ > 0) {
            JissekiJRecord jisJRecord1 = new JissekiJRecord(meisai1.user.no, meisai1.user.cityNo, dateStr.replaceAll("/", "-"), jSTimeStr, jETimeStr, jissekiJ);
            jissekiJRecords.add(jisJRecord1);
        }

        // The type record is rewritten with jiss1, which by now may have been promoted from 1 to
        // 2.
        if (jiss1 > 0) {
            JissekiRecord syuruiRecord1 = new JissekiRecord(meisai1.user.no, meisai1.user.cityNo, dateStr.replaceAll("/", "-"), jiss1);
            syuruiRecords.add(syuruiRecord1);
        }

        if (ou > 0 || hk > 0) {
            SougeiRecord sougeiRecord1 = new SougeiRecord(meisai1.user.no, meisai1.user.cityNo, dateStr.replaceAll("/", "-"), ou, hk);
            sougeiRecords.add(sougeiRecord1);
        }

        if (iryou > 0) {
            /* 医療実績テーブルに記録する値へ変換 */

            int v = iryou;
            // Stored numbers for 61 and 63: 51 and 5 to 7, 52 to 8, 53 to 9, 7 to 14, 41 to 4, 42
            // to 5, 43 to 6. save613 maps stored 8 and 9 back to 52 and 53.
            switch (iryou) {
                case 51:
                    v = 7;
                    break;
                case 52:
                    v = 8;
                    break;
                case 53:
                    v = 9;
                    break;
                case 5:
                    v = 7;
                    break;
                case 7:
                    v = 14;
                    break;
                case 41:
                    v = 4;
                    break;
                case 42:
                    v = 5;
                    break;
                case 43:
                    v = 6;
                    break;
            }

            JissekiRecord iryouRecord1 = new JissekiRecord(meisai1.user.no, meisai1.user.cityNo, dateStr.replaceAll("/", "-"), v);
            iryouRecords.add(iryouRecord1);
        }

        if (bikou.length() > 0) {
            BikouRecord bikouRecord1 = new BikouRecord(meisai1.user.no, meisai1.user.cityNo, dateStr.replaceAll("/", "-"), bikou);
            bikouRecords.add(bikouRecord1);
        }


        return 1;
    }

    /**
     * Needs exactly three "/"-separated integers with month 1–12 and a day within that month's
     * length from YearMonth, so leap years are handled. The month test runs first so YearMonth.of
     * never receives a bad month. The fields are overwritten even when a later check fails.
     */
    int getDateStr() {
        dateStr = record.get(col++);
        // String.split drops trailing empty parts, so text ending in "/" still yields three parts.
        String[] s = dateStr.split("/");
        if (s.length != 3) {
            message += rowNo + "行目：「年/月/日」欄をご確認ください。\n";
            return -1;
        }

        try {
            year = Integer.parseInt(s[0]);
            month = Integer.parseInt(s[1]);
            date = Integer.parseInt(s[2]);
        } catch (NumberFormatException e) {
            message += rowNo + "行目：「年/月/日」欄をご確認ください。\n";
            return -1;
        }

        if (month < 1 || month > 12 || date < 1 || date > YearMonth.of(year, month).lengthOfMonth()) {
            message += rowNo + "行目：「年/月/日」欄をご確認ください。\n";
            return -1;
        }
        return 1;
    }

    /**
     * The status column may only be blank (attended) or 欠席 (absent). Any other text rejects the
     * row.
     */
    int getJoukyou() {
        /* サービス提供の状況 */
        joukyou = record.get(col++);
        if (joukyou.length() > 0 && !joukyou.equals("欠席")) {
            message += rowNo + "行目：「サービス提供の状況」欄に、「欠席」以外の文字列が記載されています。\n";
            return -1;
        }
        return 1;
    }

    /**
     * Reads two adjacent columns and passes an empty keyword, so errors name the plain start or
     * end column.
     */
    int getTimeStr() {
        sTimeStr = record.get(col++);
        eTimeStr = record.get(col++);
        /* 時間をチェック */

        if (chkTimeStr(sTimeStr, eTimeStr, "")<0) {
            return -1;
        }
        return 1;
    }

    /**
     * Both times blank is allowed, and one blank alone is rejected. Colons are removed and the
     * rest is read as HHMM: "9:30" gives 930, which is hour 9, minute 30. "24:00" fails on hour
     * 24, "9:3" gives 93 and fails on minute 93, and start must be strictly before end, so "10:00"
     * to "10:00" fails.
     */
    int chkTimeStr(String s1, String s2, String keyword) {
        if(s1.length() == 0 && s2.length()>0) {
            message += rowNo + "行目：" + keyword + "開始時間をご確認ください。\n";
            return -1;
        }
        if (s1.length() > 0 && s2.length() == 0) {
            message += rowNo + "行目：" + keyword + "終了時間をご確認ください。\n";
            return -1;
        }

        int stime = 0;

        if (s1.length() > 0) {
            try {
                stime = Integer.parseInt(s1.replaceAll(":", ""));
            } catch (NumberFormatException e) {
                message += rowNo + "行目：" + keyword + "開始時間をご確認ください。\n";
                return -1;
            }
            if (stime / 100 > 23 || stime % 100 > 59) {
                message += rowNo + "行目：" + keyword + "開始時間をご確認ください。\n";
                return -1;
            }
        }

        int etime = 0;

        if (s2.length() > 0) {
            try {
                etime = Integer.parseInt(s2.replaceAll(":", ""));
            } catch (NumberFormatException e) {
                message += rowNo + "行目：" + keyword + "終了時間をご確認ください。\n";
                return -1;
            }

            if (etime / 100 > 23 || etime % 100 > 59) {
                message += rowNo + "行目：" + keyword + "終了時間をご確認ください。\n";
                return -1;
            }

            if (stime >= etime) {
                message += rowNo + "行目：" + keyword + "終了時間が開始時間以前です。\n";
                return -1;
            }
        }
        return 1;
    }

    /**
     * Looks only at the note text after the first keyword. The first match of h:mm there is the
     * start and the second is the end, each floored to 5 minutes, and the pair must then pass
     * chkTimeStr. For example, "家庭連携加算 9:12～10:48" gives "9:10" and "10:45". Results go into the
     * caller's two-slot array.
     */
    int getBikouTimeStr(String bikou, String[] s, String keyword) {
        boolean b = false;
        if (!bikou.contains(keyword)) b = true;
        else {
            /* キーワード以降に記載された開始時間及び終了時間を取得 */

            bikou = bikou.substring(bikou.indexOf(keyword) + keyword.length());
            // The hour part allows one optional 0–2 digit plus a digit, so "29:00" can match.
            // chkTimeStr then rejects it on the hour.
            String regex = "[0-2]{0,1}[0-9]:[0-5][0-9]";
            Matcher matcher = Pattern.compile(regex).matcher(bikou);
            if (!matcher.find()) b = true;
            else {
                s[0] = getFormattedJikanStr(matcher.group(), keyword, "開始時間");
                if (s[0].length() == 0) return -1;
                if (!matcher.find()) b = true;
                else {
                    s[1] = getFormattedJikanStr(matcher.group(), keyword, "終了時間");
                    if (s[1].length() == 0) return -1;

                    if (chkTimeStr(s[0], s[1], keyword + "の") < 0) return -1;
                }
            }
        }

        // A missing keyword or fewer than two time matches give the same request to write both
        // times in the note.
        if (b) {
            message += rowNo + "行目：" + keyword + "の開始時間及び終了時間を備考に記載してください。\n";
            return -1;
        }
        return 1;
    }

    /**
     * Returns h:mm with the hour unpadded and the minutes floored to a multiple of 5, for example
     * "09:07" to "9:05" and "10:48" to "10:45". An empty string means failure, and callers check
     * for it.
     */
    String getFormattedJikanStr(String s1, String keyword, String kinou) {
        String s2 = "";
        String[] s = s1.split(":");
        Formatter fm = new Formatter();
        try {
            int h = Integer.parseInt(s[0]);
            int m = Integer.parseInt(s[1]) / 5 * 5;
            fm.format("%d:%02d", h, m);

        } catch (Exception e) {
            message += rowNo + "行目：" + keyword + "の" + kinou + "をご確認ください。\n";
            return s2;
        }

        s2 = fm.toString();
        return s2;
    }


    /**
     * Both pick-up columns must be blank or an integer. Any integer is kept as the count, and both
     * values reset to 0 first so a blank column gives 0.
     */
    int getSougei() {
        /* 送迎加算 */
        String ouStr = record.get(col++);
        ou = 0;
        if (ouStr.length() > 0) {
            try {
                ou = Integer.parseInt(ouStr);
            } catch (Exception e) {
                message += rowNo + "行目：「送迎加算 往」欄には、整数を記載してください。\n";
                return -1;
            }
        }
        String hkStr = record.get(col++);
        hk = 0;
        if (hkStr.length() > 0) {
            try {
                hk = Integer.parseInt(hkStr);
            } catch (Exception e) {
                message += rowNo + "行目：「送迎加算 復」欄には、整数を記載してください。\n";
                return -1;
            }
        }
        return 1;
    }

    /**
     * The column must be blank or "1". The shared field keeps the text for the loader's flag test.
     */
    int getSyokujiStr() {
        syokujiStr = record.get(col++);
        if (syokujiStr.length() > 0 && !(syokujiStr.equals("1"))) {
            message += rowNo + "行目：「食事提供加算」欄に、「1」以外の文字が記載されています。\n";
            return -1;
        }
        return 1;
    }

    /**
     * Allowed values depend on the code. 1, 2, 3, 4, 41, 42 and 43 are always allowed, 6 only for
     * 43–46, and 5, 51, 52, 53 and 7 only for 61 and 63. The equality tests admit only these digit
     * strings, so the parse that follows sees only them, and the error text lists the set for the
     * code.
     */
    int getIryou(int ssc) {
        /* 医療連携体制加算 */
        String iryouStr = record.get(col++);
        iryou = 0;
        if (iryouStr.length() > 0) {
            boolean b = false;
            if (!(iryouStr.equals("1") || iryouStr.equals("2") || iryouStr.equals("3")
                    || iryouStr.equals("4") || iryouStr.equals("41") || iryouStr.equals("42") || iryouStr.equals("43")
                    || (43 <= ssc && ssc <= 46 && iryouStr.equals("6"))
                    || ((ssc == 61 || ssc == 63) && (iryouStr.equals("5") || iryouStr.equals("51") || iryouStr.equals("52") || iryouStr.equals("53")
                    || iryouStr.equals("7"))))) {

                b = true;
            }
            if (!b) {
                try {
                    iryou = Integer.parseInt(iryouStr);
                } catch (Exception e) {
                    b = true;
                }
            }
            if (b) {
                message += rowNo + "行目：「医療連携体制加算」欄に、";
                if (43 <= ssc && ssc <= 46) {
                    message +="「1」「2」「3」「4」「41」「42」「43」「6」";
                } else if(ssc == 61 || ssc == 63) {
                    message += "「1」「2」「3」「4」「41」「42」「43」「5」「51」「52」「53」「7」";
                }
                message +="以外の文字が記載されています。\n";
                return -1;
            }
        }
        return 1;
    }


    /** 保存処理 */
    void save(File file) {
        message = "";

        /* ファイル保存 */

        int recNo = 0;
        try (CSVPrinter printer = new CSVPrinter(new FileWriter(file), CSVFormat.EXCEL)) {
            for (int i = 0; i < meisais.size(); i++) {
                // selectUsers is indexed in parallel with meisais, so the two lists must share
                // order and length.
                if (main.selectUsers.get(i)) {
                    KyuhuMeisai meisai = meisais.get(i);


                    /* サービス種類の取得 */

                    User user = meisai.user;
                    int ssc = user.serviceSyuruiCode;
                    int ssc1 = user.serviceSyuruiCode1;

                    /* 以下のサービスのみ対応している */

                    if ((43 <= ssc && ssc <= 46) || (43 <= ssc1 && ssc1 <= 46) || (ssc == 61) || (ssc == 63)) ;
                    else {
                        message += user.name + " さんのサービス種類は、実績CSVデータの読み書きに対応していません。\n";
                        continue;
                    }


                    if (ssc == 61 || ssc == 63) {
                        save613(printer, meisai);
                    } else {
                        save43456(printer, meisai);
                    }
                    recNo++;

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(frame, "実績CSVデータの書き出しでエラーが発生しました:" + e.getMessage(), "", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        if (recNo > 0) {
            if (message.length() > 0)
                message += "\n";
            message += "実績CSVデータの書き出しが完了しました。";
        }

        JOptionPane.showMessageDialog(frame, message, "", JOptionPane.INFORMATION_MESSAGE);
    }

    /** サービス種類に応じたヘッダの出力 */
    void printHeader(CSVPrinter printer, int ssc) throws IOException {

        // Codes outside these four print no header line.
        switch (ssc) {
            case 43:
            case 44:
                printer.printRecord(header434);
                break;
            case 45:
            case 46:
                printer.printRecord(header456);
                break;
            case 61:
                printer.printRecord(header61);
                break;
            case 63:
                printer.printRecord(header63);
                break;
        }
    }

    /**
     * Writes one row per day of the month for codes 43–46. When a service starts or ends during
     * the month, the loop switches to the other sub-meisai once and prints that code's header
     * before the first day under it. For example, an end on day 15 keeps days 1–15 under the first
     * sub-meisai and switches on day 16.
     */
    void save43456(CSVPrinter printer, KyuhuMeisai meisai) throws IOException {
        /* ファイル出力（サービス種類43～46） */

        User user = meisai.user;
        CalendarRowItem calRowItem = meisai.calRowItem;
        KyuhuMeisai meisai1 = meisai;
        boolean blSvcEnd = false;
        boolean blSvc1End = false;
        boolean blSvc1Continue = true;

        if(user.serviceSyuruiCode1 > 0) {
            meisai1 = ((KyuhuMeisaiMulti) meisai).meisais.get(0);
            // For multi-service users, chkEndedBefore on day 1 picks the starting sub-meisai. An
            // end date in this month for the main or the second service arms the matching switch.
            if (user.isMultiServiceUser(office)) {
                int s = user.chkEndedBefore(year, month, 1, office);
                switch (s) {
                    case 0:
                        meisai1 = ((KyuhuMeisaiMulti) meisai).meisais.get(0);
                        break;
                    case 1:
                        meisai1 = ((KyuhuMeisaiMulti) meisai).meisais.get(1);
                        break;
                }
                if (user.serviceEnd == 1 && user.serviceEndDate.get(Calendar.YEAR) == year && user.serviceEndDate.get(Calendar.MONTH) + 1 == month) {
                    blSvcEnd = true;
                } else if (user.service1End == 1 && user.service1EndDate.get(Calendar.YEAR) == year && user.service1EndDate.get(Calendar.MONTH) + 1 == month) {
                    blSvc1End = true;
                }
            } else {
                // For other users, a second-service start before this month selects the second
                // sub-meisai for the whole month. A start within this month arms the switch at
                // that start day.
                if (user.service1StartDate.get(Calendar.YEAR) < year || (user.service1StartDate.get(Calendar.YEAR) == year && user.service1StartDate.get(Calendar.MONTH) + 1 < month)) {
                    meisai1 = ((KyuhuMeisaiMulti) meisai).meisais.get(1);
                } else if (user.service1StartDate.get(Calendar.YEAR) == year && user.service1StartDate.get(Calendar.MONTH) + 1 == month) {
                    blSvcEnd = true;
                }
            }
        }

        int ssc = meisai1.serviceSyuruiCode;
        printHeader(printer, ssc);

        int nCount = 0;
        for (int d = 0; d < calRowItem.jisseki.length; d++) {
            date = d + 1;

            // At most one switch per month, since blSvc1Continue turns false. The start-day case
            // uses <= so the start day itself is already written under the second sub-meisai.
            if ((blSvcEnd || blSvc1End) && blSvc1Continue) {
                if (blSvcEnd && user.serviceEndDate != null && user.serviceEndDate.get(Calendar.DAY_OF_MONTH) < date) {
                    blSvc1Continue = false;
                    meisai1 = ((KyuhuMeisaiMulti) meisai).meisais.get(1);
                    ssc = meisai1.serviceSyuruiCode;
                    printHeader(printer, ssc);
                } else if (blSvc1End && user.service1EndDate != null && user.service1EndDate.get(Calendar.DAY_OF_MONTH) < date) {
                    blSvc1Continue = false;
                    meisai1 = ((KyuhuMeisaiMulti) meisai).meisais.get(0);
                    ssc = meisai1.serviceSyuruiCode;
                    printHeader(printer, ssc);
                } else if (blSvcEnd && user.service1StartDate != null && user.service1StartDate.get(Calendar.DAY_OF_MONTH) <= date) {
                    blSvc1Continue = false;
                    meisai1 = ((KyuhuMeisaiMulti) meisai).meisais.get(1);
                    ssc = meisai1.serviceSyuruiCode;
                    printHeader(printer, ssc);

                }
            }

            // Days that fall under a code outside 43–46 after a switch produce no rows.
            if (43 <= ssc && ssc <= 46) {
                JissekiUtil jisUtil = new JissekiUtil(meisai1);

                int jiss = calRowItem.jisseki[d];
                int jissJ = calRowItem.jissekiJ[d];
                String biko = jisUtil.getBikou(date);

                // Days for which JissekiUtil.isContinueBikou returns true are left out of the
                // file.
                if (jisUtil.isContinueBikou(jiss, jissJ, date)) {
                    continue;
                }


                // Absent rows pad with blanks to the layout's width, 15 columns for 43/44 and 14
                // for 45/46, with the note last.
                if (jiss < 0) {
                    switch (ssc) {
                        case 43:
                        case 44:
                            printer.printRecord(user.name, year + "/" + month + "/" + date, "欠席", "", "", "", "", "", "", "", "", "", "", "", biko);
                            break;
                        case 45:
                        case 46:
                            printer.printRecord(user.name, year + "/" + month + "/" + date, "欠席", "", "", "", "", "", "", "", "", "", "", biko);
                            break;
                    }
                    continue;
                }

                // Days without their own times fall back to the office's default start and end.
                Calendar sTime = calRowItem.sTime.get(date);
                if (sTime == null) sTime = office.startTime;
                Calendar eTime = calRowItem.eTime.get(date);
                if (eTime == null) eTime = office.endTime;

                String ssTimeStr = "";
                String eeTimeStr = "";

                /* 移行準備支援体制加算/施設外支援、体験利用、時間の無い支援計画会議は時間を出力しない */
                if (jiss != 0 && (jiss & 0x10) != 0x10 && (jiss & 0x400) != 0x400
                        && !(((ssc == 43 || ssc == 44) && jiss == 0x80000))) {
                    int hh = sTime.get(Calendar.HOUR_OF_DAY);
                    int mm = sTime.get(Calendar.MINUTE);
                    Formatter fm = new Formatter();
                    fm.format("%02d:%02d", hh, mm);
                    ssTimeStr = fm.toString();

                    hh = eTime.get(Calendar.HOUR_OF_DAY);
                    mm = eTime.get(Calendar.MINUTE);

                    fm = new Formatter();
                    fm.format("%02d:%02d", hh, mm);
                    eeTimeStr = fm.toString();
                }


                // With the 0x100 flag, the count is sougei[0][d] and at least 1. sougeiD[0][d] is
                // added whether the flag is set or not, so flag set, sougei 0 and sougeiD 1 print
                // 2.
                int ou_Full = 0;

                if ((jiss & 0x100) == 0x100) {
                    ou_Full = calRowItem.sougei[0][d];
                    if (ou_Full == 0) {
                        ou_Full = 1;
                    }
                }
                ou_Full = ou_Full + calRowItem.sougeiD[0][d];

                int hk_Full = 0;

                if ((jiss & 0x200) == 0x200) {
                    hk_Full = calRowItem.sougei[1][d];
                    if (hk_Full == 0) {
                        hk_Full = 1;
                    }
                }
                hk_Full = hk_Full + calRowItem.sougeiD[1][d];

                String houmonStr = "";

                // Whole hours from getHoumonJikan, with ".5" added when its second value is above
                // 0; for example, 2 and 30 print "2.5".
                if ((jiss & 8) == 8) {
                    int[] nHoumonJikan = jisUtil.getHoumonJikan(sTime, eTime);

                    int n1 = nHoumonJikan[0];
                    int n2 = nHoumonJikan[1];

                    houmonStr = Integer.toString(n1);
                    if (n2 > 0) houmonStr += ".5";
                }

                int iryou = calRowItem.iryou[d];
                int v = jisUtil.getIryouNo(date, jiss, ssc, iryou);

                // A number of 4 from getIryouNo with stored 5 or 6 is printed as 42 or 43, the CSV
                // numbers that load43456 stores as 5 and 6.
                if (v == 4) {
                    switch (iryou) {
                        case 5:
                            v = 42;
                            break;
                        case 6:
                            v = 43;
                            break;
                    }
                }

                String tsukinStr = "";
                String taikenStr = "";

                // Numbers the month's trial days from meisai1.oldTaikenCount: totals below 5 print
                // "1", below 15 print "2", and later ones print blank. Starting from 3, the first
                // two trial days print "1" and the third prints "2".
                if ((jiss & 0x400) == 0x400) {
                    if (meisai1.oldTaikenCount + nCount < 5) {
                        taikenStr = "1";
                    } else if (meisai1.oldTaikenCount + nCount < 15) {
                        taikenStr = "2";
                    }
                    nCount++;
                }

                String shienStr = "";
                if ((ssc == 43 || ssc == 44) && (jiss & 0x80000) == 0x80000) {
                    shienStr = "1";
                }

                String kyodoStr = "";
                // The 地域協働 column is filled only for code 46 when office.shokuinhaitiB is above 2
                // and the bit is set.
                if (ssc == 46 && office.shokuinhaitiB > 2 && (jiss & 0x100000) == 0x100000) {
                    kyodoStr = "1";
                }


                String joukyouStr="";

                switch (ssc) {
                    case 43:
                    case 44:
                        printer.printRecord(user.name, year + "/" + month + "/" + date, joukyouStr, ssTimeStr, eeTimeStr, ou_Full > 0 ? ou_Full : "",
                                hk_Full > 0 ? hk_Full : "", houmonStr,
                                ((jiss & 2) == 2 ? "1" : ""),
                                v > 0 ? v : "", tsukinStr, taikenStr, shienStr, ((jiss & 0x10) == 0x10 ? "1" : ""), biko);
                        break;

                    case 45:
                    case 46:
                        printer.printRecord(user.name, year + "/" + month + "/" + date, joukyouStr, ssTimeStr, eeTimeStr, ou_Full > 0 ? ou_Full : "",
                                hk_Full > 0 ? hk_Full : "", houmonStr,
                                ((jiss & 2) == 2 ? "1" : ""),
                                v > 0 ? v : "", taikenStr, kyodoStr, ((jiss & 0x10) == 0x10 ? "1" : ""), biko);
                        break;
                }
            }
        }

    }

    /**
     * Writes one row per day for codes 61 and 63. It starts with the sub-meisai in effect at the
     * month's start and switches to the second once, after serviceEndDate's day, if the end falls
     * in this month. Each row is built in both layouts and the one for the current code is
     * printed.
     */
    void save613(CSVPrinter printer, KyuhuMeisai meisai) throws IOException {
        /* ファイル出力（サービス種類61,63） */

        User user = meisai.user;
        CalendarRowItem calRowItem = meisai.calRowItem;
        KyuhuMeisai meisai1 = meisai;
        boolean blSvcEnd = false;

        /* 複数サービス */
        boolean blSvcContinue = true;

        if (user.serviceSyuruiCode1 > 0) {
            meisai1 = ((KyuhuMeisaiMulti) meisai).meisais.get(0);
            if(user.is613User()) {
                // An end date in an earlier month selects the second sub-meisai outright. An end
                // in this month arms the switch that runs in the day loop.
                if (user.serviceEnd == 1 && (user.serviceEndDate.get(Calendar.YEAR) < year || (user.serviceEndDate.get(Calendar.YEAR)== year && user.serviceEndDate.get(Calendar.MONTH) + 1 < month))) {
                    meisai1 = ((KyuhuMeisaiMulti) meisai).meisais.get(1);
                } else if(user.serviceEnd == 1 && user.serviceEndDate.get(Calendar.YEAR)== year && user.serviceEndDate.get(Calendar.MONTH) + 1 == month) {
                    blSvcEnd = true;
                }
            }
        }

        int ssc = meisai1.serviceSyuruiCode;
        printHeader(printer, ssc);

        for (int d = 0; d < calRowItem.jisseki.length; d++) {
            int jiss1 = calRowItem.syuruiJisseki[d];
            // For users with a code-64 service, days whose type record is 1 are not written.
            if ((user.serviceSyuruiCode1 == 64 || user.serviceSyuruiCode2 == 64) && jiss1 == 1) {
                /* サービス種類64併用で種類実績1の日は出力しない */
                continue;
            }

            date = d + 1;

            if (blSvcEnd && blSvcContinue && user.serviceEndDate.get(Calendar.DAY_OF_MONTH) < date) {
                blSvcContinue = false;
                meisai1 = ((KyuhuMeisaiMulti) meisai).meisais.get(1);
                ssc = meisai1.serviceSyuruiCode;
                printHeader(printer, ssc);
            }

            JissekiUtil jisUtil = new JissekiUtil(meisai1);

            int jiss = calRowItem.jisseki[d];
            int jissJ = calRowItem.jissekiJ[d];
            String biko = jisUtil.getBikou(date);

            // Removes the 0x70000 bits that load613 carries over. Absent values get them set
            // again, so the stored -458753 prints as -1 and 0x30001 prints as 1.
            if (jiss1 == 2) {
                /* 0x70000のビットをクリアし、欠席の場合は戻す */
                jiss &= ~0x70000;
                if (jiss < 0) {
                    jiss |= 0x70000;
                }
            }

            if (jisUtil.isContinueBikou(jiss, jissJ, date)) {
                continue;
            }

            Calendar sTime = calRowItem.sTime.get(date);
            if (sTime == null) sTime = office.startTime;
            Calendar eTime = calRowItem.eTime.get(date);
            if (eTime == null) eTime = office.endTime;
            String ssTimeStr = "";
            String eeTimeStr = "";

            // Unlike save43456, every non-zero day here, including one with only flags, gets start
            // and end times.
            if (jiss != 0) {
                int hh = sTime.get(Calendar.HOUR_OF_DAY);
                int mm = sTime.get(Calendar.MINUTE);
                Formatter fm = new Formatter();
                fm.format("%02d:%02d", hh, mm);
                ssTimeStr = fm.toString();

                hh = eTime.get(Calendar.HOUR_OF_DAY);
                mm = eTime.get(Calendar.MINUTE);

                fm = new Formatter();
                fm.format("%02d:%02d", hh, mm);
                eeTimeStr = fm.toString();
            }

            /* 児童の開始・終了時間 */

            Calendar sTimeJ = calRowItem.sTimeJ.get(date);
            if (sTimeJ == null) sTimeJ = office.startTime;
            Calendar eTimeJ = calRowItem.eTimeJ.get(date);
            if (eTimeJ == null) eTimeJ = office.endTime;
            String ssTimeJStr = "";
            String eeTimeJStr = "";

            int hh = sTimeJ.get(Calendar.HOUR_OF_DAY);
            int mm = sTimeJ.get(Calendar.MINUTE);
            Formatter fm = new Formatter();
            fm.format("%02d:%02d", hh, mm);
            ssTimeJStr = fm.toString();

            hh = eTimeJ.get(Calendar.HOUR_OF_DAY);
            mm = eTimeJ.get(Calendar.MINUTE);

            fm = new Formatter();
            fm.format("%02d:%02d", hh, mm);
            eeTimeJStr = fm.toString();

            /* 家庭連携加算時間数 */
            String houmonJStr = "";

            // 1 is the 家庭連携 record, printed as hours from the child-side times, such as 1 and 30
            // giving "1.5". 2 and 3 both print "1" in the 事業所内相談支援 column.
            if (jissJ == 1) {
                int[] nHoumonJikan = jisUtil.getHoumonJikan(sTimeJ, eTimeJ);

                int n1 = nHoumonJikan[0];
                int n2 = nHoumonJikan[1];

                houmonJStr = Integer.toString(n1);
                if (n2 > 0) houmonJStr += ".5";
            }

            /* 事業所内相談支援加算 */
            String jigyoStr = "";
            if (jissJ == 2 || jissJ == 3) jigyoStr = "1";

            // Both layouts are filled side by side. r63 has 提供形態 after the status and r61 has
            // 食事提供加算 before 事業所内相談支援, matching header61 and header63.
            List<String> r61 = new ArrayList<>();
            List<String> r63 = new ArrayList<>();

            // Absent days still carry the 家庭連携 hours and 事業所内相談支援 mark, so those records survive a
            // write and read.
            if (jiss < 0) {

                /* 共通 */

                r61.add(user.name);
                r63.add(user.name);
                r61.add(year + "/" + month + "/" + date);
                r63.add(year + "/" + month + "/" + date);
                r61.add("欠席");
                r63.add("欠席");

                r63.add("");    /* 提供形態 */
                r61.add("");    /* 開始時間 */
                r63.add("");
                r61.add("");    /* 終了時間 */
                r63.add("");
                r61.add("");    /* 送迎加算 往 */
                r63.add("");
                r61.add("");    /* 送迎加算 復 */
                r63.add("");
                r61.add(houmonJStr);    /* 家庭連携加算時間数 */
                r63.add(houmonJStr);
                r61.add("");    /* 食事提供加算 */
                r61.add(jigyoStr);    /* 事業所内相談支援加算 */
                r63.add(jigyoStr);
                r61.add("");    /* 医療連携体制加算 */
                r63.add("");
                r61.add(biko);
                r63.add(biko);
                if (office.oyatu) {
                    r61.add("");
                    r63.add("");
                }

                switch (ssc) {
                    case 61:
                        printer.printRecord(r61);
                        break;
                    case 63:
                        printer.printRecord(r63);
                        break;
                }

                continue;
            }

            /* 提供形態 */

            String youshikiStr = "";

            // 0x4000 prints "2", otherwise the base bit prints "1". This matches load613, which
            // sets 0x4000 only for 2.
            if (ssc == 63) {
                if ((jiss & 0x4000) == 0x4000) {
                    youshikiStr = "2";
                } else if ((jiss & 1) == 1) {
                    youshikiStr = "1";
                }
            }

            int ou_Full = 0;

            if ((jiss & 0x100) == 0x100) {
                ou_Full = calRowItem.sougei[0][d];
                if (ou_Full == 0) {
                    ou_Full = 1;
                }
            }
            ou_Full = ou_Full + calRowItem.sougeiD[0][d];

            int hk_Full = 0;

            if ((jiss & 0x200) == 0x200) {
                hk_Full = calRowItem.sougei[1][d];
                if (hk_Full == 0) {
                    hk_Full = 1;
                }
            }
            hk_Full = hk_Full + calRowItem.sougeiD[1][d];

            /* 食事提供加算 */
            String syokujiStr = "";
            if (ssc == 61) {
                if ((jiss & 0x2000) == 0x2000) syokujiStr = "1";
            }

            int iryou = calRowItem.iryou[d];
            int v = jisUtil.getIryouNo(date, jiss, ssc, iryou);

            // Maps stored numbers back to CSV ones: 4 with stored 5 or 6 becomes 42 or 43, and 5
            // with stored 8 or 9 becomes 52 or 53, undoing load613's table.
            if (v == 4) {
                switch (iryou) {
                    case 5:
                        v = 42;
                        break;
                    case 6:
                        v = 43;
                        break;
                }
            } else if (v == 5) {
                switch (iryou) {
                    case 8:
                        v = 52;
                        break;
                    case 9:
                        v = 53;
                        break;
                }
            }

            /* おやつ */
            String oyatuStr = "";

            if (office.oyatu) {
                if ((jiss & 0x1000) == 0x1000) oyatuStr = "1";
            }

            /* 共通 */

            r61.add(user.name);
            r63.add(user.name);
            r61.add(year + "/" + month + "/" + date);
            r63.add(year + "/" + month + "/" + date);
            // Attended days leave the status blank, which getJoukyou reads back as attended.
            r61.add("");
            r63.add("");

            r63.add(youshikiStr);
            r61.add(ssTimeStr);
            r63.add(ssTimeStr);
            r61.add(eeTimeStr);
            r63.add(eeTimeStr);

            r61.add(ou_Full > 0 ? Integer.toString(ou_Full) : "");
            r63.add(ou_Full > 0 ? Integer.toString(ou_Full) : "");
            r61.add(hk_Full > 0 ? Integer.toString(hk_Full) : "");
            r63.add(hk_Full > 0 ? Integer.toString(hk_Full) : "");
            r61.add(houmonJStr);
            r63.add(houmonJStr);
            r61.add(syokujiStr);
            r61.add(jigyoStr);    /* 事業所内相談支援加算 */
            r63.add(jigyoStr);
            r61.add(v > 0 ? Integer.toString(v) : "");
            r63.add(v > 0 ? Integer.toString(v) : "");
            r61.add(biko);
            r63.add(biko);
            if (office.oyatu) {
                r61.add(oyatuStr);
                r63.add(oyatuStr);
            }

            switch (ssc) {
                case 61:
                    printer.printRecord(r61);
                    break;
                case 63:
                    printer.printRecord(r63);
                    break;
            }
        }

    }

}
