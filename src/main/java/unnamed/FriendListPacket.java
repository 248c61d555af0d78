/*
 * Decodes and encodes the friend-module messages, dispatched by subcommand number. decode wraps
 * each payload in a DataInputStream and hands it to a per-subcommand reader. The readers fill
 * ListEntry objects and drive the friend page, dialogs, toasts and scene switches. encode builds
 * outgoing payloads from state that callers set beforehand: friendListType, pageIndex, onlineType
 * and currentFriend. After a list reply, the inherited resultCode and requestCode decide which UI
 * update runs.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 好友包处理
 * 
 */
public class FriendListPacket extends BasePacketHandler {

	/**
	 * Dialog built by result code 105; result code 106 and dismissWaiting reuse it.
	 */
	private FriendListDialog friendListView;
	/**
	 * Page held in scene slot 6, fetched once in the constructor; reset sets it to null.
	 */
	private FriendListPage friendModel = null;

	public FriendListPacket(byte module) {
		super(module);
		friendModel = (FriendListPage) SceneManager.getInstance().getScene(
				(byte) 6);
	}

	/**
	 * Casts whatever the dispatcher holds under module 4, so that slot is expected to hold this
	 * handler.
	 */
	public static FriendListPacket getInstance() {
		return (FriendListPacket) PacketDispatcher.getInstance().getModule(
				(byte) 4);
	}

	/**
	 * Entries from the last list reply; set to null rather than left empty when that reply held no
	 * friends.
	 */
	private ArrayList friends = null;
	private byte totalPages = 0; // 总页数
	/**
	 * Page number written into list requests; setPageIndex keeps it at 1 or more.
	 */
	private byte pageIndex = 1; // 当前页面
	/**
	 * First byte of a list request; types 4 and 5 send currentFriend's name instead of a page, and
	 * type 0 also makes the decoded list the invite source.
	 */
	private byte friendListType = -1;

	/**
	 * 解码好友数据
	 */
	private void decodeFriendList(DataInputStream dis) {
		// Layout: int page, int total, flag byte; a flag of -1 means only a message string
		// follows, otherwise byte page count, byte entry count, then the entries.
		try {
			int pageIndex = dis.readInt(); // 当前页
			int totalPage = dis.readInt(); // 总页

			boolean tipsMsg = dis.readByte() == -1;

			if (tipsMsg) {
				String tips = GameUtils.readShortString(dis);
				MessageDialog.createMessage(tips);
			} else {
				totalPages = dis.readByte();
				byte friendCount = dis.readByte();

				// The count is a signed byte, so a value above 127 reads as negative and takes the
				// same path as zero.
				if (friendCount > 0) {
					friends = new ArrayList();

					for (int i = 0; i < friendCount; i++) {
						ListEntry friend = new ListEntry();
						decodeFriendAttributes(dis, friend);
						friends.add(friend);
					}
				} else if (friends != null) {
					friends.clear();
					friends = null;
				}

				/*** 设置邀请好友数据源 ***/
				if (friendListType == 0) {
					// PlayerData receives the same list object the page uses.
					PlayerData.getInstance().setPending(friends);
				}
				friendModel.setPageInfo(pageIndex, totalPage);
				// Prints the requested page held in the field, not the page number just decoded.
				Logger.log("<<" + "当前页:" + this.pageIndex + ","
						+ "好友个数：" + friendCount + "," + "总页面：" + totalPages
						+ ">>");

				// 79–82 refresh the page in place (79 also sets progress from requestCode),
				// 99/104/107/109 switch scene 6 first, 108 pushes it, and 101 only sets progress.
				switch (this.resultCode) {
				case 79:
					friendModel.setProgress(this.requestCode);
					friendModel.setItems(friends, totalPages);
					break;
				case 80:
					friendModel.setItems(friends, totalPages);
					break;
				case 81:
					friendModel.updateCurrentPage(friends, totalPages);
					break;
				case 82:
					friendModel.appendItems(friends, totalPages);
					break;
				case 99:
					SceneManager.getInstance().switchSceneWithArg((byte) 6,
							(byte) 0, (byte) 0);
					friendModel.setItems(friends, totalPages);
					break;
				case 101:
					friendModel.setProgress(friendListType);
					break;
				case 104:
					SceneManager.getInstance().switchSceneWithArg((byte) 6,
							(byte) 0, (byte) 2);
					friendModel.setItems(friends, totalPages);
					break;
				case 105:
					// The dialog type follows requestCode, with 1 and 3 swapped: 0→0, 1→3, 2→2,
					// 3→1.
					if (this.requestCode == 0x00) {
						this.friendListView = FriendListDialog.create(
								(byte) 0x0, 640, 405);
					} else if (this.requestCode == 0x02) {
						this.friendListView = FriendListDialog.create(
								(byte) 0x2, 640, 405);
					} else if (this.requestCode == 0x01) {
						this.friendListView = FriendListDialog.create(
								(byte) 0x3, 640, 405);
					} else if (this.requestCode == 0x03) {
						friendListView = FriendListDialog.create(
								(byte) 0x1, 640, 405);
					}
					friendListView.setFriends(friends, totalPages);
					break;
				case 106:
					// Appends to the dialog that an earlier 105 reply created.
					friendListView.appendFriends(friends, totalPages);
					break;
				case 107:
					SceneManager.getInstance().switchSceneWithArg((byte) 6,
							(byte) 0, (byte) 3);
					friendModel.setItems(friends, totalPages);
					break;
				case 108:
					SceneManager.getInstance().pushScene((byte) 6, (byte) 0,
							(byte) 1, (byte) 100);
					friendModel.setItems(friends, totalPages);
					break;
				case 109:
					SceneManager.getInstance().switchSceneWithArg((byte) 6,
							(byte) 0, (byte) 1);
					friendModel.setItems(friends, totalPages);
					break;
				default:
					break;
				}
			}
			// Hides the loading indicator after both the message branch and the list branch; an
			// exception skips this line.
			setWaiting(false);
		} catch (Exception e) {
			Logger.log("<< ============decoderGetList 异常 =============  >>");
		}
	}

