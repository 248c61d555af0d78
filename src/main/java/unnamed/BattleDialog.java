/*
 * Dialog holding an item selection panel that, driven by a byte state checked in update(), can
 * open a PK target panel beside it and later close it again. create() builds the dialog as type 1,
 * fills both panels, wires their listeners and shows it. The panels are linked through
 * setSelectionListener, and hide() releases both.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class BattleDialog extends ToastPanel {

	private ItemSelectDialog content; // 物品选择面板

	private PropSelectionPanel pkList; // PK对象选择面板

	private byte state; // 当前状态

	/**
	 * Both children start centered in the 610-wide frame, e.g. a 400-wide panel gets x
	 * (610-400)>>1 = 105; only the item panel is attached, and the PK panel stays inactive until
	 * state 1.
	 */
	public BattleDialog(byte type) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 610, GameActivity
				.getDesignHeight());
		setZAnchor((1 << 1) | 1);
		setVisible(false);
		pkList = new PropSelectionPanel();
		pkList.setZAnchor(3 << 1);
		pkList.setBaseX((610 - pkList.getWidth()) >> 1);
		pkList.setActive(false);
		content = new ItemSelectDialog(type);
		content.setZAnchor(3 << 1);
		content.setBaseX((610 - content.getWidth()) >> 1);
		content.setSelectionListener(pkList);
		addSubLayout((ContainerLayout) content);
		setState((byte) 0);
	}

	/*
	 * 工厂构造新的物品选择界面
	 */
	public static BattleDialog create(Equipment[] items, int x, ArrayList list1, ArrayList list2) {
		BattleDialog result = new BattleDialog((byte) 1);
		PropSelectionPanel temp = result.getSelectionPanel();
		temp.setItems(list1, list2);
		temp.setListener(new CardInfoListener(result));
		ItemSelectDialog temp0 = result.getContent();
		temp0.setLevelNum(x);
		temp0.setItems(items);
		temp0.setListener(new TrainingCardListener(result));
		result.show();
		return result;
	}

	/*
	 * 获得物品选择面板
	 */
	public ItemSelectDialog getContent() {
		return content;
	}

	/*
	 * 设置当前状态
	 */
	public void setState(byte state) {
		this.state = state;
		Logger.log("state = " + this.state);
	}

	/*
	 * 根据状态重新布局面板
	 */
	@Override
	public void update() {
		super.update();
		if (content != null && pkList != null) {
			switch (state) {
			case 1:
				content.setBaseX(0);
				addSubLayout((ContainerLayout) pkList);
				pkList.setBaseX(getWidth() - pkList.getWidth());
				pkList.setActive(true);
				setState((byte) 2);
				content.setChecked(true);
				break;
			case 3:
				content.setBaseX((610 - content.getWidth()) >> 1);
				removeComponent(pkList);
				pkList.setBaseX((610 - pkList.getWidth()) >> 1);
				pkList.setActive(false);
				pkList.clearSelection();
				setState((byte) 0);
				content.setChecked(false);
				content.refreshStatus("");
				break;
			}
		}
	}

	/**
	 * 获得PK对象选择面板
	 * 
	 * @return PK对象选择面板
	 */
	public PropSelectionPanel getSelectionPanel() {
		return pkList;
	}

	/*
	 * 重写面板隐藏接口
	 */
	@Override
	public void hide() {
		if (content != null) {
			content.hide();
			content = null;
		}
		if (pkList != null) {
			pkList.hide();
			pkList = null;
		}
		super.hide();
	}
}
