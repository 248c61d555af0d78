/*
 * Builds a centred 330x320 panel whose inner box holds a message label. Status 2 also adds an item
 * frame with an icon and a count label. drawWithPaint paints, between that box and the confirm
 * button, a line made of a fixed prefix, a type label with an optional icon, and the count in a
 * rounded box. The type and count come from setTypeAndCount. update hides the panel when the close
 * button is pressed. When the confirm button is pressed, update first notifies listener4 with
 * option 0 and then hides the panel.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class RewardPanel extends SettingsPanel {
	private byte type;
	private int item;
	private ContainerLayout p;
	private Button2 iconView;
	private TextLabel numberBox;
	private Button2 hint;
	private TextLabel messageBox;
	private byte variant;
	
	public RewardPanel(byte status) {
		super(GameActivity.getDesignWidth()>>1, GameActivity.getDesignHeight()>>1, 330, 320);
		setZAnchor(3);
		// Only variant 2 creates iconView and numberBox, and setReward checks this value before
		// using them.
		variant=status;
		p = new ContainerLayout(contentPanel.getWidth()>>1, 15, contentPanel.getWidth() - 16, 135);
		p.setVisible(false);
		p.setStateFlag((byte) 20);
		p.setColors(new int[]{-16709311, -15764570});
		p.setOffset(1, 1);
		p.setLayerA(2);
		p.setZAnchor(17);
		contentPanel.addSubLayout(p);
		//添加道具框
		if(status==2){
			// Item frame nested in p; its bottom edge sets where the message label starts.
			ContainerLayout in = new ContainerLayout(p.getWidth() >> 1, 15, 265, 71);
			in.setVisible(false);
			in.setStateFlag((byte) 6);
			in.setImage0(GameResourceCache.loadUiBitmap(349));
			in.setZAnchor(17);
			p.addSubLayout(in);
			
			//道具图标
			iconView=new Button2(10, (in.getHeight()>>1));
			iconView.setVisible(false);
			iconView.setImage(GameResourceCache.loadUiBitmap(34));
			iconView.setZAnchor(6);
			in.addComponent(iconView);
			//数量框
			numberBox=new TextLabel(iconView.getRight()+5, (in.getHeight()>>1));
			numberBox.setVisible(false);
			numberBox.setTextAndFont(LanguageStrings.getString((short)654), GuideColors.font20);
			numberBox.setColor(0xffffffff);
			numberBox.setZAnchor(6);
			in.addComponent(numberBox);
			
			// Fills the space below the item frame, minus 5 px: its centre y is the frame bottom
			// plus half of the remaining height.
			messageBox = new TextLabel(p.getWidth() >> 1, in.getBottom() + 
					(((p.getHeight() - in.getBottom() - 5) >> 1)), 
					p.getWidth() - 10, p.getHeight() - in.getBottom() - 5);
			messageBox.setVisible(false);
			messageBox.setZAnchor(3);
			messageBox.setAlignFlags(3);
			messageBox.setText(LanguageStrings.getString((short) 655));
			p.addComponent(messageBox);
		}else{
			// Without an item frame the label takes p's height minus 10, centred at 5 + (135 - 10)
			// / 2 = 67.
			messageBox = new TextLabel(p.getWidth() >> 1, 5 + 
					(((p.getHeight() - 10) >> 1)), 
					p.getWidth() - 10, p.getHeight() - 10);
			messageBox.setVisible(false);
			messageBox.setZAnchor(3);
			messageBox.setAlignFlags(3);
			messageBox.setText(LanguageStrings.getString((short) 655));
			p.addComponent(messageBox);
		}
		
		hint = new Button2(contentPanel.getWidth() >> 1, contentPanel
				.getHeight() - 10);
		hint.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache
				.loadUiBitmap(111));
		hint.setText(LanguageStrings.getString((short)63));
		hint.setFont(GuideColors.font20);
		hint.setZAnchor(33);
		hint.setTextColor(0xFFFFFFFF);
		contentPanel.addComponent(hint);
	}
	
	/**
	 * Types 11, 12, 13 and 100 have their own strings; every other type falls back to string 632.
	 */
	private String typeLabel() {
		String str;
		switch (this.type) {
		case 11:
			str = LanguageStrings.getString((short) 558);
			break;
		case 12:
			str = LanguageStrings.getString((short) 78);
			break;
		case 13:
			str = LanguageStrings.getString((short) 508);
			break;
		case 100:
			str = LanguageStrings.getString((short) 668);
			break;
		default:
			str = LanguageStrings.getString((short) 632);
		}

		return str;
	}

	/**
	 * Only types 11 to 13 have an icon; for any other type this returns null and no icon gap is
	 * reserved.
	 */
	private Bitmap typeIcon() {
		Bitmap icon = null;
		switch (this.type) {
		case 11:
			icon = GameResourceCache.loadUiBitmap(184);
			break;
		case 12:
			icon = GameResourceCache.loadUiBitmap(182);
			break;
		case 13:
			icon = GameResourceCache.loadUiBitmap(183);
			break;
		}
		return icon;
	}

	/**
	 * The count is kept in item and drawn as decimal text.
	 */
	public void setTypeAndCount(byte type, int count) {
		this.type = type;
		this.item = count;
	}
	
	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		draw(canvas);

		int tx = getScreenX() + (getWidth()>>1);
		Button2 b = hint;
		// Vertical midpoint between the bottom of p and the confirm button's y.
		int ay = p.getScreenY() + p.getHeight() + ((b.getLocalY() - p.getBottom()) >> 1);

		Bitmap b2 = this.typeIcon();
		int iw = 0;

		if (b2 != null) {
			// Icon width plus a 2 px gap shifts the label left so it does not overlap the icon.
			iw = b2.getWidth()+2;
			GameUtils.drawBitmapAnchored(canvas, paint, b2, tx, ay, 10);
		}

		String type = typeLabel();
		TextFont f = GuideColors.font18;
		int tw = f.stringWidth(type);
		// The label is placed at tx - iw and the fixed prefix a full label width further left, so
		// the prefix comes first.
		GameUtils.drawText(canvas, f,type, -16665615, tx - iw, ay, 10);
		GameUtils.drawText(canvas, f, LanguageStrings.getString((short) 669), -1, tx
				- iw - tw, ay, 10);
		GameUtils.drawText(canvas, f, "：", -1, tx + 2, ay,
				6);
		// tx moves past the colon. The 125x36 box is centred on ay (ay - 18) and holds the count,
		// 5 px in.
		tx = tx + 2 + f.stringWidth("：");
		int rectY = ay - 18;
		GameUtils.fillRoundRect(canvas, paint, -16776950, tx, rectY, 125, 36, 1, 1);
		GameUtils.strokeRoundRect(canvas, paint, -12039081, tx, rectY, 125, 36, 1, 1, 1);
		GameUtils.drawText(canvas, f, "" + item, -16665615, tx + 5, ay, 6);
	}
	
	//设置信息内容
	public void setMessage(String message,int color){
		messageBox.setText(message);
		messageBox.setColor(color);
	}
	
	//显示带道具
	public void setReward(String path,String num,int numberColor){
		// In other variants the icon and count labels were never created, so the call only logs.
		if(variant==2){
			Bitmap bmp=GameResourceCache.loadIconBitmap(path);
			if(bmp!=null){//图标
				iconView.setIcon(bmp);
				iconView.setAlignFlags(3);
				// Scales the bitmap to the button width minus 6 px; a 60 px button and a 108 px
				// bitmap give 54 / 108 = 0.5.
				iconView.setScale(((float)(iconView.getWidth()-6))/bmp.getWidth());
			}
			numberBox.setText(num);
			numberBox.setColor(numberColor);
		}else{
			Logger.log("-----设置类型并非为显示带道具，此方法无效----");
		}
	}
	
	@Override
	public void update() {
		super.update();
		// The close button is checked first. Only the confirm button notifies listener4, with
		// option 0, before hiding.
		if (this.closeButton != null && this.closeButton.isPressed()) {
			this.hide();
		} else if (this.hint != null && this.hint.isPressed()) {
			if(this.listener4!=null){
				this.listener4.onClick(this, 0);
			}
			this.hide();
		}
	}
	
	@Override
	public void show() {
		// Showing only completes initialisation through finishInit.
		finishInit();
	}
	
	@Override
	public void destroy() {
		// Drops references to the child widgets after the parent teardown.
		super.destroy();
		this.hint=null;
		this.p=null;
		this.iconView=null;
		this.numberBox=null;
		this.messageBox=null;
	}
	
}
