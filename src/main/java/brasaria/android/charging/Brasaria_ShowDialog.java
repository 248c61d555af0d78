/*
 * Shows one payment screen at a time inside a single dialog. showDialog sets the layout, runs the
 * Init_UI_* routine for the requested UI type, positions and animates the window, then shows it.
 * Most buttons do not change screens themselves: they broadcast a SEND_CHARGING_ACTIVITY intent
 * whose "action" extra names the next step, and the receiving activity chooses what to show. Some
 * buttons call Brasaria_GameHttp or the charging activity directly instead. Static state in other
 * classes decides which options appear and what they send: the parsed charge types, the pay-item
 * map keyed by byte, the SSID and the price. onStop clears references by UIType, while the static
 * gallery adapter lasts until Clean.
 */
package brasaria.android.charging;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import brasaria.android.chargingItem.BrasariaChargingItem;
import brasaria.android.chargingItem.Brasaria_AGE_CARD_ITEM;
import brasaria.android.chargingItem.Brasaria_AGE_PAY_ITEM;

import tools.android.gallery3d.DK_Gallery3D;
import tools.android.gallery3d.DK_GalleryImageAdapter;
import tools.android.logs.Logs;
import tools.android.secret.DK_CreateSecret;

/**
 * One instance serves one screen at a time, and UIType records which one. onKeyDown and onStop
 * both branch on UIType. A view field is filled only by its own screen's initializer, so it is
 * null while any other screen is showing.
 */
public class Brasaria_ShowDialog extends Dialog
{
	/**
	 * mUrl stays empty here. Only the three-argument form supplies the page that the UI_Alipay
	 * screen loads.
	 */
	protected Brasaria_ShowDialog(Context context,int style)
	{
		super(context,style);
		mContext = context;
	}
	/**
	 * showDialog passes the stored url to Init_UI_Alipay when the UI type is UI_Alipay.
	 */
	protected Brasaria_ShowDialog(Context context,int style,String url)
	{
		super(context,style);
		mContext = context;
		mUrl = url;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Logs.i("info", "dialog is oncreate!!!");
		super.onCreate(savedInstanceState);
	}
	protected static final boolean isShowToast = false;
	private Context mContext;
	/**
	 * showDialog sets this before the screen's initializer runs. It stays 0 until then, which
	 * sends onStop to no branch and onKeyDown to its final else branch.
	 */
	private int UIType = 0;// 0:未显示，1000:Main,1001:移动,1002:卡卡,1005:易联
	private Window window = null;
	/**
	 * Tags passed to Init_UI_Spinner so that its listener knows whether to rebuild the mobile tip
	 * text after a pick.
	 */
	private static final int type_m = 2001;
	private static final int type_c = 2002;
	/**
	 * Values for showDialog's animtype, also sent as the "animtype" extra in broadcasts.
	 * windowDisplay maps each value to a style resource. Any other value, such as the default 0,
	 * leaves the window's animation unchanged.
	 */
	public static final int AnimType_Show 	= 1;
	public static final int AnimType_Left 	= 2;
	public static final int AnimType_Right 	= 3;
	private int AnimType 		 			= 0;
	/**
	 * The spinner position last picked on the mobile or card screen. Both screens reset it to 0
	 * when built, and their confirm buttons send it as the "index" extra.
	 */
	private int Tip_index 		 			= 0;//选择支付页面的index
	/**
	 * These two are loaded from the saved bank-card text, preselect the province and city
	 * spinners, and are saved back on confirm. sheng_id also indexes Brasaria_Statics.erji, so a
	 * stored value outside that array fails when the city adapter is built.
	 */
	private int sheng_id 		 			= 0;//省级选择页面的index
	private int shi_id   		 			= 0;//市级选择页面的index
	private int chargtype_list_type;
	/**
	 * Screen identifiers passed to showDialog. Its switch has an initializer case for eleven of
	 * them. UI_List_Chargtype, UI_Jifen, UI_Cmccpay and UI_Cmccchoosebangk appear only in the
	 * branches of onStop and onKeyDown.
	 */
	public static final int UI_Main 		= 1000;
	public static final int UI_Mobile 		= 1001;
	public static final int UI_Card 		= 1002;
	public static final int UI_List 		= 1003;
	public static final int UI_List_Chargtype 	= 1004;
	public static final int UI_Yilian 		= 1005;
	public static final int UI_Alipay 		= 1006;
	public static final int UI_Jifen  		= 1007;
	public static final int UI_Cmccpay 		= 1008;
	public static final int UI_Cmccchoosebangk 	= 1009;
	public static final int UI_Choose_1 	= 1010;
	public static final int UI_Choose_2 	= 1011;
	public static final int UI_INPUT_MOBILE_NUMBER 		= 1012;
	public static final int UI_ALIPAY_DISPATCHER 		= 1013;
	public static final int UI_Choose_3                 = 1014;
	/**
	 * mUrl is the first page loaded on the web screen. nUrl tracks the page the WebView is on now:
	 * every override, page-start and page-finish callback updates it. onKeyDown and runJavaScript
	 * test nUrl against mark and mark_res.
	 */
	private String mUrl 		 			= "";
	private String nUrl						= "";
	/**
	 * onKeyDown treats an nUrl containing this text as the payment step of the web flow. That
	 * changes what the back key does there.
	 */
	private final String mark 				= "k16_87=op_alipay";//这条链接是跳转到支付的链接
	/**
	 * When nUrl contains this text, the back key and the page-script callback ask the activity to
	 * query the payment result instead of leaving the screen.
	 */
	private final String mark_res 			= "isSuccess=1";//支付成功的链接
	//易联控件
	private TextView Yilian_TextView_Title;
	private TextView Yilian_TextView_Line3;
	private TextView Yilian_TextView_Line4;
	private TextView Yilian_TextView_CardPlace;
	private TextView Yilian_TextView_CardTypeTip;
	private TextView Yilian_TextView_Explain;
	/**
	 * Init_UI_Yilian looks up these bank-form views and its confirm listener reads them at click
	 * time. onStop sets them all to null when UIType is UI_Yilian.
	 */
	private EditText Yilian_CardId;
	private EditText Yilian_UserName;
	private EditText Yilian_IdNumber;
	private EditText Yilian_Phone;
	private LinearLayout Yilian_Linear;
	private LinearLayout Yilian_Linear_Spinner;
	private CheckBox cb1;
	private CheckBox cb2;
	/**
	 * Init_UI_Yilian always sets this to "on". As a result, the card-type checkbox branches are
	 * the ones that run, and the plain debit branch in the confirm listener runs only if the value
	 * changes.
	 */
	private String ison;
	private Spinner Spinner_Sheng;
	private Spinner Spinner_Shi;
	private ArrayAdapter<String> ShengAdapter;
	private ArrayAdapter<String> ShiAdapter;
	/**
	 * The province spinner fires onItemSelected once during setup, after setSelection. This flag
	 * lets that first callback pass without rebuilding the city list. Without it, each opening
	 * would reset the restored shi_id to 0.
	 */
	private boolean isspinnersheng_select = false;//省级的spinner是否已经选择过index
	//控件 用于刷新
	private EditText card_edittext_cardnumber;
	/**
	 * Stored as fields so the confirm listener reads whatever the user has typed at click time.
	 * onStop sets them to null for UI_Card.
	 */
	private EditText card_edittext_cardpassword;
	//alipay&Cmccpay
	private WebView mWebView;
	/**
	 * Shared by the two web screens. The progress bar is shown on page start, hidden on finish and
	 * updated by onProgressChanged. onStop sets both to null for UI_Alipay and UI_Cmccpay.
	 */
	private ProgressBar mProgressBar;
	//cmccchoosebank
	private String BankCode        			= null;
	/**
	 * BankCode holds the entry of Brasaria_Statics.CmccBankCode at the bank spinner's chosen
	 * position. CmccChargingTitle is the text Init_UI_CmccCharging puts in its title view.
	 */
	private String CmccChargingTitle        = null;
	
	
	
	
	/**
	 * The order of steps matters. setContentView must come first so the initializer's findViewById
	 * calls resolve against the new layout. UIType and AnimType are set before windowDisplay reads
	 * AnimType. Calling this again on a dialog that is already showing swaps the layout in place;
	 * the choose-2 alipay image does this.
	 */
	public void showDialog(int layoutResID, int x, int y,int uitype,int animtype)
	{
		setContentView(layoutResID);
		UIType = uitype;
		AnimType = animtype;
		switch(uitype)
		{
			case UI_Main:
				Init_UI_Main();
				break;
			case UI_Mobile:
				Init_UI_Mobile();
				break;
			case UI_Card:
				Init_UI_Card();
				break;
			case UI_List:
				Init_UI_List();
				break;
			case UI_Yilian:
				Init_UI_Yilian();
				break;
			case UI_Alipay:
				// Loads the URL given to the three-argument constructor.
				Init_UI_Alipay(mUrl);
				break;
			case UI_Choose_1:
				Init_UI_Choose_1();
				break;
			case UI_Choose_2:
				Init_UI_Choose_2();
				break;
			case UI_INPUT_MOBILE_NUMBER:
				Init_UI_InputMobileNumber();
				break;
			case UI_ALIPAY_DISPATCHER:
				initAlipayDispatcher();
				break;
			case UI_Choose_3:
				Init_UI_Choose_3();
				break;
			default:
				break;
		}
		windowDisplay(x,y);//设置window属性
		Logs.i("info", "dialog is show!!!");
		show();
	}
	
	public void closeDialog()
	{
		dismiss();
	}
	
	/**
	 * 设置window属性
	 * @param x
	 * @param y
	 */
	
	public void windowDisplay(int x,int y)
	{
		// The style is looked up by name through Brasaria_GetResId, one style name per animation
		// constant. If AnimType matches none of them, the window keeps the animation it already
		// has.
		window = getWindow();
		if(AnimType == AnimType_Show)
		{
			window.setWindowAnimations(Brasaria_GetResId.GetId(mContext, "dialogWindowAnim", "style"));
		}
		else if(AnimType == AnimType_Left)
		{
			window.setWindowAnimations(Brasaria_GetResId.GetId(mContext, "dialogWindowAnim_left", "style"));
		}
		else if(AnimType == AnimType_Right)
		{
			window.setWindowAnimations(Brasaria_GetResId.GetId(mContext, "dialogWindowAnim_right", "style"));
		}
		
		// x and y are written into the window's own LayoutParams as offsets. How they place the
		// window depends on the window's gravity, which this method leaves as it is.
		WindowManager.LayoutParams wl;
		wl = window.getAttributes();
		wl.x = x;
		wl.y = y;
		window.setAttributes(wl);
		
	}