	/**
	 * 解码单个好友的属性
	 */
	private void decodeFriendAttributes(DataInputStream dis, ListEntry friend) {
		// Fields carry no tags, so they are read strictly in this order: id, name, avatar, server
		// id, short level, int coin, online byte, optional status, invite byte, protection byte.
		try {
			friend.setOwnerId(dis.readInt());
			friend.setName(GameUtils.readShortString(dis));
			friend.setAvatar(PlayerAvatar.readAvatar(dis));
			friend.setServerId(PlayerAvatar.readId(dis));
			friend.setLevel(dis.readShort());
			friend.setCoin(dis.readInt());
			boolean online = dis.readByte() != 0;
			friend.setOnline(online);
			// The status string is present only for offline entries; reading it for online ones
			// would shift every later field.
			if (!online) {
				friend.setStatusText(GameUtils.readShortString(dis));
			}
			// A zero byte means the friend can be invited.
			friend.setInvitable(dis.readByte() == 0);
			friend.setProtected(dis.readByte() > 0);
		} catch (Exception e) {
			Logger.log("<<---------解码好友属性列表异常-------------->>");
		}
	}

	/**
	 * 查询某个好友的实时信息
	 */
	private void decodeFriendDetail(DataInputStream msg, ListEntry friend) {
		try {
			// State 1 carries only a message string; any other state carries name, int id, byte
			// level, guild name, icon byte and formation data.
			byte state = msg.readByte();
			if (state == 1) {
				MessageDialog.createMessage(GameUtils.readShortString(msg));
			} else {
				String gName = GameUtils.readShortString(msg);
				int gId = msg.readInt();
				byte gLevel = msg.readByte();
				String guildName = GameUtils.readShortString(msg);
				byte guildIconIndex = msg.readByte();
				BuildGroupPanel mRect = new BuildGroupPanel();
				BallHeroPacketCodec.readFormationData(msg, mRect);

				friend.setCallback(mRect);
				// The id is stored in the coin field and the guild icon index in kind, then the
				// shop dialog is opened with the filled entry.
				friend.setCoin(gId);
				friend.setLevel(gLevel);
				friend.setKind(guildIconIndex);
				friend.setTag(guildName);
				friend.setName3(gName);

				ShopDialog.create(friend);
			}
		} catch (Exception e) {
			Logger.log("异常。读取玩家【" + friend.getName() + "】阵形数据异常");
		}
	}

