/*
 * Keeps the logged-in user's profile in the SQLite table user_tbl, reached through the content
 * resolver once the constructor registers this class with QiyiContentProvider. saveUser flattens a
 * UserInfo into ContentValues and inserts it; loadUser reads back the row with the newest
 * update_time and rebuilds a UserInfo with fromCursor. The columns array is the shared schema:
 * createTableSql, both mapping methods and every onUpgrade step index into it by position. Each
 * tier packs its status and surplus as "status,surplus" into one text column, built by the build
 * helpers and split by getVipStatus and getVipSurplus.
 */
package com.iqiyi.selmeno;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import static com.iqiyi.selmeno.Logger.log;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.velreren.basecore.db.QiyiContentProvider;

/**
 * 用户登录信息表操作类
 */
public class UserInfoTable implements QiyiContentProvider.TableProvider {

    /**
     * Log tag passed to Logger.log when an upgrade step fails.
     */
    protected static final String TAG = "mh";
    private final Context context;
    /**
     * Column names by position, 51 entries at indexes 0 to 50. Every method here addresses them by
     * number, so new columns go at the end and existing ones must not move or be removed.
     */
    private static final String[] columns = {
            "id", "userAccount", "userPwd", "currentDayDownloadCount", "uid", "uname",
            "cookie_qencry", "deadline", "is_login", "update_time", "icon", "vip_code", "vip_type",
            "type", "vipstatus", "surplus", "etc1", "etc2", "phone" ,"area_code", "vip_level",
            "email", "autoRenew",
            "tennis_vip_type", "tennis_type", "tennis_vip_status", "tennis_surplus", "tennis_vip_level",
            "tennis_vip_autoRenew", "tennis_vip_deadline", "tennis_vip_code", "tennisPwd", "gender",
            "fun_vip_type", "fun_type", "fun_vip_status", "fun_surplus", "fun_vip_level",
            "fun_vip_autoRenew", "fun_vip_deadline", "fun_vip_code", "funPwd",
            "sport_vip_type", "sport_type", "sport_vip_status", "sport_surplus", "sport_vip_level",
            "sport_vip_autoRenew", "sport_vip_deadline", "sport_vip_code", "sportPwd"};
    /**
     * Create statement for a fresh database. id is an integer primary key; currentDayDownloadCount
     * and is_login are integers; update_time is datetime; all other columns are text. It already
     * holds all 51 columns, so a newly created table needs no onUpgrade steps. A column added
     * later must appear both here and in a new onUpgrade block.
     */
    private static final String createTableSql = new StringBuffer().append("create table ").append("user_tbl").append("(").append(columns[0])
            .append(" integer primary key, ").append(columns[1]).append(" text, ").append(columns[2]).append(" text, ")
            .append(columns[3]).append(" integer, ").append(columns[4]).append(" text, ").append(columns[5]).append(" text, ")
            .append(columns[6]).append(" text,")
            .append(columns[7]).append(" text,")
            .append(columns[8]).append(" integer, ").append(columns[9]).append(" datetime,")
            .append(columns[10]).append(" text,").append(columns[11]).append(" text,")
            .append(columns[12]).append(" text,").append(columns[13]).append(" text,")
            .append(columns[14]).append(" text,").append(columns[15]).append(" text,")
            .append(columns[16]).append(" text,").append(columns[17]).append(" text,")
            .append(columns[18]).append(" text,").append(columns[19]).append(" text,")
            .append(columns[20]).append(" text,").append(columns[21]).append(" text,")
            .append(columns[22]).append(" text,")

            .append(columns[23]).append(" text,").append(columns[24]).append(" text,")
            .append(columns[25]).append(" text,").append(columns[26]).append(" text,")
            .append(columns[27]).append(" text,").append(columns[28]).append(" text,")
            .append(columns[29]).append(" text,").append(columns[30]).append(" text,")
            .append(columns[31]).append(" text,")

            .append(columns[32]).append(" text,")

            .append(columns[33]).append(" text,").append(columns[34]).append(" text,")
            .append(columns[35]).append(" text,").append(columns[36]).append(" text,")
            .append(columns[37]).append(" text,").append(columns[38]).append(" text,")
            .append(columns[39]).append(" text,").append(columns[40]).append(" text,")
            .append(columns[41]).append(" text,")

