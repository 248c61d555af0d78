package unnamed;

class DialogClickListener2 implements ClickListener2 {
	final MailManager manager;
	final byte type;
	final Mail email;
	DialogClickListener2(MailManager manager, byte type, Mail email) {
		this.manager = manager;
		this.type = type;
		this.email = email;
	}

	@Override
	public void onDialogButton(Dialog4 dialog, int button) {
		// Only button 0 acts; every other button only closes the dialog.
		switch(button) {
		case 0:
			if (this.type == 0) {
				MailHandler.getInstance().setMail(this.email);
				NetworkManager.getInstance().sendCommand((byte)3, (byte)21);
			} else {
				// Type 1 maps to delete type 2 and type 2 to delete type 1. Any other non-zero
				// type sends the delete without setting a type.
				if (this.type == 1) {
					MailHandler.getInstance().setDeleteType((byte)2);
				} else if (this.type == 2) {
					MailHandler.getInstance().setDeleteType((byte)1);
				}

				NetworkManager.getInstance().sendCommandWithParam((byte)3, (byte)19, (byte)104);
			}
			break;
		default:
			break;
		}

	}
}