	/**
	 * 别人请求和我为好友
	 */
	private void decodeRequests(DataInputStream msg) {
		try {
			// 对方想加你为好友的昵称
			String info = GameUtils.readShortString(msg);
			// Refreshes the page before showing the sender's nickname as a toast.
			reloadFriends();
			GameUtils.showToast(info);
		} catch (Exception e) {
			Logger.log(" << ------------decoderDequests 解码异常--------------------- >>");
		}
	}

	/**
	 * 删除服务器返回码
	 */
	private byte deleteStatus = 0;

	/**
	 * 好友添加请求结果
	 */
	private void decodeOkRequests(DataInputStream msg) {
		try {
			String info = GameUtils.readShortString(msg);

			GameUtils.showToast(info);

			reloadFriends();
		} catch (Exception e) {
			Logger.log(" << ------------decoderOkRequests 解码异常--------------------- >>");
		}
	}

	/**
	 * 加入黑名单
	 */
	private void decodeToBlackList(DataInputStream msg) {
		try {
			String str = GameUtils.readShortString(msg);

			reloadFriends();
			GameUtils.showToast(str);
		} catch (Exception e) {
			Logger.log(" << ------------decoderToBlackList 解码异常--------------------- >>");
		}
	}

	/**
	 * Add, accept and blacklist replies, and successful deletes, all end here with a page refresh.
	 */
	private void reloadFriends() {
		friendModel.refreshPage();
	}

	@Override
	public void reset() {
		friendModel = null;
	}

	/**
	 * Filter byte appended to list requests; values 0–2 have labels in getOnlineTypeName.
	 */
	private byte onlineType = 0;

	public void setFriendListType(byte type) {
		this.friendListType = type;
	}

	/**
	 * Target of commands 1–6, 8 and 9, and of the replies to 8 and 9.
	 */
	private ListEntry currentFriend;

	public void setCurrentFriend(ListEntry friend) {
		this.currentFriend = friend;
	}

