/*
 * Shows a tabbed mailbox screen with two views, a scrolling list of mail rows and a detail view of
 * the selected mail, which showPage builds and records in stateType. detach runs once per tick: it
 * updates the tab bar, then handleButtonClick polls only the buttons of the current view and sends
 * socket commands after storing request data in MailHandler. Mail data arrives through
 * setEmailList, appendEmailList and updateCurrentPage, which fill emailList in pages of six,
 * update the page navigator and rebuild the parallel InfoRow array through refreshListLayout.
 * emailList, emailItems, selectedIndex and currentPage are shared by nearly every method, so the
 * row array must be rebuilt whenever the list changes. draw paints the tab bar with per-tab count
 * badges and the unread total.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * Implements both callback interfaces so that tab choices arrive in onSelect and row events arrive
 * in onResult.
 */
public class EmailListPage extends BarWidget implements SelectionCallback, ResultCallback {

	/**
	 * Badge counts drawn on the tab buttons in draw. unreadCount is also drawn as text, and it
	 * drops by one each time a mail of type 0 is opened.
	 */
	private int inboxCount = 0, unreadCount, draftCount = 0, replyCount = 0, forwardCount = 0;

	/**
	 * Attached to emailListView in showPage(0). The same instance is reused each time the list
	 * view is rebuilt.
	 */
	private ActionListener2 listListener = new StepUpListener(this);

	/**
	 * emailList holds the loaded mails in order, six per page. pageHistory gets one page number
	 * per load and is trimmed when a page is reloaded.
	 */
	ArrayList emailList, pageHistory;

	/**
	 * 1-based page number. It is used both for requests and for choosing which row to select after
	 * a reload.
	 */
	byte currentPage;

	/**
	 * One row per emailList entry at the same index. getEmailAt bounds its reads of emailList by
	 * this array's length.
	 */
	private InfoRow emailItems[];

	/**
	 * selectedIndex is -1 when no row is selected. previousSelectedIndex names the row whose
	 * highlight selectEmail clears next.
	 */
	private int totalCount, selectedIndex, previousSelectedIndex;

	PageSelector pageNavigator;

	private ContainerLayout contentPanel, listPanel;

	ContainerLayout emailListView;

	private Button2 prevButton, nextButton, deleteButton, viewDetailButton,
			writeButton, markReadButton;

	private ContainerLayout attachmentPanel;

	private Button2 downloadButton, replyButton, forwardButton;

	private TextLabel pageLabel;

	/**
	 * Stays -1 until showPage runs. After that, 0 means the list view and 1 means the detail view,
	 * and handleButtonClick polls only that view's buttons.
	 */
	private byte stateType = -1;

	/**
	 * Four tab labels. They are resolved once at class initialization and passed to the tab dialog
	 * in createView.
	 */
	private static final String TAB_LABELS[] = { LanguageStrings.getString((short) 1307),
			LanguageStrings.getString((short) 1308), LanguageStrings.getString((short) 1309),
			LanguageStrings.getString((short) 1887) };

	public EmailListPage(SceneManager gameSceneManager, byte s) {
		super(gameSceneManager, s);
	}

	/**
	 * Rebuilds every row from emailList and then selects the first row of currentPage.
	 * selectedIndex is reset to -1 so selectEmail never treats the target as already selected.
	 * previousSelectedIndex is reset to 0 so the highlight cleared first is row 0's.
	 */
	private void refreshListLayout(ArrayList list, boolean scrollToBottom) {
		Logger.log("updateEmailListLayoutContent()准备开始更新邮件数据..");
		emailListView.releaseChildren();
		selectedIndex = -1;
		previousSelectedIndex = 0;
		if (!(resetListIfEmpty())) {
			int i = emailList.size();

			// row style: 0 for box types 1 and 3, 1 otherwise
			int rowType = 1;

			byte boxType = bar.getCurrentTab();
			if ((boxType == 1) || (boxType == 3)) {
				rowType = 0;
			} else if (boxType == 2) {
				rowType = 1;
			}

			// The array is sized to the list. With 14 mails there are 14 rows and the last gets id
			// 13, which onResult later passes back to selectEmail.
			emailItems = new InfoRow[i];
			int k = 0;

			for (int l = 0; l < i; ++l) {
				emailItems[l] = new InfoRow((byte) rowType, 735, 48);
				emailItems[l].setRowData((ItemInfo11) emailList.get(l));
				emailItems[l].setPosition(emailListView.getWidth() >> 1, k);
				emailItems[l].setZAnchor(17);
				emailItems[l].setListener(this);
				emailItems[l].setId(l);
				emailListView.addSubLayout((ContainerLayout) emailItems[l]);
				// k carries the bottom edge of the last row, so each row sits flush under the
				// previous one.
				k = emailItems[l].getBottom();
			}

			Logger.log("updateEmailListLayoutContent()数据已生存完成..");
			if (pageNavigator != null) {
				// On page 1 with more pages, the view shrinks to one less than its content height.
				// Otherwise it takes the list panel height minus the same 8 pixel inset used in
				// showPage.
				if ((pageNavigator.getPageCount() > 1)
						&& (currentPage == 1)) {
					emailListView
							.setHeight(emailListView.getContentHeight() - 1);
				} else {
					emailListView.setHeight(listPanel.getHeight() - 8);
				}
			}
			// Appends and page reloads pass true so that the newest rows come into view.
			if (scrollToBottom) {
				emailListView.setScrollY(emailListView
						.getVerticalOverflow());
			}
			// Page 3 selects index (3 - 1) * 6 = 12. If that index is past the end of the list,
			// selectEmail only logs.
			selectEmail((currentPage - 1) * 6);
		}
	}

