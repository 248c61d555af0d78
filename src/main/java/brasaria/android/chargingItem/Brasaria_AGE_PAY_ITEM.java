/*
 * Plain data holder for one purchasable payment item: its name, charge id, amount, a payment-type
 * byte and a description. It also holds an array of card kinds, used when the type is a top-up
 * card. Fields are only set and read through the getters and setters, which do no checks.
 */
package brasaria.android.chargingItem;

/**
 * 支付道具
 * 获取支付道具并储存以便方便读取
 */
public class Brasaria_AGE_PAY_ITEM {
	/**
	 * 支付类型：短信
	 */
	public static final byte TYPE_SMS = 10;
	/**
	 * 支付类型：支付宝
	 */
	public static final byte TYPE_ALIPAY = 11;
	/**
	 * 支付类型：支付宝网页支付
	 */
	public static final byte TYPE_ALIPAY_WAP = 14;	

	/**
	 * 支付类型：财付通网页支付
	 */
	public static final byte TYPE_TENPAY_WAP = 15;	
	
	
	/**
	 * 支付类型：网银
	 */
	public static final byte TYPE_BANK = 12;
	/**
	 * 支付类型：充值卡
	 */
	public static final byte TYPE_CARD = 13;
	/**
	 * 支付类型：短信VAC
	 */
	public static final byte TYPE_SMS_VAC = 16;	
	/**
	 * 支付类型：DNA支付
	 */
	public static final byte TYPE_BANK_DAN = 17;	
	
	
	private String name;//充值道具名称
	private String chargeId;//充值ID
	/**
	 * The amount is kept as text, so any parsing or arithmetic on it is left to the caller.
	 */
	private String money;//支付金额
	private byte type;//充值方式
	private String infor;//描述
	/**
	 * setCardItem stores the array it is passed, not a copy, so later changes made through the
	 * caller's reference also show in getCardItem.
	 */
	private Brasaria_AGE_CARD_ITEM[] cardItem;//如果是充值卡  要附带支持的卡种信息
	
	/**
	 * 道具名称
	 */
	public String getName() {
		return name;
	}
	/**
	 * 道具名称
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * 道具充值ID
	 * */
	public String getChargeId() {
		return chargeId;
	}
	/**
	 * 道具充值ID
	 * */
	public void setChargeId(String chargeId) {
		this.chargeId = chargeId;
	}
	/**
	 * 获取支付方式
	 */
	public byte getType() {
		return type;
	}
	/**
	 * 设置支付方式
	 */
	public void setType(byte type) {
		this.type = type;
	}
	/**
	 * 获取充值卡道具信息
	 */
	public Brasaria_AGE_CARD_ITEM[] getCardItem() {
		return cardItem;
	}
	/**
	 * 设置充值卡道具信息
	 */
	public void setCardItem(Brasaria_AGE_CARD_ITEM[] cardItem) {
		this.cardItem = cardItem;
	}
	/**
	 * 金额
	 * */
	public String getMoney() {
		return money;
	}
	/**
	 * 设置金额
	 * */
	public void setMoney(String money) {
		this.money = money;
	}
	/**
	 * 道具描述
	 * */
	public String getInfor() {
		return infor;
	}
	/**
	 * 设置道具描述
	 * */
	public void setInfor(String infor) {
		this.infor = infor;
	}
}
