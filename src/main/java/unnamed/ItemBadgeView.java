/*
 * Shows a fixed 190x120 badge for one MissionEntry. The entry's kind picks the icon, which is
 * drawn centred. For kinds other than 3, three text lines are added at the top, middle and bottom.
 * Badges of kind 3 also send a request when attached. A null entry leaves the badge with no icon,
 * no listener and no drawing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ItemBadgeView extends ListenableWidget {
	private Bitmap icon;
	private MissionEntry entry;
	private byte iconKind;
	
	public ItemBadgeView(MissionEntry badge){
		setWidth(190);
		setHeight(120);
		entry= badge;
		if(badge != null){
			// Kind 3 uses "743" and kinds 1 and 2 use "745". Kind 0, and any other kind, keeps
			// "744".
			String res = "744";
			if(entry.getKind() == 3) res = "743";
			else if(entry.getKind() == 2 || entry.getKind() == 1) res =
					"745";
			else if(entry.getKind() == 0) res = "744";
			this.icon  = GameResourceCache.loadActivityBitmap(res);
			iconKind =entry.getKind();
			setListener(this);
		}
	}
	@Override
	public void onAttach(UiElement screen) {
		super.onAttach(screen);
		// iconKind is set only for a non-null entry, so a badge without an entry stays at 0 and
		// never sends this.
		if(iconKind==3){
			CommandSender module =(CommandSender) PacketDispatcher.getInstance().getModule((byte)0x35);
			module.sendText(CooldownItem.sharedLabel);
			GameSocket.getInstance().sendCommand((byte)0x35, (byte)0x00);
		}
	}
	@Override
	public void drawWithPaint(Canvas g, Paint p) {
		super.drawWithPaint(g,p);
		if(inView && active && entry!= null){
			int x1 = getScreenX();
			int y1 = getScreenY();
			int w1 = getWidth();
			int h1 = getHeight();
			
			GameUtils.drawBitmapAnchored(g, p,icon, x1+(w1>>1), y1+(h1>>1), 3);
			
			// Kind 3 badges show only the icon, with no text.
			if(entry.getKind() != 3){
				String getLine1 = entry.getLine1();
				GameUtils.drawText(g, GuideColors.font16, getLine1, -1, x1+(w1>>1), y1+22, 0x11);
				String getLine2 = entry.getLine2();
				GameUtils.drawText(g, GuideColors.font16, getLine2, -1, x1+(w1>>1), y1+(h1>>1)-4, 3);
				String getLine3 = entry.getLine3();
				GameUtils.drawText(g, GuideColors.font16, getLine3, -1, x1+(w1>>1), y1+h1-25, 33);
			}  
		}
	}
	@Override
	public void destroy() {
		super.destroy();
		entry =null;
		icon = null;
	}

}
