/*
 * Popup that lists managers in a paged four-column table, with a close button in the title bar and
 * a PageSelector kept in step with the list. setItems fills the table and refreshes the pager, and
 * update moves the pager's page whenever the list content has moved. Pressing a button inside a
 * row does one of two things depending on the row's mode: it sends command 26 built from that row,
 * or it asks for that row's player info.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

public class ManagerSelectPanel extends ToastPanel implements ItemListListener {
	private Button2 confirmButton;
	PageSelector pagePlug;
	ItemListPanel managerList;

	public ManagerSelectPanel() {
		super(GameActivity.getDesignWidth() >> 1, 25, 470, 400);

		this.setZAnchor(17);
		this.setStateFlag((byte) 41);

		final Bitmap titleBitmap =GameResourceCache.loadUiBitmap(59);
		this.setBitmaps(new Bitmap[] {
				titleBitmap,     //标题
				null,
				GameResourceCache.loadUiBitmap(95),   //内容框
				GameResourceCache.loadUiBitmap(157),
				GameResourceCache.loadUiBitmap(171)});

		// Sits at the right end of the title bar, vertically centred on the title bitmap. A press
		// hides the panel in update.
		this.confirmButton = new Button2(this.getWidth() - 2, titleBitmap.getHeight() >> 1);
		this.confirmButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		this.confirmButton.setZAnchor(10);
		this.confirmButton.setId(1);
		this.addComponent(this.confirmButton);

		this.setText(LanguageStrings.getString((short) 491));
		final int width = this.getWidth() - 20;
		// The columns are 75, 140, 130 and 100 px wide, 445 in total, inside a list 20 px narrower
		// than the 470 px panel.
		this.managerList = new ItemListPanel(0, 0, width, 5, -1,
				new int[] { 75, 140, 130, 100 },
				new String[] { LanguageStrings.getString((short) 492),
						LanguageStrings.getString((short) 493),
						LanguageStrings.getString((short) 35),
						LanguageStrings.getString((short) 207) });
		this.managerList.setPosition(this.getWidth()>>1, 50);
		this.managerList.setListener(this);
		this.managerList.setZAnchor(17);
		this.addSubLayout(this.managerList);

		//分页组件
		this.pagePlug = new PageSelector();
		this.pagePlug.setZAnchor(33);
		this.pagePlug.setPosition(this.getWidth() >> 1, this.getHeight() - 5);
		// The pager takes the list's current page and, as its count, the value returned by
		// markParentDirty. setItems repeats this after new data arrives.
		this.pagePlug.setPageAndCount(this.managerList.getCurrentPage(), this.managerList.markParentDirty()); //设置页数
		this.pagePlug.setListener(new ByteCommandListener(this));
		if(this.pagePlug.getParent() == null) {
			this.addSubLayout(this.pagePlug);
		}
	}

	@Override
	public void onItemClick(ItemListPanel sender, ListenableWidget caller, UiElement child, int whichButton) {
		ResultPanel firstHand;
		if(child instanceof Button2) {
			firstHand = (ResultPanel) ((CardHandPanel) caller).getHand();
			Logger.log("点击经理=经理ID：" + firstHand.getCount());
			// In mode 1 the row's count, level and third label go into protocol module 26 as state
			// code, formation id and scene id, and command 26 is then sent. In any other mode,
			// player info is requested for the count with argument 1.
			if(firstHand.getMode() == 1) {
				ProtocolCodec protocol = (ProtocolCodec) PacketDispatcher.getInstance().getModule((byte) 26);
				int xid = firstHand.getCount();
				int fid = firstHand.getLevel();
				String name = firstHand.getThirdLabel();
				protocol.setStateCode(xid);
				protocol.setFormationId(fid);
				protocol.setSceneId(name);
				GameSocket.getInstance().sendCommandWithParam((byte) 26,
						(byte) 26,
						(byte) 0);
			} else {
				MenuEntry.requestPlayerInfo(firstHand.getCount(), (byte) 1);
			}
		}
	}

	public void setItems(ResultPanel[] items) {
		this.managerList.setItems(items);
		this.pagePlug.setPageAndCount(this.managerList.getCurrentPage(), this.managerList.markParentDirty());
	}

	@Override
	public void update(){
		super.update();
		if(this.confirmButton != null) {
			if(this.confirmButton.isPressed()) {
				this.hide();
				return;
			}
		}
		// isContentMoved is polled on every update so the pager follows drags on the list.
		if(this.managerList.isContentMoved()) {
			this.pagePlug.setPage(this.managerList.getCurrentPage());
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		this.confirmButton = null;
		this.pagePlug = null;
	}
}
