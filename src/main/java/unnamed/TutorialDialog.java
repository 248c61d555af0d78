/*
 * A 355 by 455 settings panel that stacks the first three entries of contentItem in its content
 * area. The first goes in a header strip, the second in a 250 px square outlined box and the third
 * in a 60 px framed bar, with a confirm button at the bottom. contentItem must have at least three
 * entries. update hides the dialog on close or confirm, and only close notifies listener4, with 1.
 * show calls finishInit alone.
 */
package unnamed;

import android.graphics.Bitmap;

public class TutorialDialog extends SettingsPanel
{
	private Button2 confirmButton;

	public TutorialDialog(String headline, ContentPanel[] contentItem)
	{
		super(355, 455);
		setText(headline);

		Bitmap vfimg = GameResourceCache.loadUiBitmap(791);
		// The strip is centered horizontally, 4 px from the top, and takes its height from the
		// bitmap.
		ContainerLayout vf = new ContainerLayout(this.contentPanel.getWidth() >> 1, 4, this.contentPanel.getWidth()-4,vfimg.getHeight());
		vf.setStateFlag((byte) 61);
		vf.setImage0(vfimg);
		vf.setZAnchor(17);
		this.contentPanel.addSubLayout(vf);
		
		ContentPanel content0 = contentItem[0];
		// The first content is placed at x 60 on the strip's vertical middle; setSize reapplies
		// its own size.
		content0.setPosition(60, vf.getLocalY()+vf.getHeight()/2);
		content0.setSize(content0.getWidth(), content0.getHeight());
		content0.setZAnchor(6);
		this.contentPanel.addSubLayout(content0);
		

		// Each following box starts 5 px below the previous one's bottom.
		ContainerLayout vf1 = new ContainerLayout(this.contentPanel.getWidth() >> 1, vf.getBottom()+5, 250,250);
		vf1.setZAnchor(17);
		vf1.setOutline(0X7f000000);
		
		ContentPanel content1 = contentItem[1];
		content1.setPosition(vf1.getWidth() >> 1, vf1.getHeight() >> 1);
		content1.setSize(vf1.getWidth(), vf1.getHeight()-6);
		content1.setZAnchor(3);
		vf1.addSubLayout(content1);

		this.contentPanel.addSubLayout(vf1);
		
		ContainerLayout vf2 = new ContainerLayout(this.contentPanel.getWidth() >> 1, vf1.getBottom()+5, this.contentPanel.getWidth()-30,60);
		vf2.setZAnchor(17);
		vf2.setStateFlag((byte) 35);
		vf2.setImage0(GameResourceCache.loadUiBitmap(547));
	
		ContentPanel content2 = contentItem[2];
		content2.setPosition(vf2.getWidth() >> 1, vf2.getHeight() >> 1);
		content2.setSize(vf2.getWidth()-6, vf2.getHeight()-6);
		content2.setZAnchor(3);
		vf2.addSubLayout(content2);
		this.contentPanel.addSubLayout(vf2);
							
		// The button sits centered, 15 px above the content area's bottom.
		confirmButton = new Button2(this.contentPanel.getWidth() >> 1, this.contentPanel.getHeight() - 15);
		confirmButton.setImages(GameResourceCache.loadUiBitmap(110),
					GameResourceCache.loadUiBitmap(111));
		confirmButton.setLabel(LanguageStrings.getString((short) 63));
		confirmButton.setZAnchor(33);
		this.contentPanel.addComponent(confirmButton);
	}

	/**
	 * @see unnamed.SettingsPanel#update()
	 */
	@Override
	public void update()
	{
		super.update();
		// If both buttons are pressed in one update, close wins and notifies the listener.
		if (closeButton != null && closeButton.isPressed())
		{
			if (listener4 != null)
			{
				listener4.onClick(this, 1);
			}
			hide();
		} else if (confirmButton != null && confirmButton.isPressed())
		{
			hide();
		}
	}

	/**
	 * @see unnamed.SettingsPanel#show()
	 */
	@Override
	public void show()
	{
		finishInit();
	}

	/**
	 * @see unnamed.SettingsPanel#destroy()
	 */
	@Override
	public void destroy()
	{
		super.destroy();
		confirmButton = null;
	}
}
