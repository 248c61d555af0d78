/*
 * Shows one accumulative-login reward as a tile built from a ButtonStyle. The constructor sizes
 * the widget to the reward's disabled bitmap and adds a hidden highlight and a hidden caption
 * label. It then adds a claim button whose images, visibility, text and active state are set by
 * updateRewardState. Touches on the claim button or on the tile are forwarded to listener3 with
 * codes 0x32 and 0x33. drawWithPaint overlays the reward's bitmaps each frame.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class AccumulativeRewardView extends ListenableWidget{
	private ButtonStyle rewardData;
	private Button2 claimButton;

	/**
	 * Throws NullPointerException when the reward is null or has no disabled bitmap, because that
	 * bitmap fixes the tile's width and height.
	 */
	public AccumulativeRewardView(ButtonStyle x) {
		this.rewardData = x;
		if(rewardData == null) 
			throw new NullPointerException("异常。" + 
				"AccumulativeLogRewardAdapter().init|请检查..");
		Bitmap bitmap = rewardData.disabledBitmap();

		if(bitmap == null) 
			throw new NullPointerException("异常。" + 
				"AccumulativeLogRewardAdapter().imgback == null|请检查..");
		setWidth(bitmap.getWidth());
		setHeight(bitmap.getHeight());
		setImage(bitmap);
		setListener(this);
		byte prior = rewardData.getPriority();
		// The highlight is centred horizontally on the bottom edge. Priority 1 uses a fixed UI
		// bitmap; any other priority uses the reward's pressed bitmap.
		Button2 highlight = new Button2(getWidth()>>1,getHeight());
		highlight.setImage(prior == 1 ? 
        GameResourceCache.loadUiBitmap(848):rewardData.pressedBitmap());
		highlight.setVisible(false);
		highlight.setScrollEnabled(false);
		highlight.setZAnchor(33);
		addComponent(highlight);
		Bitmap iconmap = GameResourceCache.loadUiBitmap(863);
		TextLabel desc = new TextLabel(getWidth()>>1,getHeight()-55,iconmap.getWidth());
		desc.setVisible(false);
		desc.setScrollEnabled(false);
		desc.setImage(GameResourceCache.loadUiBitmap(863));
		desc.setTextAndFont(rewardData.getRewardText(), GuideColors.font18 );
		
		desc.setColor(rewardData.getTextColor());
		desc.setAlignFlags(3);
		desc.setZAnchor(33);
		addComponent(desc);
		// claimButton must exist before updateRewardState runs, because that method logs and
		// returns early when the button is null. The button sits two pixels below the caption's
		// bottom.
		claimButton = new Button2(getWidth() >> 1, desc.getBottom() + 2);
		updateRewardState(rewardData, false);
		claimButton.setListener(this);
		claimButton.setTextColor(0xffffffff);
		claimButton.setFont(GuideColors.font20 );
		claimButton.setZAnchor(17);
		addComponent(claimButton);
	}
	public ButtonStyle getRewardData() {
		return rewardData;
	}
	@Override
	public void onAttach(UiElement x) {
		super.onAttach(x);
		// Claim-button touches report 0x32 and touches on the tile itself report 0x33. Any other
		// element only reaches super.onAttach.
		if(x == claimButton) {
		    if(listener3 != null)
		    	listener3.onResult(this, x, (byte)0x32);
		} 
		else if(x == this) {
			if(listener3 != null)
		    	listener3.onResult(this, x, (byte)0x33);
		}
	}
	@Override
	public void drawWithPaint(Canvas b, Paint s) {
		super.drawWithPaint(b, s);
		draw(b);
		if(inView && active && rewardData != null) {
			int posx = getScreenX();
			int posy = getScreenY();
			int width = getWidth();
			int height = getHeight();
			// Priority 1 tiles get the pressed bitmap centred on the tile. State 1 also draws the
			// icon bitmap anchored at the top-left corner.
			if(rewardData.getPriority() == 1)
				GameUtils.drawBitmapAnchored(b,s,rewardData.pressedBitmap(), 
						posx + (width >> 1), posy + (height >> 1), 33);
			Bitmap bitmap = rewardData.normalBitmap();
			if(bitmap != null) {
				GameUtils.drawBitmapAnchored(b, s, bitmap, posx + (width>>1), posy + 15, 17);
			}
			byte state = rewardData.getState();
			switch(state) {
			 case 1:
				bitmap = rewardData.iconBitmap();
				if(bitmap != null) {
					GameUtils.drawBitmapAnchored(b, s, bitmap, posx, posy, 20);
				}
				break;
			}
		}
	}
	public void updateRewardState(ButtonStyle reward, boolean shift) {
		
		if(reward == null || claimButton == null) {
		    Logger.log("异常。。更新累计登陆领取奖励状态异常。updateRewardState()..请查看");
		    return;
		}
		// Images, visibility, caption and active state all follow the reward argument; shift
		// decides whether it also replaces rewardData.
		if(reward.isReady()) {
			claimButton.setImages(GameResourceCache.loadUiBitmap(849), GameResourceCache.loadUiBitmap(851));
		}else {
			claimButton.setImage(GameResourceCache.loadUiBitmap(850));
		}
		claimButton.setVisible(reward.isReady());
		claimButton.setText(reward.getButtonText());
		
	    // The button stays active unless the reward's state is 1.
	    claimButton.setActive(reward.getState() == 1 ? false : true);
		if(shift) {
			this.rewardData = reward;
		}
	}
	@Override
	public void destroy() {
		super.destroy();
		rewardData = null;
		claimButton = null;
	}

}
