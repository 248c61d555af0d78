/*
 * One row for a HeroInfo: a background bitmap, a button and an icon composited when the row is
 * built, with hero texts drawn each frame. The button is touchable and wired to this row only when
 * the hero is locked, or later when updateButton passes active as true. A press registers this row
 * as listener on dispatcher module 16 and sends command (16, 8).
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class RewardRowView extends ListenableWidget {
    private Button2 button;
    private Bitmap icon;
    private HeroInfo heroInfo;

    public RewardRowView(int width, HeroInfo info) {
        Bitmap bg = GameResourceCache.loadUiBitmap(191);
        int height = bg.getHeight();
        setWidth(width);
        setHeight(height);
        setStateFlag((byte) (1 << 0 | 1 << 1 | 1 << 5));
        setImage0(bg);
        this.heroInfo = info;
        // A null info leaves button and icon null, so the row draws only its background.
        if(info != null) {
        	boolean locked = heroInfo.isLocked();
        	button = new Button2(width - 10, height >> 1);
        	button.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
        	button.setText(info.getSkillDesc());
        	button.setZAnchor(10);
        	button.setTextColor(-1);
        	button.setTouchable(locked);
        	if(locked) {
        		button.setListener(this);
        	}
        	button.setId(100);
        	addComponent(button);
        	if(info.getStar() == 3) {
        		// The hero name must parse as an integer, or Integer.parseInt throws. Star 3 uses
        		// ItemInfo12.makeComposite with the position; other stars use the quality-framed
        		// ItemData4 icon.
        		icon = ItemInfo12.makeComposite(info.getPosition(), Integer.parseInt(info.getHeroName()));
        	} else {
        		icon = ItemData4.createBitIcon(info.getQuality(), Integer.parseInt(info.getHeroName()));
        	}
        } 
    }
    public HeroInfo getHeroInfo() {
		return heroInfo;
	}

    @Override
    public void onAttach(UiElement widget) {
    	super.onAttach(widget);
    	if(widget instanceof Button2) {
    		if(widget == button) {
        		ConfigPacketCodec store = (ConfigPacketCodec) PacketDispatcher.getInstance().getModule((byte)16);
    			store.setListener(this);
    			GameSocket.getInstance().sendCommand((byte)16, (byte)8);
        	}
    	}
    }
    @Override
    public void drawWithPaint(Canvas b, Paint s) {
		super.drawWithPaint(b, s);
		draw(b);
		if(heroInfo != null) {
			int posx = getScreenX();
			int posy = getScreenY();
			int width = getWidth();
			int height = getHeight();
			TextFont font = GuideColors.font22;
			GameUtils.drawText(b, font, heroInfo.getSkillName(), 0xffffffff, posx+10, posy+height/2, 6);
			// The texts and icon sit at fixed x offsets of 10, 118, 160, 290 and 310, each
			// vertically centred.
			GameUtils.drawBitmapAnchored(b, s, icon, posx+118, posy + (height/2), 3);
			GameUtils.drawText(b, font, heroInfo.getHeroIcon(), ItemData4.qualityColor(heroInfo.getQuality()), posx+160, posy+(height/2), 6);
			GameUtils.drawText(b, font, "X", 0xffffffff, posx+290, posy+(height/2), 6);
			GameUtils.drawText(b, font, heroInfo.getLevel()+"", 0xffffffff, posx+310, posy+(height/2), 6);
		}
		
	}
	/**
	 * Passing false makes the button untouchable but does not remove a listener set earlier.
	 */
	public void updateButton(String title,boolean active) {
		if(button != null) {
			button.setText(title);
			button.setTouchable(active);
			if(active) {
				button.setListener(this);
			}
		}
	}
	@Override
	public void destroy() {
		super.destroy();
		this.heroInfo = null;
		this.icon = null;
	}

}
