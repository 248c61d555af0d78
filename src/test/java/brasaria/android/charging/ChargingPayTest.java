/*
 * Runs the card, SMS and bank pay types one after another on one charging screen. Each path goes
 * through its own dialog and then an alert that names ORDER and the amount as unpaid. The
 * callback's result list then grows by one, so each waitFor counts up.
 */
package brasaria.android.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChargingPayTest {

	@Test
	public void cardSmsAndBankEachReachTheBillingCentreAndEndUnpaid() throws Exception {
		ChargingScreen s = ChargingScreen.open();

		// 充值卡：卡号为空时不提交
		s.click(s.screen.findViewById(1003));
		s.waitFor("card screen", () -> s.dialogWith("brasaria_card_button_confirm") != null);
		Dialog card = s.dialogWith("brasaria_card_button_confirm");
		((EditText) card.findViewById(s.id("brasaria_card_edittext_cardpassword"))).setText("654321");
		// Only the password is filled, so confirming shows the bad-input alert, and the empty
		// results prove nothing reached the callback.
		s.click(card.findViewById(s.id("brasaria_card_button_confirm")));
		s.alertSaying("请输入正确的卡号和密码").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Collections.emptyList(), s.results);

		((EditText) card.findViewById(s.id("brasaria_card_edittext_cardnumber"))).setText("1234567890123");
		s.click(card.findViewById(s.id("brasaria_card_button_confirm")));
		// With a 13-digit card number the confirm goes through; the alert must contain ORDER
		// followed by 10元.
		s.alertSaying(ChargingScreen.ORDER + "，10元）未支付").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		s.waitFor("card result", () -> s.results.size() == 1);

		// 短信
		s.click(s.screen.findViewById(1002));
		s.waitFor("sms confirm", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("发送短信支付6元购买60 gems",
				org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// On the SMS prompt the negative button is tapped, and it still leads to the 6元 unpaid
		// alert.
		s.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		s.alertSaying(ChargingScreen.ORDER + "，6元）未支付").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		s.waitFor("sms result", () -> s.results.size() == 2);

		// 网银
		s.click(s.screen.findViewById(1004));
		s.waitFor("phone screen", () -> s.dialogWith("brasaria_charging_bank_edittext_phone") != null);
		Dialog bank = s.dialogWith("brasaria_charging_bank_edittext_phone");
		((EditText) bank.findViewById(s.id("brasaria_charging_bank_edittext_phone"))).setText("13800138000");
		s.click(bank.findViewById(s.id("brasaria_charging_bank_button_confirm")));
		// This alert is only checked for, not dismissed, yet the third result still arrives.
		assertNotNull(s.alertSaying(ChargingScreen.ORDER + "，6元）未支付"));
		s.waitFor("bank result", () -> s.results.size() == 3);

		// Every path ends in onBrasariaFail, and the screen stays open after each one.
		assertEquals(Arrays.asList("fail", "fail", "fail"), s.results);
		assertTrue(!s.screen.isFinishing());
	}
}
