/*
 * Decodes and encodes the accumulated-login reward messages for handler module 66. A cmd 1 reply
 * carries a JSON string. Once AllianceNetHandler.handleResponse accepts it, the string becomes a
 * list of ButtonStyle rewards, which is either stored in AccumulativeLoginRewardDialog or shown at
 * once, depending on requestType and the current scene. A cmd 2 reply applies one claim result to
 * the reward selected in the dialog given to setRewardView. Call setRequestParam before each
 * encode(2), because encode clears it; call setRequestType(1) before a request so that the reply
 * opens the dialog.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginRewardProtocol extends BasePacketHandler {
	/** 请求类型： 0：推送。  1：主动请求 */
	private byte requestType = 0;
	/**
	 * Resolved once when the handler is constructed, so every isCanGet update goes to the scene
	 * registered under 2 at that moment.
	 */
	private MainScene model = (MainScene) SceneManager.getInstance().getScene((byte) 2);

	/** 请求数据字符串 */
	private String requestParam;
	private String receivedData;
	private AccumulativeLoginRewardDialog rewardView;

	public LoginRewardProtocol(byte type) {
		super(type);
	}
	
	public static LoginRewardProtocol getInstance() {
		// Returns whatever PacketDispatcher holds under module 66, cast to this class, so an
		// instance of this class must be registered there.
		return (LoginRewardProtocol) PacketDispatcher.getInstance().getModule((byte) 66);
	}
	
	@Override
	public void reset() {
		// requestType and model keep their values.
		requestParam = null;
		receivedData = null;
		rewardView = null;
	}
	
	/** 设置登陆奖励请求类型 0：推送。  1：主动请求 */
	public void setRequestType(final byte type) {
		this.requestType = type;
	}
	
	/** 设置累计登陆对话框 */
	public void setRewardView(final AccumulativeLoginRewardDialog dialog) {
		this.rewardView = dialog;
	}
	
	/** 设置请求参数数据 */
	public void setRequestParam(final String dataString) {
		this.requestParam = dataString;
	}
	
	@Override
	public void decode(short cmd, byte[] data) {
		final ByteArrayInputStream byteAIS = new ByteArrayInputStream(data);
		final DataInputStream os = new DataInputStream(byteAIS);
		try {
			switch (cmd) {
			/** 登陆领取奖励界面，返回数据初始化 */
			case 1:
				try {
					{//返回数据，JSONObject
						// Assigned before parsing, so the finally block can log the raw text even
						// when the JSON is malformed.
						receivedData = GameUtils.readShortString(os);
						
						JSONObject tempObj = new JSONObject(receivedData);
						
						/*1.先做数据拦截，只关注成功处理的数据！*/
						if (AllianceNetHandler.handleResponse(tempObj, true)) {
							// Reached only when handleResponse returns true; otherwise nothing
							// from this reply is applied. Missing numeric fields read as 0 and a
							// missing endTimeDes as an empty string.
							int loginCounts = tempObj.optInt("loginCounts");
							int endTimeDesColor = tempObj.optInt("endTimeDesColor");
							String endTimeDes = tempObj.optString("endTimeDes");
							int canGet = tempObj.optInt("isCanGet");
							this.model.setStarPushAnim((byte) canGet);
							
							// Stays null when rewardList is absent or empty, and that null is what
							// the dialog receives.
							ArrayList rewardList = null;
							/*2.解析返回rewardList*/
							final JSONArray array = tempObj.optJSONArray("rewardList");
							if(array != null){
								int len = array.length();
								if(len>0){
									rewardList = new ArrayList();
									for (int i = 0; i < len; i++) {
										// Null entries are skipped. An element that is not a
										// JSONObject throws ClassCastException, which the catch
										// below logs, dropping the whole reply.
										JSONObject item =  (JSONObject)array.opt(i);
										if(item != null){
											final ButtonStyle reward = new ButtonStyle();
											parseRewardItem(item, reward);
											rewardList.add(reward);
										}
									}
								}
							}
							
							boolean isShowDialog = false;
							/*3当服务器有领取球星奖励的对话框数据给过来时，需要判断当前是否有界面已经打开*/
							BaseWidget curScene = SceneManager.getInstance().getCurrentScene();
							if(curScene != null){
								// isShowDialog becomes true only when the current scene has type 2
								// and a nonzero state.
								if(curScene.getType() == 2 && curScene.getState() != 0){
									isShowDialog = true;
								}
							}
							Logger.log("\n");
							Logger.log("\n");
							Logger.log("\n");
							Logger.log("\n");
							// Only a push (requestType 0) that arrives while isShowDialog is false
							// just stores the data. An active request, or a push while the type-2
							// scene has a nonzero state, opens the dialog directly.
							Logger.log("***********服务器有领取球星对话框数据过来了***请注意：isShowDialog = "+isShowDialog+"_requestType = "+(requestType==0?"[推送]":"[主动请求]"));
							//4.主动请求。或者没有对话框打开。则直接打开领取对话框
							if(requestType == 0 && !isShowDialog){
								//4.1推送过来的且当前没有该对话框在显示界面。则为其隐藏数据。
								AccumulativeLoginRewardDialog.setDialogData(rewardList, loginCounts, endTimeDes, endTimeDesColor);
							}else{
								//4.2主动请求由于直接打开该领取对话框。
								AccumulativeLoginRewardDialog.showDialog(rewardList, loginCounts, endTimeDes, endTimeDesColor);
							}
							//恢复默认为推送
							requestType = 0;
							// Hides the game view's loading indicator. requestType was reset just
							// above, so the next reply counts as a push unless setRequestType(1)
							// is called again.
							setDialogVisible(false);
							Logger.log("######重置了领取对话框的请求类型：默认为推送########");
						}
					}
				} catch (Exception e) {
		             Logger.log("---累计登陆领取奖励-- decode()...解码异常"+e.toString());
				}
				break;
			/** 领取物品 返回数据：解析物品。 */
	         case 2:	
					{  
						try {
							/*1.读取字符串*/
							receivedData = GameUtils.readShortString(os);
							JSONObject tempObj = new JSONObject(receivedData);
							
							/*2.先做数据拦截，只关注成功处理的数据！*/
							if (AllianceNetHandler.handleResponse(tempObj, true)) {
								// As in cmd 1, nothing is applied unless handleResponse accepts
								// the JSON; with no rewardView set, only the isCanGet flag
								// changes.
								int canGet = tempObj.optInt("isCanGet");
								this.model.setStarPushAnim((byte) canGet);
								if(this.rewardView != null){
									final AccumulativeRewardView item = this.rewardView.getSelected();
									final ButtonStyle reward = item.getRewardData();
									// The top-level fields of this reply overwrite the selected
									// entry's existing ButtonStyle in place, and the entry is then
									// refreshed with it.
									parseRewardItem(tempObj, reward);
									item.updateRewardState(reward, true);
									// parseRewardItem gives priority 2 only when the reply's type
									// is 1, so only that type starts the claim animation.
									if(reward.getPriority()==2){
										this.rewardView.setClaimAnimationPlaying(true);
									}
								}
							}
						} catch (Exception e) {
							Logger.log("---累计登陆领取奖励-- decode()...解码异常"+e.toString());
						}
					}
					break;
			}
		} finally {
			if(os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(byteAIS != null) {
				try {
					byteAIS.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Runs after every decode, whether it succeeded or not; receivedData is then cleared
			// so a later log cannot show a stale reply.
			Logger.log("================= \n cmd = "+cmd+"_receiverStr = \n"+receivedData+"\n\n");
			receivedData = null;
		}
	}
	
	/** 解析登陆球星奖励的参数 */
	private void parseRewardItem(final JSONObject tempObj, final ButtonStyle item){
		// Every key is read with optInt or optString, so a missing key yields 0 or an empty string
		// rather than an error. id and state are narrowed to byte, so an id of 300 is stored as
		// 44. A null argument throws NullPointerException, which decode's catch blocks log.
		if(tempObj != null && item != null){
		/*参数*/
			int id = tempObj.optInt("id");
			int iconId = tempObj.optInt("iconId");
			int backId = tempObj.optInt("backId");
			int dayResId = tempObj.optInt("dayResId");
			int successIconId = tempObj.optInt("successIconId");
			int type = tempObj.optInt("type");
			int state =  tempObj.optInt("state");
			int rewardDesColor = tempObj.optInt("rewardDesColor");
			int rewardId = tempObj.optInt("rewardId");
			
			String functionName = tempObj.optString("functionName");
			String rewardDes = tempObj.optString("rewardDes");
			item.setKind((byte) id); 									   //id
			item.setPressedIconRes(iconId); 							   //icon
			item.setDisabledIconRes(backId); 							   //背  景
			item.setNormalIconRes(dayResId); 							   //日  期
			// A type of 1 maps to priority 2; any other value, including a missing type (0), maps
			// to priority 1.
			item.setPriority(type == 1 ? (byte) 2 : (byte) 1);          			   //类型
			item.setState((byte) state); 								   //领取状态
			item.setOffsetY(rewardId); 								   //奖励的id
			item.setIconRes(successIconId); 					   		   //领取成功的icon
		
			item.setRewardText(rewardDes); 
			item.setTextColor(rewardDesColor);								   //描述颜色
			item.setButtonText(functionName);
			
			Logger.log("登陆奖励接收数据设定完毕_id = "+item.getKind()+"_des:"+item.getRewardText());
		}else{
			throw new NullPointerException("异常。readAccumulativeLogReward()...请检查。");
		}
	}
	
	public void setDialogVisible(boolean b){
		// Shows or hides the game view's loading indicator; decode passes false once a cmd 1 reply
		// is handled.
		GameActivity.getInstance().getGameView().setLoading(b);
	}
	
	@Override
	public byte[] encode(short cmd) {
		final ByteArrayOutputStream byteAOS = new ByteArrayOutputStream();
		final DataOutputStream os = new DataOutputStream(byteAOS);
		
		try {
			switch (cmd) {
			// cmd 1 sends an empty payload and cmd 2 sends requestParam through
			// GameUtils.writeShortString. Any other cmd, or an exception while writing, ends in
			// return null.
			case 1:
				return byteAOS.toByteArray();
			case 2:
				GameUtils.writeShortString(os, requestParam);
				return byteAOS.toByteArray();
			}
		} catch (Exception e) {
			Logger.log("----编码-- 累计登陆领取奖励--encoder()...发送数据时异常"+e.toString());
		} finally {
			if(os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(byteAOS != null) {
				try {
					byteAOS.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Cleared after every encode, whatever the cmd or outcome, so each cmd 2 request needs
			// a fresh setRequestParam call.
			this.requestParam = null;
		}
		return null;
	}
}
