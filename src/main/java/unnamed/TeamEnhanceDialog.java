/*
 * Builds and drives a popup for a StageData3 team. A header shows the team logo, name, value and
 * per-type stats with their change. A detail panel then lists the team's items with
 * bonus/durability counts in mode 0, and otherwise shows a cost line and the player's bonus.
 * create constructs the dialog, sets the team (which builds both panels), attaches a
 * StrengthenCommandHandler and shows it. Each update advances the countdown animation and reports
 * confirm or cancel presses to the listener as codes 100 or 101; refresh replays the animation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

/**
 * Dialog showing a team's details.
 *
 * <p>In mode 0 it also lists the team's items with their counts, otherwise it
 * shows two value lines.
 */
public class TeamEnhanceDialog extends ToastPanel {

	private ContainerLayout infoPanel;
	private ContainerLayout detailPanel;
	private Button2[] playerSlots;
	private Button2 teamLogo;
	private Button2 confirmButton;
	private Button2 cancelButton;
	private StageData3 team;
	private AnimatedSprite countdown;
	private byte mode;
	public StageData3 getTeam() {return team;}
	
	public TeamEnhanceDialog(byte mode){
		// The panel starts 320 by 340, positioned at half the design width and half the design
		// height.
		super(GameActivity.getDesignWidth()>>1,GameActivity.getDesignHeight()>>1,320,340);
		
		this.setZAnchor(3);		
		
		this.mode = mode;
		// This resize must happen before any child is placed, because the cancel button and panels
		// take their positions from getWidth() and getHeight().
		if(this.mode == 0)this.setSize(320, 395);
		Bitmap bg = GameResourceCache.loadUiBitmap(59);
		setStateFlag((byte)41);
		this.setBitmaps(new Bitmap[]{bg,null,
				GameResourceCache.loadUiBitmap(95),
				GameResourceCache.loadUiBitmap(157),
				GameResourceCache.loadUiBitmap(171)});
		// The confirm button sits at the right edge, at half the background bitmap's height; id 1
		// identifies it.
		confirmButton = new Button2(this.getWidth()-2,bg.getHeight()>>1);
		confirmButton.setImages(GameResourceCache.loadUiBitmap(57),GameResourceCache.loadUiBitmap(58));
		confirmButton.setZAnchor(10);
		confirmButton.setId(1);
		this.addComponent(confirmButton);
		
	
		
		// The position uses the height after any resize: in mode 0 this gives y = 395 − 10 = 385,
		// otherwise 340 − 10 = 330.
		cancelButton = new Button2(this.getWidth()>>1,this.getHeight()-10);
		cancelButton.setImages(GameResourceCache.loadUiBitmap(110),GameResourceCache.loadUiBitmap(111));
		cancelButton.setLabel(LanguageStrings.getString((short)410));
		cancelButton.setFont(GuideColors.font20);
		cancelButton.setZAnchor(33);
		cancelButton.setTextColor(-1);
		this.addComponent(cancelButton);
		
	
		
		// The info panel starts 5 pixels below the background bitmap and is 190 tall, with a
		// 10-pixel margin on each side.
		infoPanel = new ContainerLayout(10,bg.getHeight()+5,this.getWidth()-20,190);
		infoPanel.setVisible(false);
		infoPanel.setStateFlag((byte)20);
		infoPanel.setColors(new int[]{-16574115,-16377498});
		infoPanel.setOffset(3,3);
		infoPanel.setLayerA(1);
		this.addSubLayout(infoPanel);
		
		if(this.mode == 0){
			// The detail panel starts 5 pixels under the info panel. In mode 0 it is 100 tall to
			// hold the item row; in other modes it is 50 tall for two text lines.
			detailPanel = new ContainerLayout(10,infoPanel.getBottom()+5,this.getWidth()-20,100);
			detailPanel.setVisible(false);
			detailPanel.setStateFlag((byte)20);
			detailPanel.setColors(new int[]{-16574115,-16377498});
			detailPanel.setOffset(3,3);
			detailPanel.setLayerA(1);
			this.addSubLayout(detailPanel);
			this.setText(LanguageStrings.getString((short)411));
		}else{
			detailPanel = new ContainerLayout(10,infoPanel.getBottom()+5,this.getWidth()-20,50);
			detailPanel.setVisible(false);
			detailPanel.setStateFlag((byte)20);
			detailPanel.setColors(new int[]{-16574115,-16377498});
			detailPanel.setOffset(3,3);
			detailPanel.setLayerA(1);
			this.addSubLayout(detailPanel);
			this.setText(LanguageStrings.getString((short)412));
		}
		
		this.setText(LanguageStrings.getString((short)1327));
		
	
		
		
		// The countdown is prepared but disabled. refresh enables it, and update disables it again
		// once it finishes.
		countdown = new AnimatedSprite(GameResourceCache.loadAnAnimation("125"));
		countdown.setActionIndex(0);
		countdown.setRepeats(1);
		countdown.setEnabled(false);
		countdown.restart();
	}
	
