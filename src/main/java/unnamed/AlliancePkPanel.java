/*
 * Shows a two-state strip for the StateHolder set through setPkVideo: state 1 describes one
 * CityInfo, and state 2 describes an AllianceBattle between two teams. setPkVideo sets up the
 * labels and the live button. drawWithPaint paints the icons, numbers and texts for the current
 * state on every frame. onAttach compares the element it receives against the three children and
 * either calls playVideo, which sends a socket command, or reports code 100 to listener3.
 * refreshChildren ticks the holder and reports code 101 once after each setPkVideo, using the
 * static pkStarted flag.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 联盟PK视频或者联盟战报的那个横条显示UI。
 * 
 */
public class AlliancePkPanel extends ListenableWidget {

	/**
	 * Null means the panel draws nothing of its own and ignores child events; state 1 reads
	 * getOwner, state 2 reads getTarget.
	 */
	private StateHolder pkVideo;
	/**
	 * Static, so one flag is shared by every panel: setPkVideo with a non-null holder sets it, and
	 * the first 101 report clears it. Each constructor call also resets it to false.
	 */
	private static boolean pkStarted;
	private Button2 liveView;

	public AlliancePkPanel() {
		background = GameResourceCache.loadAllianceBitmap("76");
		// The panel is twice the background bitmap's width and exactly its height; the children
		// below are centred vertically at getHeight() >> 1.
		setSize(background.getWidth() << 1, background.getHeight());
		setVisible(false);
		// The panel itself is hidden and takes no touches, and every child starts inactive, so
		// nothing responds until setPkVideo activates it.
		setStateFlag((byte) 3);
		setImage0(background);

		setTouchable(false);
		
		leftLabel = new TextLabel(65, getHeight() >> 1, 145);
		leftLabel.setTextAndFont("--", GuideColors.font20);
		leftLabel.setColor(0xFFFFFFFF);//白色
		leftLabel.setActive(false);
		leftLabel.setLineSpacing(6);
		leftLabel.setAlignFlags(3);
		addComponent(leftLabel);
		
		rightLabel = new TextLabel(560, getHeight() >> 1, 170);
		rightLabel.setTextAndFont("", GuideColors.font20);
		rightLabel.setColor(0xFFFFFFFF);//白色
		rightLabel.setActive(false);
		rightLabel.setLineSpacing(6);
		rightLabel.setAlignFlags(3);
		addComponent(rightLabel);
		
		liveView = new Button2(getWidth() >> 1, getHeight() >> 1);
		liveView.setZAnchor(3);
		liveView.setActive(false);
		liveView.setScrollEnabled(false);
		liveView.setImages(GameResourceCache.loadAllianceBitmap("185"),
				GameResourceCache.loadAllianceBitmap("184"));
		addComponent(liveView);

		pkStarted = false;
	}
	
	/**
	 * Types 1 to 3 pick a status bitmap; any other value returns null, and drawWithPaint then
	 * draws the number itself with a digit bitmap, so type 5 is drawn as the digit 5.
	 */
	private Bitmap getStatusBitmap(int type) {
		Bitmap image;
		switch (type) {
		case 1:
			image = GameResourceCache.loadAllianceBitmap("77");
			break;
		case 2:
			image = GameResourceCache.loadAllianceBitmap("78");
			break;
		case 3:
			image = GameResourceCache.loadAllianceBitmap("79");
			break;
		default:
			image = null;
		}
		return image;
	}
	
	/** 一场联盟战斗的详细。 */
	public static void playVideo(CityInfo t) {
		// A null city is only logged; otherwise the city name is stored as the queried id and
		// command bytes 63, 56 go out over the game socket.
		if (t == null) {
			Logger.log("");
		} else {
			AllianceNetHandler.getInstance().setQueriedUnionId(t.getName());
			GameSocket.getInstance().sendCommand((byte) 63, (byte) 56);
		}
	}
	
	public StateHolder getPkVideo() {
		return pkVideo;
	}
	
