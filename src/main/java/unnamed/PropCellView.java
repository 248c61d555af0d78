/*
 * Draws one item row in a list: a frame that changes with selection, the item's name, description,
 * owner, lock icon or count, and quality value, plus a grid of effect names when the row is
 * expanded. setProp loads the icon and adds the icon and quality buttons that drawing positions
 * text from. setSelected switches the enabled state. setExpanded resizes the row between 64 and
 * 192 pixels and builds the panel the effect grid is drawn over. Nothing beyond the base widget is
 * drawn until a prop is set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 单个道具格。
 */
public class PropCellView extends ListenableWidget {
	private byte slotType; // 需显示的道具类型
	private ItemSlot3 prop; // 当前道具
	/**
	 * The colours are overwritten on every draw from the selected flag and the prop's kind, so
	 * these starting values never reach the screen.
	 */
	private int titleColor = 0xffffffff; // 标题的颜色
	private int priceColor = 0xffffffff; // 描述的颜色
	private int levelColor = 0xff33b6ee; // 附加信息的颜色
	private int countColor = 0xffffffff; // 数量的颜色
	private int subColor = 0xffffffff; // 品质值的颜色
	private boolean selected = false; // 是否被选中
	private Bitmap icon; // 道具icon
	private TextFont font = GuideColors.font20; // 当前文字样式
	private Button2 iconPanel; // 道具图标
	private Button2 nameLabel; // 品质底图
	private boolean slotShown = false; //是否显示属性细节
	private ContainerLayout buttonPanel; // 属性细节容器面板

	/**
	 * 默认构造函数。
	 * 
	 * @param type
	 *            道具类型
	 * @param demW
	 *            道具格宽度
	 * @param demH
	 *            道具格高度
	 */
	public PropCellView(byte type, int demW, int demH) {
		slotType = type;
		this.setSize(demW, demH);
		this.setStateFlag((byte) 35);
		setImage0(GameResourceCache.loadUiBitmap(191));
		selected = false;
		slotShown = false;
	}

	/**
	 * 绘制格子边框（左右两半）。
	 */
	private void drawBitmapFrame(Canvas g, Paint paint, Bitmap bitmap, int x,
			int y) {
		// Draws the bitmap twice with its top and bottom 4 pixels cut off: once with transform 0
		// and anchor 6, and once with transform 2 and anchor 10. x, y is the shared anchor point
		// for both copies.
		if (bitmap != null) {
			GameUtils
					.drawTransformedAt(g, paint, bitmap, 0, 4, bitmap.getWidth(),
							bitmap.getHeight() - 8,
							0, x, y, 6);
			GameUtils.drawTransformedAt(g, paint, bitmap, 0, 4,
					bitmap.getWidth(), bitmap.getHeight() - 8,
					2, x, y, 10);
		}
	}
	@Override
	public void drawWithPaint(Canvas g, Paint paint) {
		super.drawWithPaint(g, paint);
		if (inView && active && prop != null) {
			draw(g);
			int x = getScreenX();
			int y = getScreenY();
			byte kind = prop.getKind();
			boolean locked = prop.isLocked();
			int index = prop.getIndex();
			int count = prop.getCount();
			String name = prop.getName();
			// A selected row uses black text and the "194" frame. An unselected row uses the "115"
			// frame, greyed while highlighted, with grey text for kind 1 and white and blue text
			// otherwise.
			if (selected) {
				titleColor = 0xff000000;
				priceColor = 0xff000000;
				levelColor = 0xff000000;
				countColor = 0xff000000;
				subColor = 0xff394d5b;
				// 绘制选择框
				Bitmap temp1 = GameResourceCache.loadUiBitmap(194);//选中格子
				drawBitmapFrame(g, paint, temp1, x + 225, y + 32);
			} else {
				GameUtils.setGrayscale(paint,isHighlighted());
				
				if (kind == 1) {
					titleColor = 0xffc1c1c1;
					priceColor = 0xffc1c1c1;
					levelColor = 0xffc1c1c1;
					countColor = 0xffc1c1c1;
					subColor = 0xff000000;
				} else {
					titleColor = 0xffffffff;
					priceColor = 0xffffffff;
					levelColor = 0xff33b6ee;
					countColor = 0xffffffff;
					subColor = 0xff394d5b;
				}
				// 绘制未选中格子
				Bitmap temp2 = GameResourceCache.loadUiBitmap(115);//未选中格子
				drawBitmapFrame(g, paint, temp2, x + 225, y + 32);
				// Resets the greying before the text is drawn, so only the frame is affected.
				GameUtils.setGrayscale(paint,false);
			}
			font = GuideColors.font20;
			GameUtils.drawText(g, font, name, titleColor,x + 225, y + 32, 33);//道具名称
			font = GuideColors.font16;
			GameUtils.drawText(g, font, prop.getDescription(),
					priceColor, x + 225, y + 32 + 10, 17);//道具描述
			font = GuideColors.font18;
			ItemData4 owner = prop.getOwner();
			if (owner != null && owner.getItemName() != null && !"".equals(owner.getItemName())) {
				GameUtils.drawText(g, font, LanguageStrings.getString((short) 847)
						+ owner.getItemName(), levelColor, x + 295, y + 32,
						6);
			}
			
			// Kind 1 shows lock bitmap "190" and no count. Otherwise, a locked prop shows index
			// over count, for example "2/5".
			if (kind == 1) {
				GameUtils.drawBitmapAnchored(g, paint,GameResourceCache.loadUiBitmap(190), x + 525, y + 32,
						3);//锁定
			} else if (locked) {
				GameUtils.drawText(g, font, index + "/" + count,
						countColor, x + 500, y + 32 + 10, 17);//个/总数
			}
			// nameLabel exists here because setProp creates it whenever it stores a non-null prop,
			// and drawing only reaches this point with a prop. The quality value is centred on it,
			// 4 pixels below its middle.
			int scrX = nameLabel.getScreenX()+(nameLabel.getWidth()>>1);
			int scrY = nameLabel.getScreenY()+(nameLabel.getHeight()>>1)+4;
			font = GuideColors.font14;
			GameUtils.drawText(g, font, prop.getQuality()+"",subColor,scrX,scrY,3);//品质值(数量)
			//属性细节
			if(slotShown){
				// If the row is expanded without a panel, drawing logs and stops. Because this is
				// the last drawing step, only the effect grid is lost.
				if(buttonPanel==null){
					Logger.log("<<---打开了子成就，尼玛居然没有装子成就的容器，应该出错-->>");
					return;
				}
				int bx = buttonPanel.getScreenX();
				int by = buttonPanel.getScreenY();
				int bw = buttonPanel.getWidth();
				int effects = prop.getEffects().size();
				int jx = 115;
				int dy = 12;
				// Subtraction binds tighter than the shift, so this centres a 540-pixel block. For
				// example, a panel 590 wide moves bx right by 25.
				bx = bx + (bw - 400 - 140 >> 1);
				by+=dy;
				font = GuideColors.font16;
				int fontHeight = font.getLineHeight();
				// 每行5个
				for(int i =0;i<effects;i++){
					NamedMode mod = (NamedMode)prop.getEffects().get(i);
					int proColor = mod.getColor();
					int tempX =bx+(i%5)*jx;
					int tempY = by+(fontHeight+dy)*(i/5);
					GameUtils.drawText(g, font, mod.getName(), proColor,tempX,tempY,20);//属性细节
				}
			}
		}
	}

