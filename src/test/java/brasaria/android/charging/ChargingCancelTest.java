/*
 * Checks that pressing Back on the charging screen and confirming the alert that asks 确定取消支付 ends
 * the charge as a cancel. The callback records only "cancel", and the screen finishes with
 * RESULT_OK and a charging_res extra of 10001.
 */
package brasaria.android.charging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChargingCancelTest {

	@Test
	public void leavingTheScreenGivesTheCallbackTheCancel() throws Exception {
		ChargingScreen s = ChargingScreen.open();
		s.screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		s.click(s.alertSaying("确定取消支付").getButton(DialogInterface.BUTTON_POSITIVE));
		// Finishing may come after the click returns, so waitFor keeps idling the main looper
		// until it does, failing after 15 s.
		s.waitFor("screen closed", () -> s.screen.isFinishing());
		assertEquals(Collections.singletonList("cancel"), s.results);
		assertEquals(Activity.RESULT_OK, shadowOf(s.screen).getResultCode());
		assertEquals(10001, shadowOf(s.screen).getResultIntent().getIntExtra("charging_res", 0));
	}
}