	/**
	 * Creates the dialog for the given team and mode and shows it.
	 */
	public static TeamEnhanceDialog create(StageData3 p, byte mode){
		// setTeam runs before show, so both panels are built when the dialog first appears.
		TeamEnhanceDialog dialog = new TeamEnhanceDialog(mode);
		dialog.setTeam(p);
		dialog.setListener(new StrengthenCommandHandler());
		dialog.show();
		return dialog;
	}
	
	/**
	 * Creates the team logo inside the info panel and places the countdown under it. drawWithPaint
	 * reads teamLogo whenever team is set, and setTeam always calls this for a non-null team.
	 */
	private void buildInfoPanel(){		
		infoPanel.releaseChildren();
		teamLogo = new Button2(25,8);
		teamLogo.setImage(GameResourceCache.loadUiBitmap(34));
		teamLogo.setIcon(this.team.getIcon());
		teamLogo.setVisible(false);
		teamLogo.setZAnchor(20);
		infoPanel.addComponent(teamLogo);
	
		// cx is the logo's horizontal centre and cy its bottom edge, both in screen coordinates.
		int cx = teamLogo.getScreenX()+(teamLogo.getWidth()>>1);
		int cy = teamLogo.getScreenY()+teamLogo.getHeight();
		
		countdown.setPosition(cx, cy);
	}
	
	
	/**
	 * 初始化内部UI
	 */
	private void buildDetailPanel(){
		
		detailPanel.releaseChildren();
		
		// Mode 0 shows a centred title, then one icon button per item with the item's name below
		// it and bonus/durability at its lower-right.
		if(this.mode == 0){
			int x = (detailPanel.getWidth()>>1);
			int y = 5;
			int width = detailPanel.getWidth();
			
			TextLabel title = new TextLabel(x,y,width);
			title.setVisible(false);
			title.setText(LanguageStrings.getString((short)413));
			title.setColor(-1);
			title.setFont(GuideColors.font14);
			title.setAlignFlags(3);
			title.setZAnchor(17);
			detailPanel.addComponent(title);
			
			y = title.getBottom()+4;
			

			ItemData4[] items = this.team.getItems();
			int align = 24;
			if(items!=null && items.length>0){
				playerSlots = new Button2[items.length];

				// Only the first two items get their own positions: item 0 sits 25 pixels left of
				// centre with one anchor, and item 1 sits 25 pixels right with another. Later
				// items reuse item 1's x and anchor.
				for(int i=0;i<playerSlots.length;i++){
					if(i==0){
						x = (detailPanel.getWidth()>>1)-25;
						align = 24;
					}else if(i==1){
						x = (detailPanel.getWidth()>>1)+25;
						align = 20;
					}
					
					playerSlots[i] = new Button2(x,y);
					playerSlots[i].setImage(GameResourceCache.loadUiBitmap(34));
					playerSlots[i].setIcon(items[i].getIcon());
					playerSlots[i].setZAnchor(align);
					playerSlots[i].setVisible(false);
					
					detailPanel.addComponent(playerSlots[i]);
					
					
					int tx = playerSlots[i].getLocalX()+(playerSlots[i].getWidth()>>1);
					int ty = playerSlots[i].getBottom()+2;
					
					TextLabel text = new TextLabel(tx,ty);
					text.setVisible(false);
					text.setTextAndFont(items[i].getItemName(), GuideColors.font14);
					text.setColor(items[i].getRarityColor());
					text.setZAnchor(17);
					detailPanel.addComponent(text);
					
					
					
					TextLabel ssr = new TextLabel(playerSlots[i].getRight()-5,playerSlots[i].getBottom()-3);
					ssr.setVisible(false);
					ssr.setZAnchor(40);
					
					int bonus = items[i].getBonus();
					int durability = items[i].getDurability();
					ssr.setTextAndFont(bonus+"/"+durability, GuideColors.font14);
					// Bonus at or above durability uses the first colour pair; for example 3/5
					// falls below and takes the red pair.
					if(bonus>=durability){
						ssr.setColors(-1, -16777216);
					}else{
						ssr.setColors(-65536, -16777216);
					}
					
					detailPanel.addComponent(ssr);
				
				}
			}
		
		}else{
			
			// Other modes place two labels at the same point at the panel's vertical middle, told
			// apart only by their anchors: the strengthen cost and the player's bonus.
			int x = 20;
			int y = detailPanel.getHeight()>>1;
			int width = detailPanel.getWidth()-40;
			
			TextLabel solo = new TextLabel(x,y,width);
			solo.setVisible(false);
			solo.setText(LanguageStrings.getString((short)414)+this.team.getStrengthenCost());
			solo.setColor(-1);
			solo.setZAnchor(36);
			detailPanel.addComponent(solo);
			
			TextLabel player = new TextLabel(x,y,width);
			player.setVisible(false);
			player.setText(LanguageStrings.getString((short)415)+PlayerData.getInstance().getBonus());
			player.setColor(-1);
			player.setZAnchor(20);
			detailPanel.addComponent(player);
		}

		
	}
	
