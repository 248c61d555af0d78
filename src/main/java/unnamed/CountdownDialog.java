/*
 * Shows a centred dialog listing timed items, one slot row each, with a title chosen by mode 0 or
 * 1. startCountdown sets the total wait and adds the prompt text. update then recomputes the
 * remaining seconds from the wall clock each frame until they reach zero, and drawWithPaint shows
 * that count in mode 1. A slot's callback records the choice and sends a server command. The
 * cancel button hides the dialog and, in mode 1, clears the main scene's reference to it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

/**
 * 升阶
 * 淬炼
 *
 */
public class CountdownDialog extends ToastPanel implements ResultCallback
{
	private MainScene hostScreen;
	private TimedItem[] items;
	private Button2 cancelButton;

	private byte mode;		//0 等待升级阶段。1等待高级淬炼
	private byte choice;
	
	private byte state;		//1完成阶段。2读秒阶段
	private int startTime;
	private int totalSeconds;
	private int remainingSeconds;
	
	public byte getChoice()
	{
		return this.choice;
	}
	
	public CountdownDialog( TimedItem[] items, byte mode) 
	{
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 0, 0 );
		this.mode = mode;
		this.setSize(665, 185);
		this.setZAnchor(3);
		this.setStateFlag((byte) 35);
		this.setImage(GameResourceCache.loadUiBitmap(469));
		this.setVisible(false);
		
		this.items = items;
		
		cancelButton = new Button2(getWidth() - 10, 10);
		cancelButton.setImages(GameResourceCache.loadUiBitmap(77), 
				GameResourceCache.loadUiBitmap(78));
		cancelButton.setZAnchor(24);
		cancelButton.setId(1);
		this.addComponent( cancelButton );
		
		TextLabel titleLabel = new TextLabel(getWidth() >> 1, 20);
		titleLabel.setFont(GuideColors.style1Font20);
		titleLabel.setVisible(false);
		titleLabel.setZAnchor(17);
		this.addComponent(titleLabel);
		
		if(mode == 0)
		{
			titleLabel.setText(  LanguageStrings.getString((short) 358) );
		}
		else if(mode == 1)
		{
			titleLabel.setText(  LanguageStrings.getString((short) 359) );
		}
		
		//卡片列表区
		ContainerLayout list = new ContainerLayout(0, 55, getWidth(), 130);
		this.addSubLayout(list);
		// Each slot is 65 high and stacked at i*65, so the 130-high list area shows two rows; a
		// null items array adds no slots.
		if(items != null)
		{
			for(int i = 0; i < items.length; i++)
			{
				CardSlot2 slot = new CardSlot2();
				slot.setPosition(0, i * 65);
				slot.setSize(list.getWidth(), 65);
				slot.setItem(items[i] );
				slot.setListener(this);
				list.addSubLayout(slot);
			}
		}
		
		if(mode == 1)
		{
			// Only mode 1 keeps the scene reference, which update uses on cancel; in mode 0 it
			// stays null and is never touched.
			hostScreen = (MainScene) SceneManager.getInstance().getScene((byte) 2);
		}

	}
	
	/**
	 * 开始倒计时并显示提示文字。
	 * @param cardLevel  显示于提示文字中的数值
	 * @param totalSeconds  共计完成需要多少秒时间
	 */
	public void startCountdown(int cardLevel, long totalSeconds)
	{
		this.totalSeconds = (int)totalSeconds;
		// A total of zero or less skips the countdown and goes straight to the finished state.
		if(this.totalSeconds > 0)
		{
			remainingSeconds = this.totalSeconds;
			state = 2;
			// The int cast keeps only the low 32 bits of the clock; update subtracts a value cast
			// the same way, and int subtraction wraps, so the difference is still the elapsed
			// milliseconds.
			startTime = (int) System.currentTimeMillis();
		}
		else
		{
			state = 1;
		}
		
		TextLabel tlb = new TextLabel(getWidth() >> 1, 65, getWidth() - 20);
		tlb.setZAnchor( 17 );
		tlb.setTextAndFont( LanguageStrings.getString((short) 360), GuideColors.font18);

		this.addComponent(tlb);
		
		TextLabel tlb2 = new TextLabel(10, tlb.getBottom() + 10);
		tlb2.setTextFontSpacing( LanguageStrings.getString((short) 361)+cardLevel+LanguageStrings.getString((short) 362), GuideColors.font18, 10);
		tlb2.setElementPosition(0, 0xFF00DEF7);
		tlb2.setElementPosition(1, 0xFFFFFFFF);
		tlb2.setElementPosition(2, 0xFF1F2135);

		this.addComponent(tlb2);
	}

	/**
	 * 收到列表中卡片槽回调
	 */
	@Override
	public void onResult(ListenableWidget parent, UiElement source, int result)
	{
		// Stored so getChoice can return the slot's choice after the command is sent.
		this.choice = (byte) result;
		GameSocket.getInstance().sendCommand( (byte) 49, (byte) 1);
	}
	
	
	/**
	 * 绘制自身
	 */
	@Override
	public void drawWithPaint( Canvas canvas, Paint paint)
	{
		super.drawWithPaint(canvas, paint);
		
		int absX = getScreenX();
		int absY = getScreenY();
		if(mode == 1)
		{
			GameUtils.drawLine(canvas, paint, 0xFF777777, getScreenX(), getScreenY() + 55, getScreenX() + getWidth(), getScreenY() + 55, 5);
			GameUtils.drawText(canvas, GuideColors.font18, GameUtils.formatMinutesSecondsWrapped(remainingSeconds), 0xFFFFFF00, absX + 155, absY + getHeight() - 15, 36);

		}
	}
	
	/**
	 * 替换slot内容。
	 * @param item 
	 */
	public void replaceItem(TimedItem item)
	{
		if(item == null || items == null)
			return;
		
		for(int i = 0; i < items.length; i++)
		{
			// Only the first slot whose item type matches is replaced. The old item's target is
			// read before the old item is cleared, so the slot is moved to the new item first.
			if(items[i].getType() == item.getType())
			{
				TimedItem itm = items[i];
				itm.getTarget().setItem(item);
				items[i]  = item;
				itm.clear();
				return;
			}
		}
	}
	
	/**
	 * 更新自身
	 */
	@Override
	public void update()
	{
		super.update();
		
		if(cancelButton != null)
		{
			if( cancelButton.isPressed()  )
			{
				if(mode == 1)
				{
					hostScreen.setCountdownDialog(null);
				}
				this.hide();
			}
		}
		
		if(state == 2)
		{
			int now = (int) System.currentTimeMillis();
			// Elapsed time is cut to whole seconds: with 90 total seconds and 30500 ms elapsed, 90
			// - 30 = 60 remain.
			remainingSeconds = totalSeconds - (now - startTime) / 1000;
			if(remainingSeconds <= 0)
			{
				remainingSeconds = 0;
				state = 1;		//结束等待。
			}
		}
	}
	
	@Override
	public void destroy()
	{
		super.destroy();
		if(items != null)
		{
			for(int i = 0; i < items.length; i++)
			{
				if(items[i] != null)
				{
					items[i].clear();
					items[i] = null;
				}
			}
			items = null;
		}
		
		cancelButton = null;
		hostScreen = null;
	}
}