	@Override
	public void onAttach(UiElement _actor) {
		super.onAttach(_actor);
		
		// In state 1 only the left label plays a video. In state 2 the two labels play team A and
		// team B, and the live button reports 100 when listener3 is set. Any other state does
		// nothing.
		if (pkVideo == null) {
			Logger.log("");
		} else {
			switch (pkVideo.getState()) {
				case 1:
					CityInfo city = pkVideo.getOwner();
					if (_actor == leftLabel) {
						playVideo(city);
					}
				break;
				case 2:
					AllianceBattle battle = pkVideo.getTarget();
					if (battle == null) {
						Logger.log("");
					} else {
						if (_actor == leftLabel) {
							playVideo(battle.getTeamA());
						} else if( _actor == rightLabel) {
							playVideo(battle.getTeamB());
						} else if(_actor == liveView) {
							if(listener3 != null)
								listener3.onResult(this, _actor, 100);
						}
					}
				break;
			}
		}
	}
	
	/** 联盟PK的视频。 */
	@Override
	public void drawWithPaint(Canvas g, Paint alphaPaint) {
		super.drawWithPaint(g, alphaPaint);
		
		// The base drawing from super has already run; the custom strip is skipped when the panel
		// is out of view, inactive or has no holder.
		if (!inView || !active || pkVideo == null)
			return;
		
		draw(g);
		
		final int ox = getScreenX();
		final int oy = getScreenY();
		final int cW = getWidth();
		final int cH = getHeight();
		final TextFont font = GuideColors.font18;
		switch (pkVideo.getState()) {
			case 1:
				CityInfo city = pkVideo.getOwner();
				if (city == null)
					break;
				final int roomType = city.getItemCount3();
				
				Bitmap image = getStatusBitmap(roomType);
				
				// Falls back to drawing roomType as a number when getStatusBitmap has no bitmap
				// for it.
				if (null == image) {
					GameUtils.drawNumber(g, alphaPaint, 
							GameResourceCache.loadAllianceBitmap("176"), roomType, 
							40+ox, (cH>> 1)+oy, 3, 10);
				} else {
					GameUtils.drawBitmapAnchored(g, alphaPaint, image, 
							40+ox, (cH>> 1)+oy, 3);
				}
				
				final TextFont c18 = GuideColors.font18;
				// All texts share the vertical centre and anchor 6, and their x offsets (210, 300,
				// 550) are measured from the panel's screen origin.
				GameUtils.drawText(g, c18, LanguageStrings.getString((short) 753)+ 
							city.getItemCount9(), 0xFFFFFFFF, 300+ox, (cH>> 1)+oy, 6);
				GameUtils.drawText(g, c18, city.getItemCount1() +"", 0xFFFFFFFF, 210+ox, (cH>> 1)+oy, 6);
				GameUtils.drawText(g, c18, LanguageStrings.getString((short) 754)+ city.getItemCount4() + "%", 0xFFFFFFFF, 550+ox, (cH>> 1)+oy, 6);
			break;
			case 2:
				AllianceBattle battle = pkVideo.getTarget();
				if (battle != null) {
					GameUtils.drawText(g, font, LanguageStrings.getString((short) 36)+ 
							battle.getPower() +LanguageStrings.getString((short) 37), 0xFF06C7FF, 6+ox, (cH>> 1)+oy, 6);
					// Battle state 3 shows only a centred outlined text; every other state shows
					// both scores plus a marker bitmap.
					switch (battle.getState()) {
						case 3:
							GameUtils.drawOutlinedText(g, font, LanguageStrings.getString((short) 242), 
									(cW>>1)+ox, (cH>>1)+oy, 
									0xFFFFFFFF, 0xFF000000, 3);
						break;
						default:
							GameUtils.drawText(g, font, ""+ LanguageStrings.getString((short) 759) + battle.getTeamAScore(), 
									0xFFFFFFFF, 210+ox, (cH>> 1)+oy, 6);
							// This is a reference comparison, so the marker goes at x 300 when
							// getWinner returns the same object as getTeamA (including both being
							// null); otherwise it goes at x 430.
							boolean win = (battle.getTeamA() == battle.getWinner());
							GameUtils.drawBitmapAnchored(g, alphaPaint, GameResourceCache.loadAllianceBitmap("183"), 
									(win ? 300 : 430)+ox, (cH >> 1)+oy, 6);
							GameUtils.drawText(g, font, ""+ LanguageStrings.getString((short) 759) + battle.getTeamBScore(), 
									0xFFFFFFFF, 480+ox, (cH>> 1)+oy, 6);
					}
				}
			break;
		}
	}

