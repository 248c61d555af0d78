/*
 * Composes player card images from named avatar bitmaps. createCard draws an icon and a portrait
 * onto a 101 by 101 bitmap, and createPortrait draws five named parts onto an 84 by 90 bitmap,
 * writing the name as text for any part the cache cannot load. Both give UI bitmap 380 instead
 * when all six text fields are null or all are empty, with createPortrait returning a clone of it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 卡牌渲染器，合成卡牌图像。
 */
public class CardRenderer {
	
	/**
	 * A mix of null, empty and filled fields is composed, not replaced; createCard returns
	 * loadUiBitmap's result as is on the placeholder paths.
	 */
	public static Bitmap createCard(String players, 
			String fame, 
			String level, 
			String possessions,
			String heroes,
			String lineup,
			String iconName)
	{
		Bitmap cardImg = Bitmap.createBitmap(101, 101, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(cardImg);
		if(null == players 
				&& null == fame 
				&& null == level 
				&& null == possessions
				&& null == heroes
				&& null == lineup){
			
			cardImg = GameResourceCache.loadUiBitmap(380);
		} else if("".equals(players)
				&& "".equals(fame)
				&& "".equals(level)
				&& "".equals(possessions)
				&& "".equals(heroes)
				&& "".equals(lineup)){
			cardImg = GameResourceCache.loadUiBitmap(380);
		} else{
		// The icon is anchored at (-4, 67), partly past the left edge, and the portrait at the
		// origin is drawn after it, so it lies on top.
		int[] framePoint = new int[]{-4, 67};
		int[] portraitPoint = new int[]{0, 0};
		

		Bitmap icon = GameResourceCache.loadAvatarBitmap(iconName);
		Bitmap portraitImg = createPortrait(players, fame, level, possessions, heroes, lineup, false);
		
		//缺图时以红底提示
		if(icon == null || portraitImg == null){
			canvas.drawColor(0xffff0000);
		}
		Paint paint = new Paint();
		if(icon != null){
				GameUtils.drawBitmapAnchored(canvas, paint, icon, framePoint[0], framePoint[1], 20);
		} 
		if(portraitImg != null){
				GameUtils.drawBitmapAnchored(canvas, paint, portraitImg, portraitPoint[0], portraitPoint[1], 20);
		}
		
		// The portrait is a fresh bitmap from createPortrait used only for this draw, so it is
		// recycled once copied onto the card.
		if(portraitImg != null){
			portraitImg.recycle();
		}
		}
		return cardImg;
	}


	/**
	 * showRank adds a centre frame bitmap at (17, 71), drawn first so the other parts cover it. A
	 * part whose bitmap is missing is written as text at x 42 on rows 22 pixels apart: lineup at y
	 * 0, possessions 22, players 44, heroes 66, level 88.
	 */
	public static Bitmap createPortrait(String players, 
			String fame, 
			String level, 
			String possessions,
			String heroes,
			String lineup,
			boolean showRank){
	
			Bitmap cardImg = Bitmap.createBitmap(84, 90, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(cardImg);
			
			if(null == players 
					&& null == fame 
					&& null == level 
					&& null == possessions
					&& null == heroes
					&& null == lineup){
				
				cardImg = GameUtils.cloneBitmap(GameResourceCache.loadUiBitmap(380));
			} else if("".equals(players)
					&& "".equals(fame)
					&& "".equals(heroes)
					&& "".equals(possessions)
					&& "".equals(level)
					&& "".equals(lineup)){
				cardImg = GameUtils.cloneBitmap(GameResourceCache.loadUiBitmap(380));
			} else{
			
			int[] lineupPos = new int[]{15, 12};
			int[] possessionNamePos = new int[]{18, 35};
			int[] playersPos = new int[]{35, 44};
			int[] heroesNamePos = new int[]{32, 58};
			int[] levelNamePos = new int[]{0, 0};
			int[] frame = null;
			if(showRank){
				frame = new int[]{17, 71}; 
			}
			
			Bitmap lineupImg = GameResourceCache.loadAvatarBitmap(lineup);
			Bitmap possessionNameImg = GameResourceCache.loadAvatarBitmap(possessions);
			Bitmap playersNameImg = GameResourceCache.loadAvatarBitmap(players);
			Bitmap heroesNameImg = GameResourceCache.loadAvatarBitmap(heroes);
			Bitmap levelNameImg = GameResourceCache.loadAvatarBitmap(level);
			Bitmap frameCenterImg = null;
			if(frame != null){
				frameCenterImg = GameResourceCache.loadAvatarBitmap("0-7-0_0");
			}
			
			//缺图时以红底提示
			if(lineupImg == null || possessionNameImg == null 
				|| playersNameImg == null || heroesNameImg == null
				|| levelNameImg == null ){
				canvas.drawColor(0xffff0000);
			}
			Paint pint = new Paint();
			if(frameCenterImg != null){
					GameUtils.drawBitmapAnchored(canvas, pint, frameCenterImg, frame[0], frame[1], 20);
			}
			if(lineupImg != null){
				GameUtils.drawBitmapAnchored(canvas, pint, lineupImg, lineupPos[0], lineupPos[1], 20);
			}else {
				GameUtils.drawText(canvas, GuideColors.font22, lineup, 0xff000000, 42, 0, 3);
			}
			if(possessionNameImg != null){
				GameUtils.drawBitmapAnchored(canvas, pint, possessionNameImg , possessionNamePos[0], possessionNamePos[1], 20);
			}else{
				GameUtils.drawText(canvas, GuideColors.font22, possessions, 0xff000000, 42, 22, 3);
			}
			if(playersNameImg != null){
				GameUtils.drawBitmapAnchored(canvas, pint, playersNameImg, playersPos[0], playersPos[1], 20);
			}else{
				GameUtils.drawText(canvas, GuideColors.font22, players, 0xff000000, 42, 44, 3);
			}
			if(heroesNameImg != null){
				GameUtils.drawBitmapAnchored(canvas, pint, heroesNameImg , heroesNamePos[0], heroesNamePos[1], 20);
			}else{
				GameUtils.drawText(canvas, GuideColors.font22, heroes, 0xff000000, 42, 66, 3);
			}
			if(levelNameImg != null){
				GameUtils.drawBitmapAnchored(canvas, pint, levelNameImg , levelNamePos[0], levelNamePos[1], 20);
			}else {
				GameUtils.drawText(canvas, GuideColors.font22, level, 0xff000000, 42, 88, 3);
			}
			
		}
		return cardImg;
	}
	
}
