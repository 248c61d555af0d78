package unnamed;

/**
 * OK button of a TeamSelectPage message: the page takes input and auto-scroll again.
 */
class ConfirmListener3 implements ClickListener2 {
	final TeamSelectPage owner;

	ConfirmListener3(TeamSelectPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(ToastPanel dialog, int button) {
		owner.ready = true;
	}
}
