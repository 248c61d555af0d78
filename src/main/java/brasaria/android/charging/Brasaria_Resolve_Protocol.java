/*
 * Parses a billing message written as Java properties into public static fields that other classes
 * read after the call. Resolve_Protocol loads the text into a Properties object and reads each
 * value through getString, which re-decodes it as UTF-8. It copies top-level values into
 * Brasaria_Statics and persists some of them. Numbered groups such as MOBILE_CUE_0, MOBILE_CUE_1
 * and their nested SMS_ and PAY_ entries are collected up to the first missing index.
 * Single-instance groups are built only when their CUE key appears in the raw text. Results stay
 * in the static fields until the next parse or Clean.
 */
package brasaria.android.charging;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.Vector;

import brasaria.android.chargingItem.Brasaria_Alipay_Item;
import brasaria.android.chargingItem.Brasaria_Bank_Item;
import brasaria.android.chargingItem.Brasaria_Card_Item;
import brasaria.android.chargingItem.Brasaria_ChargType_Item;
import brasaria.android.chargingItem.Brasaria_Cmcc_Direct_Item;
import brasaria.android.chargingItem.Brasaria_Cmcc_GwDirect_Item;
import brasaria.android.chargingItem.Brasaria_Cmcc_Sms_Item;
import brasaria.android.chargingItem.Brasaria_Cmcc_Wap_Item;
import brasaria.android.chargingItem.Brasaria_Huafubao_Item;
import brasaria.android.chargingItem.Brasaria_Jifen_Item;
import brasaria.android.chargingItem.Brasaria_Mobile_Item;
import brasaria.android.chargingItem.Brasaria_Pay_Item;
import brasaria.android.chargingItem.Brasaria_SMS_Item;
import brasaria.android.chargingItem.Brasaria_Yilian_Item;

import tools.android.logs.Logs;