	/**
	 * Builds a confirm dialog whose message depends on operation. 0 gets a single fixed prompt; 1
	 * and 2 share a composed prompt that differs only in its middle string. DialogClickListener2
	 * receives the operation and the mail to act on the answer; for operations 1 and 2 the mail
	 * passed in is null.
	 */
	private void showEmailOperationDialog(ItemInfo11 email, byte operation) {
		ConfirmDialog confirmdialog = new ConfirmDialog();
		ContainerLayout dialogLayout = confirmdialog.getListArea();
		TextLabel messageLabel = new TextLabel(dialogLayout.getWidth() >> 1,
				dialogLayout.getHeight() >> 1);

		messageLabel.setScrollEnabled(false);
		messageLabel.setZAnchor(33);
		dialogLayout.addComponent(messageLabel);

		switch (operation) {
		case 0:
			messageLabel.setTextAndFont((LanguageStrings.getString((short) 1322)),
					GuideColors.font22);
			messageLabel.setZAnchor(3);
			break;
		case 1:
		case 2:
			messageLabel.setTextAndFont(LanguageStrings.getString((short) 1324)
					+ ((operation == 2) ? LanguageStrings.getString((short) 531) : LanguageStrings
							.getString((short) 1325))
					+ (LanguageStrings.getString((short) 562)) + "?",
					GuideColors.font22);
			messageLabel.setZAnchor(3);
			break;
		default:
			break;
		}

		confirmdialog.setLeftText(LanguageStrings.getString((short) 63));
		confirmdialog.setRightText(LanguageStrings.getString((short) 66));
		confirmdialog.setListener(new DialogClickListener2(this, operation, email));
		confirmdialog.show();
	}

	/**
	 * Opens a mail. If its body text is missing, the mail and box type go into MailHandler and
	 * command 3/1 is sent, optionally showing the loading indicator. Otherwise the detail view is
	 * shown directly.
	 */
	private void sendLookCommand(ItemInfo11 email, boolean showLoading) {
		if (email == null) {
			Logger.log("异常。sendEmailLookCmd() -- >email对象不存在。");
		} else {
			String content = email.getDescription();

			// This runs before the body check, so unreadCount falls even when the body still has
			// to be requested.
			if (email.getType() == 0) {
				setUnreadCount(--unreadCount);
			}

			if ((content == null) || (content.equals(""))) {
				MailHandler emailMgr = MailHandler.getInstance();
				emailMgr.setMail(email);
				emailMgr.setRequestType(getBoxType());
				GameActivity.getInstance().getGameView()
						.setLoading(showLoading);
				GameSocket.getInstance().sendCommand((byte) 3,
						(byte) 1);
			} else {
				showPage((byte) 1);
			}
		}
	}

	private void openEmail(ItemInfo11 email) {
		sendLookCommand(email, true);
	}

	/**
	 * Maps tab values 0 to 3 onto themselves; any other value becomes -1.
	 */
	private byte convertBoxType(byte boxType) {
		byte result = -1;

		switch (boxType) {
		case 0:
			result = 0;
			break;
		case 1:
			result = 1;
			break;
		case 2:
			result = 2;
			break;
		case 3:
			result = 3;
			break;
		}
		return result;
	}

	/**
	 * Returns null and logs when the list is empty or i is outside the row array. The row array is
	 * built to the same length as emailList, which is why it serves as the bound.
	 */
	private ItemInfo11 getEmailAt(int i) {
		ItemInfo11 email = null;
		if ((emailList == null) || (emailList.size() <= 0)) {
			Logger.log("<<---------获取邮件listEmail对象为null--------->>");
		} else {
			if ((i < 0) || (i > emailItems.length - 1)) {
				Logger.log("<<---------获取邮件索引越界--------->>");
			} else {
				email = (ItemInfo11) emailList.get(i);
			}
		}
		return email;
	}

	/**
	 * Moves the highlight bitmap and the selected flag from the previous row to the new one. The same
	 * index is a no-op, and an out-of-range index changes nothing.
	 */
	private void selectEmail(int selectedIdx) {
		if (selectedIdx != selectedIndex) {
			if ((selectedIdx < 0)
					|| (selectedIdx > emailItems.length - 1)) {
				Logger.log("<< -------setChooseEmail 索引越界---- >>");
			} else {
				// The old highlight is cleared before the new one is set, so only one row carries
				// the selected bitmap at a time.
				emailItems[previousSelectedIndex]
						.setImage0(GameResourceCache
								.loadUiBitmap(191));
				emailItems[previousSelectedIndex]
						.setSelected(false);
				selectedIndex = selectedIdx;
				emailItems[selectedIndex]
						.setImage0(GameResourceCache
								.loadUiBitmap(192));
				emailItems[selectedIndex].setSelected(true);
				previousSelectedIndex = selectedIndex;
			}
		}
	}

	/**
	 * Returns true when there is nothing to show. In that case it also disables the prev and next
	 * buttons and drops the row array.
	 */
	private boolean resetListIfEmpty() {
		boolean empty = false;

		if ((emailList == null) || (emailList.size() <= 0)) {
			if (prevButton != null) {
				prevButton.setTouchable(false);
			}
			if (nextButton != null) {
				nextButton.setTouchable(false);
			}

			if (emailItems != null) {
				for (int i = 0; i < emailItems.length; ++i) {
					emailItems[i] = null;
				}
				emailItems = null;
			}

			empty = true;
		}
		return empty;
	}