	@Override
	public void drawWithPaint(Canvas g,Paint paint){
		//draw parent
		super.drawWithPaint(g,paint);
		
		if(this.team!=null){
			
			// All header text is placed relative to the logo, so buildInfoPanel must have run,
			// which setTeam ensures.
			int tx = this.teamLogo.getScreenX();
			int ty = this.teamLogo.getScreenY();
			int tw = this.teamLogo.getWidth();
			int th = this.teamLogo.getHeight();
			
			TextFont font = GuideColors.font18;
			GameUtils.drawText(g, font, this.team.getItemName(), 
					this.team.getRarityColor(), tx+tw+5, ty+(th>>1)-5, 36);
			GameUtils.drawText(g, font,LanguageStrings.getString((short)416)+(int)this.team.getValue(),
					-1, tx+tw+5, ty+(th>>1)+5, 20);
			
			
			ItemSlot.drawItemInfo(this.team, g, paint, tx+tw, ty+th);
		
	
			
			int lx = tx;
			int ly = ty+th+5;

			font = GuideColors.font14;
			
			// While the team is below max, the line shows the top value as a percentage; otherwise
			// it shows the team's label.
			if(this.team.isBelowMax()){
				GameUtils.drawText(g, font, LanguageStrings.getString((short)417)+(int)this.team.getTop()+"%",
						-4602596, lx, ly, 20);
			}else{
				GameUtils.drawText(g, font, ""+this.team.getLabel(),
						-4602596, lx, ly, 20);
			}
			
			ly += font.getLineHeight()+8;
			
			lx = this.getScreenX()+22;
			// More than five positive scale entries split the stat list into two columns.
			boolean twoColumn = this.team.countPositive()>5;
			
			byte[] mask = this.team.getMask();
			if(mask!=null && mask.length>0){
				
				int i = 0;
				for(byte m=0;m<mask.length;m++){
					// Entries with a non-positive scale are skipped without advancing i, so the
					// column break counts only the entries actually shown.
					if((int)this.team.getScales()[m]<=0)continue;
					
					// from the fifth entry on, continue in a second column
					if(twoColumn && i==4){
						// The second column starts 10 pixels right of the dialog's middle, and y
						// goes back to the first stat row.
						lx = this.getScreenX()+(this.getWidth()>>1)+10;
						ly = ty+th+5+(font.getLineHeight()+8);
					}
					
					String num = StageData3.getTypeName(mask[m])+"\uff1a";
					String old = ""+(int)this.team.getScales()[m];
					// ext is offset minus scale, truncated to int. For example, scale 120 and
					// offset 135.5 show "120" then "(+15)"; a drop or no change shows "(-n)" or
					// "(0)" in the second colour.
					int ext = (int)(this.team.getOffsets()[m]-this.team.getScales()[m]);
					String now = (ext>0)?("(+"+ext+")"):("("+ext+")");
					
					// Each part of the line starts where the previous one ends, by adding the
					// measured string widths.
					int w1 = font.stringWidth(num);
					
					GameUtils.drawText(g, font, num, -12016167, lx, ly, 20);
					GameUtils.drawText(g, font, old, -1,lx+w1, ly, 20);
					GameUtils.drawText(g, font, now, (ext>0? -16711936 : -65536), 
							lx+w1+font.stringWidth(old), ly, 20);
					
					ly+=font.getLineHeight()+1;
					i++;
				}
			}
			
			// The countdown is drawn last, so it lies over the panel content.
			if(this.countdown!=null){
				countdown.draw(g,paint);
			}
		}
	}
	
	
	
	
	