            .append(columns[42]).append(" text,").append(columns[43]).append(" text,")
            .append(columns[44]).append(" text,").append(columns[45]).append(" text,")
            .append(columns[46]).append(" text,").append(columns[47]).append(" text,")
            .append(columns[48]).append(" text,").append(columns[49]).append(" text,")
            .append(columns[50]).append(" text);")
            .toString();

    /**
     * Registers this provider under user_tbl, the same name that loadUser and saveUser pass to
     * QiyiContentProvider.createUri.
     */
    public UserInfoTable(Context context) {
        this.context = context;
        QiyiContentProvider.register(context, "user_tbl", this);
    }

    /**
     * 加载当前登录用户信息
     */
    public UserInfo loadUser() {
        // Starts from an empty UserInfo, so the caller gets a non-null object even when the query
        // fails or the table has no rows.
        UserInfo userInfo = new UserInfo();
        Cursor cursor = null;
        try {
            // The sort order string becomes "update_time desc limit 1", so at most the most
            // recently saved row is read. A query failure is printed and leaves cursor null.
            cursor = context.getContentResolver().query(QiyiContentProvider.createUri("user_tbl"), columns, null, null,
                    new StringBuffer().append(columns[9]).append(" desc limit ").append(1).toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Only the first row is mapped. If mapping throws, the error is printed and the empty
            // UserInfo from above is returned; the finally block closes the cursor in both cases.
            if (cursor != null && cursor.moveToNext()) {
                userInfo = fromCursor(cursor);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userInfo;
    }

    /**
     * 保存用户信息.
     *
     * @return 入库成功后返回入库记录的主键id ，失败则 -1
     */
    public long saveUser(UserInfo userInfo) {
        // -1 is returned for a null user, and also when the insert or the id parsing throws.
        long result = -1;
        if (userInfo == null) {
            return result;
        }
        try {
            // ContentUris.parseId reads the id from the last path segment of the uri returned by
            // the insert.
            result = ContentUris.parseId(context.getContentResolver().insert(QiyiContentProvider.createUri("user_tbl"),
                    toContentValues(userInfo)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    protected ContentValues toContentValues(UserInfo info) {
        // A null info gives empty values. Otherwise only the fields present on the UserInfo are
        // copied; absent tier objects leave their columns out.
        ContentValues values = new ContentValues();
        if (info != null) {
            // Every saved user gets primary key 1.
            values.put(columns[0], 1); //id
            values.put(columns[1], info.getUserAccount()); //userAccount

            // This icon value is replaced below by the login response's icon whenever a login
            // response exists.
            values.put(columns[10], info.getLastIcon()); //icon
            values.put(columns[19], info.getAreaCode()); //area_code

            //userPwd: vip status,surplus
            values.put(columns[2], buildVipField(info));
            //tennisPwd: tennis vip status,surplus
            values.put(columns[31], buildTennisVipField(info));

            //funPwd: fun vip status,surplus
            values.put(columns[41], buildFunVipField(info));
            //sportPwd: sport vip status,surplus
            values.put(columns[50], buildSportVipField(info));

            values.put(columns[3], info.getCurrentDayDownloadCount()); //currentDayDownloadCount
            // Without a login response, only account, icon, area code, download count, the packed
            // tier columns (then empty), status and update time are written.
            if (info.getLoginResponse() != null) {
                values.put(columns[4], info.getLoginResponse().getUserId()); //uid
                values.put(columns[5], info.getLoginResponse().uname); //uname
                values.put(columns[6], info.getLoginResponse().cookie_qencry); //cookie_qencry
                values.put(columns[10], info.getLoginResponse().icon); //icon
                values.put(columns[18], info.getLoginResponse().phone); //phone
                values.put(columns[21], info.getLoginResponse().email); //email
                values.put(columns[32], info.getLoginResponse().gender); //gender
                // Each tier block is copied only when its object is present; otherwise those
                // columns are missing from the values.
                if (info.getLoginResponse().vip != null) {
                    values.put(columns[7], info.getLoginResponse().vip.deadline); //deadline
                    values.put(columns[11], info.getLoginResponse().vip.code); //vip_code
                    values.put(columns[12], info.getLoginResponse().vip.v_type); //vip_type
                    values.put(columns[13], info.getLoginResponse().vip.type); //type
                    values.put(columns[20], info.getLoginResponse().vip.level); //level
                    values.put(columns[22], info.getLoginResponse().vip.autoRenew); //autoRenew
                }
                if (info.getLoginResponse().tennisVip != null) {
                    values.put(columns[23], info.getLoginResponse().tennisVip.v_type); //vip_type
                    values.put(columns[24], info.getLoginResponse().tennisVip.type); //type
                    values.put(columns[27], info.getLoginResponse().tennisVip.level); //level
                    values.put(columns[28], info.getLoginResponse().tennisVip.autoRenew); //autoRenew
                    values.put(columns[29], info.getLoginResponse().tennisVip.deadline); //deadline
                    values.put(columns[30], info.getLoginResponse().tennisVip.code); //vip_code
                }
                if (info.getLoginResponse().funVip != null) {
                    values.put(columns[33], info.getLoginResponse().funVip.v_type); //vip_type
                    values.put(columns[34], info.getLoginResponse().funVip.type); //type
                    values.put(columns[37], info.getLoginResponse().funVip.level); //level
                    values.put(columns[38], info.getLoginResponse().funVip.autoRenew); //autoRenew
                    values.put(columns[39], info.getLoginResponse().funVip.deadline); //deadline
                    values.put(columns[40], info.getLoginResponse().funVip.code); //vip_code
                }
                if (info.getLoginResponse().sportVip != null) {
                    values.put(columns[42], info.getLoginResponse().sportVip.v_type); //vip_type
                    values.put(columns[43], info.getLoginResponse().sportVip.type); //type
                    values.put(columns[46], info.getLoginResponse().sportVip.level); //level
                    values.put(columns[47], info.getLoginResponse().sportVip.autoRenew); //autoRenew
                    values.put(columns[48], info.getLoginResponse().sportVip.deadline); //deadline
                    values.put(columns[49], info.getLoginResponse().sportVip.code); //vip_code
                }
            }

            // Stores the enum ordinal. fromCursor indexes USER_STATUS.values() with it, so the
            // order of the enum constants must not change.
            values.put(columns[8], info.getUserStatus().ordinal()); //is_login
            // Local time in the fixed-width yyyy-MM-dd HH:mm:ss form sorts as text in time order,
            // which the update_time sort in loadUser depends on.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            values.put(columns[9], dateFormat.format(new Date())); //update_time
        }
        return values;
    }

    /**
     * Reads the row at the cursor's current position; a null cursor gives an empty UserInfo.
     * Unlike toContentValues, it always creates the login response and all four tier objects, even
     * for a row saved without them.
     */
    protected UserInfo fromCursor(Cursor cursor) {
        UserInfo info = new UserInfo();
        if (cursor != null) {
            info.setUserAccount(cursor.getString(cursor.getColumnIndex(columns[1])));
            info.setLastIcon(cursor.getString(cursor.getColumnIndex(columns[10])));
            info.setAreaCode(cursor.getString(cursor.getColumnIndex(columns[19])));
            info.setCurrentDayDownloadCount(cursor.getInt(cursor.getColumnIndex(columns[3])));
            // Turns the stored ordinal back into the enum. A value outside the range of the
            // constants throws, and loadUser catches it and returns an empty user.
            info.setUserStatus(UserInfo.USER_STATUS.values()[cursor.getInt(cursor.getColumnIndex(columns[8]))]);


            info.setLoginResponse(new UserInfo.LoginResponse());
            info.getLoginResponse().setUserId(cursor.getString(cursor.getColumnIndex(columns[4])));
            info.getLoginResponse().uname = cursor.getString(cursor.getColumnIndex(columns[5]));
            info.getLoginResponse().cookie_qencry = cursor.getString(cursor.getColumnIndex(columns[6]));
            info.getLoginResponse().icon = cursor.getString(cursor.getColumnIndex(columns[10]));
            info.getLoginResponse().phone = cursor.getString(cursor.getColumnIndex(columns[18]));
            // area_code fills both the top-level area code and the login response's own copy.
            info.getLoginResponse().area_code = cursor.getString(cursor.getColumnIndex(columns[19]));
            info.getLoginResponse().email = cursor.getString(cursor.getColumnIndex(columns[21]));
            info.getLoginResponse().gender = cursor.getString(cursor.getColumnIndex(columns[32]));

            info.getLoginResponse().vip = new UserInfo.Vip();
            info.getLoginResponse().vip.deadline = cursor.getString(cursor.getColumnIndex(columns[7]));
            info.getLoginResponse().vip.code = cursor.getString(cursor.getColumnIndex(columns[11]));
            info.getLoginResponse().vip.v_type = cursor.getString(cursor.getColumnIndex(columns[12]));
            info.getLoginResponse().vip.type = cursor.getString(cursor.getColumnIndex(columns[13]));
            info.getLoginResponse().vip.level = cursor.getString(cursor.getColumnIndex(columns[20]));
            info.getLoginResponse().vip.autoRenew = cursor.getString(cursor.getColumnIndex(columns[22]));
            // Status and surplus both come from the packed userPwd column, split at its first
            // comma.
            info.getLoginResponse().vip.status = getVipStatus(cursor.getString(cursor.getColumnIndex(columns[2])));
            info.getLoginResponse().vip.surplus = getVipSurplus(cursor.getString(cursor.getColumnIndex(columns[2])));

            info.getLoginResponse().tennisVip = new UserInfo.TennisVip();
            info.getLoginResponse().tennisVip.v_type = cursor.getString(cursor.getColumnIndex(columns[23]));
            info.getLoginResponse().tennisVip.type = cursor.getString(cursor.getColumnIndex(columns[24]));
            // Same split, from the packed tennisPwd column.
            info.getLoginResponse().tennisVip.status = getVipStatus(cursor.getString(cursor.getColumnIndex(columns[31])));
            info.getLoginResponse().tennisVip.surplus = getVipSurplus(cursor.getString(cursor.getColumnIndex(columns[31])));
            info.getLoginResponse().tennisVip.level = cursor.getString(cursor.getColumnIndex(columns[27]));
            info.getLoginResponse().tennisVip.autoRenew = cursor.getString(cursor.getColumnIndex(columns[28]));
            info.getLoginResponse().tennisVip.deadline = cursor.getString(cursor.getColumnIndex(columns[29]));
            info.getLoginResponse().tennisVip.code = cursor.getString(cursor.getColumnIndex(columns[30]));

            info.getLoginResponse().funVip = new UserInfo.FunVip();
            info.getLoginResponse().funVip.v_type = cursor.getString(cursor.getColumnIndex(columns[33]));
            info.getLoginResponse().funVip.type = cursor.getString(cursor.getColumnIndex(columns[34]));
            // Same split, from the packed funPwd column.
            info.getLoginResponse().funVip.status = getVipStatus(cursor.getString(cursor.getColumnIndex(columns[41])));
            info.getLoginResponse().funVip.surplus = getVipSurplus(cursor.getString(cursor.getColumnIndex(columns[41])));
            info.getLoginResponse().funVip.level = cursor.getString(cursor.getColumnIndex(columns[37]));
            info.getLoginResponse().funVip.autoRenew = cursor.getString(cursor.getColumnIndex(columns[38]));
            info.getLoginResponse().funVip.deadline = cursor.getString(cursor.getColumnIndex(columns[39]));
            info.getLoginResponse().funVip.code = cursor.getString(cursor.getColumnIndex(columns[40]));

            info.getLoginResponse().sportVip = new UserInfo.SportVip();
            info.getLoginResponse().sportVip.v_type = cursor.getString(cursor.getColumnIndex(columns[42]));
            info.getLoginResponse().sportVip.type = cursor.getString(cursor.getColumnIndex(columns[43]));
            // Same split, from the packed sportPwd column.
            info.getLoginResponse().sportVip.status = getVipStatus(cursor.getString(cursor.getColumnIndex(columns[50])));
            info.getLoginResponse().sportVip.surplus = getVipSurplus(cursor.getString(cursor.getColumnIndex(columns[50])));
            info.getLoginResponse().sportVip.level = cursor.getString(cursor.getColumnIndex(columns[46]));
            info.getLoginResponse().sportVip.autoRenew = cursor.getString(cursor.getColumnIndex(columns[47]));
            info.getLoginResponse().sportVip.deadline = cursor.getString(cursor.getColumnIndex(columns[48]));
            info.getLoginResponse().sportVip.code = cursor.getString(cursor.getColumnIndex(columns[49]));
        }
        return info;
    }

    /**
     * Returns the text before the first comma; for example "3,120" gives "3". Null or empty input,
     * no comma, or a comma at position 0 as in ",120" all give an empty string.
     */
    private static String getVipStatus(String vst) {
        try {
            if (StringUtils3.isNullOrEmpty(vst)) {
                return "";
            } else if (vst.indexOf(",") > 0) {
                return vst.substring(0, vst.indexOf(","));
            }
        } catch (Exception e) {
            // malformed value: treated as empty
        }
        return "";
    }

    /**
     * Returns the text after the first comma; for example "3,120" gives "120" and "3," gives an
     * empty string. Null or empty input, no comma, or a leading comma also give an empty string.
     */
    private static String getVipSurplus(String vst) {
        try {
            if (StringUtils3.isNullOrEmpty(vst)) {
                return "";
            } else if (vst.indexOf(",") > 0 && vst.indexOf(",") < vst.length()) {
                return vst.substring(vst.indexOf(",") + 1);
            }
        } catch (Exception e) {
            // malformed value: treated as empty
        }
        return "";
    }

    /**
     * 缓存 vip 字段的构建： vipst,surplus
     */
    private static String buildVipField(UserInfo userInfo) {
        // For example, status "1" and surplus "30" give "1,30", which getVipStatus and
        // getVipSurplus split back apart. A missing login response or vip object, or both parts
        // empty, gives an empty string.
        if (userInfo.getLoginResponse() != null && userInfo.getLoginResponse().vip != null) {
            String status = userInfo.getLoginResponse().vip.status;
            String surplus = userInfo.getLoginResponse().vip.surplus;
            if (StringUtils3.isNullOrEmpty(status) && StringUtils3.isNullOrEmpty(surplus)) {
                return "";
            } else {
                return new StringBuilder().append(status).append(",").append(surplus).toString();
            }
        }
        return "";
    }
    /**
     * Same packing as buildVipField, for the tennis tier stored in tennisPwd.
     */
    private static String buildTennisVipField(UserInfo userInfo) {
        if (userInfo.getLoginResponse() != null && userInfo.getLoginResponse().tennisVip != null) {
            String status = userInfo.getLoginResponse().tennisVip.status;
            String surplus = userInfo.getLoginResponse().tennisVip.surplus;
            if (StringUtils3.isNullOrEmpty(status) && StringUtils3.isNullOrEmpty(surplus)) {
                return "";
            } else {
                return new StringBuilder().append(status).append(",").append(surplus).toString();
            }
        }
        return "";
    }
    /**
     * Same packing as buildVipField, for the fun tier stored in funPwd.
     */
    private static String buildFunVipField(UserInfo userInfo) {
        if (userInfo.getLoginResponse() != null && userInfo.getLoginResponse().funVip != null) {
            String status = userInfo.getLoginResponse().funVip.status;
            String surplus = userInfo.getLoginResponse().funVip.surplus;
            if (StringUtils3.isNullOrEmpty(status) && StringUtils3.isNullOrEmpty(surplus)) {
                return "";
            } else {
                return new StringBuilder().append(status).append(",").append(surplus).toString();
            }
        }
        return "";
    }
    /**
     * Same packing as buildVipField, for the sport tier stored in sportPwd.
     */
    private static String buildSportVipField(UserInfo userInfo) {
        if (userInfo.getLoginResponse() != null && userInfo.getLoginResponse().sportVip != null) {
            String status = userInfo.getLoginResponse().sportVip.status;
            String surplus = userInfo.getLoginResponse().sportVip.surplus;
            if (StringUtils3.isNullOrEmpty(status) && StringUtils3.isNullOrEmpty(surplus)) {
                return "";
            } else {
                return new StringBuilder().append(status).append(",").append(surplus).toString();
            }
        }
        return "";
    }

    /**
     * Selection that matches rows by userAccount. Its single placeholder pairs with the single
     * argument returned by getSelectionArgs(ContentValues).
     */
    @Override
    public String getSelection(ContentValues values) {
        return new StringBuffer()
                .append(columns[1])
                .append(" = ")
                .append("?")
                .toString();
    }

    @Override
    public String[] getSelectionArgs(ContentValues values) {
        // Supplies the userAccount entry, as written by toContentValues, for the single
        // placeholder in getSelection. String.valueOf turns a missing entry into the text "null".
        return new String[]{
                String.valueOf(values.get(columns[1]))
        };
    }

    /**
     * Each block adds the columns introduced after a given old schema version. The checks are not
     * exclusive, so an older database runs every later block in order; for example, oldVersion 72
     * skips the first four blocks and adds columns 23 to 50. Failures are only logged, and inside
     * a block the first statement that throws skips the rest of that block.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.DatabaseHelper.Callback runner) {
        if (oldVersion <= 50) {
            try {
                StringBuilder sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                // 18 % 51 is 18, and every index used in these steps is below 51, so the modulo
                // leaves each index unchanged. This step adds phone.
                sb.append(columns[18 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());
            } catch (Exception e) {
                log(TAG, "alter table","user_tbl", " error!"); //FIXME 能否捕获e的详细信息
            }
        }
        if (oldVersion <= 51) {
            try {
                StringBuilder sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                // Adds area_code for databases at version 51 or earlier.
                sb.append(columns[19 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());
            } catch (Exception e) {
                log(TAG, "alter table","user_tbl", " error!"); //FIXME 能否捕获e的详细信息
            }
        }
        if (oldVersion <= 64) {
            try {
                StringBuilder sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                // Adds vip_level for databases at version 64 or earlier.
                sb.append(columns[20 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());
            } catch (Exception e) {
                log(TAG, "alter table","user_tbl", " error!"); //FIXME 能否捕获e的详细信息
            }
        }
        if (oldVersion <= 71) {
            try {
                StringBuilder sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                // Adds email and then autoRenew; an exception on the first statement skips the
                // second.
                sb.append(columns[21 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[22 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());
            } catch (Exception e) {
                log(TAG, "alter table","user_tbl", " error!"); //FIXME 能否捕获e的详细信息
            }
        }

        if (oldVersion <= 73) {
            try {
                StringBuilder sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                // Adds the nine tennis columns, indexes 23 to 31, one statement each.
                sb.append(columns[23 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[24 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[25 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[26 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[27 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[28 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[29 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[30 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[31 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

            } catch (Exception e) {
                log(TAG, "alter table","user_tbl", " error!");
            }
        }

        if (oldVersion <= 77) {
            try {
                StringBuilder sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                // Adds gender for databases at version 77 or earlier.
                sb.append(columns[32 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

            } catch (Exception e) {
                log(TAG, "alter table","user_tbl", " error!");
            }

        }

        if (oldVersion <= 79) {
            try {
                StringBuilder sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                // Adds the nine fun columns, indexes 33 to 41. Failures log the text "alter table
                // for fun".
                sb.append(columns[33 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[34 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[35 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[36 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[37 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[38 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[39 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[40 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[41 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

            } catch (Exception e) {
                log(TAG, "alter table for fun","user_tbl", " error!");
            }
        }

        if (oldVersion <= 83) {
            try {
                StringBuilder sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                // Adds the nine sport columns, indexes 42 to 50. Failures log the text "alter
                // table for sport".
                sb.append(columns[42 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[43 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[44 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[45 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[46 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[47 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[48 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[49 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

                sb = new StringBuilder("alter table ");
                sb.append("user_tbl");
                sb.append(" add column ");
                sb.append(columns[50 % columns.length]);
                sb.append(" text");

                runner.execSQL(db, sb.toString());

            } catch (Exception e) {
                log(TAG, "alter table for sport","user_tbl", " error!");
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.DatabaseHelper.Callback runner) {
        // A new database gets the full current schema from createTableSql in a single statement.
        runner.execSQL(db, createTableSql);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
