/*
 * Full-screen overlay that steps through a match result. setup() hands the map scene's match data
 * to a VersusResultPanel. When that panel reports back, the scene does one of two things. If the
 * local owner id matches the data's getTurnCount() or getStageCount(), it slides in an ActionPanel
 * and a TeamBattlePanel. Otherwise it navigates the session and hides. The TeamBattlePanel tabs
 * either swap the side panels for one of two lazily built GuildWarPanel views, whose own result
 * restores the side panels, or restart or navigate the session and hide.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

//对战预览结果
public class MatchScene extends ToastPanel implements ResultCallback {
	private GameBallMapScene session;
	private ActionPanel leftPanel;
	private TeamBattlePanel rightPanel;
	private VersusResultPanel menu;
	private BattleReport player;
	private boolean animating;
	/**
	 * offsetX holds the left panel's local x and scrollY2 holds the right panel's local x while
	 * they slide in. Both are seeded in openSidePanels().
	 */
	private int offsetX;
	private int scrollY2;
	private GuildWarPanel resultDialog;
	private GuildWarPanel alternateDialog;

	public MatchScene() {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		setZAnchor(3);
		menu = new VersusResultPanel();
		menu.setZAnchor(3);
		menu.setPosition(getWidth() >> 1, getHeight() >> 1);
		addSubLayout((ContainerLayout) menu);
		menu.setListener((ResultCallback) this);
	}

	/**
	 * Starts both panels just off screen, the left one at minus its width and the right one at the
	 * full width, and sets animating so update() moves them in. It reads player, so setup() must
	 * have run first.
	 */
	private void openSidePanels() {
		leftPanel = new ActionPanel();
		leftPanel.setZAnchor(6);
		leftPanel.setPosition(-leftPanel.getWidth(), getHeight() >> 1);
		leftPanel.setSelectedCard(player.getDetail());
		addSubLayout((ContainerLayout) leftPanel);
		offsetX = leftPanel.getLocalX();
		rightPanel = new TeamBattlePanel();
		rightPanel.setZAnchor(6);
		rightPanel.setPosition(getWidth(), getHeight() >> 1);
		rightPanel.setStats(player.getSummary());
		addSubLayout((ContainerLayout) rightPanel);
		rightPanel.setListener((ResultCallback) this);
		scrollY2 = rightPanel.getLocalX();
		animating = true;
	}

	public Button2 getMenuButton() {
		return menu.getBottomButton();
	}

	/**
	 * Must run before the menu reports a result, because onResult and openSidePanels read player
	 * and session.
	 */
	public void setup(GameBallMapScene scene) {
		session = scene;
		player = scene.getBallMap().getMatchData();
		menu.setData(player);
		scene.setDrawOverlay(false);
	}

	@Override
	public void onResult(ListenableWidget wid, UiElement element, int val) {
		// For results from the side panel, the first two tabs build their GuildWarPanel once and
		// reuse it on later visits, keeping the items from that first build.
		if (wid instanceof TeamBattlePanel) {
			if (val == TeamBattlePanel.TAB_FIRST) {
				if (resultDialog == null) {
					resultDialog = new GuildWarPanel(GuildWarPanel.MODE_LIST);
					resultDialog.setPosition(getWidth() >> 1, getHeight() >> 1);
					// Shows the cards of whichever side the local owner is on. The side panels
					// exist only when one side matches, so one of these branches applies.
					if (player.getTurnCount() == PlayerData.getInstance().getOwnerId()) {
						resultDialog.setItems(player.getCardsA());
					} else if (player.getStageCount() == PlayerData.getInstance().getOwnerId()) {
						resultDialog.setItems(player.getCardsB());
					}
					resultDialog.setListener((ResultCallback) this);
				}
				removeComponent(leftPanel);
				removeComponent(rightPanel);
				addSubLayout((ContainerLayout) resultDialog);
			} else if (val == TeamBattlePanel.TAB_SECOND) {
				if (alternateDialog == null) {
					alternateDialog = new GuildWarPanel(GuildWarPanel.MODE_PAIR);
					alternateDialog.setPosition(getWidth() >> 1, getHeight() >> 1);
					alternateDialog.fillPanels(player.getEffectsA(), player.getEffectsB());
					alternateDialog.setListener((ResultCallback) this);
				}
				removeComponent(leftPanel);
				removeComponent(rightPanel);
				addSubLayout((ContainerLayout) alternateDialog);
			} else if (val == TeamBattlePanel.TAB_FOURTH) {
				session.restart();
				hide();
			} else if (val == TeamBattlePanel.TAB_THIRD) {
				session.navigate();
				hide();
			}
		}
		// This is a plain if, not else-if. A GuildWarPanel result removes the view that reported
		// it and restores both side panels.
		if (wid instanceof GuildWarPanel) {
			byte state = ((GuildWarPanel) wid).getMode();
			if (state == GuildWarPanel.MODE_LIST) {
				removeComponent(resultDialog);
				addSubLayout((ContainerLayout) leftPanel);
				addSubLayout((ContainerLayout) rightPanel);
			} else if (state == GuildWarPanel.MODE_PAIR) {
				removeComponent(alternateDialog);
				addSubLayout((ContainerLayout) leftPanel);
				addSubLayout((ContainerLayout) rightPanel);
			}
		} else if (wid instanceof VersusResultPanel) {
			// 本方参战时展开左右面板，否则直接返回
			if (player.getTurnCount() == PlayerData.getInstance().getOwnerId() || player.getStageCount() == PlayerData.getInstance().getOwnerId()) {
				removeComponent(menu);
				openSidePanels();
				if (NoviceGuide.getInstance().isActive()) {
					NoviceGuide.getInstance().setActive(false);
				}
			} else {
				session.navigate();
				if (NoviceGuide.getInstance().isActive()) {
					NoviceGuide.onGuideEvent();
				}
				hide();
			}
		}
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
	}

	@Override
	public void update() {
		super.update();
		if (animating) {
			// The left panel moves right 22 px per frame and clamps at 0. For example, a 220 px
			// panel starting at -220 arrives after 10 frames.
			offsetX += 22;
			if (offsetX >= 0) {
				offsetX = 0;
			}
			leftPanel.setBaseX(offsetX);
			// The right panel moves left 40 px per frame until it reaches getWidth() minus its own
			// width, where its right edge meets the screen edge.
			scrollY2 -= 40;
			if (scrollY2 <= getWidth() - rightPanel.getWidth()) {
				scrollY2 = getWidth() - rightPanel.getWidth();
			}
			rightPanel.setBaseX(scrollY2);
			// Runs once both panels have clamped; rightPanel.getMenuButton() is called a single
			// time.
			if (offsetX == 0 && scrollY2 == getWidth() - rightPanel.getWidth()) {
				rightPanel.startAnimation();
				animating = false;
			}
		}
	}

	/**
	 * Valid only after openSidePanels(); before that rightPanel is null.
	 */
	public Button2 getRightTabButton() {
		return rightPanel.getRightButton();
	}

	@Override
	public void destroy() {
		// Clears every reference, so a later call to getMenuButton() or getRightTabButton() would
		// hit null.
		super.destroy();
		menu = null;
		leftPanel = null;
		rightPanel = null;
		resultDialog = null;
		alternateDialog = null;
		player = null;
		session = null;
	}
}
