/*
 * Starts the AppChina pay proxy activity. run builds a PayRequest from the activity's app, pay and
 * merchant keys plus the notify URL, order id and price, and passes its string form as the pay_url
 * extra. The activity is started for result with request code 199, so the outcome returns to the
 * activity under that code.
 */
package unnamed;

import android.content.Intent;

import com.appchina.pay.api.android.PayProxyActivity;
import com.appchina.pay.api.android.PayRequest;
import com.zalrovik.game.main.GameActivity;

public class PayRunnable implements Runnable {

	final GameActivity activity;
	final String notifyUrl;
	final String orderId;
	final int price;

	public PayRunnable(GameActivity gameActivity, String url, String orderId,
			int price) {
		this.activity = gameActivity;
		this.notifyUrl = url;
		this.orderId = orderId;
		this.price = price;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, PayProxyActivity.class);
		PayRequest payRequest = new PayRequest(activity);
		payRequest.addParam("appkey", GameActivity
				.getAppKey(activity));
		payRequest.addParam("appmodkey", GameActivity
				.getPayKey(activity));
		payRequest.addParam("appresppkey",
				GameActivity.getMerchantId(activity));
		payRequest.addParam("notifyurl", notifyUrl);
		payRequest.addParam("waresid", GameActivity
				.getAppId(activity));
		payRequest.addParam("ChargePoint", GameActivity
				.getGameId(activity));
		// Quantity and keyFlag are fixed at 1; only the URL, order id and price vary per instance.
		payRequest.addParam("Quantity", 1);
		payRequest.addParam("exOrderNo", orderId);
		payRequest.addParam("price", price);
		payRequest.addParam("keyFlag", 1);
		intent.putExtra("pay_url", payRequest.toString());
		activity.startActivityForResult(intent, 199);
	}

}
