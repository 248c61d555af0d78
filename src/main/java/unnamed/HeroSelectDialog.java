/*
 * Builds a centered dialog with a header strip holding a close button and a content area, then
 * fills the content area whenever setHero receives a StageData. setHero drops the previous data,
 * picks a badge bitmap from the new data's type, asks the data for its slot buttons and lays them
 * out along the content area's bottom edge. drawWithPaint then paints the title, three text rows
 * with badges and a label for each slot on top of the frame. update polls the buttons: the close
 * button clears module 83's state and hides the dialog, while a slot press records its index and
 * sends command 83/3, after which getSelectedSlotId reports that slot's id.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class HeroSelectDialog extends ToastPanel {
	
	//桌面
	private ContainerLayout contentArea;
	//标题
	private Bitmap titleBitmap;
	private Button2 closeButton;
	//按键
	private Button2[] slots;
	//英雄数据
	private StageData hero;
	private Bitmap badge;
	//选择的按钮
	private int selectedIndex;
	
	/**
	 * Reads the id of the slot index last recorded by update; selectedIndex starts at 0, so before
	 * any press it reports the first slot, and slots must be non-null.
	 */
	public byte getSelectedSlotId() {
		
		return (byte)slots[selectedIndex].getId();
	}
	
	public HeroSelectDialog() {
		
		// Centered on the design screen's midpoint (>>1 halves each dimension) with a fixed
		// 395x280 size; the VCENTER|HCENTER anchor below makes that point the dialog's center.
		super(GameActivity.getDesignWidth()>>1, GameActivity.getDesignHeight()>>1, 395, 280);
		setVisible(false);
		setOutline(0xff062038);
		setZAnchor(Graphics.VCENTER | Graphics.HCENTER);
		
		Bitmap image = GameResourceCache.loadUiBitmap(59);
		ContainerLayout header = new ContainerLayout(0, 0, getWidth(), image.getHeight());
		header.setStateFlag((byte)6);
		header.setImage0(image);
		header.setVisible(false);
		
		// Placed 5 pixels in from the dialog's right edge at the header's vertical middle; the
		// RIGHT anchor makes that point its right edge.
		closeButton = new Button2(getWidth()-5, header.getHeight()>>1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(Graphics.VCENTER|Graphics.RIGHT);
		header.addComponent(closeButton);
		
		addSubLayout(header);
		
		// Takes all the height below the header; setHero rebuilds its children on every call.
		contentArea = new ContainerLayout(0, header.getHeight(), getWidth(), getHeight()-header.getHeight());
		contentArea.setZAnchor(Graphics.TOP | Graphics.LEFT);
		contentArea.setVisible(false);
		addSubLayout(contentArea);
		
		titleBitmap = GameResourceCache.loadUiBitmap(776);
		
	}
	
	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		
		// Only the frame is drawn until setHero supplies data.
		if(hero != null) {
			
			final TextFont font = GuideColors.font20;
			
			int x = contentArea.getScreenX();
			int y = contentArea.getScreenY();
			int centerX = x + (contentArea.getWidth()>>1);
			int centerY = y + (10);
			
			GameUtils.drawBitmapAnchored(canvas, paint, titleBitmap, centerX, centerY, Graphics.HCENTER	| Graphics.TOP);
			
			GameUtils.drawText(canvas, font, hero.getTitleText(), 0xffffffff, 
					centerX, centerY+titleBitmap.getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);
			
			final TextFont font2 = GuideColors.font16;
			GameUtils.drawText(canvas, font2, hero.getSubtitleText(), 0xffffff00, 
					(x + 95), (y + 65), Graphics.TOP|Graphics.LEFT);
			
			// Rows are spaced by the line height plus 15 pixels starting at y+65: the subtitle is
			// the first row, the hint the second and the footer further down the third.
			centerY = y+65+(15+font2.getLineHeight());
			GameUtils.drawText(canvas, font2, hero.getHintText(), 0xffffffff, 
					x+95, centerY, Graphics.TOP|Graphics.LEFT);
			// The badge sits 10 pixels right of the hint text's measured width, centered
			// vertically on the row.
			GameUtils.drawBitmapAnchored(canvas, paint, badge, x+95+font2.stringWidth(hero.getHintText())+10, 
					centerY+font2.getLineHeight()/2, Graphics.VCENTER | Graphics.LEFT);
			
			
			centerY = (y + 65 + (15+font2.getLineHeight())*2);
			GameUtils.drawText(canvas, font2, hero.getFooterText(), 0xffffffff, 
					x+95, centerY, Graphics.TOP|Graphics.LEFT);
			GameUtils.drawBitmapAnchored(canvas, paint, badge, x+95+font2.stringWidth(hero.getFooterText())+10, 
					centerY+font2.getLineHeight()/2, Graphics.VCENTER | Graphics.LEFT);
			
			if(slots != null) {
				
				final TextFont font3 = GuideColors.font14;
				
				for(int i = 0; i < slots.length; i++) {
				
					int x2 = slots[i].getScreenX();
					int y2 = slots[i].getScreenY();			
					int w = slots[i].getWidth();
					int h = slots[i].getHeight();
				
					String name = hero.getEntryName(i);
				
					// Centers name, a 5-pixel gap and the badge as one group inside the slot: slot
					// width 120, name 60 and badge 20 give (120-85)/2 = 17 pixels from the slot's
					// left.
					int startX = (w - (font3.stringWidth(name)+5+badge.getWidth())) / 2 + x2;
					int y3 = y2 + h / 2;
					GameUtils.drawText(canvas, font3, name, 0xffffffff, 
							startX , y3, Graphics.VCENTER|Graphics.LEFT);
					GameUtils.drawBitmapAnchored(canvas, paint, badge, startX + font3.stringWidth(name) + 5, 
						y3, Graphics.VCENTER|Graphics.LEFT);
			
				}
			}
			
		}
	}
	
	public void setHero(StageData data) {
		
		// The previous data is cleared before being replaced; passing the same object again clears
		// it before it is kept.
		if(hero != null) {
			
			hero.clear();
			hero = null;
		}
		
		hero = data;
		
		if(hero != null)
			badge = hero.getType() == 12 ? GameResourceCache.loadUiBitmap(182) : GameResourceCache.loadUiBitmap(183);
		
		if(contentArea != null) {
			
			// Old slots and decorations are released first, so repeated calls do not pile up
			// components.
			contentArea.releaseChildren();
			contentArea.setZAnchor(Graphics.TOP | Graphics.LEFT);
			contentArea.setVisible(false);
			
			slots = hero != null ? hero.createButtons() : null;
			
			if(slots != null) {
				
				int[] gap = new int[slots.length];
				
				if(slots.length == 3) {
					// The shift applies after the subtraction. Three slots of width 100 in a
					// 395-wide area: gap[1] = 295>>1 = 147, gap[0] = 147-100-15 = 32, gap[2] =
					// 147+100+15 = 262.
					gap[1] = (contentArea.getWidth()-slots[1].getWidth()>>1);
					gap[0] = gap[1]-slots[0].getWidth()-15;
					gap[2] = gap[1]+slots[1].getWidth()+15;
				}else if(slots.length == 2) {
					// Two slots sit 20 pixels either side of the center line, leaving 40 pixels
					// between them.
					gap[1] = (contentArea.getWidth()>>1)+20;
					gap[0] = (contentArea.getWidth()>>1)-20-slots[0].getWidth();
				}else if(slots.length == 1) {
					gap[0] = (contentArea.getWidth()-slots[0].getWidth()>>1);
				}
				else {
					// Any other count is laid out from x=10, stepping by the first slot's width
					// plus 20: width 80 gives 10, 110, 210; zero slots place nothing.
					for(int i = 0; i < slots.length; i++) {
						gap[i] = (10+slots[0].getWidth()+10)*i+10;
					}
				}
				
				for(int i = 0; i < slots.length; i++) {
					// With the BOTTOM anchor each slot's bottom edge ends up 10 pixels above the
					// content area's bottom.
					slots[i].setPosition(gap[i], contentArea.getHeight()-10);
					slots[i].setZAnchor(Graphics.BOTTOM|Graphics.LEFT);
				}
				
				contentArea.addComponents(slots);
			}
			
			//英雄显示
			{
				Bitmap image = GameResourceCache.loadUiBitmap(195);
				Button2 button1 = new Button2(0, contentArea.getHeight()-70, contentArea.getWidth(), image.getHeight());
				button1.setZAnchor(Graphics.TOP | Graphics.LEFT);
				button1.setVisible(false);
				button1.setStateFlag((byte)6);
				button1.setImage0(image);
				contentArea.addComponent(button1);
			}
			
			//标记
			{
				Bitmap image = GameResourceCache.loadUiBitmap(218);
				Button2 button2 = new Button2(0, contentArea.getHeight(), getWidth(), image.getHeight());
				button2.setZAnchor(Graphics.BOTTOM | Graphics.LEFT);
				button2.setStateFlag((byte)6);
				button2.setImage0(image);
				button2.setVisible(false);
				contentArea.addComponent(button2);
			}

		}
	}
	
	@Override
	public void update() {
		super.update();
		
		// The close button wins over slot presses in the same update.
		if(closeButton.isPressed()) {
		
			((PacketCodec)PacketDispatcher.getInstance().getModule((byte)83)).clearState();
			hide();
		}
		else if(slots != null) {
			// Only the first pressed slot counts. Its index is kept for getSelectedSlotId before
			// command 83/3 is sent.
			for (int i = 0; i < slots.length; i++) {
				if (slots[i].isPressed()) { //说明选中了某个按钮
					selectedIndex = i;
					GameSocket.getInstance().sendCommand((byte)83, (byte)3);
					break;
				}
			}
		}
		
	}
	
	@Override
	public void destroy() {
		super.destroy();
		
		if(hero != null) {
			hero.clear();
			hero = null;
		}
		
		closeButton = null;
		contentArea = null;
		titleBitmap = null;
		badge = null;
		
		if(slots != null) {
			
			for(int i = 0; i < slots.length; i++) {
				slots[i] = null;
			}
			
			slots = null;
		}
		
	}
	
}
