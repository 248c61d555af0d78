/*
 * A modal fusion panel: it shows a hero slot, a level fraction, item, cost and count rows, and a
 * confirm button that starts the ball-map scene for the fusion's duration. The constructor builds
 * the child buttons and the info sub-layout and reads the level fields of the FusionInfo once.
 * drawWithPaint draws the frame, then the hero or lock and the plus icon around heroSlot's
 * geometry, then the rows inside infoPanel. update polls the close and confirm buttons each frame.
 * destroy drops every reference, so no draw or update may follow it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class FusionDialog extends ToastPanel{
	private ContainerLayout infoPanel;
	private Button2 confirmButton,closeButton;
	private Bitmap bgBitmap,plusBitmap,rowBitmap,lockBitmap;
	private Button2 heroSlot;
	/**
	 * Supplies every level, hero, cost, count and duration value shown. It is read in the
	 * constructor, in each draw and when confirm is pressed.
	 */
	private FusionInfo fusionInfo;
    
	public FusionDialog(FusionInfo info)
	{
        // Passes half the design width and height, then the design size shrunk by 100 and 40, so
        // the panel scales with the design resolution.
        super(GameActivity.getDesignWidth()>>1,GameActivity.getDesignHeight()>>1,GameActivity.getDesignWidth()-100,GameActivity.getDesignHeight()-40);
        super.setZAnchor(3);
        super.setVisible(false);
        super.setText(LanguageStrings.getString((short) 497));
        Bitmap testBg = GameResourceCache.loadUiBitmap(59);
        super.setStateFlag((byte)48);
        super.setBitmaps(new Bitmap[]{testBg,null,GameResourceCache.loadUiBitmap(95),GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171),GameResourceCache.loadUiBitmap(492)});
        super.setOffset(4, 4);
        super.setLayerA(2);
        super.setVisible(false);
        fusionInfo = info;
		// The scene registered under id 25 is cast without a check. Its selected title becomes the
		// text of the blue label below, so that scene must exist and be of this type when the
		// dialog is built.
		HonorWarPositionScreen scene = (HonorWarPositionScreen)SceneManager.getInstance().getScene((byte) 25);
	    closeButton = new Button2(super.getWidth()-2, testBg.getHeight()>>1);
        closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        closeButton.setZAnchor(10);
        super.addComponent(closeButton);

        // One of these three images is chosen from the level comparison below. Only the "current
        // below target" case makes the button untouchable.
        int[] fuseIds={487,488,489};
        Bitmap testEdit=GameResourceCache.loadUiBitmap(486);
        Button2 button=new Button2(460,45,400,testEdit.getHeight());
        button.setZAnchor(17);
        button.setImage(testEdit);
        button.setVisible(false);
        super.addComponent(button);
        byte currentLevel = fusionInfo.getCurrentLevel();
        byte targetLevel = fusionInfo.getTargetLevel();
        // For example, current 3 and target 5 take the second image and the button cannot be
        // touched. Equal levels take the third image and stay touchable.
        if(currentLevel>targetLevel)
        {
        	button.setImage0(GameResourceCache.loadUiBitmap(fuseIds[0]));
        	button.setTouchable(true);
        }
        else if(currentLevel<targetLevel)
        {
        	button.setImage0(GameResourceCache.loadUiBitmap(fuseIds[1]));
        	button.setTouchable(false);
        }
        else
        {
        	 button.setImage0(GameResourceCache.loadUiBitmap(fuseIds[2]));
        	 button.setTouchable(true);
        }
		// A semi-transparent info area. drawWithPaint places all rows, the caption and the level
		// fraction relative to its screen position and size.
		infoPanel = new ContainerLayout(super.getWidth() - 20,100,(super.getWidth()>>1)+70, (super.getHeight()>>1)+60);
        infoPanel.setZAnchor(24);
        infoPanel.setStateFlag((byte)(20));
        infoPanel.setColors(new int[]{0x70000000, Color.GRAY});
        infoPanel.setVisible(false);
        super.addSubLayout(infoPanel);
        
        Bitmap red=GameResourceCache.loadUiBitmap(163);
        Button2 button1=new Button2(infoPanel.getWidth()>>1,0,150,red.getHeight()-5);
        button1.setZAnchor(17);
        button1.setStateFlag((byte)1);
        button1.setColors(new int[]{Color.BLACK});
        button1.setVisible(false);
        infoPanel.addComponent(button1);

        // Red name plate holding the player's name, at the info panel's top-left corner and nearly
        // half its width.
        Button2 buttonR=new Button2(-2,-2,(infoPanel.getWidth()>>1)-30,red.getHeight());
        buttonR.setStateFlag((byte)22);
        buttonR.setImage0(red);
        buttonR.setText(PlayerData.getInstance().getPlayerName());
        buttonR.setTextColor(Color.RED);
        buttonR.setFont(GuideColors.font22);
        buttonR.setVisible(false);
        infoPanel.addComponent(buttonR);
        
        // The mirrored plate: the same red bitmap turned 180 degrees, placed past the right edge
        // and carrying the scene's title in blue.
        Button2 buttonL=new Button2(infoPanel.getWidth()+2,-2,(infoPanel.getWidth()>>1)-30,red.getHeight());
        buttonL.setZAnchor(24);
        buttonL.setStateFlag((byte)22);
        buttonL.setImage0(GameUtils.rotateBitmap(red,180.0F));
        buttonL.setText(scene.getSelectedTitle());
        buttonL.setTextColor(Color.BLUE);
        buttonL.setFont(GuideColors.font22);
        buttonL.setVisible(false);
        infoPanel.addComponent(buttonL);
        
        // When pressed, update starts the ball map and hides the dialog.
        confirmButton = new Button2(super.getWidth()>>1, super.getHeight()-10);
        confirmButton.setZAnchor(33);
        confirmButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
        confirmButton.setText(LanguageStrings.getString((short) 498));
        confirmButton.setFont(GuideColors.font18);
        super.addComponent(confirmButton);
        
        Button2 button3=new Button2(50,super.getHeight()-50,150,50);
        button3.setZAnchor(36);
        button3.setOutline(Color.BLACK);
        super.addComponent(button3);
        
        // Its position and size anchor the hero figure, plus icon, lock icon and hint text in
        // drawWithPaint. Its text is the hero's name only when the FusionInfo holds a hero.
        heroSlot = new Button2(50,super.getHeight()-50,150,50);
        heroSlot.setStateFlag((byte)26);
        heroSlot.setImage0(GameResourceCache.loadUiBitmap(400));
        heroSlot.setZAnchor(36);
        heroSlot.setTextColor(Color.WHITE);
        heroSlot.setFont(GuideColors.font22);
        super.addComponent(heroSlot);
        BallHero info2 = fusionInfo.getBallHero();
        if(info2 != null)
        {
            heroSlot.setText(info2.getName());
        }
        // These bitmaps are loaded once here and reused on every frame.
        bgBitmap = GameResourceCache.loadUiBitmap(229);
        plusBitmap = GameResourceCache.loadUiBitmap(490);
        rowBitmap = GameResourceCache.loadUiBitmap(493);//行背景图
        lockBitmap = GameResourceCache.loadUiBitmap(201);
	}
    
    /**
     * Draws one info row: type 0 uses a single row background, and any other type stacks two
     * backgrounds that overlap by 10 pixels. The icon and label are vertically centred on the
     * resulting height.
     */
    private void drawRow(Canvas canvas,Paint paint,int x,int y,Bitmap icon,String label,int color,byte type)
    {
    	int rowHeight =0;
        if(type==0){
        	rowHeight = rowBitmap.getHeight();
        	GameUtils.drawBitmapAnchored(canvas, paint, rowBitmap, x, y, 20);
        }else{
        	GameUtils.drawBitmapAnchored(canvas, paint, rowBitmap, x, y, 20);
        	GameUtils.drawBitmapAnchored(canvas, paint, rowBitmap, x, y+rowBitmap.getHeight()-10, 20);
        	// With a 40-pixel row bitmap, the double row is 70 pixels high and its second copy
        	// starts at y+30.
        	rowHeight = (rowBitmap.getHeight()<<1)-10;
        }
        // The icon sits 2 pixels in from x, and the label starts 15 pixels past the icon's right
        // edge.
        GameUtils.drawBitmapAnchored(canvas, paint, icon, x+2, y+(rowHeight>>1), 6);
        GameUtils.drawText(canvas, GuideColors.font18, label, color, x+icon.getWidth()+15, y+(rowHeight>>1), 6);
    }
    
	@Override
	public void drawWithPaint(Canvas canvas, Paint p0) {
		// The base panel is drawn first so every later drawing lies on top of the frame.
		super.drawWithPaint(canvas,p0);
		int psx = this.getScreenX();
		int psy = this.getScreenY();
		if(fusionInfo != null)
		{
			// A ready fusion shows the hero figure and a bracketed hint under the slot. Otherwise
			// a lock is shown instead.
			if(fusionInfo.isReady())
			{
				//绘制英雄形象
				BallHero hero = fusionInfo.getBallHero();
				if(hero != null)
				{
					hero.drawAt(canvas, p0, psx+heroSlot.getLocalX()+(heroSlot.getWidth()>>1), psy+70);
				}
				// The hint is centred on heroSlot and starts at its bottom edge.
				GameUtils.drawText(canvas, GuideColors.font18,"("+fusionInfo.getHintText()+")", Color.WHITE, psx + heroSlot.getLocalX()+(heroSlot.getWidth()>>1), psy + heroSlot.getLocalY() + heroSlot.getHeight(), 17);
			}
			else//显示锁图标
			{
				// The lock sits half a plus-icon height above the slot. The plus icon is drawn
				// afterwards, so it always overlaps these drawings.
				GameUtils.drawBitmapAnchored(canvas,p0,lockBitmap, psx+heroSlot.getLocalX()+(heroSlot.getWidth()>>1), psy+heroSlot.getLocalY()-(plusBitmap.getHeight()>>1), 33);
			}	
		}
		
		
		//绘制加号
		GameUtils.drawBitmapAnchored(canvas, p0, plusBitmap, psx+heroSlot.getLocalX()+(heroSlot.getWidth()>>1), psy+heroSlot.getLocalY(), 33);
		
		//绘制信息
		int isx = infoPanel.getScreenX();
		int isy = infoPanel.getScreenY();
		int isw = infoPanel.getWidth();
		int ish = infoPanel.getHeight();
		
		if(fusionInfo != null)
		{
			// Three single rows are spaced 40 pixels apart, starting 60 pixels into the info
			// panel. Their icons are loaded by string key on every frame.
			drawRow(canvas,p0,isx+20,isy+60,GameResourceCache.loadIconBitmap("84"),fusionInfo.getItemName() + "+" + (int) fusionInfo.getBonusRate(),Color.YELLOW,(byte)0);
			drawRow(canvas,p0,isx+20,isy+100,GameResourceCache.loadIconBitmap("85"),LanguageStrings.getString((short) 499)+fusionInfo.getCostText(),Color.GREEN,(byte)0);
			drawRow(canvas,p0,isx+20,isy+140,GameResourceCache.loadIconBitmap("86"),LanguageStrings.getString((short) 500)+fusionInfo.getCountText(),Color.YELLOW,(byte)0);
			
			GameUtils.drawText(canvas, GuideColors.font20, LanguageStrings.getString((short) 501), Color.WHITE, isx + (isw>>1), isy + ish - 75, 33);
			// The fusion item takes a double-height row just below the caption drawn 75 pixels
			// above the panel bottom. The level fraction is drawn last, near the panel top.
			ItemData4 item = fusionInfo.getFusionItem();
			if(item != null)
			{
				drawRow(canvas,p0,isx+20,isy+ish - 70,item.getIcon(),item.getItemName(),item.getRarityColor(),(byte)1);
			}
			//绘制等级
			GameUtils.drawFractionBitmaps(canvas, p0, bgBitmap, isx+(isw>>1),isy+20, 3,fusionInfo.getCurrentLevel(),fusionInfo.getTargetLevel());
		}
	}
    
    @Override
    public void update()
    { 
    	super.update();
        // Close is checked first, so if both buttons report pressed in one frame, only the dialog
        // is hidden and no ball map starts.
        if(closeButton != null && closeButton.isPressed())
        {
        	 this.hide();
        }
        else if(confirmButton != null && confirmButton.isPressed())
        {
        	// The ball map gets the fusion duration, false and mode 5, and the dialog is hidden
        	// right after.
        	GameBallMapScene.startBallMap(fusionInfo.getDuration(),false, (byte)5);
        	this.hide();
        }
           
	}

    @Override
    public void destroy()
    {
    	// The base teardown runs first, while the child references are still set. The fields are
    	// then nulled so the bitmaps and info can be collected.
    	super.destroy();
    	closeButton = null;
    	heroSlot = null;
        plusBitmap = null;
        rowBitmap = null;
    	infoPanel = null;
		confirmButton = null;
		bgBitmap = null;
        lockBitmap = null;
		fusionInfo = null;
    }

}