	@Override
	public void decode(short subcmd, byte[] content) {
		// Unknown subcommands fall through and do nothing; any exception is logged together with
		// the subcommand.
		ByteArrayInputStream bais = new ByteArrayInputStream(content);
		DataInputStream dis = new DataInputStream(bais);
		try {
			switch (subcmd) {
			case 0: // 好友列表
				decodeFriendList(dis);
				break;
			case 1: // 别人想加为好友
				decodeRequests(dis);
				break;
			case 2: // 删除好友
				// Status 0 refreshes the list; any other status is followed by a message string.
				// Subcommands 4 and 6 use the same pattern.
				deleteStatus = dis.readByte();
				Logger.log("删除好友：" + "状态 = " + this.deleteStatus);

				if (deleteStatus == 0) {
					// 删除成功
					reloadFriends();
				} else {
					// 删除失败
					String tips = GameUtils.readShortString(dis);
					MessageDialog.createMessage(tips);
				}
				break;
			case 3: // 允许加为好友
				decodeOkRequests(dis);
				break;
			case 4: // 删除好友请求
				deleteStatus = dis.readByte(); // 操作结果
				Logger.log("删除请求：" + "状态 = " + this.deleteStatus);

				if (deleteStatus == 0) {
					// 删除成功
					reloadFriends();
				} else {
					// 删除失败
					String tips = GameUtils.readShortString(dis);
					MessageDialog.createMessage(tips);
				}
				break;
			case 5: // 加为黑名单
				decodeToBlackList(dis);
				break;
			case 6: // 删除黑名单
				deleteStatus = dis.readByte();
				Logger.log("删除黑名单：" + "状态 = " + this.deleteStatus);

				if (deleteStatus == 0) {
					// 删除成功
					reloadFriends();
				} else {
					// 删除失败
					String tips = GameUtils.readShortString(dis);
					MessageDialog.createMessage(tips);
				}
				break;
			case 7: // 查看好友地图
				decodeMapInfo(dis);
				break;
			case 8: // 好友经理信息
				decodeManageInfo(dis);
				break;
			case 9: // 查看好友详细信息
				decodeFriendDetail(dis, this.currentFriend);
				// Cleared after each detail reply, so the next detail request needs
				// setCurrentFriend again.
				this.currentFriend = null;
				break;
			// A status byte and a toast text always come first. 0 and 1 empty the page to one
			// blank page; 2 re-requests page 1 of list type 3.
			case 18: {
				deleteStatus = dis.readByte();
				String text = GameUtils.readShortString(dis);
				GameUtils.showToast(text);
				switch (deleteStatus) {
				case 0:
					this.setWaiting(false);
					friendModel.setItems(null, (byte) 1);
					break;
				case 1:
					this.setWaiting(false);
					friendModel.setItems(null, (byte) 1);
					break;
				case 2:
					this.setFriendListType((byte) 3);
					this.setPageIndex((byte) 1);
					GameSocket.getInstance().sendCommandWithParam((byte) 4,
							(byte) 0, (byte) 80);
					break;
				}
				break;
			}
			// Same handling as 18, except that statuses 0 and 1 leave the loading indicator
			// unchanged.
			case 19: {
				deleteStatus = dis.readByte();
				String text = GameUtils.readShortString(dis);
				GameUtils.showToast(text);
				switch (deleteStatus) {
				case 0:
					friendModel.setItems(null, (byte) 1);
					break;
				case 1:
					friendModel.setItems(null, (byte) 1);
					break;
				case 2:
					this.setFriendListType((byte) 3);
					this.setPageIndex((byte) 1);
					GameSocket.getInstance().sendCommandWithParam((byte) 4,
							(byte) 0, (byte) 80);
					break;
				}
				break;
			}
			}
		} catch (Exception e) {
			Logger.log("--- decode()...好友+【" + subcmd + "】解码异常"
					+ e.toString());
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bais != null) {
				try {
					bais.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 解码经理信息
	 */
	private void decodeManageInfo(DataInputStream dis) {
		try {
			String pnick = GameUtils.readShortString(dis);
			currentFriend.setPlayerName(pnick);
			// Online only when the byte is exactly 1, unlike the per-entry decoder, which accepts
			// any nonzero value.
			boolean online = (dis.readByte() == 1);
			currentFriend.setOnline(online);

			String[] vips = PlayerAvatar.readAvatar(dis);
			currentFriend.setAvatar(vips);

			short resId = PlayerAvatar.readId(dis);
			currentFriend.setServerId(resId);

			// This short is stored as the entry's level.
			short logoId = dis.readShort();
			currentFriend.setLevel(logoId);

			currentFriend.setCoin(dis.readInt());
			currentFriend.setKills(dis.readInt());
			currentFriend.setPoints(dis.readInt());
			currentFriend.setScore(dis.readInt());
			currentFriend.setMapLevel(dis.readInt());

			// Unlike list entries, the status string is always present here.
			String status = GameUtils.readShortString(dis);
			currentFriend.setStatusText(status);

			currentFriend.setExp(dis.readInt());
			currentFriend.setPosY(dis.readFloat());
			currentFriend.setPosX(dis.readFloat());
			currentFriend.setSpeedX(dis.readFloat());
			currentFriend.setSpeedY(dis.readFloat());
			currentFriend.setScale(dis.readFloat());
			currentFriend.setAlpha(dis.readFloat());

			String guild = GameUtils.readShortString(dis);
			currentFriend.setName3(guild);
			// Opens the menu for the filled entry, passing the inherited resultCode.
			MenuEntry.show(currentFriend, resultCode);
		} catch (Exception e) {
			Logger.log("<<-----------读取经理信息------------>>");
		}
	}

	/**
	 * 读取好友地图数据
	 * 
	 * @param dis
	 */
	private void decodeMapInfo(DataInputStream dis) throws IOException {
		// Takes the selected entry from scene 6 directly, not from the cached page, and stores it
		// as PlayerData's frame.
		FriendListPage model = ((FriendListPage) SceneManager.getInstance()
				.getScene((byte) 6));
		ListEntry friend = model.getSelectedItem();
		PlayerData.getInstance().setFrame(friend);
		int guide = dis.readInt();
		int form = dis.readInt();
		int nickId = dis.readInt();
		int money = dis.readInt();
		int guideId = dis.readInt();
		int guideLevel = dis.readInt();
		int jipin = dis.readInt();

		// The seven ints map by position: 1st→kills, 2nd→points, 3rd→score, 4th→mapLevel,
		// 5th→guideId, 6th→guideLevel, 7th→coin.
		friend.setKills(guide);
		friend.setPoints(form);
		friend.setScore(nickId);
		friend.setMapLevel(money);

		friend.setGuideId(guideId);

		friend.setGuideLevel(guideLevel);
		friend.setCoin(jipin);

		GameMap mineMap = new GameMap((byte) 1);
		mineMap.load("map/map0.mdb"); // 地图

		friend.setTexture(mineMap);

		// 建筑信息
		int buildCount = dis.readInt();
		// Each record is 6 bytes (index, level, upgrading flag). If upgrading is 1, it is 15
		// bytes, with a long completion time and a frame flag added.
		for (int i = 0; i < buildCount; i++) {
			byte index = dis.readByte(); // 索引
			int level = dis.readInt(); // 当前等级
			boolean upgrading = dis.readByte() == 1; // 是否在升级
			long upgradeComplete = 0L;
			byte flag = 0x00;
			if (upgrading) {
				upgradeComplete = dis.readLong(); // 升级完成时间
				flag = dis.readByte();
			}
			Building tempMob = mineMap.findBuilding(index);
			tempMob.setLevel(level);
			// An upgrading building counts down to the completion value and shows its frame only
			// when the flag is 1; others are put in state 0.
			if (upgrading) {
				// 倒计时状态
				tempMob.startCountdown(upgradeComplete);
				tempMob.setFrameEnabled(flag == 1);
			} else {
				tempMob.setState((byte) 0);
			}
		}

		// Pushed only after every record is applied; a short payload throws to decode's catch and
		// no scene is pushed.
		SceneManager.getInstance().pushScene((byte) 2, (byte) 2, (byte) -1,
				(byte) -1);
	}

	/**
	 * 在线状态名称
	 * 
	 * @return
	 */
	private String getOnlineTypeName() {
		// Used only for the request log; an unknown value is shown with its number.
		String result = "";
		switch (onlineType) {
		case 0:
			result = "全部好友";
			break;
		case 1:
			result = "在线好友";
			break;
		case 2:
			result = "能邀请深造保护好友";
			break;
		default:
			result = "未知：" + onlineType;
			break;
		}
		return result;
	}

	public void setOnlineType(byte onlineType) {
		this.onlineType = onlineType;
	}

	@Override
	public byte[] encode(short subcmd) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		try {
			switch (subcmd) {
			case 0: // 好友列表
				// Example: type 3, page 2, filter 1 gives the three bytes 3, 2, 1.
				dos.writeByte(friendListType);
				if (friendListType != 4 && friendListType != 5) {
					dos.writeByte(pageIndex);
				} else {
					GameUtils.writeShortString(dos, currentFriend.getName());
				}
				dos.writeByte(onlineType);
				Logger.log(" requestFriendlistType = " + friendListType
						+ ", pageIndex = " + pageIndex + ",OnLineType = " + "【" + getOnlineTypeName() + "】");
				// The filter lasts for one request only; the next request uses 0 unless set again.
				onlineType = 0;
				return out.toByteArray();
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
			case 9:
				// These commands send only the int id of currentFriend, which must be set first.
				dos.writeInt(currentFriend.getOwnerId()); // 好友ID
				return out.toByteArray();
			case 7: // 查看好友地图
				encodeFriendCount(dos);
				return out.toByteArray();
			case 18:
			case 19:
				// Returns an empty array rather than null, so the command is still sent without a
				// body.
				return out.toByteArray();
			default:
				return null;
			}
		} catch (Exception e) {
			Logger.log("---编码-- encoder()...发送好友数据异常：："
					+ "【" + subcmd + "】" + "::" + e.toString());
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when the try block threw.
		return null;
	}

	/**
	 * 写入当前选中好友的ID
	 * 
	 * @param dos
	 * @throws IOException
	 */
	private void encodeFriendCount(DataOutputStream dos) throws IOException {
		// Map requests send the id the page reports as selected.
		dos.writeInt(friendModel.getSelectedId());
	}

	/***
	 * 是否正在等待中
	 * 
	 * @param state
	 */
	public void setWaiting(boolean state) {
		GameActivity.getInstance().getGameView().setLoading(state);
	}

	public void setPageIndex(byte pageIndex) {
		// Values of 0 or below become 1; for example, -3 is stored as 1.
		pageIndex = pageIndex <= 0 ? (byte) 0x01 : pageIndex;
		this.pageIndex = pageIndex;
	}

	/**
	 * Does not hide the loading indicator; it makes the dialog's selected seat unselectable, and
	 * does nothing without a dialog or a selection.
	 */
	public void dismissWaiting() {
		if (friendListView != null) {
			// 取消等待框
			SeatView parent = friendListView.getSelectedItem();
			if (parent != null) {
				parent.setPlayerSelectable(false);
			}
		}
	}
}
