/*
 * Handles the confirm button of a mail dialog, where only button 0 acts: type 0 stores the mail in
 * MailHandler and sends command (3, 21); any other type sends the request (3, 19, 104).
 */
package unnamed;

class DialogClickListener2 implements ClickListener2 {
	final EmailListPage manager;
	final byte type;
	final ItemInfo11 email;
	DialogClickListener2(EmailListPage manager, byte type, ItemInfo11 email) {
		this.manager = manager;
		this.type = type;
		this.email = email;
	}

	@Override
	public void onClick(ToastPanel dialog, int button) {
		switch(button) {
		case 0:
			if (this.type == 0) {
				MailHandler.getInstance().setMail(this.email);
				GameSocket.getInstance().sendCommand((byte)3, (byte)21);
			} else {
				// Type 1 sets delete type 2 and type 2 sets delete type 1. Any other nonzero type
				// sends the request without setting one.
				if (this.type == 1) {
					MailHandler.getInstance().setDeleteType((byte)2);
				} else if (this.type == 2) {
					MailHandler.getInstance().setDeleteType((byte)1);
				}

				GameSocket.getInstance().sendCommandWithParam((byte)3, (byte)19, (byte)104);
			}
			break;
		default:
			break;
		}

	}
}
