/*
 * Decodes mail packets from the server into the mail list scene (scene 4), toasts and dialogs, and
 * encodes outgoing mail requests from fields set beforehand. decode routes by packet type: 17 is a
 * list, 19 is a bulk-delete reply, 1 is mail content, 18 is attachments, 3 is a toast, 21 is a
 * single-delete reply and 7 is match info. A successful 19 also parses a list, and a successful 21
 * asks for the list again. The fields requestType, pageId, deleteType and mail are shared between
 * the two directions. Setters or decodeRequest must fill them before encode or the content,
 * attachment and type 7 decoders run. resultCode from the base class decides how a decoded list is
 * applied.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MailHandler extends BasePacketHandler {
	private byte pageId;
	private byte requestType;
	private byte deleteType;
	private ItemInfo11 mail;
	
	/**
	 * Fetched once, when the handler is built. It stays bound to whatever scene 4 was at that
	 * moment, and a scene of another type there makes this cast throw.
	 */
	private EmailListPage mailManager = (EmailListPage) SceneManager.getInstance().getScene((byte) 4) ;
	
	public MailHandler(byte id2) {
		super(id2);
	}

	/**
	 * 解码邮件列表
	 * @param in
	 */
	private void decodeMailList(DataInputStream in) {
		try {
			// The read order must match the server layout exactly: the seven count fields, then
			// the page size, then that many mails.
			int totalEmailAmount = in.readInt();
			byte totalPages = in.readByte();//总页码
			int readCount = in.readInt();//未读邮件个数
			int replyCount = in.readInt();//未回复邮件个数
			int readAmount = in.readInt();//已读邮件个数
			int favoriteAmount = in.readInt();//收藏
			int draftAmount = in.readInt();//草稿
			
			mailManager.setReplyCount(replyCount);
			mailManager.setDraftTabCount(favoriteAmount);
			mailManager.setReadCount(readAmount);
			mailManager.setDraftCount(draftAmount);
			mailManager.setTotalCount(totalEmailAmount);
			mailManager.setUnreadCount(readCount);//设置未读邮件个数
			
			ArrayList<ItemInfo11> emailList = null;
			
			int amountPerPage = in.readInt();//每页邮件个数
			Logger.log("总页码：" + totalPages + ",当前：【"+pageId +"】页邮件：" + amountPerPage + "条！_总条数：" + totalEmailAmount);
			// A page size of zero or below leaves emailList null, and the null is passed to the
			// scene as it is.
			if(amountPerPage > 0){
				emailList = new ArrayList<ItemInfo11>();
				for(int i = 0 ; i < amountPerPage ; i ++){
					ItemInfo11 email = new ItemInfo11();
					decodeMail(in, email);
					emailList.add(email);
				}
			}
			Logger.log("邮件列表已接受完毕：resultCode = "+ resultCode);
			// resultCode selects how the list is applied. 100, 105 and 106 switch to scene 4 and
			// replace the list; 105 and 106 pass args 0 or 2. 101 also sets progress from
			// requestCode. 102 appends, and 107 shows page 0, appends and refreshes the selection.
			// 103 shows page 0 and updates the current page, and 104 only replaces the list. Any
			// other code applies no list.
			if (resultCode == 100){
				SceneManager.getInstance().switchScene((byte) 4, (byte)0);
				mailManager.setEmailList(emailList, totalPages);
			}else if (resultCode == 101){
				mailManager.setProgress(requestCode);
				mailManager.setEmailList(emailList, totalPages);
			}else if (resultCode == 102){
				mailManager.appendEmailList(emailList, totalPages);
				
			}else if (resultCode == 107){
				mailManager.showPage((byte) 0);
				mailManager.appendEmailList(emailList, totalPages);
				mailManager.refreshSelected();
			}else if (resultCode == 103){
				mailManager.showPage((byte) 0);
				mailManager.updateCurrentPage(emailList,totalPages);
			}else if (resultCode == 104){
				mailManager.setEmailList(emailList, totalPages);
			}else if(resultCode == 106){
				SceneManager.getInstance().switchSceneWithArgs((byte) 4, 
						(byte)0, (byte) 2, (byte) -1);
				mailManager.setEmailList(emailList, totalPages);
			}else if(resultCode == 105){
				SceneManager.getInstance().switchSceneWithArgs((byte) 4, 
						(byte)0, (byte) 0, (byte) -1);
				mailManager.setEmailList(emailList, totalPages);
			}
			
			/*关闭邮件页面。*/
			if (resultCode != 107) {
				showMailPanel(false);
			}
		} catch (IOException e) {
			e.printStackTrace() ;
			Logger.log("========= decoder ===解码邮件error：：：=======" + e.toString());
		}

	}
	
	
	/**
	 * 解码每封邮件具体信息
	 * @param in
	 * @param email
	 */
	private void decodeMail(DataInputStream in, ItemInfo11 email) {
		try {
			// The field order mirrors the server record: id, type, sort order, title, colour, tag,
			// subtitle, then the attachment and card sections.
			email.setLevel(in.readInt());
			email.setType(in.readByte());
			email.setSortOrder(in.readInt());
			email.setTitle(GameUtils.readShortString(in));
			email.setNormalColor(in.readInt());
			email.setTag(GameUtils.readShortString(in));
			email.setSubtitle(GameUtils.readShortString(in));
			byte hasItem = in.readByte();
			
			ArrayList<ItemData4> itemList = null;
			
			// Only a flag of 0 means an attachment count follows. Any other value reads nothing
			// more here and leaves items null.
			if (hasItem == 0){
				int itemAmount = in.readInt();
				if (itemAmount > 0){
					itemList = new ArrayList<ItemData4>();
					for (int i = 0 ; i<itemAmount ;i++){
						// decodeAttachment returns null on failure, so such entries are dropped
						// and the list can be shorter than itemAmount.
						ItemData4 item = decodeAttachment(in);
						if (item!=null) {
							itemList.add(item);
						}
					}
				}
				Logger.log("_邮件_["+email.getTitle()+"]拥有附件个数：《"+itemAmount+"》__");
			}
			email.setItems(itemList);
			
			byte goodCardFlag = in.readByte();
			// Flag 0 means an image name and a long start time follow. Encode type 7 later sends
			// that start time back.
			if (goodCardFlag == 0) {
				email.setImageName(GameUtils.readShortString(in));
				email.setStartTime(in.readLong());
			}
			
		} catch (Exception e) {
			Logger.log("异常。界面邮件信息出错..");
		}
	}
	/**
	 * Returns the handler registered as module 3 in the dispatcher, cast to this class.
	 */
	public static MailHandler getInstance(){
		return (MailHandler) PacketDispatcher.getInstance().getModule((byte) 3);
	}
	@Override
	public void reset() {
		
	}
	
	public void setRequestType(byte requestType) {
		this.requestType = requestType;
	}
	

	public void setMail(ItemInfo11 email){
		this.mail = email;
	}

	@Override
	public void decode(short pType, byte[] data) {
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStream in = new DataInputStream(bis);
		
		try {
			switch (pType) {
			/*邮件列表请求*/
			case 17: {
				decodeMailList(in);
				break;
			}			
			/*邮件内容*/
			case 1: {				
				decodeMailContent(in);
				break;
			}
			case 3: {
				GameUtils.showToast(GameUtils.readShortString(in));
				break;
			}
			case 19: {
				// A state of 0 means success: the page resets to 1 and a fresh list follows in the
				// same packet. Otherwise only a message string follows.
				byte retState = in.readByte();
				if (retState==0) {
					setPageId((byte) 1);
					decodeMailList(in);
				}else {
					String str = GameUtils.readShortString(in);
					GameUtils.showToast(str);
				}
				break;
			}
			case 18: {
				decodeMailAttachments(in);
				break;
			}
			case 21: {
				byte retState = in.readByte();
				switch (retState) {
				case 0:
					// Copies the scene's current page and box type into the request fields. This
					// makes the follow-up list request reload the page the user was viewing.
					setPageId(mailManager.currentPage);
					
					setRequestType(mailManager.getBoxType());
					GameSocket.getInstance().sendCommandWithParam((byte) 3, (byte) 17, (byte) 103);
					
					break;
				default:
					String str = GameUtils.readShortString(in);
					MessageDialog.createMessage(str);
					break;
				}
				break;
			}
			case 7: {
				int senderId = in.readInt();
				int msgType = in.readInt();
				String senderName = GameUtils.readShortString(in);
				short headImagId = in.readShort();
				int title = in.readInt();
				byte campId = in.readByte();
				String content = GameUtils.readShortString(in);
				// In this packet a byte of 0 means true, for both isRead and cardIsOpen.
				boolean isRead = in.readByte()==0;
				int time = in.readInt();
				int amount = in.readInt();
				String itemName = GameUtils.readShortString(in);
				short itemColorId = in.readShort();
				int quality = in.readInt();
				byte startId = in.readByte();
				String cardSrc = GameUtils.readShortString(in);
				boolean cardIsOpen = in.readByte() == 0;
				
				Logger.log("_查看比赛信息数据解析完毕_");
				// The setter names do not match the read names. For example, senderName goes to
				// setTitle and time goes to setScore.
				MailMessage mi = new MailMessage();
				mi.setIconResource(headImagId);
				mi.setManagerId(senderId);
				mi.setStatusCode((short) msgType);
				mi.setTitle(senderName);
				mi.setLevel(campId);
				mi.setMessageCount(title);
				mi.setSummary(content);
				mi.setRead(isRead);
				mi.setAvatarResource(itemColorId);
				mi.setScore(time);
				mi.setPriority((short) amount);
				mi.setNickname(itemName);
				mi.setIconIndex(quality);
				mi.setCategory(startId);
				mi.setSubject(cardSrc);
				mi.setLoaded(cardIsOpen);
				Logger.log("设置数据完毕。email  =  " + mail);
				
				mi.setVip(true);
				// The timestamp comes from the mail that was set before the type 7 request. If
				// mail is null, the outer catch logs the error and PlayerInfoDialog2.create is
				// never called.
				mi.setTimestamp(mail.getStartTime());
				ItemInfo5 mf = new ItemInfo5();
				mf.setDisabled(true);
				mi.setAvatarSource(mf);
				
				PlayerInfoDialog2.create(mi);
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			Logger.log("--- decode()...邮件解码异常" + e.toString());
		}finally{
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 关闭/开启邮件页面
	 * @param isShow
	 */
	public void showMailPanel(boolean isShow) {
		// Drives the game view's loading indicator, so passing false hides it.
		GameActivity.getInstance().getGameView().setLoading(isShow);
	}
	
	/**
	 * 解码邮件内容
	 * @param in
	 */
	private void decodeMailContent(DataInputStream in) {
		// Requires mail to be set first, normally by decodeRequest type 1 resolving the id through
		// findEmailById.
		try {
			mail.setTag(GameUtils.readShortString(in));
			mail.setDescription(GameUtils.readShortString(in));
			mail.setSelectedColor(in.readInt());
			int rank = in.readInt();
			mail.setIconName(GameUtils.readShortString(in));
			mail.setHighlightColor(in.readInt());//highlight color
			mail.setRank(rank);
			// rank selects which long follows: 1 is the end time and 2 is the start time. 3 is a
			// quantity truncated to int, so a value such as 5000000000 does not survive the cast.
			// Other ranks read nothing more.
			switch (rank) {
			case 1:
				mail.setEndTime(in.readLong());
				break;
			case 2:
				mail.setStartTime(in.readLong());
				break;
			case 3:
				mail.setQuantity((int)in.readLong());
				break;
			}
			// Type 1 is set after the content is loaded, then page 1 of the scene is shown.
			mail.setType((byte) 1);
			mailManager.showPage((byte) 1);
			showMailPanel(false);
		} catch (Exception e) {
			Logger.log("========= decoder ===解码邮件内容error：：：======="+ e.toString());
		}
		
	}

	/**
	 * 接受附件或者界面更新请求
	 * @param in
	 */
	private void decodeMailAttachments(DataInputStream in) {
		try {
			ArrayList<ItemData4> items = null;
			byte isMessagebox = in.readByte();

			// 1 means the packet carries only a toast message. Any other value means an attachment
			// count and records follow.
			if (isMessagebox == 1) {
				GameUtils.showToast(GameUtils.readShortString(in));
				
			} else {
				int amount = in.readInt();//附件个数
				if(amount > 0){
					items = new ArrayList<ItemData4>();
					for (int i = 0 ; i < amount ; i++){
						ItemData4 item = decodeAttachment(in);
						if (item!=null) {
							items.add(item);
						}
					}
				}
				// items stays null when the count is zero or below. Both the panel update and
				// RewardListDialog receive that null.
				mail.setItems(items);
				mailManager.updateAttachmentPanel(mail);
				RewardListDialog.show(items);
			}
			// mail is cleared after either branch, so any later request that needs a mail must
			// call setMail again. If an exception is thrown, mail is left as it was.
			mail = null;
		} catch (Exception e) {
			Logger.log("<<---------邮件解码失败------------>>");
		}
	}

	/**
	 * 解码附件内容
	 * @param in
	 * @return
	 */
	private ItemData4 decodeAttachment(DataInputStream in) {
		
		ItemData4 item = null;
		try {
			int itemId = in.readInt();
			String itemName = GameUtils.readShortString(in);
			int slot = in.readInt();
			short itemAmount = in.readShort();
			byte level = in.readByte();
			int property = in.readInt();
			byte degree = in.readByte();
			// The slot chooses the subclass. For example, slot 2 builds an ItemInfo12, and slot 7
			// falls to the default.
			switch (slot) {
			case 0:
				item = new ItemGridModel();

				break;
			case 1:
				item = new ComponentGroup();
				break;
			case 2:
				item = new ItemInfo12();
				break;
			case 3:
				item = new StageData3();
				break;

			// An unknown slot falls back to a plain ItemData4.
			default:
				item = new ItemData4();
				break;
			}
			item.setItemId(itemId);
			item.setCount(itemAmount);
			// The int slot is narrowed to a byte when stored, so only slots within -128..127 keep
			// their value.
			item.setSlot((byte) slot);
			item.setQuality(level);
			item.setBonus(property);
			item.setItemName(itemName);
			item.setCategory(degree);
		} catch (Exception e) {
			Logger.log("异常。解码邮件附件内容出错了..请注意..");
			item = null;
		}
		return item;
	}

	@Override
	public byte[] encode(short pType) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		byte[] data = null;
		
		try {
			// Each type writes its own payload. Types 1, 18, 3, 7 and 21 need mail set, and a null
			// mail throws and is caught below, so null is returned.
			switch (pType) {	
				case 1: {
					out.writeByte(requestType);
					out.writeInt(mail.getLevel());
					break;
				}
				case 18: {
					out.writeInt(mail.getLevel());
					break;
				}
				case 3: {
					out.writeInt(mail.getSortOrder());
					GameUtils.writeShortString(out, mail.getTitle());
					GameUtils.writeShortString(out, mail.getTag());
					GameUtils.writeShortString(out, mail.getDescription());
					break;
				}
				case 17: {
					out.writeByte(requestType);
					out.writeByte(pageId);
					Logger.log("请求【"+ requestType + "】,页面ID：" + pageId);
					break;
				}
				case 19: {
					out.writeByte(requestType);
					out.writeByte(deleteType);
					Logger.log(" 批量删除：requestEmailType："+ requestType + " deleteType :" + deleteType +"完毕！");
					break;
				}
				case 7: {
					out.writeLong(mail.getStartTime());
					Logger.log("_查看比赛信息_战报Id = " + mail.getStartTime());
					break;
				}
				case 21: {
					out.writeByte(requestType);
					out.writeInt(mail.getLevel());
					Logger.log(" 删除邮件成功，返回列表更新数据！emailID："+ mail.getLevel() +"，发件人："+ mail.getTitle() );
					break;
				}
				default:
					// An unknown type returns null directly; the finally block still closes the
					// streams.
					return null;
			}

			data = bos.toByteArray();
		} catch (Exception e) {
			Logger.log("----邮件编码-- encoder()...发送数据时异常" + e.toString());
			data = null;
		}finally{
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					out = null;
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					bos = null;
				}
			}
		}
		return data;
	}
	
	public void setPageId(byte pageId) {
		// Values below 1 become 1, so 0 or -3 are stored as 1.
		this.pageId = pageId<1? 1 : pageId;
	}
	/**
	 * @param deleteType the deleteType to set
	 */
	public void setDeleteType(byte deleteType) {
		this.deleteType = deleteType;
	}
	@Override
	public void decodeRequest(short pType, byte[] data) {
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStream in = new DataInputStream(bis);
		
		try {
			switch (pType) {
			case 1: {
				requestType = in.readByte();
				mail = mailManager.findEmailById(in.readInt());
				break;
			}
			case 17: {
				requestType = in.readByte();
				// Unlike setPageId, the page is stored without clamping.
				pageId = in.readByte();
				// Forces result 100, so the list that answers this request switches to scene 4
				// before being shown.
				resultCode = 100;
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			Logger.log("--- decoderThis()...邮件解码异常" + e.toString());
		} finally{
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
