package brasaria.android.chargingItem;

/**
 * 充值卡支付道具所支持的卡种
 */
public class Brasaria_AGE_CARD_ITEM {
	private String name;//卡种名称
	private String channelId;//卡种渠道ID
	private String money;//面额
	
	/**
	 * 卡种名称
	 */
	public String getName() {
		return name;
	}
	/**
	 * 卡种名称
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * 卡种渠道ID
	 */
	public String getChannelId() {
		return channelId;
	}
	/**
	 * 卡种渠道ID
	 */
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	/**
	 * 面额
	 */
	public String getMoney() {
		return money;
	}
	/**
	 * 面额
	 */
	public void setMoney(String money) {
		this.money = money;
	}
}