	/**
	 * A null team only clears the field; drawWithPaint then skips all team content.
	 */
	public void setTeam(StageData3 p){
		this.team = p;
		if(p!=null){
			this.buildInfoPanel();
			this.buildDetailPanel();
		}
	}

	@Override
	public void update(){
	    super.update();
		
		if(countdown!=null){
			countdown.update();
			// A finished animation is disabled and stays silent until refresh.
			if(countdown.isFinished())countdown.setEnabled(false);
		}
	    				
		// Confirm reports 100 and hides the dialog; cancel reports 101 and leaves any hiding to
		// the listener. Only one press is handled per update, and confirm is checked first.
		if(confirmButton!=null && confirmButton.isPressed()){
			if(listener4!=null)listener4.onClick(this,100);
			hide();
		}else if(cancelButton!=null && cancelButton.isPressed()){
			if(listener4!=null)listener4.onClick(this,101);
		}
		
	}
	
	public byte getMode(){
		return this.mode;	
	}
	
	@Override
	public void destroy(){
		super.destroy();
	
		this.team = null;
		this.confirmButton = null;
		this.cancelButton = null;
		this.infoPanel = null;
		this.detailPanel = null;
		this.teamLogo = null;
		
		// Each slot reference is cleared before the array itself is dropped.
		if(this.playerSlots!=null){
			for(int i=0;i<this.playerSlots.length;i++){
				this.playerSlots[i] = null;
			}
			this.playerSlots = null;
		}
		
		if(this.countdown!=null)this.countdown.release();
	}
	
	/**
	 * Reset and replay the countdown animation.
	 */
	public void refresh(){
		// This is the constructor's reset but with the animation enabled, so update plays it once.
		countdown.setActionIndex(0);
		countdown.setRepeats(1);
		countdown.setEnabled(true);
		countdown.restart();
	}
	
}
