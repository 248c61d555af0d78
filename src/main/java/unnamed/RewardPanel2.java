/*
 * Builds a hidden 240 by 220 panel centred on the design screen, with panel bitmaps, two colours
 * and a hidden scroll container placed below the close image.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

/** 中奖对话框 */
public class RewardPanel2 extends ListenerPanel{
	private Button2 okButton;
    private ContainerLayout scrollPanel;
    private Button2 closeButton;
	public RewardPanel2(){
        super(GameActivity.getDesignWidth()>>1, GameActivity.getDesignHeight()>>1, 240, 220);
        setZAnchor(3);
        setStateFlag((byte) 30);

        
        Bitmap closeImage = GameResourceCache.loadUiBitmap(59);
        setBitmaps(new Bitmap[]{closeImage, null,
           GameResourceCache.loadUiBitmap(95)});
        
        setColors(new int[]{0xB2000000, 0xFF0A2F8C});
        setOffset(1, 1);
        setLayerA(1);
        setVisible(false);
        
        // Inset 15 pixels on each side and starting 20 below the close image's height; with a
        // 40-pixel image it sits at y 60 and is 140 high.
        scrollPanel = new ContainerLayout(15, closeImage.getHeight()+20, this.getWidth()-30
           , this.getHeight() - (closeImage.getHeight() + 40));
        scrollPanel.setVisible(false);
        addSubLayout(scrollPanel);
	}
	
	@Override
	public void destroy() {
		super.destroy();
		this.closeButton = null;
		this.okButton = null;
		this.scrollPanel = null;
	}
}
