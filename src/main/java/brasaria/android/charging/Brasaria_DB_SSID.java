/*
 * Records each charge as a row in the db_ssid table of SSID_v1.db, then fills in the pay-result
 * columns of the matching row. Both methods build a fresh Brasaria_DB_GameInfo with version 1 and
 * the same column list.
 */
package brasaria.android.charging;

import android.content.Context;

/**
 * 每次计费的编号与支付结果记录
 */
public class Brasaria_DB_SSID {
	/**
	 * 时间、计费编号、产品编号、渠道编号、计费点编号、价格、支付结果、支付方式、分区编号
	 */
	public static final String[] db_field = { "time", "ssid", "pdid", "cdid", "pbid", "price",
			"ispay", "paytype", "gzoneid" };
	private static final String[] db_info = { "text", "text", "text", "text", "text", "text",
			"text", "text", "text" };
	private static final String DB_NAME = "SSID_v1.db";

	/**
	 * 记录一次计费，info与db_field一一对应
	 */
	public void AddAllSSID(Context context, String[] info) {
		new Brasaria_DB_GameInfo(DB_NAME, "db_ssid", db_field, db_info, 1, true).Insert(context, info);
	}

	/**
	 * 更新表tablename中ssid与pdid对应记录的支付结果与支付方式
	 */
	public void UpdateAllSSID_PAYRES(Context context, String tablename, String ssid, String payres,
			String paytype, String pdid) {
		// A tablename not yet in the file gets its table created on open. The row is matched on
		// both ssid and pdid, and a null value matches only NULL columns.
		new Brasaria_DB_GameInfo(DB_NAME, tablename, db_field, db_info, 1, true).Update(context,
				new String[] { "ssid", "pdid" }, new String[] { ssid, pdid },
				new String[] { "ispay", "paytype" }, new String[] { payres, paytype });
	}
}
