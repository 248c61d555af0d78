/*
 * Centered panel showing a horizontal row of item choices with one highlighted. On confirm it
 * either stores the chosen item's id in the item packet and sends socket command 8/8/71, or, when
 * the item's count is zero or less, opens a message dialog whose left button gets a
 * ClearSlotListener for that id. setItems must run before items can be tapped. update handles
 * close, confirm and item taps, at most one per call, in that order. destroy drops all references
 * and clears the item list it was handed.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.List;

public class ItemSelectDialog2 extends ToastPanel {
	private List<ItemData4>items;
	private Button2 closeButton;
	private Button2 confirmButton;
	private ChoiceDialog3[] itemViews;
	MainScene screenManager;
	private ContainerLayout listPanel;
	/**
	 * Index of the highlighted item; survives setItems calls unless it falls outside the new list.
	 */
	private byte selectedIndex;
	/**
	 * Previously highlighted index, whose view is set back to state 0 before the new highlight is
	 * applied.
	 */
	private byte lastSelected;

	public ItemSelectDialog2() {
		super(GameActivity.getDesignWidth()>>1,GameActivity.getDesignHeight()>>1,350,320);
		Bitmap content=GameResourceCache.loadUiBitmap(59);
		setZAnchor(3);
		setStateFlag((byte)41);
		setBitmaps(new Bitmap[]{content,null,GameResourceCache.loadUiBitmap(95),GameResourceCache.loadUiBitmap(157),GameResourceCache.loadUiBitmap(171)});
		setTouchable(false);
		closeButton=new Button2(getWidth()-2,content.getHeight()>>1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57),GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);
		addComponent(closeButton);
		setText(LanguageStrings.getString((short)387));
		listPanel=new ContainerLayout(getWidth()>>1,
				getHeight()>>1,getWidth(),182);
		listPanel.setZAnchor(3);
		addSubLayout(listPanel);
		confirmButton=new Button2(getWidth()>>1,getHeight()-10);
		confirmButton.setZAnchor(33);
		confirmButton.setImages(GameResourceCache.loadUiBitmap(103),GameResourceCache.loadUiBitmap(104));
		confirmButton.setText(LanguageStrings.getString((short)51));
		addComponent(confirmButton);
		screenManager=(MainScene)SceneManager.getInstance().getScene((byte)2);
	}

	public void setItems(List<ItemData4>arr) {
		items=arr;

		if(listPanel!=null) {
			listPanel.removeAllChildren();
		}

		// items.size() is read here, so a null list throws NullPointerException.
		this.itemViews=new ChoiceDialog3[items.size()];
		for(int i=0;i<this.itemViews.length;++i) {
			this.itemViews[i]=new ChoiceDialog3(items.get(i));
			// Views are spaced by their own width plus 25, starting at x=40; e.g. 60px-wide views
			// put item 2 at (60+25)*2+40 = 210.
			int posx=((this.itemViews[i].getWidth()+25)*i)+40;
			int posy=this.listPanel.getHeight()>>1;
			this.itemViews[i].setPosition(posx,posy);
			this.itemViews[i].setZAnchor(6);
			this.itemViews[i].setImageState((byte)0);
			this.listPanel.addSubLayout((ContainerLayout)this.itemViews[i]);
		}
		// A selection left over from a longer list is reset to the first item so the array
		// accesses below stay in range.
		if(selectedIndex>=itemViews.length) {
			selectedIndex=lastSelected=0;
		}
		if(itemViews.length>0) {
			itemViews[lastSelected].setImageState((byte)0);
			// State 1 marks the highlighted view; every view was just built with state 0.
			itemViews[selectedIndex].setImageState((byte)1);
		}
		lastSelected=selectedIndex;
	}

	@Override
	public void update() {
		super.update();
		if(closeButton!=null&&
				closeButton.isPressed()) {
			// Clears the scene's reference to this dialog before hiding it.
			screenManager.setItemSelectDialog((ItemSelectDialog2)null);
			hide();
		} else if(confirmButton!=null&&
				confirmButton.isPressed()) {
			// Guards against confirm before setItems or on a list shorter than the selection.
			if(items!=null&&selectedIndex<items.size()) {
				// An empty slot (count zero or below) asks for confirmation through a message
				// dialog instead of sending a request; the listener receives the item id.
				if(items.get(selectedIndex).getCount()<=0) {
					MessageDialog dialog=new MessageDialog();
					dialog.setMessage(LanguageStrings.getString((short)388));
					int itemId=items.get(selectedIndex).getItemId();
					dialog.setLeftButton(LanguageStrings.getString((short)63),
							new ClearSlotListener(this,itemId));
					dialog.show();
				} else {
					// Stores the chosen item id in the packet singleton, then sends socket command
					// 8, 8, 71.
					ItemPacket.getInstance().setStoreId(
							items.get(selectedIndex).getItemId());
					GameSocket.getInstance().sendCommandWithParam(
							(byte)8,
							(byte)8,
							(byte)71);
				}
			}
		} else if(this.itemViews!=null) {
			for(int i=0;i<this.itemViews.length;++i) {
				if(this.itemViews[i]!=null&&
						this.itemViews[i].isPressed()) {
					// Moves the highlight from the old view to the tapped one and stops at the
					// first pressed view.
					selectedIndex=(byte)i;
					itemViews[this.lastSelected].setImageState((byte)0);
					itemViews[this.selectedIndex].setImageState((byte)1);
					this.lastSelected=this.selectedIndex;
					break;
				}
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();

		closeButton=null;
		if(this.itemViews!=null) {
			for(int i=0;i<itemViews.length;++i) {
				itemViews[i]=null;
			}
		}
		confirmButton=null;
		if(items!=null) {
			// setItems keeps the caller's list rather than a copy, so clearing it here empties it
			// for the caller too.
			items.clear();
			items=null;
		}
		this.listPanel=null;
		screenManager=null;
	}
}
