package unnamed;

import com.zalrovik.game.main.GameActivity;

/**
 * Equipment counterpart of HeroPickPanel: holds the picked equipment, the equipment it is compared
 * with and the hero that would wear it, for ActionMenuListener to read.
 */
public class EquipPickPanel extends ToastPanel {
	private StageData3 equipment;
	private StageData3 secondEquipment;
	private BallHero ballHero;

	/**
	 * Centred on the design screen at HeroPickPanel's 770x460.
	 */
	public EquipPickPanel(StageData3 equipment, StageData3 secondEquipment, BallHero ballHero) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 770, 460);
		this.equipment = equipment;
		this.secondEquipment = secondEquipment;
		this.ballHero = ballHero;
	}

	public StageData3 getEquipment() {
		return equipment;
	}

	public StageData3 getSecondEquipment() {
		return secondEquipment;
	}

	public BallHero getBallHero() {
		return ballHero;
	}
}
