/*
 * Handles button 100 of an InputDialog. It packs the dialog's two texts into JSON under mail_title
 * and mail_body, stores that on AllianceNetHandler and sends a socket command.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class MailSendListener implements ClickListener2 {

	@Override
	public void onClick(ToastPanel messagedialog, int buttonIndex) {

		if (buttonIndex == 100) {

			InputDialog dialog = (InputDialog) messagedialog;

			String json = null;
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("mail_title", dialog.getPrimaryText());
				jsonObject.put("mail_body", dialog.getSecondaryText());
				json = jsonObject.toString();

			} catch (JSONException e) {
				// If building the JSON fails, json stays null and is still stored and sent.
				e.printStackTrace();

				Logger.log("异常，..编辑联盟邮件json数据格式异常...请检查..");
			}

			AllianceNetHandler.getInstance()
					.setSentJson(json);
			GameSocket.getInstance()
					.sendCommand((byte) 63,
							(byte) 25);

		}

	}

}
