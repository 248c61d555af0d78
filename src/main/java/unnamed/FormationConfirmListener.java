package unnamed;

/**
 * Left button of the warning HeroBattleView's detail button shows when the selected hero does not
 * match the shown one: it goes on as the detail button does without the warning, reporting 11 to
 * the view's listener.
 */
final class FormationConfirmListener implements ClickListener2 {

	final HeroBattleView view;

	FormationConfirmListener(HeroBattleView view) {
		this.view = view;
	}

	@Override
	public void onClick(ToastPanel dialog, int buttonId) {
		if (buttonId == 0 && view.listener4 != null) {
			view.listener4.onClick(view, 11);
		}
	}
}
