/*
 * Presents login rewards as a horizontal row of reward views, sends the server a claim when one is
 * tapped, and plays a one-shot claim animation over the screen. setRewardList turns each
 * ButtonStyle entry into an AccumulativeRewardView whose callbacks arrive in onResult. Code 50
 * records the view and sends command 66/2 with a JSON id, and code 51 may open a member view.
 * drawWithPaint paints the header, day counter and hint each frame and advances the animation.
 * update closes the dialog on the close button only while no animation plays. destroy releases the
 * bitmaps and animation loaded for the dialog and its entries.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A single shared dialog. setDialogData() creates or refills it, showPreparedDialog() shows it, and
 * destroy() clears the shared reference.
 */
public class AccumulativeLoginRewardDialog extends ToastPanel implements
		ResultCallback {

	/**
	 * Created lazily by setDialogData and reused by every later call; set back to null only in
	 * destroy.
	 */
	private static AccumulativeLoginRewardDialog instance;

	// 领取奖励后播放的动画。
	private AnimatedSprite effect;

	// 累计登录天数。
	private int count3;

	/**
	 * One view per rewardList entry, in list order; each view's id is its index here.
	 */
	private AccumulativeRewardView[] items;

	// 横向排列奖励项的容器。
	private ContainerLayout panel;
	/**
	 * Sits at the panel's right edge, 15 above the dialog's bottom; the hint text is drawn level
	 * with its vertical middle.
	 */
	private Button2 closeButton;

	/**
	 * The last view that reported code 50; getSelected returns it, and it stays null until then
	 * and again after destroy.
	 */
	private AccumulativeRewardView selected;

	// 提示文本及其颜色。
	private int textColor;
	private String text;

	/**
	 * The caller's list itself, not a copy; destroy releases the icon bitmaps of its entries and
	 * empties it, so the caller's list is emptied too.
	 */
	private ArrayList rewardList;
	/**
	 * True while the claim animation plays; update ignores the close button then, and
	 * drawWithPaint clears it when the animation finishes.
	 */
	private boolean showing;

	/**
	 * Centred on the design area at 700 by 408. The claim animation is prepared here but does not
	 * play until setClaimAnimationPlaying(true) is called.
	 */
	private AccumulativeLoginRewardDialog() {
		super(GameActivity.getDesignWidth() >> 1, GameActivity
				.getDesignHeight() >> 1, 700, 408);
		setZAnchor(3);
		setVisible(false);
		setStateFlag((byte) 6);
		setImage0(GameResourceCache.loadUiBitmap(839));

		// The row starts halfway across the dialog and 55 down, 635 wide and as tall as bitmap
		// 843.
		panel = new ContainerLayout(this.getWidth() >> 1, 55, 635,
				GameResourceCache.loadUiBitmap(843).getHeight());
		panel.setVisible(false);
		panel.setZAnchor(17);
		addSubLayout(panel);

		closeButton = new Button2(panel.getRight(), getHeight() - 15);
		closeButton.setZAnchor(40);
		closeButton.setImages(GameResourceCache.loadUiBitmap(851), 
				GameResourceCache.loadUiBitmap(850));
		closeButton.setLabel(LanguageStrings
				.getString ((short) 71));
		closeButton.setTextColor(0xFFFFFFFF);
		closeButton.setFont(GuideColors.font20);
		this.addComponent(closeButton);
		
		maxCount=3;
		showing = false;
		// Animation "130" plays once, centred on the design area, and stays disabled until showing
		// becomes true; destroy releases it by the same name.
		effect = new AnimatedSprite( GameResourceCache.loadAnAnimation("130") );
		effect.setActionIndex(0);
		effect.setPosition(GameActivity.getDesignWidth()>>1, GameActivity.getDesignHeight()>>1);
		effect.setRepeats(1); 
		effect.setEnabled(showing);
	}

	/**
	 * 设置数据后立即显示对话框。
	 */
	public static AccumulativeLoginRewardDialog showDialog(ArrayList list,
			int iCount, String str, int txtColor) {
		Logger.log("&&&&&\u4e3b\u52a8\u8bf7\u6c42showAccumulativeLogRewardDialog()\u5bf9\u8bdd\u6846..\u8fd9\u4e2a\u5fc5\u987b\u662f\u81ea\u5df1\u624b\u52a8\u70b9\u51fb\u8bf7\u6c42\u7684");
		// With a null or empty list setDialogData changes nothing, so this shows and returns an
		// earlier instance with its old data, or returns null if none was ever built.
		setDialogData(list, iCount, str, txtColor);
		showPreparedDialog();
		return instance;
	}

	// 显示已设置好数据的对话框。
	public static void showPreparedDialog() {
		if (instance == null) {
			Logger.log("showAccumulativeLogRewardDialog()\u663e\u793a\u5bf9\u8bdd\u6846\u6570\u636e\u5f02\u5e38\u3002rewardDialog = null");
			return;
		}

		Logger.log("&&&&&\u624b\u52a8\u8bbe\u7f6eshowAcumulativeLogRewardDialog()..\u8fd9\u4e2a\u5fc5\u987b\u662f\u624b\u52a8\u8bbe\u7f6e\u7684\uff0c\u4e00\u822c\u7528\u5728setAccumulativeLogRewardDialogData()\u6570\u636e\u4e4b\u540e\u8c03\u7528");
		// An already shown dialog is left alone, so a second call neither blurs again nor
		// re-registers it.
		if (instance.isShown() == true) {
			Logger.log("showAccumulativeLogRewardDialog() \u6b64\u5bf9\u8bdd\u6846\u5df2\u663e\u793a..");
			return;
		}
		
		instance.setBlurred(true);
		
		instance.show();

		// Registers this instance with LoginRewardProtocol once the dialog is visible; destroy
		// registers null there again.
		LoginRewardProtocol.getInstance().setRewardView(instance);
		
		Logger.log("\n");
		Logger.log("\n");
		Logger.log("\n");
		Logger.log("\n");
		Logger.log("\u6536\u5230\u7d2f\u79ef\u767b\u5f55\u3002\u9886\u7403\u661f\u3002\u3002\u663e\u793a\u3002\u3002\u3002\u3002");
		Logger.log("\n");
		Logger.log("\n");
		Logger.log("\n");
		Logger.log("\n");
		GameActivity.getInstance().getGameView().sortSprites();

	}

	/**
	 * 设置对话框数据，列表为空时返回 null。
	 */
	public static AccumulativeLoginRewardDialog setDialogData(ArrayList list,
			int iCount, String str, int txtColor) {
		Logger.log("&&&&&\u624b\u52a8\u8bbe\u7f6e\u5bf9\u8bdd\u6846\u6570\u636esetAccumulativeLogRewardDialogData()...\u76ee\u524d\u8fd8\u6ca1\u6709\u663e\u793a\u5bf9\u8bdd\u6846\uff0c\u53ea\u80fd\u8bf4\u6570\u636e\u8bbe\u7f6e\u8fc7\u6765\u4e86");
		// The check runs before the instance is created, so a first call with an empty list leaves
		// instance null.
		if (list == null || list.size() <= 0) {
			Logger.log("\u5f02\u5e38\u3002setAccumulativeLogRewardDialogData()...\u5217\u8868\u6570\u636e\u4e0d\u5b58\u5728..");
			return null;
		}
		if (instance == null)
			instance = new AccumulativeLoginRewardDialog();

		// List, day count and text each overwrite what an earlier call set.
		instance.setRewardList(list);

		instance.setLoginCount(iCount);

		instance.setText(str, txtColor);
		Logger.log("\n");
		Logger.log("\n");
		Logger.log("\n");
		Logger.log("\n");
		Logger.log("\u6536\u5230\u7d2f\u79ef\u767b\u5f55\u3002\u9886\u7403\u661f\u3002\u3002\u5185\u5bb9\u3002\u3002\u3002\u3002");
		Logger.log("\n");
		Logger.log("\n");
		Logger.log("\n");
		Logger.log("\n");
		GameActivity.getInstance().getGameView().sortSprites();

		return instance;
	}

	public AccumulativeRewardView getSelected() {
		return selected;
	}

	@Override
	public void onResult(ListenableWidget src2, UiElement src1, int code) {
		// Only AccumulativeRewardView sources are handled, and only codes 50 and 51; anything else
		// is ignored.
		if( src2 instanceof AccumulativeRewardView){
			final AccumulativeRewardView src = (AccumulativeRewardView)src2;
			switch (code) {
			case 50:

				// The field is set before the request goes out, so getSelected names this view
				// even if building or sending the request throws.
				this.selected = src;
				final ButtonStyle selected = src.getRewardData();

				try {
					LoginRewardProtocol reward = LoginRewardProtocol.getInstance();
					// The request body is the reward kind as JSON, e.g. kind 3 gives {"id":3}; it
					// is stored on the protocol object before command 66/2 is sent, and any
					// exception is only logged.
					JSONObject o = new JSONObject();
					o.put("id", selected.getKind());
					reward.setRequestParam(o.toString());
					GameSocket.getInstance().sendCommand((byte) 66, (byte) 2);
				} catch (Exception e) {
					Logger.log("\u5f02\u5e38\u3002\u7f16\u8f91 \u7d2f\u8ba1\u767b\u9646\u5956\u52b1\u9886\u53d6  logReardId:"+(int) selected.getKind() +"___\u6570\u636e\u5f02\u5e38...");
				}
				
				break;

			case 51:

				ButtonStyle selected2 = src.getRewardData();
				// Only priority 2 acts, passing the entry's getOffsetY to selectMember; other
				// priorities do nothing.
				switch( selected2.getPriority() ){
					case 2:
						ViewMessage.obtain().selectMember(selected2.getOffsetY());
						break;
					default:break;
				}
				break;
			}
		}
	}

	/**
	 * Stores the login day count as given.
	 */
	public void setLoginCount(int cNumber) {
		count3 = cNumber;
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		// Both base draws run before the visibility check, so the early return skips only this
		// dialog's own overlays.
		super.drawWithPaint(canvas, paint);

		draw(canvas);
		
		if( inView == false  || active == false ) return;

		int offsetX = getScreenX();
		int offsetY = getScreenY();
		int w = getWidth();
		
		// 在全屏裁剪范围内绘制顶部图片。
		Rect rect = canvas.getClipBounds();
		GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());

		Bitmap starFlag = GameResourceCache.loadUiBitmap(841);
		GameUtils.drawBitmapAnchored(canvas, paint, starFlag, offsetX + (w >> 1), offsetY - 16, 17 );
		canvas.clipRect(rect, Region.Op.REPLACE);

		TextFont f = GuideColors.font16;
		Bitmap flag = GameResourceCache.loadUiBitmap(852);

		int textX = offsetX + 45, textY = offsetY + 28;
		GameUtils.drawBitmapAnchored( canvas, paint, flag, textX, textY , 20 );

		String base, base2, base3;
		base = LanguageStrings.getString ((short) 1864);
		// Any count below 10 gets a leading space: 7 gives " 7", 0 gives " 0", and -5 gives " -5";
		// 10 and up are drawn unchanged.
		if( count3 < 10  )base2 = " " + count3;
		else base2 = count3 + "";
		base3 = LanguageStrings.getString ((short) 1);
		
		// Text starts 55 from the dialog's left and half the flag's height below 28. Each piece
		// then moves right by the width of the one before, so label, green number in the larger
		// font and suffix follow on one line.
		textX += 10;
		textY += (flag.getHeight() >> 1);
		GameUtils.drawText(canvas, f, base, 0xFFFFAE00, textX, textY , 6);

		textX += f.stringWidth(base);
		f = GuideColors.font18;

		GameUtils.drawText(canvas, f, base2, 0xFF00FF00, textX, textY , 6);

		textX = textX+ f.stringWidth(base2);
		f = GuideColors.font16;

		GameUtils.drawText(canvas, f, base3, 0xFFFFAE00, textX, textY , 6);

		if( panel != null && closeButton != null){
			textX = panel.getScreenX();
			textY = closeButton.getScreenY() ;
			textY += (closeButton.getHeight() >> 1);
			GameUtils.drawText(canvas, f, text, textColor, textX+5, textY , 6);
		}

		// 播放领取动画，播完后停止。
		if( showing == true && effect != null ){

			rect = canvas.getClipBounds();
			
			GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());

			effect.draw(canvas, paint);
			effect.update();
			
			if( effect.isFinished() ){
				showing = false;
				effect.setEnabled(showing);
			}
			canvas.clipRect(rect, Region.Op.REPLACE);
			
		}
	}

	public void setText(String s2, int itemCount) {
		text = s2;
		// The second parameter is the colour; OR-ing 0xFF000000 forces it opaque, e.g. 0x00FF00
		// becomes 0xFF00FF00.
		textColor = itemCount | 0xFF000000;
	}

	public void setRewardList(ArrayList list) {
		this.rewardList = list;
		// Old views are removed first. Each new view then starts at the previous view's getRight()
		// plus 10, so views sit in a row with 10-unit gaps. A null or empty list leaves the row
		// empty and drops the array.
		this.panel.releaseChildren();
		if( rewardList != null ){
			int l = rewardList.size();
			if( l > 0 ){
				items = new AccumulativeRewardView[l];
				int currentX =0;
				for( int i=0; i<l; i++ ){
					// Every entry must be a ButtonStyle, or the cast throws.
					ButtonStyle cmg = (ButtonStyle) rewardList.get(i);
					items[i] = new AccumulativeRewardView(cmg);
					items[i].setPosition(currentX, 0);
					items[i].setId(i);
					items[i].setZAnchor(20);
					items[i].setListener(this);
					panel.addSubLayout(items[i]);
					currentX = items[i].getRight()+10;
				}
			}else{
				if(items != null){
					for(int i=0;i<items.length;i++){
						items[i] = null;
					}
					items = null;
				}
			}
		}else{
			if(items != null){
				for(int i=0;i<items.length;i++){
					items[i] = null;
				}
				items = null;
			}
		}
	}

	public void setClaimAnimationPlaying(boolean b) {
		if( effect != null ) {
			effect.setEnabled(b);
			// The animation restarts on every call, so passing true replays it from the first
			// frame.
			effect.restart();
		}
		this.showing = b;
	}
	
	@Override
	public void update(){
		super.update();
		
		
		// While the claim animation plays the close button is ignored, so the dialog cannot be
		// closed mid-animation.
		if( showing == false ){
			if( closeButton != null ) {
				if(closeButton.isPressed()){
					hide();
				}
			}  
		}
		
	}

	@Override
	public void destroy() {
		super.destroy();
		closeButton = null;
		panel = null;
		text = null;
		// Clearing the shared reference makes the next setDialogData build a new dialog and reload
		// its bitmaps.
		instance = null;
		selected =null;
		if(items != null){
			for(int i=0;i<items.length;i++){
				items[i] = null;
			}
			items = null;
		}
		if( effect != null ) {
			effect.release();
			effect = null;
		}

		if( rewardList != null) {
			// For each entry, the four icon bitmaps are released and its texts cleared before the
			// list is emptied.
			for( int i=0; i<rewardList.size(); i++ ){
				ButtonStyle em = (ButtonStyle)rewardList.get(i);
				if( em != null ) { 	
					int normalIconRes = em.getNormalIconRes();
					int pressedIconRes = em.getPressedIconRes();
					int disabledIconRes = em.getDisabledIconRes();
					int iconRes = em.getIconRes(); 
					GameResourceCache.releaseUiBitmaps(normalIconRes);
					GameResourceCache.releaseUiBitmaps(pressedIconRes);
					GameResourceCache.releaseUiBitmaps(disabledIconRes);
					GameResourceCache.releaseUiBitmaps(iconRes);
					em.clearTexts();
				}
			}
			rewardList.clear();
			rewardList = null;
		}
		
		// The dialog's own bitmaps and animation are released last.
		GameResourceCache.releaseUiBitmaps(839);
		GameResourceCache.releaseUiBitmaps(841);
		GameResourceCache.releaseUiBitmaps(843);
		GameResourceCache.releaseUiBitmaps(848);
		GameResourceCache.releaseUiBitmaps(850);
		GameResourceCache.releaseUiBitmaps(851);
		GameResourceCache.releaseUiBitmaps(852);
		GameResourceCache.releaseAnAnimations("130");
		
		LoginRewardProtocol.getInstance().setRewardView((AccumulativeLoginRewardDialog) null);
	}
}