	/**
	 * Creates the page navigator centred horizontally on the list panel, 5 pixels above the bottom
	 * of the content panel. It shows page 1 of 1 until a list arrives and is added only if it has
	 * no parent yet.
	 */
	private void createPagePlug() {
		int i = listPanel.getLocalX()
				+ (listPanel.getWidth() >> 1);

		pageNavigator = new PageSelector();
		pageNavigator.setZAnchor(33);
		pageNavigator.setPosition(i, contentPanel.getHeight() - 5);

		pageNavigator.setPageAndCount(1, 1);
		pageNavigator.setListener(new SliderChangeListener(this));
		if (pageNavigator.getParent() == null) {
			contentPanel.addSubLayout((ContainerLayout) pageNavigator);
		}
	}

	/**
	 * Derives the visible page from the scroll position. (scrollY + height) / height counts view
	 * heights, plus one when the scroll is off a boundary and the list holds more than that many
	 * pages of six. Example: height 288 and scrollY 300 give 588 / 288 = 2 with a remainder, so
	 * with more than 12 mails the page becomes 3.
	 */
	private void updatePagePlug() {
		if (pageNavigator == null) {
			Logger.log("pagePlug == null");
		} else {
			int i = (emailListView.getScrollY() + emailListView
					.getHeight())
					/ emailListView.getHeight();

			if ((emailListView.getScrollY()
					% emailListView.getHeight() != 0) && (emailList != null)
					&& (emailList.size() > i
							* 6)) {
				++i;
			}
			if (i == 0) {
				i = 1;
			}
			pageNavigator.setPage(i);
		}
	}

	/**
	 * Handles any tab action pending on the bar first, then the buttons of the view named by
	 * stateType.
	 */
	private void handleButtonClick() {
		if (bar == null)
			return;
		byte fingerStatus = bar.getPendingAction();
		switch (fingerStatus) {
		case 0:
		case 1:
		case 2:
		// A pending tab action from 0 to 3 restarts that box at page 1 and sends command 3/17 with
		// 101 and the tab value.
		case 3: {
			currentPage = 1;
			MailHandler emailMgr = MailHandler.getInstance();
			emailMgr.setPageId(currentPage);
			emailMgr.setRequestType(convertBoxType(fingerStatus));
			emailMgr.showMailPanel(true);
			GameSocket.getInstance().sendCommandWithParams(
					(byte) 3, (byte) 17,
					(byte) 101, fingerStatus);
			break;
		}
		}
		switch (stateType) {
		
		case 0: {
			// Taps are handled only while the list is not being dragged. During a drag, the
			// navigator just follows the scroll position.
			if ((emailListView == null) || (!(emailListView.isMovedY()))
					|| (pageNavigator == null)) {
				if (emailItems != null) {
					for (byte idx = 0; idx < emailItems.length; ++idx) {
						// Entering a row or pressing its info button selects that row. Pressing
						// the row itself then opens whatever is selected, so selection comes first
						// in the same pass.
						if ((emailItems[idx].isEntered())
								|| (emailItems[idx].getInfoButton()
										.isPressed())) {
							selectEmail(idx);
						}
						if (emailItems[idx].isPressed()) {
							openEmail(getSelectedEmail());
						}
					}
				}
				// Both buttons open the confirm dialog with no mail, using operations 2 and 1.
				if ((prevButton != null) && (prevButton.isPressed())) {
					showEmailOperationDialog(null, (byte) 2);
				} else if ((nextButton != null) && (nextButton.isPressed())) {
					showEmailOperationDialog(null, (byte) 1);
				}
			} else {
				updatePagePlug();
			}
			break;
		}
		case 1: {
			// Requests the page that contains the selected row and sends 3/17 with 103.
			// computePageNumber also updates currentPage.
			if ((writeButton != null) && (writeButton.isPressed())) {
				MailHandler emailMgr = MailHandler.getInstance();
				emailMgr.setRequestType(getBoxType());
				emailMgr.setPageId(computePageNumber());
				emailMgr.showMailPanel(true);
				GameSocket.getInstance().sendCommandWithParam(
						(byte) 3, (byte) 17,
						(byte) 103);
			} else if ((viewDetailButton != null)
					&& (viewDetailButton.isPressed())) {
				// Requires a selected mail. Its sort order and title are copied into a ListEntry
				// for OptionsDialog.
				ListEntry entry = new ListEntry();
				entry.setSortOrder(getSelectedEmail().getSortOrder());
				entry.setTitle(getSelectedEmail().getTitle());
				OptionsDialog.openDialog(entry);
			} else if ((markReadButton != null)
					&& (markReadButton.isPressed())) {
				// The mail is stored in MailHandler before command 3/18 is sent.
				MailHandler.getInstance().setMail(getSelectedEmail());
				GameSocket.getInstance().sendCommand((byte) 3,
						(byte) 18);
			} else if ((deleteButton != null) && (deleteButton.isPressed())) {
				showEmailOperationDialog(getSelectedEmail(), (byte) 0);
			} else if ((downloadButton != null)
					&& (downloadButton.isPressed())) {
				// Shows a toast when nothing is selected. Otherwise the mail's rank picks the
				// action: 1 runs the task guide with its end time, 2 stores the mail and sends
				// 3/7, and 3 requests player info for its quantity. Any other rank does nothing.
				ItemInfo11 email = getSelectedEmail();
				if (email == null) {
					GameUtils.showToast(LanguageStrings
							.getString((short) 1889));
				} else {
					switch (email.getRank()) {
					case 1:
						TaskGuideManager.handleTaskGuide(email
								.getEndTime());
						break;
					case 2:
						MailHandler.getInstance().setMail(email);
						GameSocket.getInstance().sendCommand(
								(byte) 3, (byte) 7);
						break;
					case 3:
						MenuEntry.requestPlayerInfo(email
								.getQuantity(), (byte) 1);
					}
				}
			} else if ((replyButton != null) && (replyButton.isPressed())) {
				// On the first row getPreviousIndex gives -1. getEmailAt turns that into null, so
				// both the select and the open only log.
				int index = getPreviousIndex();
				selectEmail(index);
				openEmail(getEmailAt(index));
			} else if ((forwardButton != null) && (forwardButton.isPressed())) {
				// The next page is requested only when the navigator has more pages and the
				// selection is the last loaded row. The break leaves case 1 before any row is
				// opened.
				if (hasNextPage()) {
					if (!(hasPrevPage())) {
						// last item of the loaded list: request the next page
						currentPage = (byte) (pageNavigator.getPage() + 1);
						MailHandler emailMgr = MailHandler.getInstance();
						emailMgr.setPageId(currentPage);
						emailMgr.showMailPanel(true);
						GameSocket .getInstance()
								.sendCommandWithParam(
										(byte) 3,
										(byte) 17,
										(byte) 107);
						break;
					}
					int index = getNextIndex();
					selectEmail(index);
					openEmail(getEmailAt(index));
				} else {
					// With no further page, getNextIndex returns -1 on the last row, so both the
					// select and the open only log.
					int index = getNextIndex();
					selectEmail(index);
					openEmail(getEmailAt(index));
				}
			}
			break;
		}
		}
	}