	/** 设置PK双方战报的摘要信息。 */
	public void setPkVideo(StateHolder v) {
		// All three children are first made inactive with no listener, so nothing from a previous
		// holder stays clickable; the switch then enables only what the new state needs.
		pkVideo = v;
		
		leftLabel.setActive(false);
		leftLabel.setListener(null);
		rightLabel.setActive(false);
		rightLabel.setListener(null);
		liveView.setActive(false);
		liveView.setListener(null);

		if (pkVideo == null) {
			Logger.log("..setPkAlliance(AlliancePkVideo pkVideo) pkVideo == null.");
		} else {
			// Set for any non-null holder, even when its state is unknown or its city or battle is
			// missing.
			pkStarted = true;

			final byte type = pkVideo.getState();
			Logger.log("setPkAlliance() type = " + type + "   pkLiveIsVisible = "
					+ liveView.isVisible());
			switch (type) {
				case 1:
					CityInfo city = v.getOwner();
					if (city == null) {
						Logger.log("");
						// Returning here leaves every child inactive, and the left label keeps
						// whatever text it had before.
						return;
					}
					
					leftLabel.setTextAndFont(city.getOwnerName(), GuideColors.style4Font18);
					leftLabel.setListener((ActorListener) this);
					leftLabel.setActive(true);//可点击
					leftLabel.setColor(0xFF00FF00);//绿色

					break;
				case 2:
					AllianceBattle battle = v.getTarget();
					if (battle == null) {
						Logger.log("异常。setPkAlliance()..pkAlliance == null");
						return;
					}
					// The live button is enabled even if both teams turn out to be null.
					liveView.setActive(true);
					liveView.setListener((ActorListener) this);

					final CityInfo a1 = battle.getTeamA();
					final CityInfo a2 = battle.getTeamB();
					// A missing team leaves its label inactive and showing its previous text.
					if (a1 != null) {
						leftLabel.setTextAndFont(a1.getOwnerName(), GuideColors.style4Font18);
						leftLabel.setListener((ActorListener) this);
						leftLabel.setActive(true);//可点击
						leftLabel.setColor(0xFF00FF00);//绿色
					}

					if (a2 != null) {
						rightLabel.setTextAndFont(a2.getOwnerName(), GuideColors.style4Font18);
						rightLabel.setListener((ActorListener) this);
						rightLabel.setActive(true);//可点击
						rightLabel.setColor(0xFF00FF00);//绿色
					}
					break;
				default:
					Logger.log("错误 ....服务器给的参数信息不对。setPkAlliance....type = " + type);
			}
			Logger.log("   pkLiveIsVisible = " + liveView.isVisible());
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		background = null;
		liveView = null;
		leftLabel = null;
		rightLabel = null;
		pkVideo = null;
	}
	
	private TextLabel leftLabel;
	private TextLabel rightLabel;
	private Bitmap background;

	@Override
	protected void refreshChildren() {
		super.refreshChildren();
		if (pkVideo != null) {
			// The holder is ticked on every refresh. The 101 report fires once per setPkVideo,
			// when the target is active and listener3 exists; with no listener3 the flag stays set
			// and the report waits.
			pkVideo.tickTarget();
			
			if (pkStarted && pkVideo.hasActiveTarget() && listener3 != null) {
				listener3.onResult(this, null, 101);
				pkStarted = false;
				// The try guards only the log line, which reads both team names; a missing battle
				// or team is logged and the refresh carries on.
				try {
					AllianceBattle battle = pkVideo.getTarget();
					Logger.log("已广播，通知客户端可以向服务器发送消息了..我已比赛完一场了==【"
							+ battle.getTeamA().getOwnerName() + "" + battle.getTeamB().getOwnerName() + "");
				} catch (Exception e) {
					Logger.log("异常。。ListAllianceBuildFightVideoAdapter中广播时通知异常...请检查..");
				}
			}
		}
	}
}
