/*
 * A guild member table: a title bar with four column labels and separator icons over a list of
 * five PlayerInfoView rows. bindData rebuilds all rows each call and fills each from the member
 * whose slot matches. drawWithPaint lays out the labels from the rowOffsets column widths.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class SquadPanel extends ListenableWidget {
	private static final String[] labels = new String[] { LanguageStrings.getString((short) 752), LanguageStrings.getString((short) 180), LanguageStrings.getString((short) 181), LanguageStrings.getString((short) 182) };
	/**
	 * Widths of the four columns, summed from the title bar's left edge.
	 */
	private static final int[] rowOffsets = new int[]{70,135,100,160};
	private ContainerLayout titleBar;
	private ContainerLayout listPanel;
	private PlayerInfoView[] slots;
	public SquadPanel() {
		super.setSize(458, 190);
		super.setVisible(false);
		super.setStateFlag((byte)(0x2 | 0x8 | 0x10));
		super.setImage0(GameResourceCache.loadUiBitmap(96));
		super.setColors(new int[]{2132354124,2132354124});
		
		Bitmap tmp = GameResourceCache.loadAllianceBitmap("128");
		titleBar = new ContainerLayout(super.getWidth() >> 1, 4, super.getWidth() - 8, tmp.getHeight());
		titleBar.setStateFlag((byte)(0x2 | 0x4));
		titleBar.setImage0(tmp);
		titleBar.setZAnchor(17);
		titleBar.setVisible(false);
		super.addSubLayout(titleBar);
		int top = titleBar.getBottom();
		listPanel = new ContainerLayout(2, top, super.getWidth() - 4, super.getHeight() - top - 2);
		listPanel.setVisible(false);
		listPanel.setZAnchor(20);
		super.addSubLayout(listPanel);
	}
    
	/**
	 * Linear search for the member whose slot equals the given number. A null info, an empty list
	 * or no match gives null.
	 */
	private PlayerAvatar findItemById(GuildBuildInfo info, int uniqId) {
		 PlayerAvatar item;
		if (info == null) {
			return null;
		}
		ArrayList list = info.getMembers();
		if (list == null || list.size() <= 0) {
			return null;
		}
		int i = 0;
		while (i < list.size()) {
			item = (PlayerAvatar) list.get(i);
			if (item.getSlot() == uniqId)
				return item;
			i += 1;
		}
		return null;
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas,paint);
		if (inView && active) {
			super.draw(canvas);
			TextFont style = GuideColors.font22;
			if (titleBar != null) {
				int x = titleBar.getScreenX();
				int y = titleBar.getScreenY();
				int height = titleBar.getHeight();
				// x advances to each column's right edge. The label is centred half a width back
				// and the separator sits on the edge. For example, the second column ends at
				// left+205 and its label is at left+138.
				for (int i = 0; i < labels.length; i ++) {
					x += rowOffsets[i];
					GameUtils.drawText(canvas, style, labels[i], -1,x-(rowOffsets[i]>>1), y+(height>>1), 3);
					GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadAllianceBitmap("46"), x, y+(height>>1), 3);
				} 
			}
		}
	}

	/**
	 * Drops the previous rows first, so rebinding never stacks duplicates.
	 */
	public void bindData(GuildBuildInfo info) {
		listPanel.releaseChildren();
		slots = new PlayerInfoView[5];
		int top = 2;
		int i = 0;
		while (i < 5) {
			slots[i] = new PlayerInfoView((byte) 0);
			slots[i].setId(i+1);//设置ID
			// Row i shows the member in slot i but carries id i+1. Slots without a member get a
			// null player.
			slots[i].setPlayer(findItemById(info, i));
			slots[i].setPosition(listPanel.getWidth() >> 1, top);
			slots[i].setTouchable(false);
			slots[i].setZAnchor(17);
			slots[i].setVisible(false);
			listPanel.addSubLayout(slots[i]);
			// Rows stack downward with a 2-pixel gap, starting 2 pixels from the list top.
			top = slots[i].getBottom() + 2;
			i += 1;
		}
	}

    @Override
    public void destroy()
    {
        super.destroy();
        titleBar = null;
        listPanel = null;
        if(slots != null)
        {
        	for(int i=0;i<slots.length;i++)
        	{
        		slots[i] = null;
        	}
        	slots = null;
        }
    }
    
}