	private ItemInfo11 getSelectedEmail() {
		return getEmailAt(selectedIndex);
	}

	/**
	 * Returns -1 for an empty list, no selection or the first row; otherwise it returns the row
	 * above.
	 */
	private int getPreviousIndex() {
		return ((((emailList == null) || (emailList.size() <= 0)) || (selectedIndex <= 0)) ? -1
				: selectedIndex - 1);
	}

	/**
	 * With 6 mails it returns 5 when selectedIndex is 4 and -1 when it is 5. With no selection
	 * (-1) it returns 0.
	 */
	private int getNextIndex() {
		int i = -1;
		if (emailList != null) {
			int j = emailList.size();
			if ((j > 0) && (selectedIndex < --j)) {
				i = selectedIndex + 1;
			}
		}
		return i;
	}

	@Override
	protected ContainerLayout createView(byte viewType) {
		ContainerLayout c = null;

		switch (viewType) {
		case 0:
			bar = new ChoiceTableDialog(
					LanguageStrings.getString((short) 1310),
					61,
					TAB_LABELS);
			contentPanel = bar.getContentPanel();
			bar.setListener(this);
			bar.setAutoMode(false);
			bar.selectInitialTab(index);
			c = bar;
		}

		return c;
	}

	@Override
	protected void refresh() {
		emailList = new ArrayList();
		pageHistory = new ArrayList();
		currentPage = 1;
		index = 0;
	}

	/**
	 * Stores the total and shows it if the page label exists. Values above 99 show as N, so 150
	 * prints N and 42 prints 42.
	 */
	public void setTotalCount(int i) {
		totalCount = i;

		if (pageLabel != null) {
			pageLabel
					.setText((LanguageStrings.getString((short) 1321))
							+ "："
							+ ((totalCount > 99) ? "N"
									: String.valueOf(totalCount)));
		}
	}

	@Override
	public void onSelect(ListenerPanel panel, int i) {
		if ((panel instanceof ChoiceTableDialog)) {
			switch (i) {
			case 2:
			case 1:
			case 0:
			case 3:
				showPage((byte) 0);
				break;
			case 100:
				SceneManager.getInstance().switchScene((byte) 2,
						(byte) 1);
			}
		}
	}

	@Override
	public void onResult(ListenableWidget widget, UiElement element, int i) {
		if ((widget instanceof InfoRow)) {
			selectEmail(widget.getId());
			switch (i) {
			case 10:
				showEmailOperationDialog(getSelectedEmail(), (byte) 0);
			}
		}
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		switch (state) {
		case 0:
			bar.drawWithPaint(canvas, paint);

			// Badges pair with tab buttons by position: button 0 shows replyCount, 1 inboxCount, 2
			// draftCount and 3 forwardCount.
			int[] arr = new int[4];
			arr[0] = replyCount;
			arr[1] = inboxCount;
			arr[2] = draftCount;
			arr[3] = forwardCount;

			Button2[] buttons = bar.getButtons();
			if ((buttons != null) && (buttons.length > 0)) {
				for (int i = 0; i < buttons.length; ++i) {
					int j = buttons[i].getScreenX();
					int k = buttons[i].getScreenY();

					int m = buttons[i].getWidth();
					// A badge is drawn only for a positive count, 10 pixels in from the button's
					// right edge and 5 below its top.
					if (arr[i] > 0) {
						int n = j + m
								- 10;
						int i1 = k
								+ 5;

						GameUtils
								.drawBitmapAnchored(
										canvas,
										paint,
										GameResourceCache
												.loadUiBitmap(408),
										n, i1, 3);

						// counts above 9 are drawn as -1
						int count = arr[i];
						if (count > 9) {
							count = -1;
						}
						GameUtils.drawDigits(canvas, paint,
								GameResourceCache.loadUiBitmap(577), count,
								n, i1, 3);
					}
				}
			}
			// Drawn every frame from the current unreadCount, at x 620 just above the content
			// panel.
			if (contentPanel != null) {
				GameUtils.drawText(canvas, GuideColors.font22,
						LanguageStrings
								.getString((short) 1326)
								+ "：" + unreadCount,
						-12714240,
						620,
						contentPanel.getScreenY() - 2,
						36);
			}
		}
	}

