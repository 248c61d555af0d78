/*
 * Lays out a string as positioned text segments and animated face sprites, then draws them and
 * reacts to touches on them. parse first cuts the input at each '\r' with splitLines, then walks
 * every character. It wraps at '\n' or when the running width passes the limit, and turns each
 * valid '#n$' code into an AnimatedSprite with its own rectangle. Each segment string in lines is
 * paired by index with a Rect in rects, and each sprite with a Rect in spriteRects; the base lists
 * keep unshifted copies for offset. draw, updateState and computeSize all read these lists, so
 * they must stay index-aligned.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class RichTextLine {
	private int index;
	private TextFont font;
	private String text;
	private Paint paint;
	private TextLabel view;
	
	/**
	 * color is the main text colour and altColor the outline colour enabled by setAltColor.
	 * secondaryColor, set by setColors, replaces color only while animated is true.
	 */
	private int altColor;
	private int color;
	private int secondaryColor;
	private int highlightColor;
	
	/**
	 * useAltColor switches draw to outlined text, useSecondaryColor only matters while animated,
	 * and drawBackground fills each segment rect white before its text.
	 */
	private boolean useAltColor;
	private boolean useSecondaryColor;
	private boolean animated;
	private boolean outlined;
	private boolean drawBackground;
	
	/**
	 * Results of the last updateState call; at most one is true, because each call clears them and
	 * stops at the first matching rect and event.
	 */
	private boolean selected;
	private boolean focused;
	private boolean pressed;
	private boolean hovered;
	
	private ItemCallback listener;
	
	/**
	 * Filled by parse in pairs: lines[i] is drawn at rects[i] and sprites[j] at spriteRects[j].
	 * The base lists hold copies of the laid-out positions, so offset shifts relative to them
	 * instead of adding up.
	 */
	private ArrayList rects;
	private ArrayList baseRects;
	private ArrayList lines;
	private ArrayList sprites;
	private ArrayList spriteRects;
	private ArrayList baseSpriteRects;
	
	/**
	 * Loaded once when the class is initialised; replaceFaces looks codes 0..15 up here with an
	 * int key and casts each value to FaceEntry.
	 */
	public static HashMap faceTable = DataTableLoader.loadEmojiStrings("data/phiztostring.rui");
	
	/**
	 * Starts with red as both the main and secondary colour and empty layout lists; splitLines
	 * then sets the text, the index and a white colour.
	 */
	public RichTextLine(TextFont font, TextLabel view) {
		this.secondaryColor = Color.RED;
		this.useAltColor = false;
		this.useSecondaryColor = false;
		this.animated = false;
		this.outlined = false;
		this.rects = new ArrayList();
		this.baseRects = new ArrayList();
		this.lines = new ArrayList();
		this.sprites = new ArrayList();
		this.spriteRects = new ArrayList();
		this.baseSpriteRects = new ArrayList();
		this.font = font;
		this.color = Color.RED;
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.view = view;
	}
	
	//解析索引
	private static int parseFaceIndex(String _str,int startFaceIndex,int endFaceIndex){
		//开始，#号的位置;结束，$号的位置
		int faceIndex = -1;
		if(_str!=null&&!"".equals(_str)){
			if(endFaceIndex - startFaceIndex <= 1 || endFaceIndex - startFaceIndex > 3){
				//字符索引不合法
				return faceIndex;
			}
			String tempStrId = _str.substring(startFaceIndex + 1, endFaceIndex);
			if(GameUtils.isNumeric(tempStrId)){
				int _realfaceIndex = Integer.parseInt(tempStrId);
				if(_realfaceIndex < 0 || _realfaceIndex > 31){
					//索引id不对
					Logger.logWhen("符合动画规则，动画索引ID不对："+_realfaceIndex,false);
					return faceIndex;
				}else{
					faceIndex = _realfaceIndex;
					Logger.logWhen("解析动画索引ID："+faceIndex,false);
				}
				
			}else{
				Logger.logWhen("符合动画规则，获取字符串："+tempStrId,false);
				return faceIndex;
			}
		}
		return faceIndex;
	}
	
	/**
	 * Returns the largest computeSize width over the array, or 0 for a null or empty array; every
	 * element must be non-null. Widths are measured to the right edge of each rect, so any earlier
	 * offset is included.
	 */
	public static final int maxWidth(final RichTextLine[] lines) {
		int _max = 0;
		if(lines!=null){
			_max = 0;
			for(int i=0;i<lines.length;i++){
				if(_max<=lines[i].computeSize()[0]){
					_max = lines[i].computeSize()[0]; 
				}
			}
		}
		return _max;
	}
	
	/**
	 * Same scan as maxWidth, using the height from computeSize, which also counts rows added for
	 * sprites.
	 */
	public static final int maxHeight(final RichTextLine[] lines) {
		int _max = 0;
		if(lines!=null){
			_max = 0;
			for(int i=0;i<lines.length;i++){
				if(_max<=lines[i].computeSize()[1]){
					_max = lines[i].computeSize()[1]; 
				}
			}
		}
		return _max;
	}
	
	/**
	 * Replaces each valid '#n$' code: codes 0..15 become the text of their FaceEntry, and codes
	 * 16..31, or codes with no entry, are dropped. Null or empty input gives "", and a string with
	 * no valid code is returned unchanged. Example: "ab#3$cd" appends "ab" at the '#', the entry
	 * text for 3 at the '$', and "cd" after the loop.
	 */
	public static String replaceFaces(String str){
		if(str==null||"".equals(str)){
			return "";
		}
		boolean hasFace = containsFace(str);
		if(hasFace){
			StringBuilder _strStuilder = new StringBuilder();
			int startFaceIndex = 0;
			int currentFaceIndex = 0;
			int nextTempIndex = 0;
			String temp;
			for(int i=0;i<str.length();i++){
				char _tempChar = str.charAt(i);
				// At a '#', the text since the last consumed position is copied out and the '#'
				// position is remembered as a possible code start.
				if(_tempChar=='#'){
					if(i-nextTempIndex>0){
						temp = str.substring(nextTempIndex,i);
						_strStuilder.append(temp);
						startFaceIndex = i;
						currentFaceIndex = i;
						
					}else{
						startFaceIndex = i;
						currentFaceIndex = i;
					}
				}
				if(_tempChar=='$'){
					int  faceIndex = parseFaceIndex(str, startFaceIndex, i);
					if(faceIndex>=0){	
						// Moving nextTempIndex past the '$' keeps the code's characters out of the
						// result, whichever branch below runs.
						nextTempIndex = i+1;
						if(faceIndex<=15){
							if(faceTable!=null){
								try {
									FaceEntry _facee = (FaceEntry)faceTable.get(faceIndex);
									if(_facee!=null){
 										_strStuilder.append(_facee.getText());
									}
								} catch (Exception e) {
									Logger.log("表情转化字符串异常。");
								}
							}
						}else{
							// faceIndex > 15
							Logger.log("不在表情范围内，可能是vip == "+faceIndex);
						}
						Logger.log("_STR = "+_strStuilder.toString());
					}else{
						//没有匹配到动画表情
						if(currentFaceIndex>=nextTempIndex){
							temp = str.substring(nextTempIndex,currentFaceIndex);
							_strStuilder.append(temp);
							Logger.log("表情不合法默认成普通字符："+"temp = "+temp);
							nextTempIndex = i+1;
						}
					}
					startFaceIndex = 0;
				}
			}
			// Adds whatever follows the last consumed '$'; if the string ends with a code,
			// nextTempIndex equals the length and nothing is added.
			if(nextTempIndex<str.length()&&nextTempIndex!=0){
				temp = str.substring(nextTempIndex, str.length());
				_strStuilder.append(temp);
			}
			str = _strStuilder.toString();
			Logger.log("过滤后内容："+str);
		}
		
		return str;
	}
	
	public void setText(String str) {
		this.text = str;
	}
	
	/**
	 * Clears both the outline and the secondary choice, so draw uses this colour alone.
	 */
	public void setColor(int resId) {
		this.color = resId;
		this.useAltColor = false;
		this.useSecondaryColor = false;
	}
	
	public void setOutlined(boolean outlined) {
		this.outlined = outlined;
	}
	
	/**
	 * Turns on outlined text with altColor; the secondary flag is left as it was.
	 */
	public void setAltColor(int altColor) {
		this.altColor = altColor;
		this.useAltColor = true;
	}
	
	public void setIndex(int resId) {
		this.index = resId;
	}
	
	public ArrayList getLines() {
		return this.lines;
	}
	
	public ArrayList getRects() {
		return this.rects;
	}
	
	public ArrayList getBaseRects() {
		return this.baseRects;
	}
	
	public ArrayList getSprites() {
		return this.sprites;
	}
	
	public ArrayList getSpriteRects() {
		return this.spriteRects;
	}
	
	public ArrayList getBaseSpriteRects() {
		return this.baseSpriteRects;
	}
	
	public boolean isSelected() {
		return this.selected;
	}
	
	public boolean isFocused() {
		return this.focused;
	}
	
	public String getText() {
		return this.text;
	}
	
	public TextFont getFont() {
		return this.font;
	}
	
	/**
	 * Sets each live rect to its base rect moved by dx, dy at the same size, so repeated calls
	 * don't add up. Base (0,0,50,20) with offset(10,5) gives (10,5,60,25) however often it runs.
	 */
	public void offset(int dx, int dy) {
		int i=0;
		while(i<rects.size()){
			Rect aRect = (Rect)rects.get(i);
			Rect aBaseRect = (Rect)baseRects.get(i);
			aRect.left = aBaseRect.left + dx;
			aRect.top = aBaseRect.top + dy;
			aRect.right = aRect.left + aBaseRect.width();
			aRect.bottom = aRect.top + aBaseRect.height();
			i++;
		}
		int j=0;
		while(j<spriteRects.size()){
			Rect aRect = (Rect)spriteRects.get(j);
			Rect aBaseRect = (Rect)baseSpriteRects.get(j);
			aRect.left = aBaseRect.left + dx;
			aRect.top = aBaseRect.top + dy;
			aRect.right = aRect.left + aBaseRect.width();
			aRect.bottom = aRect.top + aBaseRect.height();
			j++;
		}
	}
	
	/**
	 * Returns {width, height} measured from the origin: the largest right and bottom edge over the
	 * text rects. Each sprite rect whose top plus half a line height lies below the current height
	 * adds one line height. With line height 20, height 20 and a sprite top of 15, 15+10 > 20, so
	 * the height becomes 40. When rects is null it returns {0, 0}.
	 */
	private int[] computeSize() {
		int[] ret;
		if (this.rects == null) {
			ret = new int[2];
			ret[0] = 0;
			ret[1] = 0;
		} else {
			int w = 0;
			int h = 0;
			int i = 0;
			while (i < this.rects.size()) {
				final Rect aRect = (Rect)this.rects.get(i);
				if (w < aRect.right) {
					w = aRect.right;
				}
				if (h < aRect.bottom) {
					h = aRect.bottom;
				}
				i++;
			}
			int j = 0;
			while (j < this.spriteRects.size()) {
				if (h < ((Rect)this.spriteRects.get(j)).top + (this.font.getLineHeight() >> 1)) {
					h += this.font.getLineHeight();
				}
				j++;
			}
			ret = new int[2];
			ret[0] = w;
			ret[1] = h;
		}
		return ret;
	}
	
	/**
	 * Uses the label's clip rect, or the whole design-size screen when there is no label.
	 */
	private Rect getViewRect() {
		Rect abox;
		if (this.view != null) {
			abox = this.view.getClipRect();
		} else {
			abox = new Rect(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		}
		return abox;
	}
	
	/**
	 * A null array is ignored, but each element must be non-null.
	 */
	public static final void offsetAll(final RichTextLine[] pendingRTL, final int dx, final int dy) {
		if (pendingRTL != null) {
			for (int i = 0; i < pendingRTL.length; i++) {
				pendingRTL[i].offset(dx, dy);
			}
		}
	}
	
	public void setColors(int resId1, int resId2) {
		this.color = resId1;
		this.secondaryColor = resId2;
		this.useAltColor = false;
		this.useSecondaryColor = true;
	}
	
	//根据\r符号拆分成不同的行，列表中每行都是RichTextLine对象
	private static Vector splitLines(String str, TextFont font, TextLabel view, int ofs) {
		final Vector out = new Vector();
		final char[] chars = str.toCharArray();
		String temp = "";
		for (int i = 0; i < chars.length; i++) {
			//拆分行
			if (chars[i] == '\r') {
				final RichTextLine aRTL = new RichTextLine(font, view);
				aRTL.setText(temp);
				aRTL.setIndex(ofs);
				aRTL.setColor(0xFFFFFFFF);
				out.add(aRTL);
				temp = "";
			} else {
				temp += chars[i];
			}
		}
		return out;
	}
	
	//将字符串解析成页面显示的行数据（每个RichTextLine代表一行）
	public static final RichTextLine[] parse(String _str, final TextFont font, final int width, final int ofs, final TextLabel view) {
		if(_str==null||font==null){
			return null;
		}
		Logger.logWhen(" _in = " + _str,false);
		RichTextLine[] out = new RichTextLine[0];
		//1.以\r为判断，获取对应的行数据
		Vector lines = splitLines(_str, font, view, ofs);
		Logger.logWhen("out.size = " + lines.size(),false);

		int offsetX = 0;
		int lineWidth = 0;
		int offsetY = 0;
		int strLength;
		
		boolean hasFace = false;
		int endFaceIndex = 0;
		ArrayList rectList;
		ArrayList lineList;
		ArrayList baseRectList;
		ArrayList spriteList;
		ArrayList spriteRectList;
		ArrayList baseSpriteRectList;
		String _str2;
		char _tempChar;
		boolean isMeetFace;
		//处理字符串
		for (int i = 0; i < lines.size(); i++) {
			RichTextLine aRTL = (RichTextLine) lines.elementAt(i);
			lineList = aRTL.getLines();
			rectList = aRTL.getRects();
			baseRectList = aRTL.getBaseRects();
			spriteList = aRTL.getSprites();
			spriteRectList = aRTL.getSpriteRects();
			baseSpriteRectList = aRTL.getBaseSpriteRects();
			_str2 = aRTL.getText();
			TextFont aFont = aRTL.getFont();
			endFaceIndex = 0;
			hasFace = containsFace(_str2);
			isMeetFace = false;
			strLength = _str2.length();
			Logger.logWhen("是否含有表情字符："+hasFace+",_str = "+_str2+"_strLength:"+strLength,false);
			int startIndex = 0;
			//遍历每个字符
			for(int a=0;a < strLength;a++){
					_tempChar = _str2.charAt(a);
					// lineWidth includes the current character before any wrap test.
					lineWidth += aFont.charWidth(_tempChar);
					if (!hasFace) {
						// Without face codes a row ends at '\n', or when this character would pass
						// width. The emitted segment excludes the current character: a '\n' is
						// skipped, and an overflowing character starts the next row with its own
						// width. Example: with width 100 and 10-pixel characters, "abcdefghijkl"
						// reaches 110 at 'k', so "abcdefghij" is emitted and "kl" is left for the
						// tail.
						if (_tempChar == '\n' || offsetX + lineWidth > width) {
							String _temp = _str2.substring(startIndex, a);
							if (_tempChar == '\n') {
								startIndex = a+1;
								lineWidth = 0;
							} else {
								lineWidth = aFont.charWidth(_tempChar);
								Logger.logWhen("换行之后，多余字符串《"+_tempChar+"》_宽度："+lineWidth,false);
								startIndex = a;
							}
							lineList.add(_temp);
							Rect rect = new Rect(offsetX, offsetY,
									offsetX
											+ aFont.stringWidth(_temp),
									offsetY + aFont.getLineHeight());
							rectList.add(rect);
							baseRectList.add(new Rect(rect));
							offsetY = offsetY
									+ aFont.getLineHeight() + ofs;
							offsetX = 0;
						}
					} else {
						
						// A '#' emits the text before it, on the same row (or a new row on
						// overflow), and saves its position in endFaceIndex. isMeetFace then stops
						// ordinary wrapping until the closing '$'.
						if (_tempChar == '#') {
							//有表情
							isMeetFace = true;
							if (_tempChar == '\n'
									|| offsetX + lineWidth > width) {
								String _temp2 = _str2.substring(startIndex, a);
								if (_tempChar == '\n') {
									startIndex = a+1;
									lineWidth = 0;
								} else {
									lineWidth = aFont.charWidth(_tempChar);
									startIndex = a;
								}
								lineList.add(_temp2);
								Rect rect = new Rect(offsetX, offsetY,
										offsetX
												+ aFont.stringWidth(_temp2),
										offsetY + aFont.getLineHeight());
								rectList.add(rect);
								baseRectList.add(new Rect(rect));
								offsetY = offsetY
										+ aFont.getLineHeight() + ofs;
								endFaceIndex = a;
								offsetX = 0;
							} else {
								//普通字符
								String _temp2 = _str2.substring(startIndex, a);
								lineList.add(_temp2);
								lineWidth = aFont.stringWidth(_temp2);
								 Rect rect = new Rect(offsetX,
								 offsetY,
								 offsetX
								 + lineWidth,
								 offsetY + aFont.getLineHeight());
								 rectList.add(rect);
								 baseRectList.add(new Rect(rect));
								 // startIndex stays on the '#', so an invalid code's characters
								 // remain part of the next text segment.
								 startIndex = a;
								 offsetX += lineWidth;
								endFaceIndex = a;
							}
						}
						if(_tempChar=='$'){
							//表情结束标志
							int  faceIndex = parseFaceIndex(_str2, endFaceIndex, a);
							Logger.logWhen("@@@@@@@装载表情索引："+faceIndex+"\nstartFaceIndex = "+endFaceIndex+
									"\nendFaceIndex = "+a+"\n_str = "+_str2,false);
							if(faceIndex>=0){
								Logger.logWhen("@@@@@@@增加动画表情到vtSpr中："+faceIndex,false);
								// A valid code becomes a sprite of animation "0", with its action
								// set to the face number and a repeat count of -1, restarted
								// before use.
								AnimatedSprite __temp = new AnimatedSprite(GameResourceCache.loadPhizAnimation("0"));
								__temp.setActionIndex(faceIndex);
								__temp.setRepeats(-1);
								__temp.restart();
								spriteList.add(__temp);
								Logger.logWhen("@@@@@@@动画添加成功@："+faceIndex,false);
								//计算动画图片
								int _tempSpriteWidth = __temp.getCurrentValue();
								int _tempRectWidth = __temp.getCurrentValue();
								int _tempSpriteHeight = __temp.getCurrentMetric();
								__temp.getCurrentA();
								__temp.getCurrentB();
								if((offsetX + _tempSpriteWidth > width)){
									offsetY += aFont.getLineHeight() + ofs;
									offsetX = 0;
								}else{
									_tempRectWidth = _tempSpriteWidth;
								}
								//矩形区域
								Logger.logWhen("@@@@@@@开始计算区域@："+faceIndex,false);
								Rect rect = new Rect(offsetX, offsetY, offsetX + _tempRectWidth,
										offsetY + _tempSpriteHeight);
								spriteRectList.add(rect);
								baseSpriteRectList.add(new Rect(rect));
								
								offsetX += _tempRectWidth;
								Logger.logWhen("@@@@@@@计算区域计算完毕@："+faceIndex,false);
								lineWidth = 0;
								// Skipping past the '$' keeps the code out of every text segment,
								// and the width count restarts for the text after the sprite.
								startIndex = (a+1);
								
							}else{
								//没有匹配到动画表情
								if ((_tempChar == '\n' || offsetX
										+ lineWidth > width)) {
									 String _temp3 = _str2.substring(startIndex,
												a);
									if(_tempChar == '\n'){
										startIndex = (a+1);
										lineWidth = 0;
									}else{
										lineWidth = aFont.charWidth(_tempChar);
										startIndex = a;
										
									}
									lineList.add(_temp3);
									Rect rect = new Rect(offsetX, offsetY,
											offsetX
													+ aFont.stringWidth(_temp3),
											offsetY + aFont.getLineHeight());
									rectList.add(rect);
									baseRectList.add(new Rect(rect));
									offsetY = offsetY
											+ aFont.getLineHeight() + ofs;
									offsetX = 0;
								}
							}
							//表情已结束
							endFaceIndex = 0;
							isMeetFace = false;
						}else{
							if(endFaceIndex!=0){
								Logger.logWhen(a+":未找到结束："+_tempChar,false);
							}
							Logger.logWhen("@@@@@@@有表情@：isMeetFace ："+isMeetFace,false);
							// Ordinary characters wrap as in the face-free path, except while a
							// '#' candidate is open.
							if(!isMeetFace){
								if(_tempChar == '\n' || offsetX + lineWidth > width){
									String _temp2 = _str2.substring(startIndex,	a);
									if(_tempChar == '\n'){
										startIndex = (a+1);
										lineWidth = 0;
									}else{
										lineWidth = aFont.charWidth(_tempChar);
										startIndex = a;
									}
									lineList.add(_temp2);
									Rect rect = new Rect(offsetX, offsetY,
											offsetX
													+ aFont.stringWidth(_temp2),
											offsetY + aFont.getLineHeight());
									rectList.add(rect);
									baseRectList.add(new Rect(rect));
									offsetY = offsetY
											+ aFont.getLineHeight() + ofs;
									offsetX = 0;
								}
							}
						}
						
					}
				}
			//收尾的剩余的部分
			if (startIndex < _str2.length()
					|| (startIndex == 0 && _str2.length() == 1)) {
				// The rest after the last break becomes the final segment on the current row.
				// offsetX moves past it but y does not, so the next piece continues on this row
				// until it wraps.
				String _temp2 = _str2.substring(startIndex,
						_str2.length());
				Logger.logWhen("ssssssssssss最后区域字符串："+_temp2,false);
				lineList.add(_temp2);
				lineWidth = aFont
						.stringWidth(_temp2);
				Rect rect = new Rect(offsetX, offsetY, offsetX
						+ (lineWidth), offsetY
						+ aFont.getLineHeight());

				rectList.add(rect);
				baseRectList.add(new Rect(rect));
				offsetX +=lineWidth;
				lineWidth = 0;
			}
		}
		Logger.logWhen("字符串解析完毕@@@@："+_str,false);
		// toArray with the zero-length array creates a RichTextLine[] sized to the Vector.
		final RichTextLine[] aTemp = (RichTextLine[]) lines.toArray(out);
		out = aTemp;
		return out;
	}
	
	
	
	/**
	 * Clears every touch flag and animated; updateState clears animated only on a release.
	 */
	protected void resetState() {
		this.selected = false;
		this.pressed = false;
		this.focused = false;
		this.hovered = false;
		this.animated = false;
	}
	
	/**
	 * Tests the text rects in order and stops at the first rect with an event, checking release,
	 * then touching, long press and press, so only the earliest of these is reported. A release
	 * sets focused and ends the animated colour, touching sets selected and animated, and the
	 * listener, if set, gets the matching callback. Sprite rects are not tested.
	 */
	public void updateState() {
		this.selected = false;
		this.pressed = false;
		this.focused = false;
		this.hovered = false;
		int i = 0;
		while (i < this.rects.size()) {
			final Rect r = (Rect) this.rects.get(i);
			if (TouchInput.isReleasedIn(r.left, r.top, r.width(), r.height())) {
				this.focused = true;
				this.animated = false;
				if (this.listener != null) {
					this.listener.onSecond(this);
				}
				break;
			}
			if (TouchInput.isTouchingIn(r.left, r.top, r.width(), r.height())) {
				this.selected = true;
				this.animated = true;
				if (this.listener != null) {
					this.listener.onFirst(this);
				}
				break;
			}
			if (TouchInput.isLongPressedIn(r.left, r.top, r.width(), r.height())) {
				this.hovered = true;
				if (this.listener != null) {
					this.listener.onFourth(this);
				}
				break;
			}
			if (TouchInput.isPressedIn(r.left, r.top, r.width(), r.height())) {
				this.pressed = true;
				if (this.listener != null) {
					this.listener.onThird(this);
				}
				break;
			}
			i++;
		}
	}
	
	public void refreshFont() {
		// Layout rects are not recomputed for the new font.
		this.font = GuideColors.underlinedFont(this.font);
	}
	
	/**
	 * Draws lines[i] at the top-left of rects[i], then each sprite centred on its rect 5 pixels
	 * up. Each sprite is advanced by update first, so every draw call steps the animation. A line
	 * that is animated with useSecondaryColor set is drawn in secondaryColor; otherwise
	 * useAltColor picks outlined text.
	 */
	public void draw(final Canvas canvas) {
		int i = 0;
		if (this.lines != null && !this.lines.isEmpty() && this.rects != null && !this.rects.isEmpty()) {
			while (i < this.lines.size()) {
				final String aLine = (String)this.lines.get(i);
				final Rect r = (Rect)this.rects.get(i);
				if (this.drawBackground) {
					this.paint.setColor(Color.WHITE);
					this.paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(r, this.paint);
				}
				if (this.animated) {
					if (this.useAltColor) {
						if (this.useSecondaryColor) {
							GameUtils.drawOutlinedText(canvas, this.font, aLine, r.left, r.top, this.secondaryColor, this.highlightColor, 20);
						} else {
							GameUtils.drawOutlinedText(canvas, this.font, aLine, r.left, r.top, this.color, this.altColor, 20);
						}
					} else if (this.useSecondaryColor) {
						GameUtils.drawText(canvas, this.font, aLine, this.secondaryColor, r.left, r.top, 20);
					} else {
						GameUtils.drawText(canvas, this.font, aLine, this.color, r.left, r.top, 20);
					}
				} else if (this.useAltColor) {
					GameUtils.drawOutlinedText(canvas, this.font, aLine, r.left, r.top, this.color, this.altColor, 20);
				} else {
					GameUtils.drawText(canvas, this.font, aLine, this.color, r.left, r.top, 20);
				}
				++i;
			}
		}
		if (this.sprites != null && !this.sprites.isEmpty() && this.spriteRects != null && !this.spriteRects.isEmpty()) {
			for (int j = 0; j < this.sprites.size(); ++j) {
				// The clip in force before each sprite is saved and restored with REPLACE, so
				// clipping to the view rect does not affect later drawing.
				final Rect oldClip = canvas.getClipBounds();
				AnimatedSprite sprite = (AnimatedSprite)this.sprites.get(j);
				final Rect aRect = (Rect)this.spriteRects.get(j);
				if (sprite != null) {
					final int rx = aRect.left + (aRect.width() >> 1);
					final int ry = aRect.top + (aRect.height() >> 1) - 5;
					sprite.setPosition(rx, ry);
					sprite.update();
					GameUtils.clipCanvas(canvas, this.getViewRect());
					sprite.draw(canvas, this.paint);
				}
				canvas.clipRect(oldClip, Region.Op.REPLACE);
			}
		}
	}
	
	/**
	 * Empties and drops every list and reference. Afterwards draw does nothing and computeSize
	 * returns {0, 0}, but offset and updateState must not be called.
	 */
	public void release() {
		if (this.rects != null) {
			this.rects.removeAll(this.rects);
			this.rects = null;
		}
		if (this.baseRects != null) {
			this.baseRects.removeAll(this.baseRects);
			this.baseRects = null;
		}
		if (this.lines != null) {
			this.lines.removeAll(this.lines);
			this.lines = null;
		}
		if (this.sprites != null) {
			this.sprites.removeAll(this.sprites);
			this.sprites = null;
		}
		if (this.spriteRects != null) {
			this.spriteRects.removeAll(this.spriteRects);
			this.spriteRects = null;
		}
		if (this.baseSpriteRects != null) {
			this.baseSpriteRects.removeAll(this.baseSpriteRects);
			this.baseSpriteRects = null;
		}
		this.listener = null;
		this.paint = null;
		this.font = null;
		this.text = null;
		this.view = null;
	}
	
	/**
	 * Returns true as soon as a '$' closes a code that parseFaceIndex accepts, counting from the
	 * last '#' seen; the start resets to 0 after each '$'.
	 */
	private static boolean containsFace(String str){
		if(str==null||"".equals(str)){
			return false;
		}
		boolean haveFace = false;
		int startFaceIndex = 0;
		for(int i=0;i<str.length();i++){
			char _tempChar = str.charAt(i);
			if(_tempChar=='#'){
				startFaceIndex = i;
			}
			if(_tempChar=='$'){
					int  faceIndex = parseFaceIndex(str, startFaceIndex, i);
					if(faceIndex>=0){
						//有表情
						return true;
					}
					startFaceIndex = 0;
			}
		}
		
		return haveFace;
	}
	
}
