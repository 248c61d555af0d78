/*
 * Shows one row of a hand. setHand clears the old children, attaches the hand and, for an unlocked
 * hand, builds selection buttons per column and places the hand's cards, using column widths from
 * the owning ItemListPanel. The background image depends on the panel mode and lock state.
 * setHighlight swaps that image between a normal and a highlighted version and is driven by
 * onAttach, onDetach and onHide. onAttach also forwards the element and its id to listener3, and
 * drawing and refresh pass through to the hand after the base class.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 描述 : 按钮与卡牌面板。<br>
 */
public class CardHandPanel extends ListenableWidget{
	
	private Widget hand;
	private boolean highlighted;
	private ItemListPanel player;
	private boolean flagged;
	private boolean enabled;
	
	/** 选择按钮。*/
	private Button2[] cardViews ;
	
	/**
	 * 构造函数。
	 * @param player
	 */
	public CardHandPanel(ItemListPanel player) {
		super();
		this.player = player;
		highlighted = false;
		this.flagged = false;
		this.enabled = true;
		setListener(this);
	}
	
	/** 按 hand 的数据创建并摆放选择按钮与卡牌。*/
	private void buildButtonsAndCards(){
		
		// 创建每列的选择按钮
		if(hand.hasCards()){
			// Buttons sit on the panel's vertical middle; widths and offsets must have an entry
			// for every column index used in labels and in cards.
			final int vCenter = getHeight() / 2;
			Bitmap bmpFrame = GameResourceCache.loadUiBitmap(103);
			Bitmap lbmpFrame = GameResourceCache.loadUiBitmap(104);
			
			final int[] widths = player.getColumnWidths();
			/** 每列按钮的文字。*/
			String[][] labels = hand.getLabels();
			/** 每个按钮的id编号。*/
			int[][] colors = hand.getIds();
			/** 每个按钮 按钮是否可点击。*/
			boolean[][] touchable = hand.getFlags();
			
			for (int i = 0; i < labels.length; i++) {
				if (labels[i] == null){
					continue;
				}
				final int satchelWidth = widths[i];
				int fn = hand.getOffsets()[i];
				// fn is the column center, the column offset plus half its width; offset 30 and
				// width 120 give 90.
				fn += satchelWidth / 2;
				
				String[] labels2 = labels[i];
				int[] colors2 = colors[i];
				boolean[] touchable2 = touchable[i];
				// cardViews is replaced for every column, so after the loop it holds only the last
				// non-null column's buttons. setButtonsTouchable and getCardViews act on those
				// alone.
				cardViews = new Button2[labels2.length];
				TextFont tf = GuideColors.font20;
				for (int j = 0; j < cardViews.length; j++) {
					int cardSize ;
					// Each button is as wide as its label in font20 plus 20 pixels, and as tall as
					// the frame bitmap.
					int fHeight = tf.stringWidth(labels2[j])+20 ;

					cardSize = fHeight;
					
					cardViews[j] = new Button2(0, vCenter, cardSize,bmpFrame.getHeight());
					cardViews[j].setStateFlag((byte) 22);
					cardViews[j].setImagePair(bmpFrame, lbmpFrame);
					cardViews[j].setListener(this);
					cardViews[j].setId(colors2[j]);
					cardViews[j].setLabel(labels2[j]);
					cardViews[j].setTouchable(touchable2[j]);
					cardViews[j].setTextColor(-1);
					cardViews[j].setFont(tf);
				}
				// One button goes on the center; two go 4 pixels either side of it with different
				// anchors; three go at the left edge, center and right edge, e.g. 30, 90 and 150
				// for the column above. Columns with more than three buttons keep the x of 0 from
				// the constructor.
				if (labels2.length == 1) {
					cardViews[0].setBaseX(fn);
					cardViews[0].setZAnchor(3);
				} else if (labels2.length == 2) {
					cardViews[0].setBaseX(fn-4);
					cardViews[0].setZAnchor(10);
					cardViews[1].setBaseX(fn+4);
					cardViews[1].setZAnchor(6);
				} else if (labels2.length == 3) {
					cardViews[1].setBaseX(fn);
					cardViews[1].setZAnchor(3);
					cardViews[0].setBaseX(fn - satchelWidth / 2);
					cardViews[0].setZAnchor(6);
					cardViews[2].setBaseX(fn + satchelWidth / 2);
					cardViews[2].setZAnchor(10);
				}
				
				addComponents(cardViews);
			}
			
		}
		
		
		
		// 摆放卡牌
		UiElement[] cards = hand.getCards();
		// Cards are placed even when hasCards is false, each at its column center and the panel's
		// vertical middle.
		if (cards != null) {
			/** 各列宽度*/
			final int[] widths = player.getColumnWidths();
			for (int i = 0; i < cards.length; i++) {
				if (cards[i] == null){
					continue;
				}
				final int satchelWidth = widths[i];
				
				cards[i].setPosition(satchelWidth / 2 + hand.getOffsets()[i], getHeight() / 2);
				
				cards[i].setZAnchor(3);
				cards[i].setListener(this);
				
				// Cards that are not FillBackgroundScreen are cast to ContainerLayout, so any
				// other type throws here.
				if (cards[i] instanceof FillBackgroundScreen) {
					addComponent((FillBackgroundScreen) cards[i]);
				} else {
					addSubLayout((ContainerLayout) cards[i]);
				}
			}
		}

	}//buildButtonsAndCards
	
