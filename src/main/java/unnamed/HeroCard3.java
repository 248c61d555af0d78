/*
 * A row widget that shows one TimedItem2 in one of two layouts chosen by kind. Kind 0 builds a
 * left icon label and an animation. Kind 1 builds a right-hand button whose label and image follow
 * the item's visibility. setHero stores the item and updates those children. drawWithPaint draws
 * title and level text in colours picked from the setSelected flag, and refreshChildren ticks the
 * item for kind 0. onAttach passes each component it receives, with its id, on to listener3.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class HeroCard3 extends ListenableWidget{
	private TimedItem2 hero;
	private Button2 label7, secondLabel;
	private AnimatedSprite  button;
	
	/**
	 * drawWithPaint overwrites these colours from selected before it uses them, so these starting
	 * values never reach the screen.
	 */
	private int textColor;
	private int altColor;
	private int highlightColor;
	private boolean selected;
	/**
	 * Only 0 and 1 build child widgets and draw text. Any other kind gets neither.
	 */
	private byte kind;

	public HeroCard3(byte kind, int locX, int locY){
		textColor = 0xFF000000;
		altColor = 0xFFFFF002;
		highlightColor = 0xFF3CC8FB;
		selected = false;
		this.kind = -1;
		this.kind = kind;
		// Both constructor arguments go to setSize, so they set the card's width and height, and
		// the child positions below are computed from that size.
		setSize(locX, locY);
		setStateFlag((byte) 35);
		setImage0(GameResourceCache.loadUiBitmap(191));
		switch(this.kind){
			case 0:
				// Placed 10 pixels in from the left edge at half the height. For example, a height
				// of 60 gives y 30.
				label7 = new Button2(10, getHeight() >> 1);
				label7.setTouchable(false);
				label7.setImage(GameResourceCache.loadUiBitmap(34));
				label7.setZAnchor(6);
				addComponent(label7);
				// The animation is set up once here and is drawn only for kind 0 items whose state
				// is 1.
				button = new AnimatedSprite(GameResourceCache.loadAnAnimation("3"));
				button.setActionIndex(0);
				button.setRepeats(-1);
				button.restart();
				break;
			case 1:
				// Placed 10 pixels in from the right edge. Its id of 100 lets a listener tell it
				// apart, since onAttach passes component.getId() along.
				secondLabel = new Button2(getWidth() - 10, getHeight() >> 1);
				secondLabel.setImage(GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(110), 60, 35));
				secondLabel.setLabel(LanguageStrings.getString((short) 684));
				secondLabel.setId(100);
				secondLabel.setColors(-1, 0xFF878787);
				secondLabel.setListener(this);
				secondLabel.setFont(GuideColors.font16);
				secondLabel.setZAnchor(10);
				addComponent(secondLabel);
				break;
		}
		selected = false;
	}
	public TimedItem2 getItem(){
		return hero;
	}
	@Override
	public void onAttach(UiElement component){
		super.onAttach(component);
		// When listener3 is null, the component is handled only by the superclass.
		if(listener3 != null)
			listener3.onResult(this, component, component.getId());
	}
	@Override
	public void drawWithPaint(Canvas g, Paint paint){
		super.drawWithPaint(g, paint);
		// Until the card is in view, active and has an item from setHero, only the superclass
		// drawing appears.
		if(!inView || !active ||  hero == null)
			return;
		draw(g);
		int x = getScreenX();
		int y = getScreenY();
		int height = getHeight();
		int width = getWidth();
		TextFont font = GuideColors.font16;
		switch(kind){
			case 0:
				// The text starts just right of the icon label, at its screen x plus its width.
				// The title is offset 5 from there and the level 110.
				int maxX = label7.getScreenX() + label7.getWidth();
				byte teamState = hero.getState();
				if (selected) {
					textColor = 0xFF000000;
					highlightColor = 0xFF0B2C77;
					altColor = 0xFF000000;
				} else {
					textColor = 0xFF37C7FF;
					highlightColor = 0xFFFFFFFF;
					altColor = 0xFF37C7FF;
				}
				// State 1 adds a second line with the remaining time formatted by formatHms, and
				// draws the animation, using anchor 36 for the first line. Other states draw title
				// and level with anchor 6 and no animation.
				if(teamState == 1) {
					GameUtils.drawText(g, font, hero.getTitle(), textColor, maxX + 5, y + (height >> 1), 36);
					GameUtils.drawText(g, font, "Lv." + hero.getLevel(), altColor, maxX + 110, y + (height >> 1), 36);
					GameUtils.drawText(g, GuideColors.font14, LanguageStrings.getString((short) 375) + GameUtils.formatHms(hero.getRemaining()), highlightColor, maxX + 5, y + (height >> 1) + 10, 20);
					// The animation's x is the card's right edge minus getMaxValue(), and its y
					// sits 5 pixels above the bottom edge.
					button.setPosition(x + getWidth() - button.getMaxValue(), y + height - 5);
					// update() runs before draw, so the animation advances once for each time the
					// card is drawn.
					button.update();
					button.draw(g, paint);
				} else {
					GameUtils.drawText(g, font, hero.getTitle(), textColor, maxX + 5, y + (height >> 1), 6);
					GameUtils.drawText(g, font, "Lv." + hero.getLevel(), altColor, maxX + 110, y + (height >> 1), 6);
				}
				break;
			case 1:
				if (selected) {
					textColor = 0xFF000000;
					altColor = 0xFF000000;
				} else {
					textColor = 0xFFFFFFFF;
					altColor = 0xFFFFFFFF;
				}
				GameUtils.drawText(g, font, "" + hero.getTitle(), textColor, x + 10, y + (height >> 1), 6);
				// For kind 1, the level is followed by a language string instead of having a "Lv."
				// prefix.
				GameUtils.drawText(g, font, hero.getLevel() + LanguageStrings.getString((short) 135), altColor, x + 100, y + (height >> 1), 6);
				break;
		}
	}
	public void setHero(TimedItem2 slot){
		hero = slot;
		// setHero(null) stores null and leaves the child widgets as they were. The null item then
		// stops all text drawing.
		if(hero != null){
			switch(kind){
				case 0:
					// destroy() sets label7 to null, which this check allows for.
					if(label7 != null){
						label7.setIcon(hero.getIcon());
						label7.setAlignFlags(3);
					}
					break;
				case 1:
					boolean visible = hero.isVisible();
					secondLabel.setLabel(visible ? LanguageStrings.getString((short) 890) : LanguageStrings.getString((short) 684));
					// The image is bitmap 111 when visible and bitmap 110 otherwise.
					if(visible)
						secondLabel.setImage(GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(111), 60, 35));
					else
						secondLabel.setImage(GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(110), 60, 35));
					break;
			}
		}
	}
	public void setSelected(boolean flag){
		selected = flag;
	}
	public Button2 getActionButton(){
		return secondLabel;
	}
	@Override
	public void destroy(){
		super.destroy();
		// After the superclass cleanup, this drops the animation, item and icon-label references.
		button = null;
		hero = null;
		label7 = null;
	}
	@Override
	protected void refreshChildren(){
		super.refreshChildren();
		switch (kind) {
			case 0:
				// Only kind 0 cards call tick() on their item during a refresh.
				if (hero != null)
					hero.tick();
				break;
		}
	}
}
