package unnamed;

/**
 * OK (result 2) of the formation dialog HeroBattleView.openFormation shows: the hero of the view
 * is replaced in its formation by the hero selected in the list, with the replace request 9/10
 * as LineupPanel's swap button sends it, and the view that asked is closed.
 */
final class FormationDialogListener implements ClickListener2 {

	final HeroBattleView view;
	final HeroBattleView parent;

	FormationDialogListener(HeroBattleView view, HeroBattleView parent) {
		this.view = view;
		this.parent = parent;
	}

	@Override
	public void onClick(ToastPanel dialog, int result) {
		if (result == 2) {
			BallHero selected = view.getSelectedHero();
			if (selected != null) {
				BallHeroPacketCodec msg = BallHeroPacketCodec.getInstance();
				msg.setFormation(view.getBattle());
				msg.setCurrentHero(view.getHero());
				msg.setReplacementHero(selected);
				GameSocket.getInstance().sendCommand((byte) 9, (byte) 10);
				parent.hide();
			}
		}
	}
}
