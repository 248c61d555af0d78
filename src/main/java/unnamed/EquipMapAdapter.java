/*
 * Shows a set of HeroWillSlot entries as 46x46 buttons on a field image, and draws each slot's
 * background, gear icons and activation text itself. The slot list is kept in willEquips.
 * updateEquip, mergeEquips and unequipItem edit entries matched by getPosition() and then call
 * setEquips, which rebuilds every button and clears the selection. Each button's id is its slot's
 * position, so drawing, getSlotCenter and getEquipAt look slots up by position, never by list
 * index. The constructor loads the position table, and destroy releases it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;

//场上装备显示适配器
public class EquipMapAdapter extends ListenableWidget {

	/**
	 * Entry 0 of the loaded resource map; it turns a slot position into the x/y where that slot's
	 * button is placed.
	 */
	private PositionData positions;
	/**
	 * One button per willEquips entry in the same order; each button's id holds that entry's
	 * position.
	 */
	private Button2[] ballButtons;
	private ArrayList willEquips;
	/**
	 * Holds a slot position compared against button ids, not an array index; setEquips resets it
	 * to -1.
	 */
	private int selectedIndex;// ―1标识没有选中
	private HashMap resources; // 加载的资源

	public EquipMapAdapter() {
		Bitmap bi = GameResourceCache.loadBallHeroMeltingBitmap("23");
		// The height is doubled because onDrawContent draws the background once at the top and a
		// second time from y+height via drawTransformedAt.
		setSize(bi.getWidth(), bi.getHeight() << 1);
		setVisible(false);//因为需要自己绘制自己，所以不要自动绘制
		selectedIndex = -1;

		// The whole map is kept so destroy can hand it back to releaseEquipWillPositions.
		resources = DataTableLoader.loadEquipWillPositions("data/willEqu.rui");
		positions = (PositionData) resources.get((byte) 0);
		Logger.log("-----BallMapWillEquAdapter初始化成功---------");
	}

	public int getSlotRadius() {
		return 30;
	}

	// 更新装备列表
	public void updateEquip(HeroWillSlot slot) {
		// Does nothing when the list is null or empty or slot is null. Otherwise it marks slot
		// equipped and puts it in place of the first entry with the same position, then rebuilds
		// the buttons even when no entry matched.
		if (willEquips != null) {
			int equSize = willEquips.size();
			if (equSize > 0 && slot != null) {
				for (int i = 0; i < equSize; i++) {
					HeroWillSlot willSlot = (HeroWillSlot) willEquips.get(i);

					if (willSlot != null
							&& willSlot.getPosition() == slot.getPosition()) {
						slot.setEquipped(true);
						willEquips.set(i, slot);
						break;
					}
				}
				// 重新设置场上装备
				setEquips(willEquips);
			}
		}
	}

	@Override
	public void onAttach(UiElement item){
		super.onAttach(item);
		// Only Button2 children are reported to listener3, with the button id, which is the slot
		// position.
		if(item instanceof Button2){
			if(listener3!=null){
				listener3.onResult(this, item, item.getId());
			}
		}
	}
	
	@Override
	public void drawWithPaint(Canvas canvas,Paint paint){
		super.drawWithPaint(canvas, paint);
		if(active&&inView){
			draw(canvas);
			// The button's centre is at x+23,y+23, half of the 46-pixel button size. All icons
			// anchor there and the text sits below it.
			if (ballButtons != null) {	
				for(int i=0;i<ballButtons.length;i++){
					int x = ballButtons[i].getScreenX();
					int y = ballButtons[i].getScreenY();
					int id = ballButtons[i].getId();
					HeroWillSlot slot = getEquipAt(id);
					if(slot!=null){					
						boolean active = slot.isActive();
						boolean isEquipped = slot.isEquipped();
						ItemInfo6 eq = slot.getGear();
						Bitmap icon = null;
						Bitmap eqBit = null;						
						// The selected slot gets background "41" and every other slot gets "40".
						if (selectedIndex == id) {
							icon = GameResourceCache.loadBallHeroMeltingBitmap("41");
						} else {
							icon = GameResourceCache.loadBallHeroMeltingBitmap("40");
						}
						GameUtils.drawBitmapAnchored(canvas, paint,icon, x+23, y+23, 3);
						Bitmap lvBg = GameResourceCache.loadUiBitmap(198);
						// The level strip is anchored 23 pixels below the centre. Text goes at
						// that point plus half the strip height, which puts it in the strip's
						// middle.
						GameUtils.drawBitmapAnchored(canvas, paint, lvBg, x+23, y+23+23, 17);
						// An equipped slot stacks the type icon and then the big icon. Inactive
						// gets the "39" overlay, and active shows type name plus "+" and speed.
						if (isEquipped) {
							// 已装备
							if (eq == null) {
								Logger.log("&&&异常，不科学,已装备了的意志，为什么在球场上不存在&&&");
							}
							eqBit = eq.getTypeIcon();						
							GameUtils.drawBitmapAnchored(canvas, paint,eqBit, x+23, y+23, 3);
							eqBit = eq.getBigIcon();
							GameUtils.drawBitmapAnchored(canvas, paint,eqBit, x+23, y+23, 3);
							if (!active) {
								//禁用遮盖
								icon = GameResourceCache.loadBallHeroMeltingBitmap("39");
								GameUtils.drawBitmapAnchored(canvas, paint, icon, x+23, y+23, 3);
							} else {
								String levelStr = eq.getTypeName() + "+"
										+ eq.getSpeed();
								GameUtils.drawText(canvas, GuideColors.font14,levelStr, -1, x+23, y+23+23+(lvBg.getHeight()>>1), 3);
							}
						} else { 
							if (active){
									GameUtils.drawText(canvas, GuideColors.font14,"已激活", 0xff00ff00, x+23, y+23+23+(lvBg.getHeight()>>1), 3);
								}
 						}
						if (!active) {
								GameUtils.drawText(canvas, GuideColors.font14,"未激活", 0xffff0000, x+23, y+23+23+(lvBg.getHeight()>>1), 3);
					     }						
					}					
				}
			}
		}
	}

	// 设置更新场上装备
	public void setEquips(ArrayList equipped) {
		// The list reference itself is stored, so the other mutators can edit willEquips in place
		// and pass it back here to rebuild. A null or empty list leaves ballButtons null and no
		// buttons attached.
		this.willEquips = equipped;
		selectedIndex = -1;
		// Old buttons are detached before new ones are added, so repeated calls do not stack
		// buttons.
		releaseChildren();
		if(ballButtons!=null){
			if(ballButtons!=null){
				for(int i = 0;i<ballButtons.length;i++){
					ballButtons[i] = null;
				}
				ballButtons = null;
			}
		}
		if (equipped != null) {
			int equSize = equipped.size();
			if (equSize > 0) {				
				ballButtons = new Button2[equSize];
							
				for (int i = 0; i < equSize; i++) {
					// Every entry must be non-null here, because getPosition() is called on it
					// directly.
					int index = ((HeroWillSlot) equipped.get(i)).getPosition();
					int x = positions.getPosX(index);
					int y = positions.getPosY(index);
					// Placed at the table coordinates for the slot's position, with the id set to
					// that position so getEquipAt and getSlotCenter can find it.
					ballButtons[i] = new Button2(x, y, 46, 46);					
					ballButtons[i].setZAnchor(20);
					ballButtons[i].setId(index);
					ballButtons[i].setListener((ActorListener)this);//设置此位置的监听为装备面板
					addComponent(ballButtons[i]);
				}
			}
		}

	}

	// 返回位置坐标
	public int[] getSlotCenter(int index) {
		// Returns the screen centre of the button whose id equals index. For example, a button at
		// screen (100,200) gives {123,223}. Returns null when no button matches.
		if (ballButtons != null && ballButtons.length > 0) {
			for (int i = 0; i < ballButtons.length; i++) {
				if (index == ballButtons[i].getId()) {
					return new int[] {
							ballButtons[i].getScreenX()+ 23,ballButtons[i].getScreenY()+ 23 };
				}
			}
		}
		return null;
	}

	@Override
	protected void onDrawContent(Canvas canvas,Paint paint){
		super.onDrawContent(canvas, paint);
		if(active&&inView){
			draw(canvas);
			int x = getScreenX();
			int y = getScreenY();
			int width = getWidth();
			int height = getHeight();
			
			
			Bitmap back = GameResourceCache.loadBallHeroMeltingBitmap("23");
			GameUtils.drawBitmapAnchored(canvas, paint, back, x, y, 20);
			GameUtils.drawTransformedAt(canvas,paint,back,0,0,back.getWidth(),back.getHeight(),3,x,y+height,36);
		}
	}

	// 根据位置查看装备
	public HeroWillSlot getEquipAt(int index) {
		// Returns the first non-null entry whose position equals index, or null.
		if (willEquips != null) {
			int equSize = willEquips.size();
			if (equSize > 0) {				
				for (int i = 0; i < equSize; i++) {
					HeroWillSlot equip = (HeroWillSlot) willEquips.get(i);
					if (equip != null && equip.getPosition() == index) {
						return equip;
					}
				}
				return null;
			}
		}
		return null;
	}

	// 合并装备列表
	public void mergeEquips(ArrayList addlist) {
		// Each added slot replaces every entry with the same position. Added slots with no
		// matching position are not appended, and a null or empty current list makes the call a
		// no-op. The entries in addlist must be non-null.
		if (willEquips != null) {
			int equSize = willEquips.size();
			if (equSize > 0 && addlist != null) {
				// 合并全新的装备集合
				for (int i = 0; i < addlist.size(); i++) {
					HeroWillSlot addSlot = (HeroWillSlot) addlist.get(i);
					for (int x = 0; x < equSize; x++) {
						HeroWillSlot equip = (HeroWillSlot) willEquips.get(x);
						if (equip != null
								&& equip.getPosition() == addSlot.getPosition()) {
							// 如果发现则替换掉原有的
							willEquips.set(x, addSlot);
						}
					}
				}

				// 重新设置场上装备
				setEquips(willEquips);
			}
		}
	}

	// 返回场上装备列表
	public ArrayList getEquips() {
		return willEquips;
	}

	@Override
	public void destroy() {
		super.destroy();

		if (ballButtons != null) {
			for(int i = 0;i<ballButtons.length;i++){
				ballButtons[i] = null;
			}
			ballButtons = null;
		}

		// Each slot's gear is cleared and the list emptied. This is the same list object given to
		// setEquips, so the caller's list ends up empty too.
		if (willEquips != null) {
			for (int i = 0; i < willEquips.size(); i++) {
				((HeroWillSlot) willEquips.get(i)).clearGear();
			}
			willEquips.clear();
		}
		willEquips = null;

		positions = null;
		// Gives the loaded map back to the loader after the positions reference is dropped.
		DataTableLoader.releaseEquipWillPositions(resources);
		resources = null;
	}

	// 设置选中的装备
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	// 脱掉指定位置的装备
	public void unequipItem(int index) {
		// Marks the first entry at this position as unequipped with no gear, then rebuilds the
		// buttons. The rebuild also clears the selection.
		if (willEquips != null) {
			int equSize = willEquips.size();
			if (equSize > 0) {				
				// 遍历寻找wirllEquips集合数组中是否存在脱掉意志的位置，如果存在公则设置为没有装备
				for (int i = 0; i < equSize; i++) {
					HeroWillSlot equip = (HeroWillSlot) willEquips.get(i);
					if (equip != null && equip.getPosition() == index) {
						equip.setEquipped(false);
						equip.setGear(null);
						break;
					}
				}
				// 重新设置场上装备
				setEquips(willEquips);
			}
		}
	}
}