	/**
	 * Replaces the loaded list with one page. The history restarts at currentPage, the navigator
	 * gets page count i, and the view is rebuilt without scrolling. A null or empty list leaves an
	 * empty view.
	 */
	public void setEmailList(ArrayList list, int i) {
		emailList.clear();
		pageHistory.clear();

		if ((list != null) && (list.size() > 0)) {
			emailList.addAll(list);
		}
		if (pageNavigator != null) {
			pageNavigator.setPageAndCount(currentPage, i);
		}
		refreshListLayout(emailList, false);
		pageHistory.add(Byte.valueOf(currentPage));
	}

	/**
	 * Lays out the mail's attachments left to right from x 5, each showing the item's icon and
	 * bonus. Null entries are skipped without leaving a gap. The panel is then resized to its
	 * content width plus 5, and mark read is enabled only while the mail is not finished.
	 */
	public void updateAttachmentPanel(ItemInfo11 email) {
		if (attachmentPanel != null) {
			attachmentPanel.releaseChildren();
			if ((email != null) && (email.hasItems())) {
				int i = attachmentPanel.getHeight();
				ArrayList items = email.getItems();
				int k = 5;

				for (int j2 = 0; j2 < items.size(); ++j2) {
					ItemData4 itemData = (ItemData4) items
							.get(j2);
					if (itemData != null) {
						Button2 itemButton = new Button2(k, i);
						itemButton.setScrollEnabled(false);
						itemButton.setZAnchor(36);
						itemButton.setImage(GameResourceCache
								.loadUiBitmap(34));

						itemButton
								.setIcon(itemData.getIcon());
						itemButton.setAlignFlags(3);
						itemButton
								.setText(itemData.getBonus()
										+ "");
						itemButton.setAlignFlags(40);
						itemButton.setTextColor(-1);
						itemButton
								.setFont(GuideColors.font16);
						attachmentPanel.addComponent(itemButton);

						// Items of category 1 get a mark centred on their button.
						if (itemData.getCategory() == 1) {
							Button2 categoryMark = new Button2(
									itemButton.getLocalX()
											+ (itemButton.getWidth() >> 1),
									itemButton.getLocalY()
											+ (itemButton
													.getHeight() >> 1));

							categoryMark.setScrollEnabled(false);
							categoryMark
									.setImage(GameResourceCache
											.loadUiBitmap(931));
							categoryMark.setZAnchor(3);
							attachmentPanel.addComponent(categoryMark);
						}
						// The next attachment starts 5 pixels past this button's right edge.
						k = itemButton.getRight() + 5;
					}
				}
				attachmentPanel.setSize(attachmentPanel
						.getContentWidth() + 5,
						attachmentPanel.getContentHeight());
				if (markReadButton != null) {
					markReadButton.setTouchable(!(email
							.isFinished()));
				}
			}
		}
	}

	/**
	 * Passes the current tab through convertBoxType, so a tab outside 0 to 3 gives -1.
	 */
	public byte getBoxType() {
		return convertBoxType(bar.getCurrentTab());
	}

	@Override
	protected void releaseView(byte viewType) {
		switch (viewType) {
		case 0:
			bar.destroy();
			bar = null;
			contentPanel = null;
		}
	}

	/**
	 * Sets the badge count drawn on the second tab button.
	 */
	public void setReadCount(int i) {
		inboxCount = i;
	}

	/**
	 * Adds another page after the loaded ones, scrolls to the bottom and records currentPage in
	 * the history. list must not be null.
	 */
	public void appendEmailList(ArrayList list, int i) {
		emailList.addAll(list);
		if (pageNavigator != null) {
			pageNavigator.setPageAndCount(currentPage, i);
		}
		refreshListLayout(emailList, true);
		pageHistory.add(Byte.valueOf(currentPage));
	}

	/**
	 * Shows the selected mail again, or requests it, without the loading indicator.
	 */
	public void refreshSelected() {
		sendLookCommand(getSelectedEmail(), false);
	}

