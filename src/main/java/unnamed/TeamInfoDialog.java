/*
 * Player dialog that lists the player's age, a fixed note (string 978), and a line with the item's
 * name and bonus. The bonus segment is green when it is at least 1 and red otherwise. create
 * registers the dialog with BallHeroPacketCodec, and destroy clears that registration. In update,
 * the close button hides the dialog and a title press calls listener4 with 0.
 */
package unnamed;

public class TeamInfoDialog extends PlayerDialog {
	
	private BallHero player;
	private ItemData4 team;
	
	final BallHero getPlayer() {
		return player;
	}

	public TeamInfoDialog(){
		setText(LanguageStrings.getString((short) 976));
		setTitle(LanguageStrings.getString((short) 51));
	}

	public static TeamInfoDialog create(BallHero player, ItemData4 team){
		TeamInfoDialog dialog = new TeamInfoDialog();
		dialog.setData(player, team);
		dialog.setListener(new PlayerDialogListener());
		dialog.show();
		BallHeroPacketCodec.getInstance().setYoungController(dialog);
		return dialog;
	}
	
	/**
	 * Returns false when no item is set. Otherwise it returns true only for a bonus of 1 or more.
	 */
	final boolean hasItemLeft(){
		if(team != null)
			return team.getBonus() >= 1;
		return false;
	}
	
	public ItemData4 getItem(){
		return team;
	}
	
	public void setData(BallHero player, ItemData4 team){
		this.team = team;
		this.player = player;
		// If clearList returns null, the player and team are still stored, but no labels are
		// built.
		ContainerLayout vf = clearList();
		if(vf != null){
			TextFont f = GuideColors.font19;
			int width = vf.getWidth();
			
			String string = LanguageStrings.getString((short) 977) + player.getAge();
			TextLabel act1 = new TextLabel(5, 35, width - 10);
			act1.setTextAndFont(string, f);
			act1.setZAnchor(20);
			act1.setColor(0xffffffff);
			vf.addComponent(act1);
			
			// Each label starts 10 px below the previous label's bottom, so the labels stack
			// whatever their wrapped heights.
			int bottom = act1.getBottom();
			string = LanguageStrings.getString((short) 978);
			TextLabel act2 = new TextLabel(5, bottom + 10, width - 10);
			act2.setTextAndFont(string, f);
			act2.setColor(0xffffffff);
			act2.setZAnchor(20);
			vf.addComponent(act2);
			
			int bottom2 = act2.getBottom();
			// Unlike hasItemLeft, this line needs a non-null team. A null team throws here.
			boolean success = team.getBonus() >= 1;
			TextLabel act3 = new TextLabel(5, bottom2 + 10, width - 10);
			act3.setTextAndFont(
					LanguageStrings.getString((short) 246) 
					+ team.getItemName()
					+ LanguageStrings.getString((short) 247)
					+ team.getBonus() + "\r", f);
			act3.setZAnchor(20);
			act3.setElementPosition(0, 0xffffffff);
			// Only the first two text segments get colours: segment 0 is white and segment 1 is
			// green or red depending on the bonus.
			act3.setElementPosition(1, success ? 0xff00ff00 : 0xffff0000);
			vf.addComponent(act3);
			// The labels are added as display-only content with the whole layout disabled.
			vf.setEnabledAll(false);
		}
	}

	@Override
	public void update() {
		super.updateBase();
		// The close button takes priority. If both are pressed in the same frame, only hide runs.
		if(closeButton != null && closeButton.isPressed())
			hide();
		else if(title != null && title.isPressed()){
			if(listener4 != null)
				listener4.onClick(TeamInfoDialog.this, 0);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		team = null;
		player = null;
		BallHeroPacketCodec.getInstance().setYoungController((TeamInfoDialog)null);
	}
	
}