	/**
	 * 设置道具。
	 * 
	 * @param prop
	 *            道具
	 */
	public void setProp(ItemSlot3 prop) {
		// A non-null prop recycles the previous icon bitmap before creating its own, then adds
		// fresh icon and quality buttons at x 5 and at width - 20. Kind 2 enables the cell. A null
		// prop only clears the reference.
		this.prop = prop;
		if (prop != null) {
			if (icon != null) {
				icon.recycle();
				icon = null;
			}
			icon = prop.createIcon();
			iconPanel = new Button2(5, 32);
			iconPanel.setVisible(false);
			iconPanel.setZAnchor(6);
			iconPanel.setImage(icon);
			addComponent(iconPanel);
			
			nameLabel = new Button2(getWidth()-20, 32);
			nameLabel.setVisible(false);
			nameLabel.setZAnchor(10);
			nameLabel.setImage(prop.getEmptyIcon());
			addComponent(nameLabel);
			
			switch (prop.getKind()) {
			case 2:
				setEnabled(true);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 设定选中状态。
	 * 
	 * @param auxiliary
	 *            是否被选中
	 */
	public void setSelected(boolean auxiliary) {
		// Selecting always disables the cell. Deselecting enables kind 2, disables kind 3 and
		// leaves other kinds as they were. Deselecting reads prop, so a prop must be set first.
		selected = auxiliary;
		if (selected) {
			setEnabled(false);
		} else {
			switch (prop.getKind()) {
			case 2:
				setEnabled(true);
				break;
			case 3:
				setEnabled(false);
				break;
			default:
				break;
			}
		}
	}
	public boolean isExpanded(){
		return slotShown;
	}
	/**
	 * 设置是否展开属性细节。
	 * 
	 * @param state
	 *            是否展开
	 */
	public void setExpanded(boolean state) {
		// Any old detail panel is removed and recycled first. Only a selected prop can expand: it
		// grows to 192 high with a 123-high panel starting 64 pixels down. Collapsing sets the
		// height back to 64, and an unselected prop forces the flag to false. With no prop, the
		// flag keeps the given value and the size does not change.
		slotShown=state;
		removeComponent(buttonPanel);
		if(buttonPanel != null){
			buttonPanel.recycle();
			buttonPanel = null;
		}
		if (prop!=null) {
			if(prop.isSelected()){
				if (slotShown) {
					setHeight(192);
					//设置容器面板
					buttonPanel = new ContainerLayout(getWidth()>>1,64,getWidth()-10,123);
					buttonPanel.setVisible(false);
					buttonPanel.setZAnchor(17);
					buttonPanel.setStateFlag((byte) 20);
					buttonPanel.setOffset(4, 4);
					buttonPanel.setLayerA(1);
					buttonPanel.setColors(new int[]{0xff151618,0xff151618});
					addSubLayout(buttonPanel);
				} else {
					this.setHeight(64);
				}
			}else{
				slotShown = false;
			}
			
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		prop = null;
		iconPanel = null;
		nameLabel = null;
		buttonPanel = null;
		// The icon bitmap is recycled here because the cell created it in setProp.
		if (icon != null) {
			icon.recycle();
			icon = null;
		}
	}

}
