/*
 * Draws a 270 by 90 card for one BallHero, with a layout chosen by the hero's kind. Kind 2 shows
 * avatar, head frame, name, level, quality, an experience panel and a star row. Kind 1 shows the
 * hero id as bar digits, plus a child button while its status is 0 or 2. Pressing that button
 * reaches onAttach, which sends a guild command, and setHeroStatus with status 1 removes the
 * button. Status 1 also draws a badge on the right.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class HeroCardView extends ListenableWidget {

	private  int colorA = -1, colorB = -1, colorC = -256,
			colorD = -16668970, colorE = -16668970;
	
	
	
	private  Bitmap frame,
			avatar,
			bar,
			badge,
			barEnd,
			star;
	
	private   Button2 button;
	private BallHero hero;

	private  TextFont font;

	public HeroCardView(BallHero hero) {
		setWidth(270);
		setHeight(90);

		this.hero = hero;
		setListener((ActorListener) this);
		setStateFlag((byte) 35);
		setImage0(GameResourceCache.loadUiBitmap(191));
		frame = null;

		if (hero.getKind() == 2) {
			frame = this.hero.getHeadBitmap();
			badge = (GameResourceCache.loadUiBitmap(709));
			avatar = LineupPanel.loadIcon(hero.getIndexForQuality());
			star = (GameResourceCache.loadUiBitmap(742));

		} else if (hero.getKind() == 1) {
			frame = (GameResourceCache.loadUiBitmap(707));
			bar = (GameResourceCache.loadUiBitmap(700));
			badge = (GameResourceCache.loadUiBitmap(708));
			barEnd = (GameResourceCache.loadUiBitmap(695));

			// The button sits at the card's right edge, vertically centered, and is created only
			// if the status is 0 or 2 when the card is built.
			if( hero.getStatus() == 0 || hero.getStatus() == 2){
				button = new Button2(getWidth() - 5, getHeight() >> 1);
				button.setZAnchor(10);
				button.setImage(GameResourceCache.loadUiBitmap(693));
				button.setLabel(LanguageStrings.getString((short) 59));
				button.setListener((ActorListener) this);
				addComponent(button);
			}
		}

		setHeroStatus(hero.getStatus());
	}

	

	public  BallHero getHero() {
		return hero;
	}

	/**
	 * Writes the status back to the hero. For kind 1, a status of 1 takes the button off the card,
	 * but the button field keeps its reference.
	 */
	public  void setHeroStatus(byte lastDirection) {
		if (hero != null)
			hero.setStatus(lastDirection);

		if (hero.getKind() == 1 && lastDirection == 1) {
			if (button != null){
				removeComponent(button);
			}
		}
	}

	@Override
	public void onAttach(UiElement widget) {
		super.onAttach(widget);
		
		// Every child event goes to listener3 with the child's id, before the button-specific
		// handling below.
		if (listener3 != null) {
			listener3.onResult(this, widget, widget
					.getId());
		}

		// Only the card's own button on a kind 1 hero gets here, and the module's type is set to 1
		// before the command is sent.
		if (hero.getKind() != 2 && hero.getKind() == 1 && button != null && widget == button) {
			GuildInfoPacket module = (GuildInfoPacket) PacketDispatcher
					.getInstance().getModule((byte) 35);
			module.setType((byte) 1);

			GameSocket.getInstance().sendCommand((byte) 35, (byte) 1);
		}

	}

	@Override
	public void drawWithPaint(Canvas g, Paint paint) {
		super.drawWithPaint(g, paint);

		draw(g);

		if (active) {
			if (!inView)
				return;

			int x = getScreenX();
			int y = getScreenY();
			int w = getWidth();
			int h = getHeight();

			if (hero.getKind() == 2) {
				if (hero == null) {
					return;
				}
				int nameX = x + 5 + frame.getWidth();

				// Highlighting paints all five text colors with one shared value; otherwise the
				// defaults from the field initializers are restored.
				if (highlighted) {
					colorA = -8618884;
					colorB = -8618884;
					colorC = -8618884;
					colorD = -8618884;
					colorE = -8618884;
				} else {
					colorA = -1;
					colorB = -1;
					colorC = -256;
					colorD = -16668970;
					colorE = -16668970;
				}

				GameUtils.drawBitmapAnchored(g, paint, avatar, x + 5, y
						+ (h >> 1), 6);

				Bitmap anim = hero.getKickBitmap();
				if (anim != null ){
					GameUtils.drawBitmapAnchored(g, paint, anim, x + 5 + (avatar.getWidth() >> 1), y + (h >> 1),
							3);
				}
				GameUtils.drawRegion(g, paint, frame, 0, 0, frame.getWidth(), 82, x + 5,y + (h >> 1) - 3 , 6);
				font = GuideColors.font18;

				GameUtils.drawText(g, font, hero.getName(), colorA, nameX + 2,
						y + (h >> 1), 36);
				
				
				GameUtils.drawText(g, font, "Lv" + hero.getLevel(), colorB, nameX
						+ 90, y + (h >> 1), 36);

				GameUtils.drawText(g, font, hero.getQualityNameText(), colorC, x + w - 10,
						y + (h >> 1), 40);

				Bitmap b = GameResourceCache.loadUiBitmap(321);

				// The experience panel is stretched to 165 pixels and placed 167 from the right
				// edge and 3 above the bottom, e.g. at x + 103 on the 270-wide card.
				int panelX = x + (w - 167);

				int panelY = y + h - b.getHeight() - 3;
				
				GameUtils.drawHorizontalStretch(g, paint, b, panelX, panelY, 165);
				
				
				font = GuideColors.font14;

				String curExpStr = LanguageStrings.getString((short) 833);
				int curExpStrWidth = font.stringWidth(curExpStr);

				// Each label is followed directly by its value, placed at the label's measured
				// width, so a longer translation pushes the number right.
				GameUtils.drawText(g, font, curExpStr, colorD, panelX + 25,
						panelY + (b.getHeight() >> 1), 6);

				GameUtils.drawText(g, font, "" + hero.getExp(), -1, panelX + 25
						+ curExpStrWidth, panelY + (b.getHeight() >> 1),
						6);

				String nextExpStr = LanguageStrings.getString((short) 834);
				int nextExpStrWidth = font.stringWidth(nextExpStr);

				GameUtils.drawText(g, font, nextExpStr, colorE, panelX + 100,
						panelY + (b.getHeight() >> 1), 6);

				GameUtils.drawText(g, font, "" + hero.getMaxExp(), -1, panelX + 100
						+ nextExpStrWidth, panelY + (b.getHeight() >> 1),
						6);

				byte stars = hero.getStarCount();

				// Stars are centered under the frame. With an 80-pixel frame, 16-pixel stars and 3
				// stars, (80 - 48) >> 1 gives 16, so the row starts at x + 21.
				int startX = x + 5 + (frame.getWidth() - star.getWidth() * stars >> 1);

				for (int i = 0; i < stars; i++) {
					GameUtils.drawBitmapAnchored(g, paint, star, startX, y + frame.getHeight() - 4,
							36);
					
					startX += star.getWidth();
				}

			}

			if (hero.getKind() == 1) {
				int numberX = x + frame.getWidth() + 10;

				GameUtils.drawNumber(g, paint, bar, hero.getId(), numberX, y
						+ (h >> 1), 6, 10);

				String ct = "" + hero.getId();
				// The bar end follows the digits at 12 pixels per character, so an id of 345 puts
				// it 36 pixels after numberX.
				GameUtils.drawRegion(g, paint, barEnd, 0, 0, 29, barEnd.getHeight(), numberX
						+ ct.length() * 12, y + (h >> 1), 6);
				GameUtils.drawBitmapAnchored(g, paint, frame, x + 5, y
						+ (h >> 1), 6);
			}

			if (hero.getStatus() == 1)if(badge != null) {
				GameUtils.drawBitmapAnchored(g, paint, badge, x + w - 10,y + (h >> 1), 10);
			}
		}
	}

	@Override
	public  void destroy() {
		
		super.destroy();
		
		// After the base teardown every reference is dropped, so a destroyed card holds no hero,
		// font or bitmaps.
		hero=null;
		font=null;

		bar = null;
		button = null;
		badge = null;
		barEnd = null;
		frame = null;
		avatar = null;
		star=null;
		
		
	}

}
