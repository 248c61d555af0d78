/*
 * Shows a paged list of alliance-related players in one of three modes, chosen by the type byte 0,
 * 1 or 2, each with its own title, columns and network command. The static open methods build a
 * hidden dialog, attach the alliance, show it and register it with the AllianceNetHandler
 * singleton. requestMemberList stores a JSON page request on that handler and sends a GameSocket
 * command. Row lists are fed in through setMembers, appendMembers or refreshMembers, kept in
 * members and drawn six at a time by showPage and showRows. Row button clicks reach onItemClick
 * and become socket commands or a confirmation dialog, and destroy frees the rows and unregisters
 * the dialog.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class AllianceMemberDialog extends FixedSizeItem implements ItemListListener {
   /**
    * Column header texts indexed by type: type 0 has five columns, types 1 and 2 share the same
    * six.
    */
   private static final String[][] tabButtonKeys = new String[][]{{LanguageStrings.getString((short)180), LanguageStrings.getString((short)181), LanguageStrings.getString((short)206), LanguageStrings.getString((short)182), LanguageStrings.getString((short)207)}, {LanguageStrings.getString((short)180), LanguageStrings.getString((short)181), LanguageStrings.getString((short)209), LanguageStrings.getString((short)35), LanguageStrings.getString((short)208), LanguageStrings.getString((short)207)}, {LanguageStrings.getString((short)180), LanguageStrings.getString((short)181), LanguageStrings.getString((short)209), LanguageStrings.getString((short)35), LanguageStrings.getString((short)208), LanguageStrings.getString((short)207)}};
   /**
    * Widths parallel to tabButtonKeys, so each row must match the length of its header row; type 0
    * sums to 760, the list width, and types 1 and 2 to 755.
    */
   private static final int[][] columnWidths = new int[][]{{160, 80, 145, 170, 205}, {155, 80, 90, 120, 135, 175}, {155, 80, 90, 120, 135, 175}};
   private Button2 actionButton;
   private Button2 closeButton;
   private ItemListPanel memberList;
   /**
    * Page numbers recorded as Byte: setMembers resets it to the current page, appendMembers
    * appends, and refreshMembers trims it.
    */
   ArrayList pageHistory;
   /**
    * Every loaded row across pages, each cast to StatusPanel2; showPage slices six per page from
    * it.
    */
   ArrayList members;
   byte type;
   PageSelector pager;
   /**
    * One-based page shown by showPage and sent by requestCurrentPage.
    */
   byte currentPage;
   CityInfo alliance;

   /**
    * type indexes columnWidths and tabButtonKeys, so a value outside 0 to 2 throws
    * ArrayIndexOutOfBoundsException when the list is built.
    */
   public AllianceMemberDialog(byte type) {
      // Centred on the design screen at a fixed 775 by 430.
      super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 775, 430);
      Bitmap headerBitmap = GameResourceCache.loadUiBitmap(59);
      this.setZAnchor(3);
      this.setStateFlag((byte)55);
      this.setBitmaps(new Bitmap[]{headerBitmap, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171), GameResourceCache.loadAllianceBitmap("1"), GameResourceCache.loadAllianceBitmap("6")});
      // Stays hidden until one of the open methods calls show.
      this.setVisible(false);
      // Sits at the right edge, vertically centred on the header bitmap, and is polled in update.
      this.closeButton = new Button2(this.getWidth() - 2, headerBitmap.getHeight() >> 1);
      this.closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
      this.closeButton.setZAnchor(10);
      this.addComponent(this.closeButton);
      this.type = type;
      switch(this.type) {
      case 0:
         this.setText(LanguageStrings.getString((short)210));
         break;
      case 1:
         this.setText(LanguageStrings.getString((short)212));
         break;
      case 2:
         this.setText(LanguageStrings.getString((short)211));
      }

      TextLabel titleLabel = this.getTitleLabel();
      if(titleLabel != null) {
         titleLabel.setAlignFlags(17);
         titleLabel.setFont(GuideColors.font25);
      }

      int centerX = this.getWidth() >> 1;
      int listY = headerBitmap.getHeight() + 5;
      int[] widths = columnWidths[type];
      String[] headers = tabButtonKeys[type];
      this.memberList = new ItemListPanel(centerX, listY, 760, 6, 45, widths, headers, (byte)2);
      this.memberList.setZAnchor(17);
      // Registering the dialog as listener routes row button clicks to onItemClick.
      this.memberList.setListener((ItemListListener)this);
      this.addSubLayout((ContainerLayout)this.memberList);
      // Only type 0 gets the action button; pressing it makes update call rejectApplication with
      // code 11.
      switch(this.type) {
      case 0:
         this.actionButton = new Button2(this.getWidth() - 25, this.getHeight() - 10);
         this.actionButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
         this.actionButton.setText(LanguageStrings.getString((short)1361));
         this.actionButton.setZAnchor(40);
         this.addComponent(this.actionButton);
      }

      this.members = new ArrayList();
      this.pageHistory = new ArrayList();
      this.currentPage = 1;
      this.createPager();
   }

   /**
    * Maps code 10 to 70 and any other code to 71. For example, row button 101 passes 10 and the
    * row index, giving 70, while the action button passes 11 and role id 0, giving 71. The JSON is
    * stored on the handler before the command is sent. Any exception, including a null alliance,
    * is logged and swallowed.
    */
   private void rejectApplication(byte resultCode, int targetRoleId) {
      try {
         AllianceNetHandler den1 = AllianceNetHandler.getInstance();
         den1.setAlliance(this.alliance);
         JSONObject jsonObject = new JSONObject();
         jsonObject.put("unionId", this.alliance.getAllianceName());
         if(resultCode == 10) {
            resultCode = 70;
         } else {
            resultCode = 71;
         }

         jsonObject.put("targetRoleId", targetRoleId);
         String writeStr = jsonObject.toString();
         Logger.log("\n===发送联盟[" + this.alliance.getLocation() + "]拒绝申请玩家命令===\n writeStr = \n" + writeStr + "\nresultCode=" + resultCode);
         den1.setSentJson(writeStr);
         den1.setLoading(true);
         GameSocket.getInstance().sendCommandWithParam((byte)63, (byte)12, resultCode);
      } catch (Exception e) {
         Logger.log("_异常。编辑 拒绝申请联盟结构异常...请注意查看！");
      }
   }

   /**
    * Refreshes the action button from the full list first, so its state follows all rows rather
    * than just this page.
    */
   void showPage(ArrayList items, byte pageIndex) {
      this.updateActionButton(items);
      int itemCount = 0;
      if(items != null) {
         itemCount = items.size();
      }

      // An empty list on page 1 clears the panel and returns before showRows runs.
      if(itemCount <= 0 && pageIndex == 1) {
         this.memberList.setItems((ArrayList)null);
         return;
      }

      // six rows per page
      int startIndex = (pageIndex - 1) * 6;
      // A page of zero or less gives a negative start and also falls to the empty branch.
      if(startIndex >= 0 && startIndex <= itemCount - 1) {
         ArrayList pageItems = new ArrayList();

         for(int i = 0; i < 6; ++i) {
            int index = i + startIndex;
            if(index < itemCount) {
               pageItems.add(items.get(index));
            }
         }

         StatusPanel2[] rows = (StatusPanel2[])pageItems.toArray(new StatusPanel2[0]);
         this.showRows(rows);
         // Only the temporary list is cleared; the rows themselves stay in members.
         pageItems.clear();
      } else {
         this.showRows((StatusPanel2[])null);
      }

   }

   /**
    * Always asks for page 1 with code 60; the page argument is passed on as the type that picks
    * the command in requestMemberList.
    */
   public static void showMembers(CityInfo alliance, byte page) {
      if(alliance == null) {
         Logger.log("异常。请求显示全部申请联盟的玩家对话框allince = null.||.requestShowAllianceMemberDialog()");
      } else {
         requestMemberList((byte)1, (byte)60, alliance, page);
      }

   }

   /**
    * The rows go to the panel for every type. Only type 1 then sets the id 103 buttons, and only
    * when hasAlliance returns true. The row whose index equals the alliance's selected index gets
    * labelTwo and stays touchable; every other row gets labelOne and is disabled. onItemClick
    * reads that label back to choose its action.
    */
   private void showRows(StatusPanel2[] rows) {
      this.memberList.replaceItems(rows);
      switch(this.type) {
      case 1:
         if(this.hasAlliance() && rows != null) {
            for(int i = 0; i < rows.length; ++i) {
               StatusPanel2 row = rows[i];
               if(row != null) {
                  Button2[] buttons = row.getButtons();
                  if(buttons != null) {
                     for(int j = 0; j < buttons.length; ++j) {
                        if(buttons[j] != null && buttons[j].getId() == 103) {
                           if(row.getIndex() == this.alliance.getSelectedIndex()) {
                              buttons[j].setText(StatusPanel2.labelTwo);
                              buttons[j].setTouchable(true);
                           } else {
                              buttons[j].setText(StatusPanel2.labelOne);
                              buttons[j].setTouchable(false);
                           }
                        }
                     }
                  }
               }
            }
         }
      default:
      }
   }

   /**
    * Returns true only for type 0 with an action button and a non-empty list; the button is
    * enabled exactly then.
    */
   private boolean updateActionButton(ArrayList items) {
      boolean bool = false;
      if(this.type == 0 && this.actionButton != null) {
         if(items == null || items.size() <= 0) {
            this.actionButton.setTouchable(false);
         } else {
            bool = true;
            this.actionButton.setTouchable(true);
         }
      }

      return bool;
   }

   /**
    * Uses mode 1. Registering with the handler after show is undone in destroy.
    */
   public static AllianceMemberDialog openMembers(CityInfo alliance) {
      AllianceMemberDialog dialog = new AllianceMemberDialog((byte)1);
      dialog.setAlliance(alliance);
      dialog.show();
      AllianceNetHandler.getInstance().setMemberDialog(dialog);
      return dialog;
   }

   /**
    * Always asks for six rows per page, matching the slice size in showPage. Types 0 and 2 send
    * the alliance name, while type 1 sends a type field instead. Type 0 uses sub-command 10 and is
    * the only one that sets loading. Type 1 uses 20 and type 2 uses 4. Any other type stores the
    * alliance on the handler but sends nothing.
    */
   static void requestMemberList(byte currentPage, byte resultCode, CityInfo alliance, byte type) {
      try {
         Logger.log("<<----------请求联网查看所有申请联盟【" + alliance.getLocation() + "】的玩家信息列表信息_resultCode = " + resultCode + "---------->>");
         JSONObject e = new JSONObject();
         e.put("page", currentPage);
         e.put("singlePageCount", 6);
         AllianceNetHandler alliance1 = AllianceNetHandler.getInstance();
         alliance1.setAlliance(alliance);
         switch(type) {
         case 0:
            e.put("unionId", alliance.getAllianceName());
            alliance1.setSentJson(e.toString());
            alliance1.setLoading(true);
            GameSocket.getInstance().sendCommandWithParam((byte)63, (byte)10, resultCode);
            break;
         case 1:
            byte inputType = 1;
            // Result code 60 is the first request and asks for type 1; any other code, such as 61
            // from requestCurrentPage, asks for type 2.
            if(resultCode != 60) {
               inputType = 2;
            }

            e.put("type", inputType);
            alliance1.setSentJson(e.toString());
            GameSocket.getInstance().sendCommandWithParam((byte)63, (byte)20, resultCode);
            break;
         case 2:
            e.put("unionId", alliance.getAllianceName());
            alliance1.setSentJson(e.toString());
            GameSocket.getInstance().sendCommandWithParam((byte)63, (byte)4, resultCode);
         }
      } catch (Exception ex) {
         Logger.log("异常。requestMemberListCmd()...编辑jsonObject数据异常。");
      }
   }

   /**
    * Uses mode 2.
    */
   public static AllianceMemberDialog openApplicants(CityInfo alliance) {
      AllianceMemberDialog dialog = new AllianceMemberDialog((byte)2);
      dialog.setAlliance(alliance);
      dialog.show();
      AllianceNetHandler.getInstance().setMemberDialog(dialog);
      return dialog;
   }

   /**
    * Uses mode 0, the only mode with the action button.
    */
   public static AllianceMemberDialog openInvitees(CityInfo alliance) {
      AllianceMemberDialog dialog = new AllianceMemberDialog((byte)0);
      dialog.setAlliance(alliance);
      dialog.show();
      AllianceNetHandler.getInstance().setMemberDialog(dialog);
      return dialog;
   }

   /**
    * Starts at page 1 of 2 until setMembers, appendMembers or refreshMembers supply the real page
    * count.
    */
   private void createPager() {
      int centerX = this.getWidth() >> 1;
      int bottomY = this.getHeight() - 5;
      this.pager = new PageSelector();
      this.pager.setZAnchor(33);
      this.pager.setPosition(centerX, bottomY);
      this.pager.setPageAndCount(1, 2);
      this.pager.setListener(new BallSelectListener(this));
      // The parent check keeps the pager from being added twice.
      if(this.pager.getParent() == null) {
         this.addSubLayout((ContainerLayout)this.pager);
      }

   }

   /**
    * False when no alliance is set, otherwise the alliance's busy flag.
    */
   private boolean hasAlliance() {
      return this.alliance == null?false:this.alliance.isAllianceBusy();
   }

   /**
    * Redraws from the rows already held, without a network request.
    */
   public void showCurrentPage() {
      this.showPage(this.members, this.currentPage);
   }

   /**
    * Handles only CardHandPanel sources, and the row index is used as the target role id. Ids 100
    * and 101 send accept and reject requests, and 102 requests player info. For 103, a button
    * showing labelTwo sends sub-command 22 at once; any other label opens a confirmation dialog
    * whose left button carries a TransferLeaderListener. Other ids do nothing.
    */
   @Override
   public void onItemClick(ItemListPanel father, ListenableWidget source, UiElement target, int id) {
      if(source instanceof CardHandPanel) {
         StatusPanel2 hand = (StatusPanel2)((CardHandPanel)source).getHand();
         switch(id) {
         case 100:
            try {
               AllianceNetHandler den1 = AllianceNetHandler.getInstance();
               den1.setAlliance(this.alliance);
               JSONObject jsonObject = new JSONObject();
               jsonObject.put("unionId", this.alliance.getAllianceName());
               jsonObject.put("targetRoleId", hand.getIndex());
               den1.setSentJson(jsonObject.toString());
               den1.setLoading(true);
               GameSocket.getInstance().sendCommand((byte)63, (byte)11);
            } catch (Exception e) {
               Logger.log("_异常。编辑 同意申请联盟结构异常...请注意查看！");
            }
            break;
         case 101:
            this.rejectApplication((byte)10, hand.getIndex());
            break;
         case 102:
            MenuEntry.requestPlayerInfo(hand.getIndex(), (byte)6);
            break;
         case 103:
            Button2 button = (Button2)target;
            if(button != null && button.getText() != null) {
               AllianceNetHandler den = AllianceNetHandler.getInstance();
               den.setAlliance(this.alliance);
               if(button.getText().equals(StatusPanel2.labelTwo)) {
                  GameSocket.getInstance().sendCommand((byte)63, (byte)22);
               } else {
                  try {
                     MessageDialog dialog = new MessageDialog();
                     dialog.setMessage(LanguageStrings.getString((short)1820) + hand.getTitle() + LanguageStrings.getString((short)1821));
                     dialog.setLeftButton(LanguageStrings.getString((short)63), new TransferLeaderListener(this, hand, den));
                     dialog.setRightButton(LanguageStrings.getString((short)66), null);
                     dialog.show();
                  } catch (Exception e) {
                     Logger.log("_异常。编辑 会长转让 结构异常...请注意查看！");
                  }
               }
            } else {
               Logger.log("_异常。点击了转让or取消转让按钮，但是对象不存在...请注意查看！");
            }
         }
      }

   }

   /**
    * Replaces the whole list. A page count of one or less resets to page 1; for example, page 3
    * with a count of 1 becomes page 1. The history then restarts with that page.
    */
   public void setMembers(ArrayList members, int pageCount) {
      this.members.clear();
      if(members != null && members.size() > 0) {
         this.members.addAll(members);
      }

      if(this.pager != null) {
         if(pageCount <= 1) {
            this.currentPage = 1;
         }

         this.pager.setPageAndCount(this.currentPage, pageCount);
      }

      this.showPage(this.members, this.currentPage);
      this.pageHistory.clear();
      this.pageHistory.add(Byte.valueOf(this.currentPage));
   }

   void setAlliance(CityInfo alliance) {
      this.alliance = alliance;
   }

   /**
    * The close button is checked first, so if both buttons are pressed in one frame the dialog
    * only hides.
    */
   @Override
   public void update() {
      super.update();
      if(this.closeButton != null && this.closeButton.isPressed()) {
         this.hide();
      } else if(this.actionButton != null && this.actionButton.isPressed()) {
         this.rejectApplication((byte)11, 0);
      }

   }

   /**
    * Adds the rows after the existing ones and keeps the current page, so the same page may be
    * pushed onto the history more than once.
    */
   public void appendMembers(ArrayList items, int pageCount) {
      if(items != null && items.size() > 0) {
         this.members.addAll(items);
      }

      if(this.pager != null) {
         this.pager.setPageAndCount(this.currentPage, pageCount);
      }

      this.showPage(this.members, this.currentPage);
      this.pageHistory.add(Byte.valueOf(this.currentPage));
   }

   /**
    * Replaces the current page onwards. On page 3 the start is 12, so with 15 rows, indices 12 to
    * 14 are freed and removed and the history is cut to three entries. On page 1, rows and history
    * are cleared without free. If no rows arrive and the count is above 1, the page steps back
    * one, for example from 3 to 2; otherwise it resets to 1.
    */
   public void refreshMembers(ArrayList items, int pageCount) {
      if(this.members != null) {
         int page = this.currentPage - 1;
         int start = page * 6;
         if(page > 0) {
            // drop everything from the current page onwards before re-adding it
            while(this.members.size() > start) {
               StatusPanel2 hand = (StatusPanel2)this.members.get(start);
               hand.free();
               this.members.remove(start);
            }

            // Removes the last entry until the history holds currentPage entries, so the earliest
            // currentPage entries are kept.
            while(this.pageHistory.size() > this.currentPage) {
               this.pageHistory.remove(this.pageHistory.size() - 1);
            }
         } else {
            this.members.clear();
            this.pageHistory.clear();
            this.pageHistory.add(Byte.valueOf(this.currentPage));
         }

         if(items != null && items.size() > 0) {
            this.members.addAll(items);
         } else if(pageCount > 1) {
            --this.currentPage;
         } else {
            this.currentPage = 1;
         }

         if(this.pager != null) {
            this.pager.setPageAndCount(this.currentPage, pageCount);
         }

         this.showPage(this.members, this.currentPage);
      }
   }

   /**
    * Re-requests the current page with result code 61.
    */
   public void requestCurrentPage() {
      Logger.log("__requestUpdateCurrentPageDataCmd()..刷新当前页面数据..");
      requestMemberList(this.currentPage, (byte)61, this.alliance, this.type);
   }

   /**
    * Frees every held row and nulls the lists, so the dialog cannot be reused after this call.
    * Unregistering from the handler comes last.
    */
   @Override
   public void destroy() {
      super.destroy();
      this.closeButton = null;
      this.pager = null;
      this.memberList = null;
      this.pageHistory.clear();
      this.pageHistory = null;
      this.alliance = null;
      if(this.members != null) {
         for(int i = 0; i < this.members.size(); ++i) {
            StatusPanel2 member = (StatusPanel2)this.members.get(i);
            member.free();
         }

         this.members.clear();
         this.members = null;
      }

      AllianceNetHandler handler = AllianceNetHandler.getInstance();
      handler.setMemberDialog((AllianceMemberDialog)null);
   }
}