public class Brasaria_Resolve_Protocol {
	/**
	 * Running counters for the outer group number and the nested item number; both are static, so
	 * each parse resets them before use.
	 */
	private static int ChargType_index = 0, Item_index = 0;
	public static String Status_Text = null, CUE_Text = null, IMG_Text = null,
			CHARG_TYPE_Text = null;
	/**
	 * Key prefixes for one numbered mobile group; each is looked up as prefix plus '_' plus the
	 * group index, e.g. MOBILE_CUE_0.
	 */
	private static String[] Mobile_Key = { "MOBILE_CUE", "MOBILE_TITLE" };
	/**
	 * SMS and PAY keys get the nested item index as suffix, e.g. SMS_SPC_0 for the first SMS
	 * entry.
	 */
	private static String[] SMS_Key = { "SMS_SPC", "SMS_MSG", "SMS_CUE",
			"SMS_IMG", "SMS_NUM", "SMS_SYNOK", "SMS_BILLING_ID" };
	private static String[] Pay_Key = { "PAY_CUE", "PAY_IMG", "PAY_URL",
			"PAY_REF", "PAY_UAS", "PAY_KEY", "PAY_SYNOK", "PAY_SYNERR",
			"PAY_SYNUN", "PAY_TYPE", "PAY_LEN", "PAY_DTIME", "PAY_WTIME",
			"PAY_BILLING_ID" };
	private static String[] Card_Key = { "CARD_CUE", "CARD_NAME",
			"CARD_PRICE", "CARD_NUMBER_NAME", "CARD_PASSWORD_NAME", "CARD_URL",
			"CARD_SYNOK", "CARD_SYNERR", "CARD_BILLING_ID", "CARD_KEY" };
	/**
	 * Bank and the groups below are looked up without an index suffix, since at most one of each
	 * is parsed.
	 */
	private static String[] Bank_Key = { "BANK_CUE", "BANK_PRICE", "BANK_URL",
			"BANK_SYNOK", "BANK_SYNERR", "BANK_BILLING_ID", "BANK_PAYTYPE" };
	private static String[] Alipay_Key = { "ALIPAY_CUE", "ALIPAY_PRICE",
			"ALIPAY_URL", "ALIPAY_SYNOK", "ALIPAY_SYNERR", "ALIPAY_BILLING_ID" };
	private static String[] Yilian_Key = { "YILIAN_CUE", "YILIAN_PRICE",
			"YILIAN_URL", "YILIAN_SYNOK", "YILIAN_SYNERR", "YILIAN_BILLING_ID",
			"YILIAN_SWITCH" };
	private static String[] Jifen_Key = { "JIFEN_CUE", "JIFEN_SCALE",
			"JIFEN_TYPE", "JIFEN_SYNOK", "JIFEN_SYNERR", "JIFEN_BILLING_ID" };
	private static String[] Huafubao_Key = { "HUAFUBAO_CUE", "HUAFUBAO_PRICE",
			"HUAFUBAO_URL", "HUAFUBAO_SYNOK", "HUAFUBAO_SYNERR",
			"HUAFUBAO_BILLING_ID" };
	private static String[] Cmccwap_Key = { "CMCC_WAP_CUE",
			"CMCC_WAP_PRICE", "CMCC_WAP_URL", "CMCC_WAP_SYNOK",
			"CMCC_WAP_SYNERR", "CMCC_WAP_BILLING_ID" };
	private static String[] Cmccsms_Key = { "CMCC_SMS_CUE",
			"CMCC_SMS_PRICE", "CMCC_SMS_URL", "CMCC_SMS_SYNOK",
			"CMCC_SMS_SYNERR", "CMCC_SMS_BILLING_ID" };
	private static String[] Cmccdirect_Key = { "CMCC_DIRECT_CUE",
			"CMCC_DIRECT_PRICE", "CMCC_DIRECT_URL", "CMCC_DIRECT_SYNOK",
			"CMCC_DIRECT_SYNERR", "CMCC_DIRECT_BILLING_ID" };
	private static String[] Cmccgwdirect_Key = { "CMCC_GWDIRECT_CUE",
			"CMCC_GWDIRECT_PRICE", "CMCC_GWDIRECT_URL", "CMCC_GWDIRECT_SYNOK",
			"CMCC_GWDIRECT_SYNERR", "CMCC_GWDIRECT_BILLING_ID" };
	/**
	 * Filled by GetByte_Bitmap from the '|'-separated IMG value; kept from the previous parse when
	 * IMG is absent.
	 */
	public static String[] IMG_URL;
	public static byte[][] IMG_Bitmap;
	/**
	 * One entry per '|'-separated CHARG_TYPE segment; replaced only when CHARG_TYPE is non-empty,
	 * so an earlier array survives otherwise.
	 */
	public static Brasaria_ChargType_Item[] mChargType_Item;
	/**
	 * Replaced only when the message holds at least one MOBILE_CUE_n group; the other results
	 * likewise keep earlier values when their keys are absent.
	 */
	public static Brasaria_Mobile_Item[] mMobile_Item;
	public static Brasaria_Bank_Item mBank_Item;
	public static Brasaria_Card_Item[] mCard_Item;
	public static Brasaria_Jifen_Item mJifen_Item;
	public static Brasaria_Alipay_Item mAlipay_Item;
	public static Brasaria_Yilian_Item mYilian_Item;
	public static Brasaria_Huafubao_Item mHuafubao_Item;
	public static Brasaria_Cmcc_Wap_Item mCmcc_Wap_Item;
	public static Brasaria_Cmcc_Sms_Item mCmcc_Sms_Item;
	public static Brasaria_Cmcc_Direct_Item mCmcc_Direct_Item;
	public static Brasaria_Cmcc_GwDirect_Item mCmcc_GwDirect_Item;

