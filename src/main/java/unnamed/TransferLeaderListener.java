package unnamed;

import org.json.JSONObject;

/**
 * Confirm of the leader transfer prompt of AllianceMemberDialog. The left button (0) sends the
 * transfer (63/21) to the member of the row, with the same JSON the approval of an application
 * beside it sends (unionId, targetRoleId); the reply stores the attorn role and time and refreshes
 * the member dialog.
 */
final class TransferLeaderListener implements ClickListener2 {

	final AllianceMemberDialog owner;
	final StatusPanel2 member;
	final AllianceNetHandler handler;

	TransferLeaderListener(AllianceMemberDialog owner, StatusPanel2 member, AllianceNetHandler handler) {
		this.owner = owner;
		this.member = member;
		this.handler = handler;
	}

	@Override
	public void onClick(ToastPanel dialog, int buttonId) {
		if (buttonId == 0) {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("unionId", owner.alliance.getAllianceName());
				jsonObject.put("targetRoleId", member.getIndex());
				handler.setSentJson(jsonObject.toString());
				GameSocket.getInstance().sendCommand((byte) 63, (byte) 21);
			} catch (Exception e) {
				Logger.log("_异常。编辑 会长转让 结构异常...请注意查看！");
			}
		}
	}
}