	@Override
	public void onAttach(UiElement e) {
		super.onAttach(e);
		// setHighlight(false) runs before listener3 is told about the element.
		setHighlight(false);
		if (listener3 != null) {
			listener3.onResult(this, e, e.getId());
		}
	}
	
	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		if (!active || !inView || hand == null)
			return;

		draw(canvas);
		hand.draw(canvas, paint);
	}

	/**
	 * 设置 手形数据。
	 * @param hand 手形
	 */
	public void setHand(Widget hand) {
		// releaseChildren runs first, before any buttons or cards for the new hand are added.
		releaseChildren();
		this.hand = hand;
		if (this.hand != null) {
			this.hand.onAttach(this);
			// A locked hand gets a fixed background and no buttons or cards; mode 3 takes it from
			// the alliance set, and other modes from UI image 127.
			if (this.hand.isLocked()) {
				setStateFlag((byte) 6);
				if(player.getMode() == 3){
					setImage0(GameResourceCache.loadAllianceBitmap("128"));
				}else{
					setImage0(GameResourceCache.loadUiBitmap(127));
				}
				
			} else {
				// Modes 0 and 2 set the base image that setHighlight later swaps; other modes keep
				// whatever image is already set.
				if (player.getMode() == 0) {
					setStateFlag((byte) 6);
					setImage0(GameResourceCache.loadUiBitmap(128));
				} else if (player.getMode() == 2) {
					setStateFlag((byte) 35);
					setImage0(GameResourceCache.loadUiBitmap(191));
				}

				buildButtonsAndCards();
			}
		} else {
			if (player.getMode() == 0) {
				setStateFlag((byte) 6);
				setImage0(GameResourceCache.loadUiBitmap(128));
			}
		}
	}
	
	
	public void setButtonsTouchable(boolean visible){
		if(null != this.cardViews){
			for(int i =0;i<this.cardViews.length;i++){
				cardViews[i].setTouchable(visible);
			}
		}
	}
	
	/**
	 * 取得选择按钮。
	 * @return
	 */
	public Button2[] getCardViews(){
		// An empty array is reported as null, the same as having no buttons.
		if(cardViews == null || cardViews.length <= 0 ){
			return null;
		}else{
			return cardViews;
		}
		
	}
	
	
	

	@Override
	public void onDetach(UiElement e) {
		super.onDetach(e);
		setHighlight(true);
	}

	/**
	 * 设置 标记。
	 * @param flag：布尔型
	 */
	public void setFlagged(boolean flag) {
		this.flagged = flag;
	}

	/**
	 * 设置 高亮状态。
	 * @param flag
	 */
	public void setHighlight(boolean flag) {
		// Nothing changes while highlighting is disabled, when there is no hand, when the hand is
		// locked, or when the state already equals flag, so repeated calls do not reload images.
		if (!enabled || hand == null || hand.isLocked())
			return;

		if (highlighted == flag)
			return;

		highlighted = flag;

		// Mode 2 swaps 191 and 192, the pair setHand starts from in that mode; other modes swap
		// 128 and 129.
		if (player.getMode() == 2) {
			if (highlighted)
				setImage0(GameResourceCache
						.loadUiBitmap(192));
			else
				setImage0(GameResourceCache
						.loadUiBitmap(191));
		} else {
			if (highlighted)
				setImage0(GameResourceCache
						.loadUiBitmap(129));
			else
				setImage0(GameResourceCache
						.loadUiBitmap(128));
		}

	}

	/**
	 * 取得项目面板。
	 * @return player
	 */
	public ItemListPanel getListPanel() {
		return player;
	}

	
	/**
	 * 设置 手势状态。
	 * @param enabled：禁用状态设置为false
	 */
	public void setHighlightEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void destroy() {
		super.destroy();
		hand = null;
		player = null;
		
		if (cardViews != null) {
			for (int i = 0; i < cardViews.length; i++) {
				cardViews[i] = null;
			}
			cardViews = null;
		}
	}//destroy

	@Override
	public void onHide(UiElement w) {
		super.onHide(w);
		if (highlighted)
			setHighlight(false);
	}

	public Widget getHand() {
		return hand;
	}

	@Override
	protected void refreshChildren() {
		super.refreshChildren();

		if (hand != null)
			hand.update();
	}

	public boolean isFlagged() {
		return flagged;
	}

}
