/*
 * Centres a panel on the design screen with two image buttons and a row of six looping card
 * animations. The constructor loads one animation per slot. drawWithPaint places, draws and
 * advances every slot on each frame. update hides the panel when either button is pressed, and
 * sends a server command first if it was the side button. destroy releases the same animation key
 * that the constructor loaded.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class CardSelectPanel extends ToastPanel {
	private Button2 mainPanel, sidePanel;
	
	private AnimatedSprite[] cardSlots;

	public CardSelectPanel() {
		super(   GameActivity.getDesignWidth() >> 1 ,
				 GameActivity.getDesignHeight() >> 1, 
				( 0), (0));
		setImage(GameResourceCache.loadUiBitmap(864));
		setZAnchor(3);
	
		mainPanel = new Button2(265, 350);
		mainPanel.setImages(
					GameResourceCache.loadUiBitmap(867), 
					GameResourceCache.loadUiBitmap(868));
		
		addComponent(mainPanel);
		
		// The side button shares the main button's local y, so the two sit on one line.
		sidePanel = new Button2(498, mainPanel.getLocalY());
		sidePanel.setImages(
					GameResourceCache.loadUiBitmap(865), 
					GameResourceCache.loadUiBitmap(866));
		addComponent(sidePanel);

		cardSlots = new AnimatedSprite[6];
		for(int i=0; i< cardSlots.length; i++){
			cardSlots[i] = new AnimatedSprite(
							GameResourceCache.loadAnAnimation("132"));
			// Each slot plays action 0 with repeats -1 and is restarted, so it runs from the first
			// frame.
			cardSlots[i].setActionIndex(0);
			cardSlots[i].setRepeats(-1);
			cardSlots[i].restart();
		}
	}
	@Override
	public void drawWithPaint(Canvas g, Paint p)  {
		super.drawWithPaint(g, p);
		for(int i=0; i< cardSlots.length; i++){
			// Slot i sits at x = 295 + 78 * i, so slot 5 lands at 685, with y 376. Positions are
			// set again on every frame.
			cardSlots[i].setPosition(i * 78 + 295, 376);
			cardSlots[i].draw(g, p);
			cardSlots[i].update();
		}
	}
	@Override
	public void update() {
		super.update();
		// The side button is checked first. When it is pressed, the command is sent before the
		// panel hides.
		if(sidePanel.isPressed()){
			GameSocket.getInstance().sendCommand((byte)0x30, (byte)2);
			hide();
		}else if(mainPanel.isPressed()){hide();}
	}
	@Override
	public void destroy() {
		super.destroy();
		sidePanel = null;
		mainPanel = null;
		if(cardSlots!=null){
			for(int i=0; i< cardSlots.length; i++){
				cardSlots[i]=null;
			}
			cardSlots = null;
		}
		GameResourceCache.releaseAnAnimations("" + 132);
	}
}