	/**
	 * Rebuilds the content panel: 0 for the list view, 1 for the detail of the selected mail. Old
	 * children are released first, but fields keep references to the other view's buttons, which
	 * is why handleButtonClick checks stateType.
	 */
	public void showPage(byte pageType) {
		stateType = pageType;
		if (contentPanel != null) {
			contentPanel.releaseChildren();
		}
		switch (pageType) {
		case 0:
			// The list panel is centred horizontally at the top. The scrolling view inside it is
			// inset by 10 in width and 8 in height.
			listPanel = new ContainerLayout(contentPanel.getWidth() >> 1, 10, 750, 296);
			listPanel.setScrollEnabled(false);
			listPanel.setZAnchor(17);
			listPanel.setStateFlag((byte) 26);
			listPanel.setColors(new int[] { GuideColors.textColorPair[0],
					GuideColors.textColorPair[1] });
			listPanel.setImage0(GameResourceCache.loadUiBitmap(95));
			contentPanel.addSubLayout(listPanel);
			emailListView = new ContainerLayout(listPanel.getWidth() >> 1,
					listPanel.getHeight() >> 1, listPanel.getWidth() - 10,
					listPanel.getHeight() - 8);
			emailListView.setZAnchor(3);
			emailListView.setStateFlag((byte) 20);
			emailListView.setPadding(1, 1);
			emailListView.setLayerA(1);
			emailListView.setEventListener(listListener);
			listPanel.addSubLayout(emailListView);
			prevButton = new Button2(25, contentPanel.getHeight() - 10);
			prevButton.setImages(GameResourceCache.loadUiBitmap(110),
					GameResourceCache.loadUiBitmap(111));
			prevButton.setZAnchor(36);
			prevButton.setText(LanguageStrings.getString((short) 1311));
			prevButton.setTextColor(-1);
			prevButton.setFont(GuideColors.font20);
			contentPanel.addComponent(prevButton);
			nextButton = new Button2(prevButton.getRight() + 30,
					contentPanel.getHeight() - 10);
			nextButton.setImages(GameResourceCache.loadUiBitmap(110),
					GameResourceCache.loadUiBitmap(111));
			nextButton.setZAnchor(36);
			nextButton.setText(LanguageStrings.getString((short) 1312));
			nextButton.setTextColor(-1);
			nextButton.setFont(GuideColors.font20);
			contentPanel.addComponent(nextButton);
			pageLabel = new TextLabel(600, prevButton.getLocalY()
					+ (prevButton.getHeight() >> 1));
			pageLabel.setScrollEnabled(false);
			pageLabel.setZAnchor(6);
			// Refreshes the new label with the stored total, since setTotalCount writes text only
			// to a label that already exists.
			setTotalCount(totalCount);
			pageLabel.setColor(-10830357);
			contentPanel.addComponent(pageLabel);
			createPagePlug();
			break;
		case 1: {
			// The detail view requires a selected mail, because every label below reads from it.
			ItemInfo11 email = getSelectedEmail();
			ContainerLayout senderRow = new ContainerLayout(15, 15, 575, 36);
			senderRow.setScrollEnabled(false);
			senderRow.setStateFlag((byte) 20);
			senderRow.setPadding(3, 3);
			senderRow.setLayerA(1);
			senderRow.setColors(new int[] { -15917530, -15906687 });
			contentPanel.addSubLayout(senderRow);
			TextLabel senderCaption = new TextLabel(0, 0, 114, senderRow.getHeight());
			senderCaption.setText(LanguageStrings.getString((short) 1313) + "：");
			senderCaption.setAlignFlags(10);
			senderCaption.setColor(-1);
			senderRow.addComponent(senderCaption);
			TextLabel senderLabel = new TextLabel(senderCaption.getRight() + 20, 0, 250,
					senderRow.getHeight());
			senderLabel.setText(email.getTitle());
			senderLabel.setAlignFlags(3);
			senderLabel.setColor(-1);
			senderRow.addComponent(senderLabel);
			// The time label takes whatever width remains to the right of the sender label.
			int timeWidth = senderRow.getWidth() - senderLabel.getRight();
			TextLabel timeLabel = new TextLabel(senderLabel.getRight(), 0, timeWidth,
					senderRow.getHeight());
			timeLabel.setTextAndFont(email.getFormattedSubtitle(), GuideColors.font14);
			timeLabel.setAlignFlags(6);
			timeLabel.setZAnchor(20);
			timeLabel.setColor(-1);
			senderRow.addComponent(timeLabel);
			ContainerLayout subjectRow = new ContainerLayout(15, senderRow.getBottom() + 8,
					575, 36);
			subjectRow.setScrollEnabled(false);
			subjectRow.setStateFlag((byte) 20);
			subjectRow.setPadding(3, 3);
			subjectRow.setLayerA(1);
			subjectRow.setColors(new int[] { -15917530, -15906687 });
			contentPanel.addSubLayout(subjectRow);
			TextLabel subjectCaption = new TextLabel(0, 0, 114, subjectRow.getHeight());
			subjectCaption.setText(LanguageStrings.getString((short) 200));
			subjectCaption.setAlignFlags(10);
			subjectCaption.setColor(-1);
			subjectRow.addComponent(subjectCaption);
			TextLabel subjectLabel = new TextLabel(subjectCaption.getRight(), 0,
					subjectRow.getWidth() - subjectCaption.getRight(),
					senderRow.getHeight());
			subjectLabel.setText(email.getTag());
			subjectLabel.setAlignFlags(3);
			subjectLabel.setColor(email.getNormalColor());
			subjectRow.addComponent(subjectLabel);
			ContainerLayout bodyPanel = new ContainerLayout(15, subjectRow.getBottom() + 8,
					contentPanel.getWidth() - 30, 205);
			bodyPanel.setStateFlag((byte) 20);
			bodyPanel.setPadding(3, 3);
			bodyPanel.setLayerA(1);
			bodyPanel.setColors(new int[] { -16709311, -13875090 });
			contentPanel.addSubLayout(bodyPanel);
			deleteButton = new Button2(25, contentPanel.getHeight() - 10);
			deleteButton.setImages(GameResourceCache.loadUiBitmap(110),
					GameResourceCache.loadUiBitmap(111));
			deleteButton.setZAnchor(36);
			deleteButton.setText(LanguageStrings.getString((short) 1315));
			deleteButton.setTextColor(-1);
			deleteButton.setFont(GuideColors.font20);
			contentPanel.addComponent(deleteButton);
			writeButton = new Button2(contentPanel.getWidth() - 25,
					deleteButton.getBottom());
			writeButton.setImages(GameResourceCache.loadUiBitmap(110),
					GameResourceCache.loadUiBitmap(111));
			writeButton.setZAnchor(40);
			writeButton.setText(LanguageStrings.getString((short) 1316));
			writeButton.setTextColor(-1);
			writeButton.setFont(GuideColors.font20);
			contentPanel.addComponent(writeButton);
			// The bottom buttons are chained leftward from write: forward, then reply, then mark
			// read, each placed 10 pixels left of the previous one's position.
			forwardButton = new Button2(writeButton.getLocalX() - 10,
					writeButton.getLocalY());
			forwardButton.setImages(GameResourceCache.loadUiBitmap(110),
					GameResourceCache.loadUiBitmap(111));
			forwardButton.setZAnchor(24);
			forwardButton.setText(LanguageStrings.getString((short) 1317));
			// Forward stays enabled while the navigator has more pages, even on the last loaded
			// row, because handleButtonClick then requests the next page.
			if (hasNextPage()) {
				forwardButton.setTouchable(true);
			} else {
				forwardButton.setTouchable(getNextIndex() >= 0);
			}
			forwardButton.setTextColor(-1);
			forwardButton.setFont(GuideColors.font20);
			contentPanel.addComponent(forwardButton);
			replyButton = new Button2(forwardButton.getLocalX() - 10,
					forwardButton.getLocalY());
			replyButton.setImages(GameResourceCache.loadUiBitmap(110),
					GameResourceCache.loadUiBitmap(111));
			replyButton.setZAnchor(24);
			replyButton.setText(LanguageStrings.getString((short) 1318));
			replyButton.setTouchable(getPreviousIndex() >= 0);
			replyButton.setTextColor(-1);
			replyButton.setFont(GuideColors.font20);
			contentPanel.addComponent(replyButton);
			// Only mails with items get an attachment panel and a mark read button.
			if (email.hasItems()) {
				attachmentPanel = new ContainerLayout(bodyPanel.getRight() - 10,
						bodyPanel.getBottom() - 5, 100, 60);
				attachmentPanel.setScrollEnabled(false);
				attachmentPanel.setZAnchor(40);
				updateAttachmentPanel(email);
				contentPanel.addSubLayout(attachmentPanel);
				markReadButton = new Button2(replyButton.getLocalX() - 10,
						replyButton.getLocalY());
				markReadButton.setImages(GameResourceCache.loadUiBitmap(110),
						GameResourceCache.loadUiBitmap(111));
				markReadButton.setZAnchor(24);
				markReadButton.setText(LanguageStrings.getString((short) 1888));
				markReadButton.setTextColor(-1);
				markReadButton.setTouchable(!email.isFinished());
				markReadButton.setFont(GuideColors.font20);
				contentPanel.addComponent(markReadButton);
			}
			TextLabel headerLabel = new TextLabel(70, 20, bodyPanel.getWidth() - 180);
			headerLabel.setScrollEnabled(false);
			headerLabel.setFont(GuideColors.headerFont);
			headerLabel.setZAnchor(20);
			bodyPanel.addComponent(headerLabel);
			// Cleared here and recreated below only for valid mails.
			downloadButton = null;
			Bitmap bitmap = null;
			// The header depends on the tab. Tab 0 shows the mail's image name as text, tab 2 adds
			// the view detail button and header icon 84, and tabs 1 and 3 use icon 117.
			byte boxType = bar.getCurrentTab();
			if (boxType == 0) {
				headerLabel.setText(email.getImageName());
			} else {
				if (boxType == 2) {
					viewDetailButton = new Button2(deleteButton.getRight() + 30,
							deleteButton.getBottom());
					viewDetailButton.setImages(GameResourceCache.loadUiBitmap(110),
							GameResourceCache.loadUiBitmap(111));
					viewDetailButton.setZAnchor(36);
					viewDetailButton.setText(LanguageStrings.getString((short) 376));
					viewDetailButton.setTextColor(-1);
					viewDetailButton.setFont(GuideColors.font20);
					contentPanel.addComponent(viewDetailButton);
					headerLabel.setText(LanguageStrings.getString((short) 1319));
					headerLabel.setElementFlag(0, -1);
					headerLabel.setElementFlag(1, -65536);
					headerLabel.setElementFlag(2, -1);
					headerLabel.setElementFlag(3, -65536);
					bitmap = GameResourceCache.loadUiBitmap(84);
				} else if (boxType == 1 || boxType == 3) {
					headerLabel.setText(LanguageStrings.getString((short) 1320));
					headerLabel.setElementFlag(0, -1);
					headerLabel.setElementFlag(1, -65536);
					headerLabel.setElementFlag(2, -1);
					bitmap = GameResourceCache.loadUiBitmap(117);
				}
				Button2 headerIcon = new Button2(headerLabel.getLocalX() - 10,
						headerLabel.getLocalY() + (headerLabel.getHeight() >> 1));
				headerIcon.setScrollEnabled(false);
				headerIcon.setZAnchor(10);
				headerIcon.setImage(bitmap);
				bodyPanel.addComponent(headerIcon);
			}
			if (email.isValid()) {
				int actionX = bodyPanel.getWidth() - 30;
				int actionY = headerLabel.getBottom();
				downloadButton = new Button2(actionX, actionY + 5);
				downloadButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
				downloadButton.setText(email.getIconName());
				downloadButton.setZAnchor(40);
				downloadButton.setFont(GuideColors.font20);
				downloadButton.setTextColor(email.getHighlightColor());
				bodyPanel.addComponent(downloadButton);
			}
			TextLabel divider = new TextLabel(15, headerLabel.getBottom() + 10,
					bodyPanel.getWidth() - 30, 5);
			divider.setScrollEnabled(false);
			divider.setStateFlag((byte) 21);
			divider.setColors(new int[] { -9079435, -9079435 });
			bodyPanel.addComponent(divider);
			// Body text starts 10 pixels below the divider and leaves 5 pixels at the bottom of
			// the body panel.
			int contentTop = divider.getBottom() + 5 + 5;
			int contentHeight = bodyPanel.getHeight() - contentTop - 5;
			TextFont bodyStyle = GuideColors.font16;
			int charWidth = bodyStyle.stringWidth("你");
			// width rounded down to whole characters
			int contentWidth = charWidth * (divider.getWidth() / charWidth);
			// With a character width of 16 and a 540 wide divider, 540 / 16 = 33 characters fit,
			// so the label is 528 wide.
			TextLabel contentLabel = new TextLabel(divider.getLocalX(), contentTop,
					contentWidth, contentHeight);
			String content = email.getDescription();
			// In tabs 0, 1 and 3, each literal $L marker in the body becomes a line break. In tab
			// 2 the text is shown as stored.
			String displayText = boxType == 0 || boxType == 1 || boxType == 3 ? content
					.replaceAll("\\$L", "\\\n") : content;
			contentLabel.setZAnchor(-1);
			contentLabel.setLineSpacing(1);
			contentLabel.setTextAndFont(displayText, bodyStyle);
			contentLabel.setZAnchor(20);
			contentLabel.setColor(email.getSelectedColor());
			bodyPanel.addComponent(contentLabel);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Sets the badge count drawn on the third tab button.
	 */
	public void setDraftTabCount(int i) {
		draftCount = i;
	}

	/**
	 * Reloads the current page. For pages above 1, rows from (currentPage - 1) * 6 onward are
	 * reset and removed and the history is trimmed; page 1 clears everything. For currentPage 3
	 * this keeps rows 0 to 11 and three history entries.
	 */
	public void updateCurrentPage(ArrayList list, int i) {
		if (emailList == null) {
			Logger.log("----------刷新当前页异常---updateCurrenPage----requestPageIndex："
					+ currentPage);
		} else {
			int j = currentPage - 1;
			int k = j * 6;

			if (j > 0) {
				// Each removal at k shifts later rows down, so the loop ends when exactly k rows
				// remain.
				while (emailList.size() > k) {
					((ItemInfo11) emailList.get(k)).reset();
					emailList.remove(k);
				}
				// Shrinks pageHistory to currentPage entries by removing the last entry until the
				// size matches.
				while (pageHistory.size() > currentPage) {
					pageHistory.remove(pageHistory.size() - 1);
				}
			} else {
				emailList.clear();
				pageHistory.clear();
				pageHistory.add(Byte.valueOf(currentPage));
			}
			if ((list != null) && (list.size() > 0)) {
				Logger.log("当前页：" + currentPage + ",ItemsList长度为："
						+ list.size());
				emailList.addAll(list);
			} else if (i > 1) {
				--currentPage;
			} else {
				currentPage = 1;
			}
			if (pageNavigator != null) {
				pageNavigator.setPageAndCount(currentPage,i);
			}
			refreshListLayout(emailList, true);
		}
	}

	@Override
	protected void detach() {
		switch (state) {
		case 0:
			bar.update();
			handleButtonClick();
			break;
		}
	}

	/**
	 * Sets the badge count drawn on the first tab button.
	 */
	public void setReplyCount(int i) {
		replyCount = i;
	}

	@Override
	protected void reset() {
		super.reset();

		if (bar != null) {
			bar.destroy();
			bar = null;
		}

		if (pageHistory != null) {
			pageHistory.clear();
			pageHistory = null;
		}

		if (emailList != null) {
			for (int i = 0; i < emailList.size(); ++i) {
				((ItemInfo11) emailList.get(i)).reset();
			}
			emailList.clear();
			emailList = null;
		}
		if (emailItems != null) {
			for (int j = 0; j < emailItems.length; ++j) {
				emailItems[j] = null;
			}
			emailItems = null;
		}

		pageNavigator = null;
		contentPanel = null;
		listPanel = null;
		emailListView = null;
		prevButton = null;
		nextButton = null;
		deleteButton = null;
		viewDetailButton = null;
		writeButton = null;
		attachmentPanel = null;
		markReadButton = null;
		forwardButton = null;
		replyButton = null;
		downloadButton = null;
		pageLabel = null;
	}

	/**
	 * Sets the badge count drawn on the fourth tab button.
	 */
	public void setDraftCount(int i) {
		forwardCount = i;
	}

	public void setUnreadCount(int i) {
		unreadCount = i;
	}

	/**
	 * True while the navigator's getPage() value is below its page count; false with no
	 * navigator.
	 */
	public boolean hasNextPage() {
		boolean flag = false;

		if ((pageNavigator != null)
				&& (pageNavigator.getPage() < pageNavigator
						.getPageCount())) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Looks up a loaded mail by getLevel. When none matches, or no list exists, it returns a new
	 * ItemInfo11 with that level, so the result is never null.
	 */
	public ItemInfo11 findEmailById(int i) {
		ItemInfo11 archmage = null;
		if (emailList == null) {
			archmage = new ItemInfo11();
			archmage.setLevel(i);
		} else {
			for (int j = 0; j < emailList.size(); ++j) {
				if (((ItemInfo11) emailList.get(j)).getLevel() != i) {
					continue;
				}
				archmage = (ItemInfo11) emailList.get(j);
				break;
			}
			if (archmage == null) {
				archmage = new ItemInfo11();
				archmage.setLevel(i);
			}
		}
		return archmage;
	}

	/**
	 * True when a row after the selection exists in the loaded list, that is, when the selection
	 * is not the last loaded row.
	 */
	public boolean hasPrevPage() {
		return (getNextIndex() > -1);
	}

	/**
	 * Returns the page of the selected row, counting from 1 in pages of six, and stores it in
	 * currentPage. selectedIndex 7 gives 8 / 6 = 1 with a remainder, so page 2. selectedIndex 5
	 * gives exactly 1, so page 1. With no selection (-1) both values become 0.
	 */
	public byte computePageNumber() {
		byte pageNumber;

		if (selectedIndex == 0) {
			currentPage = 1;
			pageNumber = 1;
		} else {
			pageNumber = (byte) ((selectedIndex + 1) / 6);
			if ((selectedIndex + 1) % 6 == 0) {
				currentPage = pageNumber;
			} else {
				currentPage = (byte) (pageNumber + 1);
				pageNumber = currentPage;
			}
		}
		return pageNumber;
	}
}
