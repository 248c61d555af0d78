package unnamed;

/**
 * OK of the notice the reply to command 18 shows. The notice asks for nothing, so the button
 * only closes it.
 */
final class NoticeConfirmListener implements ClickListener2 {

	final AllianceNetHandler handler;

	NoticeConfirmListener(AllianceNetHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(ToastPanel dialog, int buttonId) {
		dialog.hide();
	}
}
