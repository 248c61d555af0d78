/*
 * Holds the numeric id of each payment method, 1000 through 1007, for BrasariaChargingItem. Each
 * value must stay unique, because BrasariaChargingItem.getByID returns the first constant whose id
 * matches.
 */
package brasaria.android.chargingItem;

public class BrasariaChargingItemConfig {
	/**
	 * 支付宝安全支付
	 */
	public static final int ALIPAY_ID = 1000;
	/**
	 * 支付宝网页支付
	 */
	public static final int ALIPAY_WAP_ID = 1001;
	/**
	 * 短信支付
	 */
	public static final int SMS_ID = 1002;
	/**
	 * 短信支付
	 */
	public static final int SMS_VAC_ID = 1006;	
	/**
	 * 网银支付
	 */
	public static final int BANK_ID = 1004;
	/**
	 * 充值卡支付
	 */
	public static final int CARD_ID = 1003;
	/**
	 * 财付通WAP支付
	 */
	public static final int TENPAY_WAP_ID = 1005;	
	/**
	 * DNA支付
	 */
	public static final int BANK_DNA_ID = 1007;	
}
