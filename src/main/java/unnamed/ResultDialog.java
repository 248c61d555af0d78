/*
 * A centred 385x285 dialog that shows one CityInfo's figures over a dark info panel and reports
 * presses of its bottom button. create is the entry point: it rejects a null CityInfo with a
 * toast, then builds the dialog, attaches the upgrade listener, shows it and registers it with
 * AllianceNetHandler; destroy resets the CityInfo and clears that registration. drawWithPaint
 * paints two stacked sections each frame, and update hides the dialog on the top-right button or
 * passes choice 100 to the listener on the bottom one.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class ResultDialog extends ToastPanel
{
	/** 关闭按钮 */
    private Button2 okButton;
    /** 信息面板 */
    private ContainerLayout infoPanel;
    private Button2 hintButton;
    /** 联盟 */
    private CityInfo alliance;
	
	public ResultDialog(CityInfo alliance)
	{
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 385, 285);
		Bitmap bitElement = GameResourceCache.loadUiBitmap(59);
        setZAnchor(3);
        setStateFlag((byte) 55); 
        setBitmaps(new Bitmap[]{bitElement, null, GameResourceCache.loadUiBitmap(95),
        		GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171), 
        		GameResourceCache.loadAllianceBitmap("1"), GameResourceCache.loadAllianceBitmap("6")});
        super.setVisible(false);
        okButton = new Button2(getWidth()-2,bitElement.getHeight()>>1);
        okButton.setImages(GameResourceCache.loadUiBitmap(57),
        		GameResourceCache.loadUiBitmap(58));
        okButton.setZAnchor(10);
        addComponent(okButton);
        setText(LanguageStrings.getString((short)218));
        TextLabel textBlock = getTitleLabel();
        if (textBlock != null)
        {
           textBlock.setAlignFlags(17);
           textBlock.setFont(GuideColors.font25);
        }
        // Centred horizontally, 15 px inset on each side, 45 px from the top; every draw position
        // below is taken from this panel.
        infoPanel = new ContainerLayout(getWidth()>>1, 45, getWidth()-30, 225);
        infoPanel.setVisible(false);
        infoPanel.setZAnchor(17);
        infoPanel.setStateFlag((byte) 20);
        infoPanel.setColors(new int[]{0xff041861, 0xff223e88});
        addSubLayout(infoPanel);
        hintButton = new Button2(getWidth()>>1, getHeight()-4);
        hintButton.setImages(GameResourceCache.loadAllianceBitmap("19"), 
        		GameResourceCache.loadAllianceBitmap("20"));
        hintButton.setLabel(LanguageStrings.getString((short)218));
        hintButton.setFont(GuideColors.font22);
        hintButton.setZAnchor(33);
        addComponent(hintButton);
        this.alliance = alliance;
	}
	
	public static ResultDialog create(CityInfo alliance)
	{
		// Returns null after the toast, so callers must check the result.
		if (alliance == null)
		{
			GameUtils.showToast("数据异常。联盟数据不存在！");
			return null;
		}
		ResultDialog techDialog = new ResultDialog(alliance);
		techDialog.setListener(new AllianceUpgradeListener());
		techDialog.show();
		AllianceNetHandler.getInstance().setTechDialog(techDialog);
		return techDialog;
	}
	
	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) 
	{
		super.drawWithPaint(canvas, paint);
		// Drawing needs inView and active set, a CityInfo and the panel; after destroy the last
		// two are null and nothing extra is drawn.
		if (inView && active && alliance != null && infoPanel != null)
		{
			int startX = infoPanel.getScreenX();
			int startY = infoPanel.getScreenY();
			int width = infoPanel.getWidth();
			int height = infoPanel.getHeight();
			TextFont bfont = GuideColors.font20;
			Bitmap buildImg = GameResourceCache.loadAllianceBitmap("26");
			GameUtils.drawBitmapAnchored(canvas, paint, buildImg, 
					startX + (width>>1), startY + 5, 17);
			GameUtils.drawText(canvas, bfont, LanguageStrings.getString((short)219), 
					0xff06c7ff, startX + (width>>1), startY + 5 + (buildImg.getHeight()>>1), 3);
			int offsetX = startX + 15;
			int offsetY = startY + 5 + buildImg.getHeight() + 5;
			TextFont sfont = GuideColors.font16;
			// Each of the first two lines shows a pair as a/b followed by a status word placed
			// after the measured text width: with 3/5 the status is string 138 in red; when b is
			// at or below a, as with 5/5, it is string 137 in green.
			String buildText = LanguageStrings.getString((short)220) + alliance.getItemCount11()
					+ "/" + alliance.getItemCount12();
			GameUtils.drawText(canvas, sfont, buildText, -1, offsetX, offsetY, 20);
			boolean isFull = alliance.getItemCount12() <= alliance.getItemCount11();
			offsetX += sfont.stringWidth(buildText);
			int stateColor = 0xff00ff00;
			String state = LanguageStrings.getString((short)137);
			if (!isFull)
			{
				stateColor = 0xffff0000;
				state = LanguageStrings.getString((short)138);
			}
			GameUtils.drawText(canvas, sfont, state, stateColor, offsetX, offsetY, 20);
			offsetY += sfont.getLineHeight()+2;
			offsetX = startX + 15;
			buildText = LanguageStrings.getString((short)221) + alliance.getItemCount13()
					+ "/" + alliance.getItemCount14();
			isFull = alliance.getItemCount14() <= alliance.getItemCount13();
			GameUtils.drawText(canvas, sfont, buildText, -1, offsetX, offsetY, 20);
			stateColor = 0xff00ff00;
			offsetX += sfont.stringWidth(buildText);
			state = LanguageStrings.getString((short)137);
			if (!isFull)
			{
				stateColor = 0xffff0000;
				state = LanguageStrings.getString((short)138);
			}
			GameUtils.drawText(canvas, sfont, state, stateColor, offsetX, offsetY, 20);
			offsetY += sfont.getLineHeight()+2;
			// Remaining time comes from the CityInfo's total seconds, narrowed to int.
			GameUtils.drawText(canvas, sfont, LanguageStrings.getString((short)222)+
					GameUtils.formatRemainingTime((int)alliance.getTotalSeconds()), -1, startX + 15, offsetY, 20);
			offsetY += sfont.getLineHeight()+10;
			// startX moves to the panel's centre for the second header, so offsetX below works
			// back to the original left edge plus 15.
			startX += width >> 1;
			bfont = GuideColors.font20;
			GameUtils.drawBitmapAnchored(canvas, paint, buildImg, startX, offsetY, 17);
			GameUtils.drawText(canvas, bfont, LanguageStrings.getString((short)223), 
					0xff06c7ff, startX, offsetY + (buildImg.getHeight()>>1), 3);
			offsetX = startX - (width>>1) + 15;
			offsetY += buildImg.getHeight() + 5;
			sfont = GuideColors.font16;
			GameUtils.drawText(canvas, sfont, LanguageStrings.getString((short)224)+alliance.getItemCount2()+
					LanguageStrings.getString((short)135), -1, offsetX, offsetY, 20);
			offsetY += sfont.getLineHeight()+5;
			GameUtils.drawText(canvas, sfont, LanguageStrings.getString((short)225)+alliance.getItemCount7()+
					LanguageStrings.getString((short)1806), -1, offsetX, offsetY, 20);
			offsetY += sfont.getLineHeight()+5;
			String address = alliance.getLocation();
			// The location line is skipped when the value is null, empty or the literal text null,
			// and otherwise drawn with a leading dot.
			if (address != null && !"".equals(address) && !"null".equals(address))
			{
				address = "."+address;
				GameUtils.drawText(canvas, sfont, address, -1, offsetX, offsetY, 20);
			}
		}
	}
	
	public boolean notifyParent()
    {
        return true;
    }

	@Override
	public void update()
	{
		super.update();
		// The top-right button only hides the dialog, without telling the listener.
		if (okButton != null && okButton.isPressed())
		{
			hide();
		}
		else if (hintButton != null && hintButton.isPressed())
		{
			if (listener4 != null)
			{
				listener4.onClick(this, 100);
			}
		}
	}
	
	@Override
	public void destroy()
	{
		super.destroy();
		infoPanel = null;
		hintButton = null;
		okButton = null;
		if (alliance != null)
		{
			alliance.reset();
			alliance = null;
		}
		// Clearing the handler's reference keeps it from holding a destroyed dialog.
		AllianceNetHandler.getInstance().setTechDialog((ResultDialog) null);
	}
}