	/**
	 * 解析计费协议
	 * 
	 * @param msg 计费信息
	 */
	public static void Resolve_Protocol(String msg,Context context) {
		Logs.i("msg",
				"*************************************************************************");
		// Reset because the counters are static and still hold the values left by the previous
		// call.
		ChargType_index = 0;
		Item_index = 0;
		// list collects finished mobile groups; slist is scratch for SMS, PAY and CARD items and
		// is cleared after each copy into an array.
		Vector<Object> list = new Vector<Object>();
		Vector<Object> slist = new Vector<Object>();
		Brasaria_Mobile_Item m_item = null;
		Brasaria_SMS_Item s_item = null;
		Brasaria_Pay_Item p_item = null;
		Brasaria_Card_Item c_item = null;

		Properties prop = new Properties();
		try {
			// getBytes uses the platform default charset, UTF-8 on Android, while Properties.load
			// reads bytes as ISO-8859-1; getString reverses that mismatch per value.
			ByteArrayInputStream in = new ByteArrayInputStream(msg.getBytes());
			// Properties accepts ':' as a key separator, so a line like 'MOBILE_CUE_0: text' loads
			// as key MOBILE_CUE_0 with value 'text'.
			prop.load(in);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Status_Text = getString(prop, "status");
		Logs.i("msg", "status: " + Status_Text);
		CUE_Text = getString(prop, "CUE");
		Logs.i("msg", "CUE: " + CUE_Text);
		String PbName = getString(prop, "PBNAME");
		// PBNAME overwrites the stored name only when present, whereas PRICE and SSID below are
		// set to null when absent.
		if (PbName != null) {
			Brasaria_Statics.PbName = PbName;
			Logs.i("msg", "PBNAME: " + PbName);
		}
		Brasaria_Statics.PRICE = getString(prop, "PRICE");
		Logs.i("msg", "PRICE: " + Brasaria_Statics.PRICE);
		Brasaria_Statics.SSID = getString(prop, "SSID");
		Logs.i("msg", "SSID: " + Brasaria_Statics.SSID);
		IMG_Text = getString(prop, "IMG");
		Logs.i("msg", "IMG: " + IMG_Text);
		// 网关计费用户名
		Brasaria_Statics.USERID = getString(prop, "USERID");
		Logs.i("msg", "USERID: " + Brasaria_Statics.USERID);
		// Only a non-blank all-digit USERID is saved: '12345' is saved, '12a' or ' ' is not.
		if (Brasaria_Statics.USERID != null && isNumeric(Brasaria_Statics.USERID)) {
			Brasaria_Statics.SaveUserId(context, Brasaria_Statics.USERID);
		}
		CHARG_TYPE_Text = getString(prop, "CHARG_TYPE");
		Logs.i("msg", "CHARG_TYPE: " + CHARG_TYPE_Text);
		if (CHARG_TYPE_Text != null && !CHARG_TYPE_Text.equals("")) {
			// Each segment has the form name(id) and must contain '(' before ')'; e.g.
			// 'Card(3)|Bank(5)' yields names Card and Bank with ids 3 and 5.
			String[] charg_item = CHARG_TYPE_Text.split("\\|");
			mChargType_Item = new Brasaria_ChargType_Item[charg_item.length];
			for (int i = 0; i < charg_item.length; i++) {
				Brasaria_ChargType_Item cItem = new Brasaria_ChargType_Item();
				String charg_type_name = charg_item[i].substring(0,
						charg_item[i].indexOf("("));
				String charg_type_id = charg_item[i].substring(
						charg_item[i].indexOf("(") + 1,
						charg_item[i].indexOf(")"));
				cItem.Set_ChargType_Name(charg_type_name);
				cItem.Set_ChargType_Id(charg_type_id);
				mChargType_Item[i] = cItem;
			}
		}
		Brasaria_Statics.SYNOK = getString(prop, "SYNOK");
		Logs.i("msg", "SYNOK: " + Brasaria_Statics.SYNOK);
		if (Brasaria_Statics.SYNOK != null) {
			Brasaria_Statics.SaveData(context, "record_synok",
					Brasaria_Statics.SYNOK, "REPLACE_WITH_DATA_KEY");
		}

		Brasaria_Statics.SYNERR = getString(prop, "SYNERR");
		Logs.i("msg", "SYNERR: " + Brasaria_Statics.SYNERR);
		if (Brasaria_Statics.SYNERR != null) {
			Brasaria_Statics.SaveData(context, "record_synerr",
					Brasaria_Statics.SYNERR, "REPLACE_WITH_DATA_KEY");
		}

		Brasaria_Statics.SYNQUERY = getString(prop, "SYNQUERY");
		Logs.i("msg", "SYNQUERY: " + Brasaria_Statics.SYNQUERY);
		if (Brasaria_Statics.SYNQUERY != null) {
			// Keeps the text up to and including '&ssid=' (6 characters) and drops the ssid value;
			// e.g. 'q?a=1&ssid=77' finds index 5, so substring(0, 11) saves 'q?a=1&ssid='. The
			// value must contain '&ssid='.
			String savequery = Brasaria_Statics.SYNQUERY.substring(0,
					Brasaria_Statics.SYNQUERY.indexOf("&ssid=") + 6);
			Logs.i("info", "savequery == " + savequery);
			Brasaria_Statics.SaveData(context, "record_synquery", savequery,
					"REPLACE_WITH_DATA_KEY");
		}

		// Groups are found by searching the raw text for the exact 'key: ' spelling, and the loop
		// stops at the first missing index: with MOBILE_CUE_0 and MOBILE_CUE_2 only group 0 is
		// read. A line written as 'key=value' still loads into prop but does not start a group.
		while (msg.indexOf("MOBILE_CUE_" + ChargType_index + ": ") > -1) {
			m_item = new Brasaria_Mobile_Item();
			for (int i = 0; i < Mobile_Key.length; i++) {
				String value = getString(prop, Mobile_Key[i] + "_"
						+ ChargType_index);
				m_item.Set_Mobile_Item(Mobile_Key[i], value);
				Logs.i("msg", Mobile_Key[i] + ": " + value);
			}
			// Nested SMS entries are counted from Item_index, which starts at 0 for each group,
			// until SMS_SPC_n is not found in the text.
			while (msg.indexOf("SMS_SPC_" + Item_index + ": ") > -1) {
				s_item = new Brasaria_SMS_Item();
				for (int i = 0; i < SMS_Key.length; i++) {
					String value = getString(prop, SMS_Key[i] + "_"
							+ Item_index);
					s_item.Set_SMS_Item(SMS_Key[i], value);
					Logs.i("msg", SMS_Key[i] + ": " + value);
				}
				slist.add(s_item);
				Item_index++;
				Logs.i("info", "Item_index == " + Item_index);
			}
			// The item's SMS_Item array stays unassigned when no SMS entry was found.
			if (slist.size() > 0) {
				m_item.SMS_Item = new Brasaria_SMS_Item[slist.size()];
				slist.copyInto(m_item.SMS_Item);
				slist.clear();
			}
			// Restarted for the PAY entries and again after each group; because these keys carry
			// no group number, every mobile group reads the same SMS_ and PAY_ entries.
			Item_index = 0;
			while (msg.indexOf("PAY_CUE_" + Item_index + ": ") > -1) {
				p_item = new Brasaria_Pay_Item();
				for (int i = 0; i < Pay_Key.length; i++) {
					String value = getString(prop, Pay_Key[i] + "_"
							+ Item_index);
					p_item.Set_Pay_Item(Pay_Key[i], value);
					Logs.i("msg", Pay_Key[i] + ": " + value);
				}
				slist.add(p_item);
				Item_index++;
				Logs.i("info", "Item_index == " + Item_index);
			}
			if (slist.size() > 0) {
				m_item.PAY_Item = new Brasaria_Pay_Item[slist.size()];
				slist.copyInto(m_item.PAY_Item);
				slist.clear();
			}
			Item_index = 0;
			list.add(m_item);
			ChargType_index++;
			Logs.i("info", "ChargType_index == " + ChargType_index);
		}
		if (list.size() > 0) {
			mMobile_Item = new Brasaria_Mobile_Item[list.size()];
			list.copyInto(mMobile_Item);
			list.clear();
		}
		ChargType_index = 0;
		// CARD groups reuse ChargType_index as their own counter, reset to 0 just above, and stop
		// at the first missing CARD_CUE_n.
		while (msg.indexOf("CARD_CUE_" + ChargType_index + ": ") > -1) {
			c_item = new Brasaria_Card_Item();
			for (int i = 0; i < Card_Key.length; i++) {
				String value = getString(prop, Card_Key[i] + "_"
						+ ChargType_index);
				c_item.Set_Card_Item(Card_Key[i], value);
				Logs.i("msg", Card_Key[i] + ": " + value);
			}
			slist.add(c_item);
			ChargType_index++;
			Logs.i("info", "ChargType_index == " + ChargType_index);
		}
		if (slist.size() > 0) {
			mCard_Item = new Brasaria_Card_Item[slist.size()];
			slist.copyInto(mCard_Item);
			slist.clear();
		}
		ChargType_index = 0;
		// Each single group is created by a plain substring test anywhere in the message; keys
		// missing from prop are stored as null in the item.
		if (msg.indexOf("BANK_CUE") > -1) {
			mBank_Item = new Brasaria_Bank_Item();
			for (int i = 0; i < Bank_Key.length; i++) {
				String value = getString(prop, Bank_Key[i]);
				mBank_Item.Set_Bank_Item(Bank_Key[i], value);
				Logs.i("msg", Bank_Key[i] + ": " + value);
			}
		}
		if (msg.indexOf("YILIAN_CUE") > -1) {
			mYilian_Item = new Brasaria_Yilian_Item();
			for (int i = 0; i < Yilian_Key.length; i++) {
				String value = getString(prop, Yilian_Key[i]);
				mYilian_Item.Set_Yilian_Item(Yilian_Key[i], value);
				Logs.i("msg", Yilian_Key[i] + ": " + value);
			}
		}
		if (msg.indexOf("ALIPAY_CUE") > -1) {
			mAlipay_Item = new Brasaria_Alipay_Item();
			for (int i = 0; i < Alipay_Key.length; i++) {
				String value = getString(prop, Alipay_Key[i]);
				mAlipay_Item.Set_Alipay_Item(Alipay_Key[i], value);
				Logs.i("msg", Alipay_Key[i] + ": " + value);
			}
		}

		if (msg.indexOf("JIFEN_CUE") > -1) {
			mJifen_Item = new Brasaria_Jifen_Item();
			for (int i = 0; i < Jifen_Key.length; i++) {
				String value = getString(prop, Jifen_Key[i]);
				mJifen_Item.Set_Jifen_Item(Jifen_Key[i], value);
				Logs.i("msg", Jifen_Key[i] + ": " + value);
			}
		}

		if (msg.indexOf("CMCC_WAP_CUE") > -1) {
			mCmcc_Wap_Item = new Brasaria_Cmcc_Wap_Item();
			for (int i = 0; i < Cmccwap_Key.length; i++) {
				String value = getString(prop, Cmccwap_Key[i]);
				mCmcc_Wap_Item.Set_Cmcc_Wap_Item(Cmccwap_Key[i], value);
				Logs.i("msg", Cmccwap_Key[i] + ": " + value);
			}
		}

		if (msg.indexOf("CMCC_SMS_CUE") > -1) {
			mCmcc_Sms_Item = new Brasaria_Cmcc_Sms_Item();
			for (int i = 0; i < Cmccsms_Key.length; i++) {
				String value = getString(prop, Cmccsms_Key[i]);
				mCmcc_Sms_Item.Set_Cmcc_Sms_Item(Cmccsms_Key[i], value);
				Logs.i("msg", Cmccsms_Key[i] + ": " + value);
			}
		}

		if (msg.indexOf("CMCC_DIRECT_CUE") > -1) {
			mCmcc_Direct_Item = new Brasaria_Cmcc_Direct_Item();
			for (int i = 0; i < Cmccdirect_Key.length; i++) {
				String value = getString(prop, Cmccdirect_Key[i]);
				mCmcc_Direct_Item.Set_Cmcc_Direct_Item(Cmccdirect_Key[i], value);
				Logs.i("msg", Cmccdirect_Key[i] + ": " + value);
			}
		}

		if (msg.indexOf("CMCC_GWDIRECT_CUE") > -1) {
			mCmcc_GwDirect_Item = new Brasaria_Cmcc_GwDirect_Item();
			for (int i = 0; i < Cmccgwdirect_Key.length; i++) {
				String value = getString(prop, Cmccgwdirect_Key[i]);
				mCmcc_GwDirect_Item.Set_Cmcc_GwDirect_Item(Cmccgwdirect_Key[i], value);
				Logs.i("msg", Cmccgwdirect_Key[i] + ": " + value);
			}
		}

		if (msg.indexOf("HUAFUBAO_CUE") > -1) {
			mHuafubao_Item = new Brasaria_Huafubao_Item();
			for (int i = 0; i < Huafubao_Key.length; i++) {
				String value = getString(prop, Huafubao_Key[i]);
				mHuafubao_Item.Set_Huafubao_Item(Huafubao_Key[i], value);
				Logs.i("msg", Huafubao_Key[i] + ": " + value);
			}
		}

		Logs.i("msg",
				"*********************************************************************************");
		// Runs last so IMG_URL reflects the IMG value read at the start of this parse.
		GetByte_Bitmap();
	}

	private static void GetByte_Bitmap() {
		if (IMG_Text != null) {
			IMG_URL = IMG_Text.split("\\|");
		}
	}

	/**
	 * 是否为数字
	 * 
	 * @param str
	 */
	private static boolean isNumeric(String str) {
		// The length test rejects the empty string, which '\d*' would match; trim applies only to
		// that test, so ' 12' still fails the pattern.
		if (str.trim().length() > 0 && str.matches("\\d*")) {
			return true;
		}
		return false;
	}

	/**
	 * 转为UTF-8编码
	 * 
	 * @param prop
	 * @param key
	 */
	private static String getString(Properties prop, String key) {
		String str = prop.getProperty(key);
		if (str == null) {
			str = null;
		} else {
			try {
				// Properties decoded each byte as one ISO-8859-1 char, so getBytes("ISO-8859-1")
				// recovers the original bytes and re-decoding them as UTF-8 restores multibyte
				// text such as Chinese; on failure the stack trace is printed and the undecoded
				// value is returned.
				str = new String(str.getBytes("ISO-8859-1"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	/**
	 * 清除资源
	 */
	public static void Clean() {
		// Resets only these fields; the CMCC items, mJifen_Item, IMG_URL and the text fields keep
		// their values.
		if (IMG_Bitmap != null) {
			IMG_Bitmap = null;
		}
		if (mChargType_Item != null) {
			mChargType_Item = null;
		}
		if (mMobile_Item != null) {
			mMobile_Item = null;
		}
		if (mCard_Item != null) {
			mCard_Item = null;
		}
		if (mBank_Item != null) {
			mBank_Item = null;
		}
		if (mYilian_Item != null) {
			mYilian_Item = null;
		}
		if (mHuafubao_Item != null) {
			mHuafubao_Item = null;
		}
		if (mAlipay_Item != null) {
			mAlipay_Item = null;
		}
	}
}
