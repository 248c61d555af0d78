/*
 * Shows a centered 485 by 320 window with a localized title, a close button on its header and an
 * item-detail panel filled from a CityInfo. create builds the window, which starts hidden, and
 * shows it. update polls the button each frame and hides the window once it is pressed. On
 * destroy, the CityInfo the window was built for is reset and dropped.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

public class MessageWindow extends FixedSizeItem{
	private Button2 confirmButton;
	private CityInfo parent2;
	
	public MessageWindow(CityInfo owner){
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 485, 320);
		Bitmap tmp = GameResourceCache.loadUiBitmap(59);
		setZAnchor(3);
		setStateFlag( (byte) 55 );
		setBitmaps(new Bitmap[]{tmp,
								null,
								GameResourceCache.loadUiBitmap(95),
								GameResourceCache.loadUiBitmap(157),
								GameResourceCache.loadUiBitmap(171),
								GameResourceCache.loadAllianceBitmap("1"),
								null});
 		setVisible(false);
		this.parent2=owner;
		setText(LanguageStrings.getString((short)113));
		TextLabel txtblockList = getTitleLabel();
		if(txtblockList != null){
			txtblockList.setAlignFlags(17);
			txtblockList.setFont(GuideColors.font25);
		}
		
		// x sits two pixels inside the right edge and y at half the header bitmap's height, which
		// places the button on the header strip.
		confirmButton = new Button2(getWidth() - 2, tmp.getHeight() >> 1);
		confirmButton.setImages(GameResourceCache.loadUiBitmap(57),
								GameResourceCache.loadUiBitmap(58));
		confirmButton.setZAnchor(10);
		addComponent(confirmButton);
		
		//创建一个道具、装备悬浮框控件
		ItemDetailDialog confirmTextBlock = new ItemDetailDialog(getWidth() - 30, getHeight() - tmp.getHeight(), (byte) 1);
		confirmTextBlock.setZAnchor(17);
		// The panel starts 10 pixels above the bottom of the header, and its height leaves the
		// header out.
		confirmTextBlock.setPosition(getWidth() >> 1, tmp.getHeight() - 10);
		addSubLayout((ContainerLayout) confirmTextBlock);
		
		confirmTextBlock.setItem(owner);

	}
	public static MessageWindow create(CityInfo owner){
		MessageWindow dialog = new MessageWindow(owner);
		dialog.show(); 
		return dialog;
	}
	
	@Override
	public void update(){
		super.update();
		if(confirmButton != null && confirmButton.isPressed()){
			//关闭
			hide();
		}
	}
	
	@Override
	public void destroy() {
		super.destroy();
		this.confirmButton = null;
		if (parent2 != null) {
			parent2.reset();
			parent2 = null;
		}
	}
}
