package brasaria.android.charging;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the charging tests share: a game activity of the test's own that starts a charge through
 * BrasariaSDK.charging (the stand-ins up), the charging screen it starts, and what the callback got.
 */
final class ChargingScreen implements BrasariaCallback {

	/** The game's order number, handed to the SDK as the charge's extend. */
	static final String ORDER = "A240101120000";

	final List<String> results = new CopyOnWriteArrayList<String>();
	Brasaria_ChargingActivity screen;

	/** Starts a 6-yuan charge and waits until the screen lists the pay types. */
	static ChargingScreen open() throws Exception {
		standin.BillingCentre.start();
		ChargingScreen s = new ChargingScreen();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		BrasariaSDK.defaultSDK().charging(game, "", 6, "1002721", "Football", "60 gems", "player01", "s1",
				ORDER, s);
		Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
		s.screen = Robolectric.buildActivity(Brasaria_ChargingActivity.class, started).setup().get();
		s.waitFor("pay types", () -> s.payTypes().size() > 0);
		return s;
	}

	/** The texts of the pay-type buttons on the screen. */
	List<String> payTypes() {
		List<String> texts = new ArrayList<String>();
		TableLayout list = screen.findViewById(id("brasaria_pay_type_list"));
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	int id(String name) {
		return Brasaria_GetResId.GetId(screen, name, "id");
	}

	/** The showing dialog that holds the named view. */
	Dialog dialogWith(String view) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i).findViewById(id(view)) != null) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** Waits for a showing alert whose message holds this text. */
	AlertDialog alertSaying(String text) {
		AlertDialog[] found = new AlertDialog[1];
		waitFor("alert: " + text, () -> {
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			for (int i = shown.size() - 1; i >= 0; i--) {
				Dialog d = shown.get(i);
				if (d instanceof AlertDialog && d.isShowing()) {
					CharSequence m = shadowOf((AlertDialog) d).getMessage();
					if (m != null && m.toString().contains(text)) {
						found[0] = (AlertDialog) d;
						return true;
					}
				}
			}
			return false;
		});
		return found[0];
	}

	void click(View v) {
		assertNotNull(v);
		v.performClick();
		idle();
	}

	void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (cond.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Override
	public void onBrasariaCancel() {
		results.add("cancel");
	}

	@Override
	public void onBrasariaSuccess(String token) {
		results.add("success " + token);
	}

	@Override
	public void onBrasariaFail() {
		results.add("fail");
	}
}
