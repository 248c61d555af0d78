/*
 * Dialog for donating to an alliance. It takes a number typed by the user, checks it, and sends it
 * with the rank page's current page and tab as JSON through packet module 63, command 32. The
 * donate type (1 or 2) selects the icon, the labels drawn, and whether the amount is scaled before
 * sending.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.json.JSONException;
import org.json.JSONObject;

public class DonateDialog extends ListenableWidget {
	private Button2 submitButton;
	// 输入框
	private EditTextWidget input;
	/**
	 * For type 1 the typed amount gets four zeros appended before sending; any other value leaves
	 * it unscaled and sets no icon.
	 */
	private byte donateType;
	private String donateText;
	private Bitmap banner;
	private Bitmap icon;
	private AllianceMainPage rankPager;

	public DonateDialog() {
		setSize(300, 100);
		Bitmap background = GameResourceCache.loadAllianceBitmap("24");
		// The background layout is hidden, but it still holds the input field.
		ContainerLayout layar = new ContainerLayout(10, 30, 150, background.getHeight());
		layar.setStateFlag((byte) 6);
		layar.setImage0(background);
		layar.setVisible(false);
		addSubLayout(layar);
		this.input = new EditTextWidget(30, layar.getHeight() >> 1, layar.getWidth() - 30,
				layar.getHeight());
		input.setLineSpacing(6);
		this.input.setNumericInput();
		// Overrides the spacing of 6 set two lines above; the last value is the one kept.
		input.setLineSpacing(7);
		layar.addComponent(input);
		submitButton = new Button2(getWidth() - 10, 25);
		submitButton.setId(24);
		submitButton.setZAnchor(24);
		submitButton.setImages(GameResourceCache.loadUiBitmap(715),
				GameResourceCache.loadUiBitmap(719));
		submitButton.setText(LanguageStrings.getString((short) 727));
		submitButton.setFont(GuideColors.font20);
		addComponent(submitButton);
		submitButton.setListener(this);
		banner = GameResourceCache.loadAllianceBitmap("32");
		// Scene 31 supplies the page number and tab index sent with each donation.
		this.rankPager = (AllianceMainPage) SceneManager.getInstance().getScene((byte) 31);

	}

	public void setDonateType(byte b) {
		this.donateType = b;
		if (b == 1) {
			this.icon = GameResourceCache.loadUiBitmap(184);
		} else if (b == 2) {
			this.icon = GameResourceCache.loadAllianceBitmap("29");
		}
	}

	/**
	 * Shows a toast and sends nothing when the input is empty, not numeric, or not above zero. A
	 * digit string beyond int range makes parseInt throw here, and that exception is not caught.
	 */
	@Override
	public void onAttach(UiElement src) {
		super.onAttach(src);
		if (src == this.submitButton) {// 提交。捐献
			String userinput = this.input.getText();

			if ((userinput == null) || (userinput.equals("")) || (!GameUtils.isNumeric(userinput))) {// 判断是否为空
				GameUtils.showToast(LanguageStrings.getString((short) 730));
				return;
			}

			int captureInt = Integer.parseInt(userinput);
			if (captureInt <= 0) {// 判断，捐赠的大小
				GameUtils.showToast(LanguageStrings.getString((short) 731));
				return;
			}

			int pageNum = this.rankPager.getPageTotal();// 获取当前页面列表是第几页

			String strTYpe = "";
			try {
				if (donateType == 1) {
					// The zero check runs on the typed value; "5" is then sent as "50000".
					userinput = userinput + "0000";
				}
				JSONObject jsonS = new JSONObject();
				jsonS.put("donateType", donateType);// 捐赠类型
				jsonS.put("donateCounts", userinput);// 捐赠数量
				jsonS.put("currentPage", pageNum);// 当前请求的页数
				// The page size is sent as the string "8", while currentPage is sent as a number.
				jsonS.put("pageCounts", "8");// 每页记录条数
				jsonS.put("rankType", this.rankPager.getTabIndex());
				strTYpe = jsonS.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			AllianceNetHandler trans = (AllianceNetHandler) PacketDispatcher.getInstance().getModule(
					(byte) 63);
			trans.setSentJson(strTYpe);
			GameSocket.getInstance().sendCommand((byte) 63, (byte) 32);
		}

	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		int x = getScreenX();
		int y = getScreenY();
		int width = getWidth();
		int height = getHeight();
		int color = -16528401;
		GameUtils.drawBitmapAnchored(canvas, paint, banner, x + (width >> 1), y + 5, 17);
		if (icon != null) {
			GameUtils.drawBitmapAnchored(canvas, paint, icon, x + 15, y + 46, 6);
		}
		// Type 1 shows the player's limit with a unit suffix; type 2 shows donateText between two
		// labels and needs setDonateText to have been called.
		if (donateType == 1) {

			GameUtils.drawText(canvas, GuideColors.style1Font22, LanguageStrings.getString((short) 16),
					color, x + 170, y + 46, 6);
			int countyu = PlayerData.getInstance().getLimit();
			GameUtils.drawText(canvas, GuideColors.font18,
					LanguageStrings.getString((short) 728)
							+ GameUtils.formatCountWithUnit(countyu), color, x + 10, y + height,
					36);
		} else if (donateType == 2) {

			GameUtils.drawText(canvas, GuideColors.style1Font22, LanguageStrings.getString((short) 17),
					color, x + 170, y + 46, 6);
			GameUtils.drawText(canvas, GuideColors.font18,
					LanguageStrings.getString((short) 729) + donateText
							+ LanguageStrings.getString((short) 17), color, x + 10,
					y + height, 36);
		}
	}

	public void setDonateText(String donateText) {
		this.donateText = donateText;
	}

	@Override
	public void destroy() {
		super.destroy();
		this.submitButton = null;
		this.input = null;
		this.banner = null;
		this.icon = null;
		this.donateText = null;
		this.rankPager = null;
	}
}
