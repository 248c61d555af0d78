package brasaria.android.charging;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChargingListTest {

	@Test
	public void theScreenOpensWithThePayTypesTheBillingCentreLists() throws Exception {
		ChargingScreen s = ChargingScreen.open();
		assertEquals(Arrays.asList("短信支付", "充值卡支付", "网银支付"), s.payTypes());
		assertEquals("6.00元", ((TextView) s.screen.findViewById(s.id("pay_money_key"))).getText().toString());
	}
}
