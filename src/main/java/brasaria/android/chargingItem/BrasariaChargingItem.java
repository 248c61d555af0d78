/*
 * Lists the payment methods on offer. Each has a display label, a numeric id from
 * BrasariaChargingItemConfig, a background color and an effect color. getByID maps an id back to
 * its constant by scanning values() in declaration order.
 */
package brasaria.android.chargingItem;

import android.graphics.Color;

public enum BrasariaChargingItem {
	/**
	 * 支付宝安全支付
	 */
	ALIPAY("支付宝安全支付", BrasariaChargingItemConfig.ALIPAY_ID,Color.RED,Color.LTGRAY),
	/**
	 * 支付宝网页支付
	 */
	ALIPAYWAP("支付宝网页支付", BrasariaChargingItemConfig.ALIPAY_WAP_ID ,Color.GREEN,Color.LTGRAY),
	/**
	 * 短信支付
	 */
	SMS("短信支付", BrasariaChargingItemConfig.SMS_ID,Color.BLUE,Color.LTGRAY),
	/**
	 * 短信支付
	 */
	SMSVAC("短信支付", BrasariaChargingItemConfig.SMS_VAC_ID,Color.BLUE,Color.LTGRAY),	
	/**
	 * 网银支付
	 */
	BANK("网银支付", BrasariaChargingItemConfig.BANK_ID,Color.CYAN,Color.LTGRAY),
	/**
	 * 充值卡支付
	 */
	CARD("充值卡支付", BrasariaChargingItemConfig.CARD_ID,Color.YELLOW,Color.LTGRAY),
	
	/**
	 * 财付通支付
	 */
	TENPAY("财付通支付", BrasariaChargingItemConfig.TENPAY_WAP_ID,Color.YELLOW,Color.LTGRAY),	
	/**
	 * DNA
	 */
	BANKDNA("DNA支付", BrasariaChargingItemConfig.BANK_DNA_ID,Color.YELLOW,Color.LTGRAY);	
	private String text;
	private int id;
	private int color_bg;
	private int color_effect;
	private BrasariaChargingItem( String text,int id, int color_bg, int color_effect ){
		this.text = text;
		this.id = id;
		this.color_bg = color_bg;
		this.color_effect = color_effect;
	}
	
	public int getId(){
		return this.id;
	}
	
	public int getColorEffect(){
		return this.color_effect;
	}
	
	public int getColorBG(){
		return this.color_bg;
	}
	
	public String getText(){
		return this.text;
	}
	
	/**
	 * Returns null when no constant has the id, for example getByID(1008). The configured ids 1000
	 * to 1007 are all distinct, so the first match found is the only one.
	 */
	public static BrasariaChargingItem getByID(int id){
		BrasariaChargingItem itemList[] = BrasariaChargingItem.values();
		BrasariaChargingItem mItem = null;
		int len = itemList.length;
		for( int i=0;i<len;i++ ){
			BrasariaChargingItem item = itemList[i];
			if( item.id == id ){
				mItem = item;
				break;
			}
		}
		return mItem;
	}
}
