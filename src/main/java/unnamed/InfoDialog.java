/*
 * Builds a small centred dialog that shows a BallHero's name, a mode icon and localized lines of
 * text, and draws the BallHero beside the panel. Mode 0 shows two lines built around parameter.
 * Any other mode shows three lines, the last with the attack and defence points. update() hides
 * the dialog once its close button is pressed, and destroy() drops the button and BallHero
 * references.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class InfoDialog extends ToastPanel
{
	private Button2 closeButton;
	private BallHero content;

	public InfoDialog(BallHero player, byte mode, byte attackPoint, byte defencePoint, String parameter)
	{
		// The >> 1 halves the design width and height, so the 420 by 180 panel is centred on the
		// design screen.
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 420,180);
		setZAnchor(3);
		setStateFlag((byte)35);
		setImage0(GameResourceCache.loadUiBitmap(479));

		content = player;
		// This shared x anchor sits 20 left of the panel's middle and is used by the icon, every
		// text row and, shifted 50 right, the close button.
		int centerX = (getWidth() >> 1) -20;

		Button2 rowBt = new Button2(centerX, 10);
		rowBt.setIcon(getModeIcon(mode));
		addComponent(rowBt);

		if(mode == 0){
			TextLabel rb = new TextLabel(centerX, rowBt.getBottom()+10);
			rb.setText(content.getName() + "\r"+LanguageStrings.getString((short) 1490) + "\r");
			rb.setElementPosition(0, 0xff00ff00);
			rb.setElementPosition(1, 0xffffffff);
			addComponent(rb);

			TextLabel rb1 = new TextLabel(centerX, rb.getBottom()+10);
			rb1.setText(LanguageStrings.getString((short) 342) + parameter + LanguageStrings.getString((short) 343));
			rb1.setElementPosition(0, 0xffffffff);
			rb1.setElementPosition(1, 0xff00ff00);
			rb1.setElementPosition(2, 0xffffffff);
			addComponent(rb1);

		}else{
			// Rows in this branch are spaced 2 apart, against 10 in mode 0, because this branch
			// stacks three rows instead of two.
			TextLabel rb = new TextLabel(centerX, rowBt.getBottom()+2);
			rb.setText(content.getName() + "\r"+LanguageStrings.getString((short) 1491) + "\r");
			rb.setElementPosition(0, 0xff00ff00);
			rb.setElementPosition(1, 0xffffffff);
			addComponent(rb);

			TextLabel rb1 = new TextLabel(centerX, rb.getBottom()+2);
			rb1.setText(LanguageStrings.getString((short) 344) + parameter + "\r");

			rb1.setElementPosition(0, 0xffffffff);
			rb1.setElementPosition(1, 0xff00ff00);
			addComponent(rb1);

			TextLabel rb2 = new TextLabel(centerX, rb1.getBottom()+2);
			rb2.setText(LanguageStrings.getString((short) 345) + attackPoint + LanguageStrings.getString((short) 346)+defencePoint + "\r");
			rb2.setElementPosition(0, 0xffffffff);
			rb2.setElementPosition(1, 0xff00ff00);
			rb2.setElementPosition(2, 0xffffffff);
			rb2.setElementPosition(3, 0xffff0000);
			addComponent(rb2);
		}



		closeButton = new Button2(centerX+50, getHeight() - 15);
		closeButton.setZAnchor(36);
		closeButton.setImages(GameResourceCache.loadUiBitmap(301), GameResourceCache.loadUiBitmap(302));
		closeButton.setText(LanguageStrings.getString((short) 63));
		addComponent(closeButton);
	}

	private Bitmap getModeIcon(byte mode){
		// Only mode 1 has its own icon; mode 0 and every other value share one bitmap.
		Bitmap value = null;
		switch(mode){
		case 0:
			value = GameResourceCache.loadUiBitmap(539);
			break;
		case 1:
			value = GameResourceCache.loadUiBitmap(540);
			break;
		default:
			value = GameResourceCache.loadUiBitmap(539);
			break;
		}
		return value;
	}


	public void drawWithPaint(Canvas g, Paint p)
	{
		super.drawWithPaint(g, p);
		if (content != null){
	    	// The BallHero is drawn after the panel so it appears on top, 70 right of and 70 above
	    	// the panel's screen position.
	    	content.drawAt(g, p, getScreenX()+70 , getScreenY()-70);
		}
	}

	public void update()
	{
		super.update();
		// The close button is polled on each update rather than through a listener; a press hides
		// the dialog.
		if (closeButton != null && closeButton.isPressed())
			hide();
	}

	public void destroy()
	{
		super.destroy();
		closeButton = null;
		content = null;
	}
}
