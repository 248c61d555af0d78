/*
 * Shows a 470x240 reward dialog. It holds one MessageBubble per ItemData4 in a translucent
 * container, a close button and a confirm button. A looping effect sprite is drawn above it.
 * update polls the two buttons each frame: close only hides, and confirm sends command (51, 2) and
 * then hides. destroy releases the sprite.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class TeamSelectDialog extends ToastPanel
{
	private Bitmap background5;
	private Button2 closeButton;
	private Button2 confirmButton;
	private AnimatedSprite effectSprite;

	public TeamSelectDialog(ItemData4[] itemData4s)
	{
		// Takes half the design width and height as its first two arguments, for example 480 and
		// 320 on a 960x640 design.
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 470, 240);
		setZAnchor(3);
		Bitmap bg = GameResourceCache.loadUiBitmap(59);
		setZAnchor(3);
		setStateFlag((byte) 41);
		setBitmaps(new Bitmap[] { bg, null, GameResourceCache.loadUiBitmap(95), null,null});
		setVisible(false);
		
		background5=GameResourceCache.loadUiBitmap(491);
		
		closeButton = new Button2(getWidth() - 2, bg.getHeight() >> 1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);
		addComponent(closeButton);
		
		// The container starts 15 px below the header bitmap and is 30 px narrower than the
		// dialog.
		ContainerLayout bubble=new ContainerLayout(getWidth() >> 1,bg.getHeight()+15,getWidth()-30,130);
		bubble.setZAnchor(17);
		bubble.setStateFlag((byte) 20);
		bubble.setOffset(5, 5);
		bubble.setLayerA(2);
		bubble.setColors(new int[]{0x70000000,0xff888888});
		addSubLayout(bubble);
		
		// An empty array gives an empty container; each label is the name, then "X", then the
		// bonus, for example "Gem" and 3 give "GemX3".
		MessageBubble[] messages=new MessageBubble[itemData4s.length];
		for(int i=0;i<messages.length;i++){
			messages[i]=new MessageBubble(100,80, itemData4s[i].getIcon(), itemData4s[i].getItemName()+ "X"+itemData4s[i].getBonus(), itemData4s[i].getRarityColor());
			// Bubbles run left to right. With a getWidth() of 100 they sit at x = 15, 115, 215
			// and so on, with nothing to stop them running past the container.
			messages[i].setPosition(messages[i].getWidth()*i+15,bubble.getHeight()>>1);
			messages[i].setZAnchor(6);
		}
		bubble.addSubLayouts(messages);
		
		confirmButton = new Button2(getWidth() >> 1, getHeight() - 10);
		confirmButton.setZAnchor(33);
		confirmButton.setImages(GameResourceCache.loadUiBitmap(103),GameResourceCache.loadUiBitmap(104));
		confirmButton.setLabel(LanguageStrings.getString((short) 63));
		addComponent(confirmButton);
		
		// The effect loops action 2 indefinitely and is advanced in update.
		effectSprite=new AnimatedSprite(GameResourceCache.loadAnAnimation("67"));
		effectSprite.setRepeats(-1);
		effectSprite.setActionIndex(2);
		effectSprite.restart();
	}

	public void drawWithPaint(Canvas canvas, Paint jPaint)
	{
		int i = getScreenX();
		int j = getScreenY();
		// left half of the background, then its mirror on the right
		GameUtils.drawBitmapAnchored(canvas, jPaint, background5, i, j + 38, 20);
		GameUtils.drawTransformedRegion(canvas, jPaint, background5, 0, 0, background5.getWidth(), background5.getHeight(), 2, i + getWidth(), j + 38, 24);
		super.drawWithPaint(canvas,jPaint);
		
		if(effectSprite!=null){
			// Repositioned on every draw so the effect follows the dialog: centred horizontally,
			// 10 px below its top.
			effectSprite.setPosition((getWidth() >> 1)+ i, j+10);
			effectSprite.draw(canvas,jPaint);
		}
	}

	public void setConfirmTouchable(boolean touchable)
	{
		if (confirmButton != null)
			confirmButton.setTouchable(touchable);
	}

	public void update()
	{
		super.update();
		// Close is checked first, so if both buttons report pressed in the same frame only the
		// dialog is hidden and nothing is sent.
		if (closeButton != null && closeButton.isPressed())
			hide();
		
		else if (confirmButton != null && confirmButton.isPressed()){
			GameSocket.getInstance().sendCommand((byte) 51, (byte) 2);
			hide();
		}
		
		if(effectSprite!=null)
			effectSprite.update();
	}

	public void destroy()
	{
		super.destroy();
		closeButton = null;
		confirmButton = null;
		background5=null;
		
		if(effectSprite!=null){
			effectSprite.release();
			effectSprite=null;
		}
	}
}