	/**
	 * Yes asks the activity to fetch the protocol. No asks it to close with a result code and the
	 * maintipcancel flag. Neither button dismisses this dialog itself; the activity reacts to the
	 * broadcast.
	 */
	private void Init_UI_Main() 
	{
		Button b_yes = (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_tip_button_yes", "id"));
		b_yes.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Logs.i("info", "Init_UI_Main, b_yes is pressed");
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.START_GETPROTOCOL");
				mContext.sendBroadcast(intent);
			}
		});
		Button b_no = (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_tip_button_no", "id"));
		b_no.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Logs.i("info", "Init_UI_Main, b_no is pressed");
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.CLOSE_ACTIVITY");
				intent.putExtra("charging_res", 10001);
				intent.putExtra("maintipcancel", true);
				mContext.sendBroadcast(intent);
			}
		});
	}
	
	/**
	 * Builds one clickable row per charge type whose id is "3" or "7" and skips every other entry.
	 * A tapped row first saves its id as the user's preferred charge type, but only if the
	 * checkbox is ticked at that moment. GoUi then routes on the row's array index.
	 */
	private void Init_UI_List() 
	{
		CheckBox cb = (CheckBox)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_list_checkBox", "id"));//提示选中框
		Button b_exit = (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_list_button_exit", "id"));
		b_exit.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Brasaria_Statics.SetDialog(mContext, "付费提示！", "确定取消支付？", "是", "否", 3);
			}
		});
		Button b_back = (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_list_button_back", "id"));
		b_back.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GO_CHOOSE_2_UI");
				intent.putExtra("animtype", AnimType_Right);
				intent.putExtra("getextra", true);
				mContext.sendBroadcast(intent);
			}
		});
		if(Brasaria_Resolve_Protocol.mChargType_Item != null)
		{
			LinearLayout container = (LinearLayout)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_list_container", "id"));
			container.setPadding(10, 10, 10, 10);
			for(int i = 0;i < Brasaria_Resolve_Protocol.mChargType_Item.length;i++)//显示计费代码种类
			{
				// Only these two ids become rows, so GoUi is reached from this screen for the bank
				// and Yilian entries alone.
				if(Brasaria_Resolve_Protocol.mChargType_Item[i].Get_ChargType_Id().equals("3") ||
				   Brasaria_Resolve_Protocol.mChargType_Item[i].Get_ChargType_Id().equals("7"))
				{
					// A per-row copy of i, so that each listener routes to its own array entry
					// rather than to the loop's final value.
					final int index = i;//供点击回调使用
					
					View view= LayoutInflater.from(mContext).inflate(Brasaria_GetResId.GetId(mContext, "brasaria_charging_uilist_item", "layout"),null);
					View view_space = LayoutInflater.from(mContext).inflate(Brasaria_GetResId.GetId(mContext, "brasaria_charging_uilist_space", "layout"),null);
					TextView textview = (TextView)view.findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_uilist_text_chargname", "id"));
					if(Brasaria_Resolve_Protocol.mChargType_Item[i].Get_ChargType_Id().equals("9"))
					{
						textview.setText(Brasaria_Statics.currencyName + "兑换");//当前基本列表类型是积分兑换的时候显示的内容
					}
					else
					{
						textview.setText(Brasaria_Resolve_Protocol.mChargType_Item[i].Get_ChargType_Name());
					}
					view.setOnClickListener(new View.OnClickListener() 
					{
						
						@Override
						public void onClick(View v) 
						{
							Logs.i("info", "Init_UI_List,button index == " + index);
							if(cb.isChecked())
							{
								Brasaria_Statics.Write_User_Chargtype(mContext, Brasaria_Resolve_Protocol.mChargType_Item[index].Get_ChargType_Id());
							}
							GoUi(index);
						}
					});
					container.addView(view);
					// A spacer follows each accepted row unless that row came from the last array
					// entry. Example: with ids [7, 3], a spacer goes after the 7 row and none
					// after the 3 row.
					if(i < Brasaria_Resolve_Protocol.mChargType_Item.length - 1)
					{
						container.addView(view_space);
					}
				}
			}
		}
		// The gallery is built from Brasaria_Statics.Brasaria_Bitmap at the activity's screen
		// size; see SetGallery for when it is reused.
		SetGallery(Brasaria_ChargingActivity.Screen_w,Brasaria_ChargingActivity.Screen_h,"list_Gallery_image");
	}
	
	/**
	 * Fills the spinner with ten generated labels, suffixed 1 to 10, so the Tip_index sent on
	 * confirm runs from 0 to 9. Confirm sends only that index and leaves the charge itself to the
	 * activity.
	 */
	private void Init_UI_Mobile() 
	{
		Tip_index = 0;
		Init_UI_Mobile_Tip();
		String[] list = new String[10];
		for(int i = 0;i < list.length;i++)
		{
			list[i] = "话费支付" + (i+1);
		}
		// type_m makes the spinner listener rerun Init_UI_Mobile_Tip on each pick.
		chargtype_list_type = type_m;
		Init_UI_Spinner(Brasaria_GetResId.GetId(mContext, "spinner_mobile", "id"),list,chargtype_list_type);
		Button b_charging = (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_mobile_button_confirm", "id"));
		b_charging.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Logs.i("info", "Mobile go charging");
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("index", Tip_index);//将当前选择的index传回去进行处理
				intent.putExtra("action", "brasaria.android.action.GO_MOBILE_CHARGING");
				mContext.sendBroadcast(intent);
			}
		});
		// 弹出取消支付的确认框
		Button b_exit = (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_mobile_button_exit", "id"));
		b_exit.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Brasaria_Statics.SetDialog(mContext, "付费提示！", "确定取消支付？", "是", "否", 3);
			}
		});
		// This code only ever makes the back button visible, and only when more than one charge
		// type was parsed. Otherwise its visibility comes from the layout. The card and bank
		// screens repeat the same rule.
		Button b_back = (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_mobile_button_back", "id"));
		if(Brasaria_Resolve_Protocol.mChargType_Item != null)
		{
			if(Brasaria_Resolve_Protocol.mChargType_Item.length > 1)
			{
				b_back.setVisibility(View.VISIBLE);
			}
		}
		b_back.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GO_CHOOSE_2_UI");
				intent.putExtra("getextra", true);
				intent.putExtra("animtype", AnimType_Right);
				mContext.sendBroadcast(intent);
			}
		});
		SetGallery(Brasaria_ChargingActivity.Screen_w,Brasaria_ChargingActivity.Screen_h,"mobile_Gallery_image");
	}
	
	/**
	 * Called when the mobile screen is built and again after every spinner pick. It writes the
	 * same fixed tip text each time.
	 */
	private void Init_UI_Mobile_Tip()
	{
		String tip = "";
		tip = "温馨提示：您本次将使用------计费代码，扣除信息费123元";
		TextView mobile_tip = (TextView)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_textView_mobile_tip", "id"));
		mobile_tip.setText(tip);
	}
	
	/**
	 * Card options come from the pay item under byte key 13. The map returns null when that key is
	 * absent, and getCardItem is called on the result directly, so this screen needs that entry to
	 * exist.
	 */
	private void Init_UI_Card() 
	{
		Brasaria_Debug.println("初如化点卡支付页面。。。");
		Tip_index = 0;
		Brasaria_AGE_CARD_ITEM[] card = Brasaria_AGE_Data.mapPayItem.get((byte) 13).getCardItem();
		String[] list = new String[card.length];
		for(int i = 0;i < list.length;i++)
		{
			// Each label is the card name followed by its amount in brackets. Example: name N with
			// money 50 gives "N(50元)". The spinner position lines up with the card array index.
			list[i] = card[i].getName() + "("+card[i].getMoney()+"元)";
		}
		chargtype_list_type = type_c;
		Init_UI_Spinner(Brasaria_GetResId.GetId(mContext, "spinner_card", "id"),list,chargtype_list_type);
		TextView card_tip = (TextView)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_textView_card_tip", "id"));
		final String tip = "温馨提示：请使用与道具价格等额的卡进行充值，以免充值不成功或造成您的损失！";
		card_tip.setText(tip);
		card_edittext_cardnumber 		= (EditText)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_card_edittext_cardnumber", "id"));
		card_edittext_cardpassword 		= (EditText)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_card_edittext_cardpassword", "id"));
		Button b_charging = (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_card_button_confirm", "id"));
		b_charging.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Logs.i("info", "Card go charging");
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GO_CARD_CHARGING");
				intent.putExtra("index", Tip_index);
				// The number and password are read when the button is pressed and sent as extras
				// with no checks here. The broadcast receiver deals with them.
				intent.putExtra("cardnumber", card_edittext_cardnumber.getText().toString());
				intent.putExtra("cardpassword", card_edittext_cardpassword.getText().toString());
				mContext.sendBroadcast(intent);
			}
		});
		Button b_exit = (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_card_button_exit", "id"));
		b_exit.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// On this screen, exit dismisses the dialog directly; the mobile and list screens
				// show the cancel-confirmation prompt instead.
				closeDialog();
			}
		});
		Button b_back = (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_card_button_back", "id"));
		if(Brasaria_Resolve_Protocol.mChargType_Item != null)
		{
			if(Brasaria_Resolve_Protocol.mChargType_Item.length > 1)
			{
				b_back.setVisibility(View.VISIBLE);
			}
		}
		b_back.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GO_CHOOSE_2_UI");
				intent.putExtra("animtype", AnimType_Right);
				intent.putExtra("getextra", true);
				mContext.sendBroadcast(intent);
			}
		});
		SetGallery(Brasaria_ChargingActivity.Screen_w,Brasaria_ChargingActivity.Screen_h,"card_Gallery_image");
	}
	
	/**
	 * Binds list to the spinner with id resid. The listener stores each picked position in
	 * Tip_index for the confirm buttons to read, and for type_m it also rebuilds the mobile tip.
	 * The spinner reports position 0 when first laid out, which keeps Tip_index at 0 until the
	 * user picks.
	 */
	private void Init_UI_Spinner(int resid,String[] list,final int type)
	{
		ArrayAdapter<String> chargtypeAdapter = new ArrayAdapter<String>(mContext, Brasaria_GetResId.GetId(mContext, "brasaria_chargtype_list_item", "layout"), list);
		Spinner s = (Spinner)findViewById(resid);
		chargtypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s.setAdapter(chargtypeAdapter);
		s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int index, long id) 
			{
				Logs.i("info", "Spinner index == " + index);
				Tip_index = index;//点击spinner后，将当前的index取出来
				if(type == type_m)//判断是否是移动支付，然后是就去改变话费信息的描述
				{
					Init_UI_Mobile_Tip();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
				Logs.i("info", "onNothingSelected");
			}
		});
	}
	
	
	private void Init_UI_Yilian() 
	{
		// Reset so the province listener ignores the selection callback that setup itself
		// triggers.
		isspinnersheng_select = false;
		ison = "on";
		if(ison == null) ison = "off";
		// Saved form data is read back as Properties text. It uses the same "key: value" lines the
		// confirm listener writes with SaveYilianInfo, and Properties accepts ':' as a separator.
		// If info is null, p stays empty and every value below is null.
		String info = Brasaria_Statics.GetYilianInfo(mContext);
		Properties p = new Properties();
		if(info != null)
		{
			try 
			{
				ByteArrayInputStream bi = new ByteArrayInputStream(info.getBytes());
				p.load(bi);
			} 
			catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		String cardid 		= getString(p,"yl_c_i");
		Logs.i("info","cardid loaded == " + (cardid != null));
		String username 	= getString(p,"yl_u_n");
		Logs.i("info","username == " + username);
		String idnumber 	= getString(p,"yl_i_c");
		Logs.i("info","idnumber loaded == " + (idnumber != null));
		String shengid 		= getString(p,"sheng_id");
		Logs.i("info","shengid  == " + shengid);
		// Integer.parseInt throws NumberFormatException on a stored value that is not a number,
		// and nothing here catches it. A missing key keeps the field's current value.
		if(shengid != null)
		{
			sheng_id = Integer.parseInt(shengid);
		}
		String shiid 		= getString(p,"shi_id");
		Logs.i("info","shiid == " + shiid);
		if(shiid != null)
		{
			shi_id = Integer.parseInt(shiid);
		}
		String phone 		= getString(p,"yl_p");
		Logs.i("info","phone == " + phone);
		String chargtype 	= getString(p,"yl_c_t");
		Logs.i("info","chargtype == " + chargtype);
		Yilian_TextView_Title 			= (TextView)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_bank_title", "id"));
		Yilian_TextView_Line3 			= (TextView)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_bank_line3", "id"));
		Yilian_TextView_Line4 			= (TextView)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_bank_line4", "id"));
		Yilian_TextView_CardTypeTip 	= (TextView)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_bank_textview_cardtype", "id"));
		Yilian_TextView_Explain 		= (TextView)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_bank_textview_explain", "id"));
		// The checkbox block for choosing a card type is only set up on this "on" path. Later code
		// reads cb1 and cb2 only under the same test.
		if(ison.equals("on"))
		{
			Yilian_TextView_Title.setText("银行卡支付");//顶部银联标题
			Yilian_TextView_Line3.setVisibility(View.VISIBLE);
			Yilian_TextView_CardTypeTip.setVisibility(View.VISIBLE);//“请选择银行卡类型：”
			Yilian_TextView_CardTypeTip.setText("请选择银行卡类型：");
			Yilian_TextView_Explain.setText("友情提醒：\n1.无需开通网银即可使用银联语音支付。\n2.首次使用银联语音支付须提供持卡人姓名、身份证号、开户行省市等安全验证信息。\n3.填写的手机号必须是本人当前可使用的手机号(信用卡支付必须使用与卡绑定的手机号)，否则无法完成支付。\n4.提交支付订单后，您的手机将很快收到银联平台02096585的来电，请按自动语音提示操作，输入支付验证信息确认支付。\n5.为了防止您的银行卡被别人窃取，连续输错两次密码之后，银联平台支付系统会将该账号冻结，次日才能继续使用，但不会影响您正常的存取款业务。\n6.支持银行：工商银行、农业银行、建设银行、招商银行、邮政储蓄银行、交通银行、中信银行、光大银行、平安银行、兴业银行、深圳发展银行、华夏银行。");
			Yilian_Linear = (LinearLayout)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_bank_linearlayout_cardtype", "id"));
			Yilian_Linear.setVisibility(View.VISIBLE);
			cb1 = (CheckBox)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_bank_checkbox1", "id"));
			cb2 = (CheckBox)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_bank_checkbox2", "id"));
			if(chargtype != null)
			{
				if(chargtype.equals("debit_card"))
				{
					Yilian_TextView_Line4.setVisibility(View.VISIBLE);
					cb1.setChecked(true);
					cb2.setChecked(false);
				}
				else if(chargtype.equals("credit_card"))
				{
					Yilian_TextView_Line4.setVisibility(View.GONE);
					cb1.setChecked(false);
					cb2.setChecked(true);
				}
			}
		}
		Yilian_CardId 					= (EditText)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_bank_edittext_cardid", "id"));
		// Fields are prefilled only when the view exists and is enabled. A value missing from the
		// saved text arrives as null, and the view shows it as empty text.
		if(Yilian_CardId != null && Yilian_CardId.isEnabled()){Yilian_CardId.setText(cardid);}
		Yilian_UserName 				= (EditText)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_bank_edittext_username", "id"));
		if(Yilian_UserName != null && Yilian_UserName.isEnabled()){Yilian_UserName.setText(username);}
		Yilian_IdNumber 				= (EditText)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_bank_edittext_idnumber", "id"));
		if(Yilian_IdNumber != null && Yilian_IdNumber.isEnabled()){Yilian_IdNumber.setText(idnumber);}
		
		Yilian_TextView_CardPlace 		= (TextView)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_bank_textview_cardplace", "id"));
		Yilian_Linear_Spinner 			= (LinearLayout)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_bank_linear_spinner", "id"));
		
		// The city adapter starts from erji[sheng_id], the list for the restored province, so the
		// two spinners open in a matching state.
		ShengAdapter = new ArrayAdapter<String>(mContext, Brasaria_GetResId.GetId(mContext, "brasaria_chargtype_list_item", "layout"), Brasaria_Statics.yiji);
		ShiAdapter = new ArrayAdapter<String>(mContext, Brasaria_GetResId.GetId(mContext, "brasaria_chargtype_list_item", "layout"), Brasaria_Statics.erji[sheng_id]);
		
		
		Spinner_Sheng = (Spinner)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_bank_spinner_sheng", "id"));
		ShengAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner_Sheng.setAdapter(ShengAdapter);
		// The selection is set before the listener is attached, and the callback it causes arrives
		// later. That first callback is the one the flag absorbs.
		Spinner_Sheng.setSelection(sheng_id);
		Spinner_Sheng.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int index, long id) 
			{
				Logs.i("info", "Spinner_Sheng index == " + index);
				// The first callback only arms the flag. Each later pick rebuilds the city list
				// for the new province and resets shi_id to 0. Example: saved sheng_id 4 and
				// shi_id 2 open on those; picking province 7 loads erji[7] and sets shi_id to 0.
				// Spinner_Shi is assigned further down, before any callback runs.
				if(isspinnersheng_select)
				{
					sheng_id = index;
	    			ShiAdapter = new ArrayAdapter<String>(mContext, Brasaria_GetResId.GetId(mContext, "brasaria_chargtype_list_item", "layout"), Brasaria_Statics.erji[sheng_id]);
					ShiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					Spinner_Shi.setAdapter(ShiAdapter);
					shi_id = 0;
				}
				else
				{
					isspinnersheng_select = true;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
				Logs.i("info", "onNothingSelected");
			}
		});
		
		Spinner_Shi = (Spinner)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_bank_spinner_shi", "id"));
		ShiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner_Shi.setAdapter(ShiAdapter);
		// shi_id must be a valid position in erji[sheng_id]. The confirm listener saves both
		// numbers together, which keeps them consistent.
		Spinner_Shi.setSelection(shi_id);
		Spinner_Shi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int index, long id) 
			{
				Logs.i("info", "Spinner_Shi index == " + index);
				shi_id = index;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
				Logs.i("info", "onNothingSelected");
			}
		});
		
		// A credit card needs no issuing place, so the place label and spinners are removed from
		// the layout. GONE, unlike INVISIBLE, also frees their space.
		if(ison.equals("on"))
		{
			if((chargtype != null && chargtype.equals("credit_card")) || cb2.isChecked())
			{
				Yilian_TextView_CardPlace.setVisibility(View.GONE);
				Yilian_Linear_Spinner.setVisibility(View.GONE);
			}
		}
		
		Yilian_Phone 					= (EditText)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_bank_edittext_phone", "id"));
		if(Yilian_Phone != null && Yilian_Phone.isEnabled()){Yilian_Phone.setText(phone);}
		if(ison.equals("on"))
		{
			// The two boxes behave as a pair: clicking one unticks the other, then shows the place
			// rows (debit) or hides them (credit). Clicking a box that is already ticked unticks
			// it, which leaves neither ticked. Confirm answers that case with the choose-a-type
			// prompt.
			cb1.setOnClickListener(new CheckBox.OnClickListener() 
			{
				public void onClick(View v) 
				{
					if(cb2.isChecked())
						{cb2.setChecked(false);}
					Yilian_TextView_Line4.setVisibility(View.VISIBLE);
					Yilian_TextView_CardPlace.setVisibility(View.VISIBLE);
					Yilian_Linear_Spinner.setVisibility(View.VISIBLE);
				}
			});
			cb2.setOnClickListener(new CheckBox.OnClickListener()
			{
				public void onClick(View v) 
				{
					if(cb1.isChecked())
						{cb1.setChecked(false);}
					Yilian_TextView_Line4.setVisibility(View.GONE);//设置成GONE后将空间占用去掉
					Yilian_TextView_CardPlace.setVisibility(View.GONE);
					Yilian_Linear_Spinner.setVisibility(View.GONE);
				}
			});
		}
		Button b_confirm 				= (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_bank_button_confirm", "id"));
		Button b_exit 					= (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_bank_button_exit", "id"));
		Button b_back 					= (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_bank_button_back", "id"));
		if(Brasaria_Resolve_Protocol.mChargType_Item != null)
		{
			if(Brasaria_Resolve_Protocol.mChargType_Item.length > 1)
			{
				b_back.setVisibility(View.VISIBLE);
			}
		}
		b_confirm.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The form is read at click time. cardplace joins province and city with a comma,
				// unless the city entry is the "无需选择" placeholder. Example: "A" and "B" give
				// "A,B", while "A" with the placeholder gives "A".
				String cardid 		= Yilian_CardId.getText().toString();
				String username 	= Yilian_UserName.getText().toString();
				String idnumber 	= Yilian_IdNumber.getText().toString();
				String cardplace_1 = Spinner_Sheng.getSelectedItem().toString();
				String cardplace_2 = Spinner_Shi.getSelectedItem().toString();
				String cardplace;
				if(cardplace_2 != null && !cardplace_2.equals("无需选择"))
				{
					cardplace = cardplace_1 + "," + cardplace_2;
				}
				else
				{
					cardplace = cardplace_1;
				}
				String phone 		= Yilian_Phone.getText().toString();
				// The description sent with the order is the product name, with a fixed prefix
				// added for the eight product ids listed below. PbId must not be null for the
				// equals calls.
				String de = null;
				de = Brasaria_Statics.PbName;
				if(		 Brasaria_Statics.PbId.equals("TP0000010001")
						|Brasaria_Statics.PbId.equals("TP0000010002")
						|Brasaria_Statics.PbId.equals("TP0000010003")
						|Brasaria_Statics.PbId.equals("TP0000010004")
						|Brasaria_Statics.PbId.equals("TP0000010005")
						|Brasaria_Statics.PbId.equals("TP0000010006")
						|Brasaria_Statics.PbId.equals("TP0000010007")
						|Brasaria_Statics.PbId.equals("TP0000010008")
				)
				{
					de = "石器时代" + Brasaria_Statics.PbName;
				}
				
				String info;
				String dk;
				if(ison.equals("on"))
				{
					if(cb1.isChecked())
					{
						// Requires a non-empty card id and name, an id number for which isIdCard
						// returns an empty string, and a phone number that isMobile accepts. If
						// any check fails, a prompt is shown and nothing is sent or saved.
						if(cardid != null && !cardid.equals("") && username != null && !username.equals("") && 
						   idnumber != null && Brasaria_Statics.isIdCard(idnumber).equals("") &&
						   Brasaria_Statics.isMobile(phone))
						{
							// The price is kept encrypted in Brasaria_Statics and is decrypted
							// here with SecretKey for the yl_a line.
							String price = DK_CreateSecret.DecryptByDESFromStringKey(Brasaria_Statics.PRICE, Brasaria_Statics.SecretKey);
							// Builds the order as "key: value" lines ending in CRLF. That is the
							// format Properties reads back when the form reopens, so keys saved
							// here are the ones Init_UI_Yilian looks up.
							info = 
								"yl_c_i: " + cardid 		+ "\r\n" +
								"yl_u_n: " + username 		+ "\r\n" +
								"yl_i_c: " + idnumber 		+ "\r\n" +
								"yl_c_a: " + cardplace 		+ "\r\n" +
								"yl_p: " + phone 			+ "\r\n" +
								"yl_c_t: " + "debit_card"	+ "\r\n" +
								"ssid: " + Brasaria_Statics.SSID+ "\r\n" +
								"yl_a: " + price 			+ "\r\n" + 
								"ip: " + Brasaria_Statics.LocalAddress+ "\r\n" +
								"de: " + de + "\r\n";
							// The spinner positions are appended only to the saved copy. They are
							// never part of the text sent to the activity.
							String index = 
								"sheng_id" + ": " + sheng_id + "\r\n" +
								"shi_id" + ": " + shi_id + "\r\n";
							// Saved before encryption so the next opening can prefill the form.
							// After this line, info is replaced by its DES-encrypted form under
							// SecretKey, and SecretKey is itself encrypted under a second fixed
							// key. Both travel as extras.
							Brasaria_Statics.SaveYilianInfo(mContext, info + index);
							info = DK_CreateSecret.EncryptByDESFromStringKey(info, Brasaria_Statics.SecretKey);
							dk = DK_CreateSecret.EncryptByDESFromStringKey(Brasaria_Statics.SecretKey, "DES_KEY_PLACEHOLDER");
							Intent intent = new Intent();
							intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
							intent.putExtra("action", "brasaria.android.action.GO_YILIAN_CHARGING");
							intent.putExtra("info", info);
							intent.putExtra("dk", dk);
							mContext.sendBroadcast(intent);
						}
						else
						{
					    	Brasaria_Statics.SetDialog(mContext, "付费提示！", "请输入正确的个人信息！", "确定", null, 14);
						}
					}
					else if(cb2.isChecked())
					{
						if(cardid != null && !cardid.equals("") && username != null && !username.equals("") && 
						   idnumber != null && Brasaria_Statics.isIdCard(idnumber).equals("") &&
						   Brasaria_Statics.isMobile(phone))
						{
							String price = DK_CreateSecret.DecryptByDESFromStringKey(Brasaria_Statics.PRICE, Brasaria_Statics.SecretKey);
							// The same as the debit branch except that no yl_c_a place line is
							// written and the card type is credit_card. The saved copy still
							// carries the spinner positions.
							info = 
								"yl_c_i: " + cardid 		+ "\r\n" +
								"yl_u_n: " + username 		+ "\r\n" +
								"yl_i_c: " + idnumber 		+ "\r\n" +
								"yl_p: " + phone 			+ "\r\n" +
								"yl_c_t: " + "credit_card"	+ "\r\n" +
								"ssid: " + Brasaria_Statics.SSID+ "\r\n" +
								"yl_a: " + price 			+ "\r\n" + 
								"ip: " + Brasaria_Statics.LocalAddress+ "\r\n" +
								"de: " + de + "\r\n";
							String index = 
								"sheng_id" + ": " + sheng_id + "\r\n" +
								"shi_id" + ": " + shi_id + "\r\n";
							Brasaria_Statics.SaveYilianInfo(mContext, info + index);
							info = DK_CreateSecret.EncryptByDESFromStringKey(info, Brasaria_Statics.SecretKey);
							dk = DK_CreateSecret.EncryptByDESFromStringKey(Brasaria_Statics.SecretKey, "DES_KEY_PLACEHOLDER");
							Intent intent = new Intent();
							intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
							intent.putExtra("action", "brasaria.android.action.GO_YILIAN_CHARGING");
							intent.putExtra("info", info);
							intent.putExtra("dk", dk);
							mContext.sendBroadcast(intent);
						}
						else
						{
					    	Brasaria_Statics.SetDialog(mContext, "付费提示！", "请输入正确的个人信息！", "确定", null, 14);
						}
					}
					else
					{
				    	// Reached when neither checkbox is ticked, for example after the user
				    	// unticked the one that was ticked.
				    	Brasaria_Statics.SetDialog(mContext, "付费提示！", "请选择银行卡的类型！", "确定", null, 13);
					}
				}
				else
				{
					// With ison not "on", there is no card-type choice, and the order is always
					// built as a debit card with a place line.
					if(cardid != null && !cardid.equals("") && username != null && !username.equals("") && 
					   idnumber != null && Brasaria_Statics.isIdCard(idnumber).equals("") &&
					   Brasaria_Statics.isMobile(phone))
					{
						String price = DK_CreateSecret.DecryptByDESFromStringKey(Brasaria_Statics.PRICE, Brasaria_Statics.SecretKey);
						info = 
							"yl_c_i: " + cardid 		+ "\r\n" +
							"yl_u_n: " + username 		+ "\r\n" +
							"yl_i_c: " + idnumber 		+ "\r\n" +
							"yl_c_a: " + cardplace 		+ "\r\n" +
							"yl_p: " + phone 			+ "\r\n" +
							"yl_c_t: " + "debit_card"	+ "\r\n" +
							"ssid: " + Brasaria_Statics.SSID+ "\r\n" +
							"yl_a: " + price 			+ "\r\n" + 
							"ip: " + Brasaria_Statics.LocalAddress+ "\r\n" +
							"de: " + de + "\r\n";
						String index = 
							"sheng_id" + ": " + sheng_id + "\r\n" +
							"shi_id" + ": " + shi_id + "\r\n";
						Brasaria_Statics.SaveYilianInfo(mContext, info + index);
						info = DK_CreateSecret.EncryptByDESFromStringKey(info, Brasaria_Statics.SecretKey);
						dk = DK_CreateSecret.EncryptByDESFromStringKey(Brasaria_Statics.SecretKey, "DES_KEY_PLACEHOLDER");
						Intent intent = new Intent();
						intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
						intent.putExtra("action", "brasaria.android.action.GO_YILIAN_CHARGING");
						intent.putExtra("info", info);
						intent.putExtra("dk", dk);
						mContext.sendBroadcast(intent);
					}
					else
					{
				    	Brasaria_Statics.SetDialog(mContext, "付费提示！", "请输入正确的个人信息！", "确定", null, 14);
					}
				}
			}
		});
		b_exit.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// PAY_TYPE 2 closes the whole charging activity. Any other value turns this same
				// dialog into the choose-3 list without going through showDialog. UIType therefore
				// keeps UI_Yilian, and onStop and the back key still handle the dialog as the bank
				// form.
				if(Brasaria_ChargingActivity.PAY_TYPE == 2){
					Brasaria_ChargingActivity.getChargingActivity().close();
				}else {
					setContentView(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.getChargingActivity(), "brasaria_charging_choose_3", "layout"));
					Init_UI_Choose_3();
				}
			}
		});
		b_back.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Asks the activity to show the list screen, sliding in from the right.
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GO_LIST_UI");
				intent.putExtra("getextra", true);
				intent.putExtra("animtype", AnimType_Right);
				mContext.sendBroadcast(intent);
			}
		});
	}
	
	/**
	 * Reuses the bank layout's phone field and buttons. Confirm sends the phone directly through
	 * Brasaria_GameHttp rather than by broadcast, together with pay item 12's charge id and the
	 * SDK's user, game, server, amount and extend values. The phone is not checked here, and item
	 * 12 must be present in the map.
	 */
	private void Init_UI_InputMobileNumber()
	{
		// A local final, not the Yilian_Phone field, so onStop's nulling of the field has no
		// effect on this listener.
		final EditText Yilian_Phone 					= (EditText)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_bank_edittext_phone", "id"));
		Button b_confirm 				= (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_bank_button_confirm", "id"));
		Button b_exit 					= (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_bank_button_exit", "id"));
		
		b_confirm.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				String phone 		= Yilian_Phone.getText().toString();
				Brasaria_Debug.println("phone:" + phone);
				Brasaria_AGE_PAY_ITEM payItem = Brasaria_AGE_Data.mapPayItem.get((byte) 12);
				BrasariaSDK sdk = BrasariaSDK.defaultSDK();
				Brasaria_GameHttp.getInstance().sendChargeModeByBankData(phone, payItem.getChargeId(), sdk.getUserId(), sdk.getGameId(), sdk.getServerId(), sdk.getChargMoney(), sdk.getExtend());
			}
		});
		b_exit.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// PAY_TYPE 2 closes the activity; any other value asks the activity to rebuild its
				// pay list.
				if(Brasaria_ChargingActivity.PAY_TYPE == 2){
					Brasaria_ChargingActivity.getChargingActivity().close();			
				}else {
					Brasaria_ChargingActivity.getChargingActivity().resetPayList();
				}
			}
		});
	}
	/**
	 * adapter is static and built once, with reflections, from Brasaria_Statics.Brasaria_Bitmap.
	 * The shared bitmaps are then released with CleanBitmap, and later screens reuse the cached
	 * adapter. Before the current screen's gallery view is bound, the previous gallery is cleaned.
	 * If there is no adapter and no bitmap, the gallery view is left as the layout declares it.
	 */
	private void SetGallery(int ViewWidth,int ViewHeight,String galleryname)
	{
		//尚未创建图片适配器且有图片时创建
		if(adapter == null && Brasaria_Statics.Brasaria_Bitmap != null)
		{
  			adapter = new DK_GalleryImageAdapter(mContext, Brasaria_Statics.Brasaria_Bitmap, ViewWidth, ViewHeight);
      		adapter.createReflectedImages();
		}
		if(adapter != null)
		{
			// Runs each time an adapter exists, including after the first build, so the bitmaps in
			// Brasaria_Statics do not outlive the adapter's copy.
			Brasaria_Statics.CleanBitmap();
			if(galleryFlow != null)
			{
				galleryFlow.Clean();
				galleryFlow = null;
				System.gc();
			}
			// galleryname selects this screen's gallery view by resource name; it must exist in
			// the current layout.
			galleryFlow = (DK_Gallery3D) findViewById(Brasaria_GetResId.GetId(mContext, galleryname, "id"));
			galleryFlow.setVisibility(View.VISIBLE);
			galleryFlow.setFadingEdgeLength(0);
			galleryFlow.setSpacing(10);
			galleryFlow.setAdapter(adapter);
			galleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				{
					Logs.i("info","position   ===   " + position);
				}
			});
			// Starts the gallery at the first image each time a screen is built.
			galleryFlow.setSelection(0);
		}
	}
	
	/**
	 * Routes the chosen entry by its charge type id. A known id opens its screen when the matching
	 * parsed item in Brasaria_Resolve_Protocol is non-null, and sends GETPROTOCOL_FAIL otherwise.
	 * Ids 1, 2, 7, 8 and 9 send animtype and getextra with the action; ids 3 and 6 send the action
	 * alone. An id that matches no branch sends nothing.
	 */
	private void GoUi(int index)
	{
		if(Brasaria_Resolve_Protocol.mChargType_Item[index].Get_ChargType_Id().equals("1"))//移动
		{
			if(Brasaria_Resolve_Protocol.mMobile_Item != null)
			{
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GO_MOBILE_CHARGING_UI");
				intent.putExtra("animtype", AnimType_Left);
				intent.putExtra("getextra", true);
				mContext.sendBroadcast(intent);
			}
			else
			{
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GETPROTOCOL_FAIL");
				mContext.sendBroadcast(intent);
			}
		}
		else if(Brasaria_Resolve_Protocol.mChargType_Item[index].Get_ChargType_Id().equals("2"))//卡卡
		{
			if(Brasaria_Resolve_Protocol.mCard_Item != null)
			{
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GO_CARD_CHARGING_UI");
				intent.putExtra("animtype", AnimType_Left);
				intent.putExtra("getextra", true);
				mContext.sendBroadcast(intent);
			}
			else
			{
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GETPROTOCOL_FAIL");
				mContext.sendBroadcast(intent);
			}
		}
		else if(Brasaria_Resolve_Protocol.mChargType_Item[index].Get_ChargType_Id().equals("3"))//银联
		{
			if(Brasaria_Resolve_Protocol.mBank_Item != null)
			{
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GO_BANK_CHARGING");
				mContext.sendBroadcast(intent);
			}
			else
			{
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GETPROTOCOL_FAIL");
				mContext.sendBroadcast(intent);
			}
		}
		else if(Brasaria_Resolve_Protocol.mChargType_Item[index].Get_ChargType_Id().equals("6"))//话付宝
		{
			if(Brasaria_Resolve_Protocol.mHuafubao_Item != null)
			{
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GO_HUAFUBAO_CHARGING");
				mContext.sendBroadcast(intent);
			}
			else
			{
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GETPROTOCOL_FAIL");
				mContext.sendBroadcast(intent);
			}
		}
		else if(Brasaria_Resolve_Protocol.mChargType_Item[index].Get_ChargType_Id().equals("7"))//易联
		{
			if(Brasaria_Resolve_Protocol.mYilian_Item != null)
			{
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GO_YILIAN_CHARGING_UI");
				intent.putExtra("animtype", AnimType_Left);
				intent.putExtra("getextra", true);
				mContext.sendBroadcast(intent);
			}
			else
			{
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GETPROTOCOL_FAIL");
				mContext.sendBroadcast(intent);
			}
		}
		else if(Brasaria_Resolve_Protocol.mChargType_Item[index].Get_ChargType_Id().equals("8"))//支付宝
		{
			if(Brasaria_Resolve_Protocol.mAlipay_Item != null)
			{
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GO_ALIPAY_CHARGING_UI");
				intent.putExtra("animtype", AnimType_Left);
				intent.putExtra("getextra", true);
				mContext.sendBroadcast(intent);
			}
			else
			{
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GETPROTOCOL_FAIL");
				mContext.sendBroadcast(intent);
			}
		}
		else if(Brasaria_Resolve_Protocol.mChargType_Item[index].Get_ChargType_Id().equals("9"))//积分兑换
		{
			// Point exchange also needs the IsHasJifenInfo flag; without it, the failure broadcast
			// goes out even when the item exists.
			if(Brasaria_Resolve_Protocol.mJifen_Item != null && Brasaria_Statics.IsHasJifenInfo)
			{
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GO_JIFEN_CHARGING_UI");
				intent.putExtra("animtype", AnimType_Left);
				intent.putExtra("getextra", true);
				mContext.sendBroadcast(intent);
			}
			else
			{
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GETPROTOCOL_FAIL");
				mContext.sendBroadcast(intent);
			}
		}
		else if(Brasaria_Resolve_Protocol.mChargType_Item[index].Get_ChargType_Id().equals("10"))
		{
			
		}
		else if(Brasaria_Resolve_Protocol.mChargType_Item[index].Get_ChargType_Id().equals("11"))
		{
			
		}
		else if(Brasaria_Resolve_Protocol.mChargType_Item[index].Get_ChargType_Id().equals("12"))
		{
			
		}
		else if(Brasaria_Resolve_Protocol.mChargType_Item[index].Get_ChargType_Id().equals("13"))
		{
			
		}
	}
	/**
	 * 获取对应key值的内容
	 * @param p
	 * @param key
	 * @return
	 */
	private String getString(Properties p,String key)
	{
		// Properties.load on a stream reads each byte as an ISO-8859-1 character, so text saved as
		// UTF-8 arrives as one char per byte. Re-encoding as ISO-8859-1 and decoding as UTF-8
		// restores it. Example: a two-character Chinese name saved as six UTF-8 bytes loads as six
		// chars and returns as the two characters. A missing key returns null. If the conversion
		// throws, the undecoded text is returned.
		String res = p.getProperty(key);
		if(res == null)
		{
			res = null;//这里可以设置自己想要的字符串
		}
		else
		{
			try 
			{
				res = new String(res.getBytes("ISO-8859-1"),"UTF-8");
			} 
			catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace();
			}
		}
		return res;
	}
	/**
	 * Enables zoom and JavaScript and exposes a runJavaScript object to page scripts under the
	 * name "alipay". Every navigation stays inside this WebView. The method then loads url and
	 * marks the current SSID's order in the database.
	 */
	private void Init_UI_Alipay(String url)
	{
		mWebView = (WebView)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_webview_alipay", "id"));
		mProgressBar = (ProgressBar)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_progressbar_alipay", "id"));
		mWebView.getSettings().setSupportZoom(true);//启用WebView的缩放功能
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);//设置默认缩放级别
		mWebView.getSettings().setBuiltInZoomControls(true);//设置出现缩放工具
		mWebView.getSettings().setJavaScriptEnabled(true);//默认为false，要使JavaScript支持，这里要设置为true
		mWebView.addJavascriptInterface(new runJavaScript(), "alipay");//这一句是添加一个可以被js访问的对象
		// loadUrl followed by true keeps followed links in this WebView instead of handing them to
		// another app. nUrl is updated here and again by the page callbacks.
		WebViewClient wvc = new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				nUrl = url;
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				Logs.i("url", "onPageStarted url == " + url);
				nUrl = url;
				// onStop sets mProgressBar to null, so callbacks arriving after the screen has
				// stopped check it first.
				if(mProgressBar != null)
				{
					mProgressBar.setVisibility(View.VISIBLE);//开始Load网页时显示进度条
				}
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url)
			{
				Logs.i("url", "onPageFinished url == " + url);
				nUrl = url;
				if(mProgressBar != null)
				{
					mProgressBar.setVisibility(View.INVISIBLE);//加载完网页的时候，隐藏进度条
				}
				super.onPageFinished(view, url);
			}
			@Override
			 public void onLoadResource(WebView view, String url)
			{
				Logs.i("url", "onLoadResource url == " + url);
				super.onLoadResource(view, url);
			}
		};
		mWebView.setWebViewClient(wvc);
		WebChromeClient wvcc = new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int progress) 
			{
				if(mProgressBar != null)
				{
					mProgressBar.setProgress(progress);//设置进度值
				}
				super.onProgressChanged(view, progress);
			}
			@Override
			public boolean onJsAlert(WebView view, String url, String message,JsResult result)
			{
				Logs.i("url", "onJsAlert url == " + url);
				return super.onJsAlert(view, url, message, result);
			}
			@Override
			public boolean onJsConfirm(WebView view, String url, String message,JsResult result)
			{
				Logs.i("url", "onJsConfirm url == " + url);
				return super.onJsConfirm(view, url, message, result);
			}
			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
			{
				Logs.i("url", "onJsPrompt url == " + url);
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		};
		mWebView.setWebChromeClient(wvcc);
		Logs.i("url", "alipay url == " + url);
		mWebView.loadUrl(url);
		// Runs as soon as the first load is requested, so the order is recorded when the page
		// opens, not when payment finishes.
		UpdateAlipaySsid();
	}
	
	/**
	 * The spinner stores the bank code at the same position as the visible name. CmccBankCode and
	 * CmccBank must therefore line up index for index.
	 */
	private void Init_UI_CmccBankChoose()
	{
		Spinner spinner = (Spinner)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_cmccbankchoose_spinner", "id"));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, Brasaria_GetResId.GetId(mContext, "brasaria_chargtype_list_item", "layout"), Brasaria_Statics.CmccBank);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(0);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int index, long id) 
			{
				Logs.i("info", "Init_UI_CmccBankChoose spinner index == " + index);
				BankCode = Brasaria_Statics.CmccBankCode[index];//记录银行代码
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
				Logs.i("info", "onNothingSelected");
			}
		});
		
		Button b_nextstep = (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_cmccbankchoose_button_nextstep", "id"));
		b_nextstep.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				
			}
		});
		Button b_cancel = (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_cmccbankchoose_button_cancel", "id"));
		b_cancel.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				
			}
		});
		Button b_back = (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_cmccbankchoose_button_cancel", "id"));
		if(Brasaria_Resolve_Protocol.mChargType_Item != null)
		{
			if(Brasaria_Resolve_Protocol.mChargType_Item.length > 1)
			{
				b_back.setVisibility(View.VISIBLE);
			}
		}
		b_back.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				
			}
		});
		
	}
	
	/**
	 * The same WebView setup as the alipay screen, except that the title comes from
	 * CmccChargingTitle and the script object is named "cmccpay". No SSID update follows the load.
	 */
	private void Init_UI_CmccCharging(String url)
	{
		TextView title = (TextView)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_textView_title_cmcc", "id"));
		title.setText(CmccChargingTitle);
		mWebView = (WebView)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_webview_cmcc", "id"));
		mProgressBar = (ProgressBar)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_charging_progressbar_cmcc", "id"));
		mWebView.getSettings().setSupportZoom(true);//启用WebView的缩放功能
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);//设置默认缩放级别
		mWebView.getSettings().setBuiltInZoomControls(true);//设置出现缩放工具
		mWebView.getSettings().setJavaScriptEnabled(true);//默认为false，要使JavaScript支持，这里要设置为true
		mWebView.addJavascriptInterface(new runJavaScript(), "cmccpay");//这一句是添加一个可以被js访问的对象
		
		WebViewClient wvc = new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				Logs.i("url", "shouldOverrideUrlLoading url == " + url);
				nUrl = url;
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				Logs.i("url", "onPageStarted url == " + url);
				nUrl = url;
				mProgressBar.setVisibility(View.VISIBLE);//开始Load网页时显示进度条
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url)
			{
				Logs.i("url", "onPageFinished url == " + url);
				nUrl = url;
				mProgressBar.setVisibility(View.INVISIBLE);//加载完网页的时候，隐藏进度条
				super.onPageFinished(view, url);
			}
			@Override
			 public void onLoadResource(WebView view, String url)
			{
				Logs.i("url", "onLoadResource url == " + url);
				super.onLoadResource(view, url);
			}
		};
		mWebView.setWebViewClient(wvc);
		WebChromeClient wvcc = new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int progress) 
			{
				mProgressBar.setProgress(progress);//设置进度值
				super.onProgressChanged(view, progress);
			}
			@Override
			public boolean onJsAlert(WebView view, String url, String message,JsResult result)
			{
				Logs.i("url", "onJsAlert url == " + url);
				return super.onJsAlert(view, url, message, result);
			}
			@Override
			public boolean onJsConfirm(WebView view, String url, String message,JsResult result)
			{
				Logs.i("url", "onJsConfirm url == " + url);
				return super.onJsConfirm(view, url, message, result);
			}
			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
			{
				Logs.i("url", "onJsPrompt url == " + url);
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		};
		mWebView.setWebChromeClient(wvcc);
		Logs.i("info", "cmccpay url == " + url);
		mWebView.loadUrl(url);
	}
	
	
	/**
	 * Page scripts reach this object under the name passed to addJavascriptInterface, and its
	 * calls arrive on the WebView's script bridge thread, not the main thread. onClick decides
	 * from nUrl: on the success page it asks for a result query. Otherwise it shows the cancel
	 * prompt when there is at most one charge type, and returns to choose 2 when there are more.
	 */
	final class runJavaScript
	{
		public void onClick()
		{
			Logs.i("info", "runJavaScript onClick");
			if(nUrl.contains(mark_res))
			{
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.QUERY_ALIPAY_RESULT");
				mContext.sendBroadcast(intent);
			}
			else
			{
				if(Brasaria_Resolve_Protocol.mChargType_Item == null || Brasaria_Resolve_Protocol.mChargType_Item.length <= 1)
				{
					Brasaria_Statics.SetDialog(mContext, "付费提示！", "确定取消支付？", "是", "否", 3);
				}
				else
				{
					Intent intent = new Intent();
					intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					intent.putExtra("action", "brasaria.android.action.GO_CHOOSE_2_UI");
					intent.putExtra("getextra", true);
					intent.putExtra("animtype", AnimType_Right);
					mContext.sendBroadcast(intent);	
				}
			}
		}
	}
	
	/**
	 * 在数据库中更新当前SSID的支付结果为下单成功
	 */
	private void UpdateAlipaySsid()
	{
		// Updates the "db_ssid" rows for the current SSID to the order-placed status, passing a
		// fixed status code and the current PdId.
		Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
		db_ssid.UpdateAllSSID_PAYRES(mContext,"db_ssid",Brasaria_Statics.SSID,"下单成功","11",Brasaria_Statics.PdId);
	}
	
	/**
	 * The other-methods button is hidden unless UseMeCharging is set, and tapping it starts a new
	 * protocol fetch. Close opens the cancel prompt. The tip takes its price from mHashMapPrice
	 * keyed by PbId. Example: price "6" and product N give "确认支付6元购买N"; if there is no entry, the
	 * text contains "null".
	 */
	private void Init_UI_Choose_1()
	{
		Button b_other = (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_choose_1_button_pay_other", "id"));
		if(!Brasaria_Statics.UseMeCharging){b_other.setVisibility(View.GONE);}
		b_other.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Brasaria_Debug.println("点击了其他方式。。。。");
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.START_GETPROTOCOL");
				mContext.sendBroadcast(intent);
			}
		});
		Button b_close = (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_choose_1_close", "id"));
		b_close.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Brasaria_Statics.SetDialog
				(
					mContext, 
					"付费提示！", 
					"确定取消支付？", 
					"是", 
					"否", 
					3
				);
			}
		});
		String price = Brasaria_Statics.mHashMapPrice.get(Brasaria_Statics.PbId);
		TextView tip = (TextView)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_choose_1_textView_tip", "id"));
		tip.setText("确认支付" + price + "元购买" + Brasaria_Statics.PbName);
		Button b_cmcc = (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_choose_1_button_pay_cmcc", "id"));
		b_cmcc.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Brasaria_Debug.println("啊啊啊。。");
			}
		});
	}
	
	/**
	 * Four image buttons map to pay-item keys: 10 for SMS, 13 for card, 12 for bank and 11 for
	 * alipay. A click does something only when its item is in mapPayItem. When an item is absent,
	 * the image is swapped for a large or small alternative drawable depending on IsLargeUi.
	 */
	private void Init_UI_Choose_2()
	{
		Brasaria_Debug.println("初始化。。四合一界面。。UI");
		HashMap<Byte, Brasaria_AGE_PAY_ITEM> mapItem = Brasaria_AGE_Data.mapPayItem;
		
		Button b_back = (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_choose_2_back", "id"));
		if(!Brasaria_Statics.UseCmccSDK){b_back.setVisibility(View.INVISIBLE);}
		b_back.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The SSID is replaced before returning, so any order started afterwards carries a
				// new id. The button is visible only when UseCmccSDK is set.
				Brasaria_Statics.SSID = Brasaria_Statics.CreateSSID();
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GO_CHOOSE_1_UI");
				intent.putExtra("getextra", true);
				intent.putExtra("animtype", AnimType_Right);
				mContext.sendBroadcast(intent);
			}
		});
		Button b_close = (Button)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_choose_2_close", "id"));
		b_close.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Brasaria_Statics.SetDialog
				(
					mContext, 
					"付费提示！", 
					"确定取消支付？", 
					"是", 
					"否", 
					3
				);
			}
		});
		TextView paytip = (TextView)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_choose_2_pay_tip", "id"));
		int money = BrasariaSDK.defaultSDK().getChargMoney();
		String tip = "";
		// With an amount of 0 or less, the tip is left empty.
		if(money > 0){tip = "支付" + money + "元";}
		paytip.setText(tip);
		
		ImageView image0 = (ImageView)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_choose_2_imageView_0", "id"));//短信支付
		image0.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				final Brasaria_AGE_PAY_ITEM payItem = Brasaria_AGE_Data.mapPayItem.get((byte) 10);
				if(payItem != null)
				{
					// The buttons are labelled against their slots: the positive button reads "取消"
					// and does nothing, while the negative one reads "确定" and sends the SMS
					// charge. The key listener consumes back, search and menu, so a key press
					// cannot dismiss the dialog.
					AlertDialog.Builder builder = new AlertDialog.Builder(Brasaria_ChargingActivity.getChargingActivity());
					builder.setTitle("短信支付");
					builder.setMessage(payItem.getInfor());
					builder.setPositiveButton("取消", new DialogInterface.OnClickListener() 
					{	
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int whichButton) 
						{
							BrasariaSDK sdk = BrasariaSDK.defaultSDK();
							Brasaria_GameHttp.getInstance().sendChargeModeBySMSData(payItem.getChargeId(), payItem.getMoney(), sdk.getUserId(), sdk.getGameId(), sdk.getServerId(), sdk.getProvince(), sdk.getCity(), sdk.getArea(), sdk.getExtend());
						}
					});
					builder.setOnKeyListener(new DialogInterface.OnKeyListener()
			        {
			            @Override
			            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			            {
			                switch (keyCode) 
			                {
			                case KeyEvent.KEYCODE_BACK:
			                	return true;
			                case KeyEvent.KEYCODE_SEARCH:
			                	return true;
			                case KeyEvent.KEYCODE_MENU:
			                	return true;
			                }
			                return false;
			            }
			        });
					builder.show();
				}
			}
		});
		if(!mapItem.containsKey((byte) 10))
		{
			if(Brasaria_Statics.IsLargeUi)
			{
				image0.setImageResource(Brasaria_GetResId.GetId(mContext, "brasaria_card1_big_1", "drawable"));
			}
			else
			{
				image0.setImageResource(Brasaria_GetResId.GetId(mContext, "brasaria_card1_small_1", "drawable"));
			}
		}
		
		
		ImageView image1 = (ImageView)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_choose_2_imageView_1", "id"));//点卡支付
		image1.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Brasaria_AGE_PAY_ITEM payItem = Brasaria_AGE_Data.mapPayItem.get((byte) 13);
				if(payItem != null)
				{
					Brasaria_Debug.println("触发进入点卡支付界面。。。");
					Intent intent = new Intent();
					intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					intent.putExtra("action", "brasaria.android.action.GO_CARD_CHARGING_UI");
					intent.putExtra("animtype", AnimType_Left);
					intent.putExtra("getextra", true);
					mContext.sendBroadcast(intent);
				}
			}
		});
		if(!mapItem.containsKey((byte) 13))
		{
			if(Brasaria_Statics.IsLargeUi)
			{
				image1.setImageResource(Brasaria_GetResId.GetId(mContext, "brasaria_card2_big_1", "drawable"));
			}
			else
			{
				image1.setImageResource(Brasaria_GetResId.GetId(mContext, "brasaria_card2_small_1", "drawable"));
			}
		}
		
		ImageView image2 = (ImageView)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_choose_2_imageView_2", "id"));//网银支付
		image2.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Brasaria_AGE_PAY_ITEM payItem = Brasaria_AGE_Data.mapPayItem.get((byte) 12);
				if(payItem != null){
					Intent intent = new Intent();
					intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					intent.putExtra("action", "brasaria.android.action.GO_INPUT_MOBILE_NUMBER_UI");
					intent.putExtra("animtype", AnimType_Left);
					intent.putExtra("getextra", true);
					mContext.sendBroadcast(intent);
				}
			}
		});
		if(!mapItem.containsKey((byte) 12))
		{
			if(Brasaria_Statics.IsLargeUi)
			{
				image2.setImageResource(Brasaria_GetResId.GetId(mContext, "brasaria_bank_big_1", "drawable"));
			}
			else
			{
				image2.setImageResource(Brasaria_GetResId.GetId(mContext, "brasaria_bank_small_1", "drawable"));
			}
		}
		
		ImageView image3 = (ImageView)findViewById(Brasaria_GetResId.GetId(mContext, "brasaria_choose_2_imageView_3", "id"));//支付宝支付
		image3.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// When both alipay kinds are available, showDialog reloads this same dialog as the
				// dispatcher layout. The amount labels are filled afterwards because they exist
				// only in that layout; example: amount 30 shows "30.00元". Otherwise the item for
				// the current kind (11 safe, 14 wap) is taken, and if present the dialog closes
				// and the request is sent.
				if(Brasaria_GameHttp.CURRENT_ALIPAY_TYPE == Brasaria_GameHttp.ALIPAY_BOTH) {
					showDialog(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.getChargingActivity(), "brasaria_charging_alipay_dispatcher", "layout"),0,0,UI_ALIPAY_DISPATCHER,AnimType_Show);
					
					BrasariaSDK sdk = BrasariaSDK.defaultSDK();
					
					int money = sdk.getChargMoney();
					TextView alipay_dispatcher_pay_money = (TextView)findViewById(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.getChargingActivity(), "alipay_dispatcher_pay_money", "id"));
					TextView pay_money_key = (TextView)findViewById(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.getChargingActivity(), "pay_money_key", "id"));
					if(money > 0)
					{
						alipay_dispatcher_pay_money.setText("支付金额：");
						pay_money_key.setText(money + ".00元");
					}
				}else {
					Brasaria_AGE_PAY_ITEM payItem = null;
					if(Brasaria_GameHttp.CURRENT_ALIPAY_TYPE == Brasaria_GameHttp.ALIPAY_SAFE) {
						payItem = Brasaria_AGE_Data.mapPayItem.get((byte) 11);
					}else if(Brasaria_GameHttp.CURRENT_ALIPAY_TYPE == Brasaria_GameHttp.ALIPAY_WAP) {
						payItem = Brasaria_AGE_Data.mapPayItem.get((byte) 14);
					}
					if(payItem != null)
					{
						Brasaria_ShowDialog.this.closeDialog();
						
						BrasariaSDK sdk = BrasariaSDK.defaultSDK();
						Brasaria_GameHttp.getInstance().sendChargeModeByAlipayData(payItem.getChargeId(), sdk.getUserId(), sdk.getGameId(), sdk.getServerId(), sdk.getChargMoney(), sdk.getExtend());
						
					}
				}
			}
		});
		// Only key 11 decides this image's drawable, even though the click handler may also use
		// key 14.
		if(!mapItem.containsKey((byte) 11))
		{
			if(Brasaria_Statics.IsLargeUi)
			{
				image3.setImageResource(Brasaria_GetResId.GetId(mContext, "brasaria_alipay_big_1", "drawable"));
			}
			else
			{
				image3.setImageResource(Brasaria_GetResId.GetId(mContext, "brasaria_alipay_small_1", "drawable"));
			}
		}
	}
	
	/**
	 * The back link closes the activity. The game, user, item and amount labels are filled only
	 * when the amount is positive. One list entry is added per present pay item, in the fixed
	 * order alipay, alipay wap, SMS, card, bank, tenpay. Example: with only keys 11 and 13
	 * present, the list is [ALIPAY, CARD] and two buttons are drawn.
	 */
	private void Init_UI_Choose_3()
	{
		Brasaria_Debug.println("初始化。。充值列表。。UI");
		BrasariaSDK sdk = BrasariaSDK.defaultSDK();
		int money = sdk.getChargMoney();
		String userid = sdk.getUserId();
		String game = sdk.getGameId();
		String itemName = sdk.getItemName();
		
		TextView charging_back_game = (TextView)findViewById(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.getChargingActivity(), "charging_back_game", "id"));
		charging_back_game.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				Brasaria_ChargingActivity.getChargingActivity().close();
			}
		});
		TextView brasaria_charging_gamename = (TextView)findViewById(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.getChargingActivity(), "brasaria_charging_gamename", "id"));
		TextView brasaria_charging_username = (TextView)findViewById(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.getChargingActivity(), "brasaria_charging_username", "id"));
		TextView brasaria_charging_goods = (TextView)findViewById(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.getChargingActivity(), "brasaria_charging_goods", "id"));
		TextView alipay_dispatcher_pay_money = (TextView)findViewById(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.getChargingActivity(), "alipay_dispatcher_pay_money", "id"));
		TextView pay_money_key = (TextView)findViewById(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.getChargingActivity(), "pay_money_key", "id"));
		if(money > 0)
		{
			brasaria_charging_gamename.setText(game);
			brasaria_charging_username.setText(userid);
			brasaria_charging_goods.setText(itemName);
			alipay_dispatcher_pay_money.setText("支付金额：");
			pay_money_key.setText(money + ".00元");
		}
		
		int screen_w = Brasaria_ChargingActivity.Screen_w;
		int screen_h = Brasaria_ChargingActivity.Screen_h;
		
		Brasaria_AGE_PAY_ITEM alipay = Brasaria_AGE_Data.mapPayItem.get((byte) 11);
		Brasaria_AGE_PAY_ITEM alipay_wap = Brasaria_AGE_Data.mapPayItem.get((byte) 14);
		Brasaria_AGE_PAY_ITEM sms   = Brasaria_AGE_Data.mapPayItem.get((byte) 10);
		Brasaria_AGE_PAY_ITEM card  = Brasaria_AGE_Data.mapPayItem.get((byte) 13);
		Brasaria_AGE_PAY_ITEM bank  = Brasaria_AGE_Data.mapPayItem.get((byte) 12);
		Brasaria_AGE_PAY_ITEM tenpay_wap = Brasaria_AGE_Data.mapPayItem.get((byte) 15);
		List<BrasariaChargingItem> list = new ArrayList<BrasariaChargingItem>();
		if(alipay != null) {
			list.add(BrasariaChargingItem.ALIPAY);
		}
		if(alipay_wap != null) {
			list.add(BrasariaChargingItem.ALIPAYWAP);
		}
		if(sms != null) {
			list.add(BrasariaChargingItem.SMS);
		}
		if(card != null) {
			list.add(BrasariaChargingItem.CARD);
		}
		if(bank != null) {
			list.add(BrasariaChargingItem.BANK);
		}
		if(tenpay_wap != null) {
			list.add(BrasariaChargingItem.TENPAY);
		}
		initPayTypeListWith1PerRow(getContext(), screen_w, screen_h, list);
	}
	
	/**
	 * Stacks one button per item in the FrameLayout, using pixels: left 30, top 30 plus 100 per
	 * row, width screenW minus 60, height 80, which leaves 20 between rows. Example: screenW 720
	 * makes the third button (i1 = 2) 660 wide at top 230. Each button takes item.getId() as its
	 * id, and handleCharging switches on that id.
	 */
	private void initPayTypeListWith1PerRow(Context context, int screenW, int screenH, List<BrasariaChargingItem> list) {
		
		if(list == null) {
			return;
		}
		
		FrameLayout frameLayout = (FrameLayout)findViewById(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.getChargingActivity(), "brasaria_pay_type_list", "id"));
		
		int x = 30, y = 30, w = screenW - 60, h = 80;
		Log.i("============", "screenW="+screenW+" ; screenH="+screenH);
		int size = list.size();
		for (int i1 = 0; i1 < size ; i1++) {
			BrasariaChargingItem item = list.get(i1);
			
	        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
	        Button button = new Button(getContext());
	        layoutParams.setMargins(x, y+i1*100, x+w, i1*100+80+30);
	        button.setId(item.getId());
	        button.setTextSize(20);
	        button.setText(item.getText());
	        button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onButtonClickListener(v);
				}});
	        
	        button.setLayoutParams(layoutParams);
	        frameLayout.addView(button);
		}
	}
	
	/**
	 * Switches the view's background to the item's effect colour on press and back to its base
	 * colour on release, cancel or outside touch. getByID must find an item for the view's id.
	 */
	private void handleTouch(View v, MotionEvent event) {
		BrasariaChargingItem item = BrasariaChargingItem.getByID(v.getId());
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundColor(item.getColorEffect());
		} else if (event.getAction() == MotionEvent.ACTION_UP
			|| event.getAction() == MotionEvent.ACTION_CANCEL
			|| event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			v.setBackgroundColor(item.getColorBG());
		}
	}
	
	/**
	 * Cases 1000, 1001 and 1005 close the dialog and send the request at once; the first two also
	 * record the alipay kind in CURRENT_ALIPAY_TYPE. They use their item without a null check,
	 * which holds only because Init_UI_Choose_3 adds a button just for non-null items. Cases 1002
	 * to 1004 check the item themselves. An id outside 1000 to 1005 does nothing.
	 */
	protected void handleCharging(int id) {
		
		BrasariaSDK sdk = BrasariaSDK.defaultSDK();
		switch(id) {
			case 1000: {// alipay
				Brasaria_GameHttp.CURRENT_ALIPAY_TYPE = Brasaria_GameHttp.ALIPAY_SAFE;
				Brasaria_AGE_PAY_ITEM payItem = Brasaria_AGE_Data.mapPayItem.get((byte) 11);
				closeDialog();
				Brasaria_GameHttp.getInstance().sendChargeModeByAlipayData(payItem.getChargeId(), sdk.getUserId(), sdk.getGameId(), sdk.getServerId(), sdk.getChargMoney(), sdk.getExtend());
			}
			break;
			
			case 1001: {// alipay wap
				Brasaria_GameHttp.CURRENT_ALIPAY_TYPE = Brasaria_GameHttp.ALIPAY_WAP;
				Brasaria_AGE_PAY_ITEM payItem = Brasaria_AGE_Data.mapPayItem.get((byte) 14);
				closeDialog();
				Brasaria_GameHttp.getInstance().sendChargeModeByAlipayData(payItem.getChargeId(), sdk.getUserId(), sdk.getGameId(), sdk.getServerId(), sdk.getChargMoney(), sdk.getExtend());
			}
			break;
			
			case 1002:// sms
			{
				final Brasaria_AGE_PAY_ITEM payItem_TYPE_SMS = Brasaria_AGE_Data.mapPayItem.get((byte) 10);
				if(payItem_TYPE_SMS != null)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(Brasaria_ChargingActivity.getChargingActivity());
					builder.setTitle("短信支付");
					builder.setMessage(payItem_TYPE_SMS.getInfor());
					builder.setPositiveButton("取消", new DialogInterface.OnClickListener() 
					{	
						@Override
						public void onClick(DialogInterface dialog, int whichButton) 
						{	
							// PAY_TYPE 2 reports the cancellation to the SDK and closes the
							// activity. Any other value returns to the pay list.
							if(Brasaria_ChargingActivity.PAY_TYPE == 2){
								BrasariaSDK.defaultSDK().payCancel();
								Brasaria_ChargingActivity.getChargingActivity().close();
							}else {
								Brasaria_ChargingActivity.getChargingActivity().resetPayList();
							}
						}
					});
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int whichButton) 
						{
							BrasariaSDK sdk = BrasariaSDK.defaultSDK();
							Brasaria_GameHttp.getInstance().sendChargeModeBySMSData(payItem_TYPE_SMS.getChargeId(), payItem_TYPE_SMS.getMoney(), sdk.getUserId(), sdk.getGameId(), sdk.getServerId(), sdk.getProvince(), sdk.getCity(), sdk.getArea(), sdk.getExtend());
						}
					});
					builder.setOnKeyListener(new DialogInterface.OnKeyListener()
			        {
			            @Override
			            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			            {
			                switch (keyCode) 
			                {
			                case KeyEvent.KEYCODE_BACK:
			                	return true;
			                case KeyEvent.KEYCODE_SEARCH:
			                	return true;
			                case KeyEvent.KEYCODE_MENU:
			                	return true;
			                }
			                return false;
			            }
			        });
					builder.show();
				}
			}
			break;
			
			// Same route as the card image on the choose-2 screen: the activity opens the card
			// screen, sliding in from the left.
			case 1003:// card
			{
				final Brasaria_AGE_PAY_ITEM payItem_TYPE_CARD = Brasaria_AGE_Data.mapPayItem.get((byte) 13);
				if(payItem_TYPE_CARD != null)
				{
					Brasaria_Debug.println("触发进入点卡支付界面。。。");
					Intent intent = new Intent();
					intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					intent.putExtra("action", "brasaria.android.action.GO_CARD_CHARGING_UI");
					intent.putExtra("animtype", AnimType_Left);
					intent.putExtra("getextra", true);
					mContext.sendBroadcast(intent);
				}
			}
			break;
			
			// Bank payment first goes to the phone-number screen. The request is sent from that
			// screen's confirm button.
			case 1004: // bank
			{
				final Brasaria_AGE_PAY_ITEM payItem_TYPE_BANK = Brasaria_AGE_Data.mapPayItem.get((byte) 12);
				if(payItem_TYPE_BANK != null)
				{
					Intent intent = new Intent();
					intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					intent.putExtra("action", "brasaria.android.action.GO_INPUT_MOBILE_NUMBER_UI");
					intent.putExtra("animtype", AnimType_Left);
					intent.putExtra("getextra", true);
					mContext.sendBroadcast(intent);
				}
			}
			break;
			
			case 1005: {// tenpay wap
				Brasaria_AGE_PAY_ITEM payItem = Brasaria_AGE_Data.mapPayItem.get((byte) 15);
				closeDialog();
				Brasaria_GameHttp.getInstance().sendChargeModeByTenpayData(payItem.getChargeId(), sdk.getUserId(), sdk.getGameId(), sdk.getServerId(), sdk.getChargMoney(), sdk.getExtend());
			}
			break;
		}
	}
	
	private void onButtonClickListener(View v) {
		handleCharging(v.getId());
	}
	
	/**
	 * Each button records its alipay kind, closes the dialog and sends the request with the
	 * matching item: 14 for wap, 11 for safe. Both items are used without a null check, so they
	 * must be present when this layout is shown.
	 */
	private void initAlipayDispatcher() {
		Button alipay_dispatcher_wap_pay_btn = (Button)findViewById(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.getChargingActivity(), "alipay_dispatcher_wap_pay_btn", "id"));
		alipay_dispatcher_wap_pay_btn.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				Brasaria_GameHttp.CURRENT_ALIPAY_TYPE = Brasaria_GameHttp.ALIPAY_WAP;
				Brasaria_AGE_PAY_ITEM payItem = Brasaria_AGE_Data.mapPayItem.get((byte) 14);
				
				BrasariaSDK sdk = BrasariaSDK.defaultSDK();
				closeDialog();
				Brasaria_GameHttp.getInstance().sendChargeModeByAlipayData(payItem.getChargeId(), sdk.getUserId(), sdk.getGameId(), sdk.getServerId(), sdk.getChargMoney(), sdk.getExtend());
			}
		});
		Button alipay_dispatcher_safe_pay_btn = (Button)findViewById(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.getChargingActivity(), "alipay_dispatcher_safe_pay_btn", "id"));
		alipay_dispatcher_safe_pay_btn.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				Brasaria_GameHttp.CURRENT_ALIPAY_TYPE = Brasaria_GameHttp.ALIPAY_SAFE;
				Brasaria_AGE_PAY_ITEM payItem = Brasaria_AGE_Data.mapPayItem.get((byte) 11);
				
				BrasariaSDK sdk = BrasariaSDK.defaultSDK();
				closeDialog();
				Brasaria_GameHttp.getInstance().sendChargeModeByAlipayData(payItem.getChargeId(), sdk.getUserId(), sdk.getGameId(), sdk.getServerId(), sdk.getChargMoney(), sdk.getExtend());
			}
		});
	}
	
	/**
	 * Takes the integer part of the decrypted price and multiplies it by jifenscale. Example:
	 * "6.00" with scale 100 gives 600. The price must contain a '.'; without one, indexOf returns
	 * -1 and substring throws.
	 */
	public void SetJifenPrice(int jifenscale)
	{
		String price = DK_CreateSecret.DecryptByDESFromStringKey(Brasaria_Statics.PRICE, Brasaria_Statics.SecretKey);
		Brasaria_Statics.JifenPrice = Integer.parseInt(price.substring(0, price.indexOf("."))) * jifenscale;
	}
	
	/**
	 * 刷新积分
	 */
	public void UpdateJifenPriceOwn()
	{
		// Posting to the main looper runs the label updates on the UI thread whichever thread
		// calls this. The handler is created on first use, and onStop sets it to null for
		// UI_Jifen.
		if(mHandler == null){mHandler = new Handler(Looper.getMainLooper());}
		mHandler.post(mUpdatePrice);
	}
	private TextView JifenBalance;
	private TextView JifenPay;
	private TextView JifenChooseTip;
	/**
	 * Each label is updated only if its view is set. Example: currency name X and balance 120 give
	 * "拥有X：120".
	 */
	private Runnable mUpdatePrice = new Runnable()
	{
		@Override
		public void run() 
		{
			if(JifenBalance != null){JifenBalance.setText("拥有"+Brasaria_Statics.currencyName+"："+Brasaria_Statics.currentpointTotal);}
			if(JifenPay != null){JifenPay.setText("所需"+Brasaria_Statics.currencyName+"："+Brasaria_Statics.JifenPrice);}
			if(JifenChooseTip != null){JifenChooseTip.setText("选择"+Brasaria_Statics.currencyName+"获取方式：");}
		}
	};
	private LinearLayout miniLayout;
	private LinearLayout adcontainer;
	private Handler mHandler;
	
	/**
	 * Releases the gallery and the view fields of the screen recorded in UIType, then suggests a
	 * GC. Cleanup depends only on UIType, so a layout swapped in without showDialog is cleaned as
	 * the earlier screen.
	 */
	@Override
	protected void onStop() 
	{
		Logs.i("info", "dialog is onStop!!!");
		if(galleryFlow != null)//gallery清除相关引用
		{
			galleryFlow.Clean();
			galleryFlow = null;
		}
		switch(UIType)
		{
			case UI_Main:
				break;
			case UI_Mobile:
				break;
			case UI_Card:
				card_edittext_cardnumber = null;//清除UI成员
				card_edittext_cardpassword = null;
				Logs.i("info", "CleanCard is ok!!!");
				break;
			case UI_List:
				break;
			case UI_List_Chargtype:
				break;
			case UI_Yilian:
				Yilian_TextView_Title = null;
				Yilian_TextView_CardPlace = null;
				Yilian_TextView_CardTypeTip = null;
				Yilian_TextView_Explain = null;
				Yilian_TextView_Line3 = null;
				Yilian_TextView_Line4 = null;
				
				Yilian_CardId = null;
				Yilian_UserName = null;
				Yilian_IdNumber = null;
				Yilian_Phone = null;
				Yilian_Linear = null;
				Yilian_Linear_Spinner = null;
				
				cb1 = null;
				cb2 = null;
				Spinner_Sheng = null;
				Spinner_Shi = null;
				
				ShengAdapter = null;
				ShiAdapter = null;
				
				Logs.i("info", "CleanYilian is ok!!!");
				break;
			case UI_Alipay:
			case UI_Cmccpay:
				mWebView = null;
				mProgressBar = null;
				Logs.i("info", "CleanAlipay or CleanCmccpay is ok!!!");
				break;
			case UI_Choose_1:
				break;
			case UI_Choose_2:
				break;
			case UI_Jifen:
				JifenBalance = null;
				JifenPay = null;
				JifenChooseTip = null;
				
				miniLayout = null;
				adcontainer = null;
				mHandler = null;
				break;
		}
		System.gc();
		super.onStop();
	}

	/**
	 * The back key is always consumed and routed by screen. Form screens return to choose 2 when
	 * more than one charge type exists and prompt to cancel otherwise. The web screen uses nUrl,
	 * Cmccpay ignores the key, and choose 1 and any other screen prompt. Search and menu are
	 * swallowed as well.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(UIType == UI_Mobile ||
			   UIType == UI_Yilian ||
			   UIType == UI_INPUT_MOBILE_NUMBER ||
			   UIType == UI_Card ||
			   UIType == UI_Jifen)
			{
				if(Brasaria_Resolve_Protocol.mChargType_Item == null || Brasaria_Resolve_Protocol.mChargType_Item.length <= 1)
				{
					Brasaria_Statics.SetDialog
					(
						mContext, 
						"付费提示！", 
						"确定取消支付？", 
						"是", 
						"否", 
						3
					);	
				}
				else
				{
					Intent intent = new Intent();
					intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					intent.putExtra("action", "brasaria.android.action.GO_CHOOSE_2_UI");
					intent.putExtra("animtype", AnimType_Right);
					intent.putExtra("getextra", true);
					mContext.sendBroadcast(intent);
				}
			}
			else if(UIType == UI_Alipay)
			{
				// On a payment-step page, the success page triggers a result query. Any other
				// payment-step page returns to choose 2, sent here without an animtype extra, or
				// prompts to cancel when there is at most one charge type.
				if(nUrl.contains(mark) == true)
				{
					if(nUrl.contains(mark_res) == true)
					{
						Intent intent = new Intent();
						intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
						intent.putExtra("action", "brasaria.android.action.QUERY_ALIPAY_RESULT");
						mContext.sendBroadcast(intent);
					}
					else
					{
						if(Brasaria_Resolve_Protocol.mChargType_Item != null && Brasaria_Resolve_Protocol.mChargType_Item.length > 1)
						{
							Intent intent = new Intent();
							intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
							intent.putExtra("action", "brasaria.android.action.GO_CHOOSE_2_UI");
							intent.putExtra("getextra", true);
							mContext.sendBroadcast(intent);
						}
						else
						{
							Brasaria_Statics.SetDialog
							(
								mContext, 
								"付费提示！", 
								"确定取消支付？", 
								"是", 
								"否", 
								3
							);
						}
					}
				}
				else
				{
					// Outside the payment step, back walks the WebView's history. Once there is no
					// earlier page, the activity is asked to query the result.
					if(mWebView.canGoBack() == true)//返回当前Page的上一个Page
					{
						mWebView.goBack();
					}
					else
					{
						Intent intent = new Intent();
						intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
						intent.putExtra("action", "brasaria.android.action.QUERY_ALIPAY_RESULT");
						mContext.sendBroadcast(intent);
					}
				}
			}
			else if(UIType == UI_Cmccpay)
			{
				//移动支付页面不处理返回键
			}
			else if(UIType == UI_Choose_1)
			{
				Brasaria_Statics.SetDialog
				(
					mContext, 
					"付费提示！", 
					"确定取消支付？", 
					"是", 
					"否", 
					3
				);
			}
			else if(UIType == UI_Choose_2)
			{
   			 	// Mirrors this screen's back button: when the SDK flag is set, a new SSID is
   			 	// created and the dialog returns to choose 1; otherwise the cancel prompt appears.
   			 	if(Brasaria_Statics.UseCmccSDK == true)
	   			 {
   					 Brasaria_Statics.SSID = Brasaria_Statics.CreateSSID();
   					 Intent intent = new Intent();
   					 intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
   					 intent.putExtra("action", "brasaria.android.action.GO_CHOOSE_1_UI");
   					 intent.putExtra("animtype", AnimType_Right);
   					 intent.putExtra("getextra", true);
   					 mContext.sendBroadcast(intent);
	   			 }
	   			 else
	   			 {
	   				Brasaria_Statics.SetDialog
					(
						mContext, 
						"付费提示！", 
						"确定取消支付？", 
						"是", 
						"否", 
						3
					);
	   			 }
			}
			else
			{
				Brasaria_Statics.SetDialog
				(
					mContext, 
					"付费提示！", 
					"确定取消支付？", 
					"是", 
					"否", 
					3
				);
			}
			Logs.i("info", "Brasaria_ShowDialog is onKeyDown   code == back");
			return true;
		}
		else if(keyCode == KeyEvent.KEYCODE_SEARCH)//拦截搜索键的responds
		{
			return true;
		}
		else if(keyCode == KeyEvent.KEYCODE_MENU)//拦截菜单键
		{
			return true;
		}
		// Every other key keeps the dialog's default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Static, so it releases the gallery adapter shared by all instances. The next SetGallery can
	 * rebuild the adapter only if Brasaria_Bitmap has been set again, because SetGallery clears it
	 * after building.
	 */
	public static void Clean()
	{
		if(adapter != null)
		{
			adapter.Clean();
			adapter = null;
		}
	}
	
	/**
	 * Static so the adapter and its reflected images outlive a single dialog. galleryFlow holds
	 * the gallery view of the most recent screen and is cleaned by the next SetGallery or by
	 * onStop.
	 */
	private static DK_Gallery3D galleryFlow;
	private static DK_GalleryImageAdapter adapter;
}
