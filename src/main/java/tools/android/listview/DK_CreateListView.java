/*
 * Builds a ListView backed by a SimpleAdapter whose rows are maps filled from per-row image arrays
 * (Bitmap or int resource ids) and text arrays. Create_DK_ListView must run first: it adds the
 * optional loading footers, builds the first rows and installs the adapter and listeners.
 * AddListData and the delete methods then change the shared dk_arraylist and notify the adapter.
 * Each row build nulls the stored arrays, so new arrays must be passed to the setters before every
 * append. With auto loading on, the instance is its own scroll listener and calls the
 * DK_AutoAddList callback when scrolling stops at the footer.
 */
package tools.android.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tools.android.logs.Logs;

/*
 * 创建一个自定义listview,main(activity)中只需要调用接口Create_DK_ListView就可以了
 */
public class DK_CreateListView implements OnScrollListener {

	private Context dk_context;// 上下文
	private ListView dk_listview;// listview源
	/**
	 * Number of keys filled per row; the first ones come from the row's image array and the rest
	 * from its text array.
	 */
	private int dk_elementnum;
	private int[][] dk_imgresindex;// 图片资源地址数组
	private String[][] dk_textres;// 文本资源数组
	private boolean dk_useautoload;// 是否使用自动加载
	private boolean dk_usebuttonload;// 是否使用按钮加载
	/**
	 * Called from onScrollStateChanged, so it must be non-null whenever auto loading is on.
	 */
	private DK_AutoAddList dk_autoaddlist;
	private Bitmap[][] dk_imgres;// 图片资源数组
	/**
	 * Row maps shared with dk_adapter; a change shows on screen only after notifyDataSetChanged.
	 */
	private ArrayList<Map<String, Object>> dk_arraylist;
	private SimpleAdapter dk_adapter;// 实例化的一个程序适配器
	/**
	 * Position of the last visible item, counted in ListView positions that include the footer;
	 * set in onScroll and compared with the adapter count when scrolling stops.
	 */
	private int lastItem = 0;// 最后显示的listView的索引，用于控制是否要自动加载数据
	private LayoutParams WWlayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT);
	private LayoutParams FFlayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
			LayoutParams.FILL_PARENT);
	private LayoutParams FWlayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
			LayoutParams.WRAP_CONTENT);

	// 使用这个构造方法，追加数据前要先执行SetImgResIndex或SetTextRes方法
	public DK_CreateListView(Context context, ListView listview, int elementnum, int[][] imgresindex,
			String[][] textres, boolean useautoload, boolean usebuttonload, DK_AutoAddList autoaddlist)
	{
		this.dk_context = context;
		this.dk_listview = listview;
		this.dk_imgresindex = imgresindex;
		this.dk_textres = textres;
		this.dk_useautoload = useautoload;
		this.dk_usebuttonload = usebuttonload;
		this.dk_elementnum = elementnum;
		this.dk_autoaddlist = autoaddlist;
	}

	// 使用这个构造方法，追加数据前要先执行SetImgRes或SetTextRes方法
	public DK_CreateListView(Context context, ListView listview, int elementnum, Bitmap[][] imgres,
			String[][] textres, boolean useautoload, boolean usebuttonload, DK_AutoAddList autoaddlist)
	{
		this.dk_context = context;
		this.dk_listview = listview;
		this.dk_imgres = imgres;
		this.dk_textres = textres;
		this.dk_useautoload = useautoload;
		this.dk_usebuttonload = usebuttonload;
		this.dk_elementnum = elementnum;
		this.dk_autoaddlist = autoaddlist;
	}

	/*
	 * listview基本设置 datanum:数据条数 resource：列表项布局 frommap：数据源的字段
	 * tolayout：绑定resource布局里的id onclick：加载按钮的点击事件（使用按钮加载时）
	 */
	public void Create_DK_ListView(int datanum, int resource, String[] frommap, int[] tolayout,
			OnItemClickListener ListItemClick, OnCreateContextMenuListener ListtoContextMenuListener,
			OnClickListener onclick)
	{

		// 如果使用自动加载
		if (dk_useautoload)
		{
			LinearLayout layout = new LinearLayout(dk_context);
			// 0 is LinearLayout.HORIZONTAL, so the spinner sits to the left of the text.
			layout.setOrientation(0);
			ProgressBar progress = new ProgressBar(dk_context);
			progress.setPadding(0, 0, 15, 0);
			layout.addView(progress, WWlayoutParams);
			TextView text = new TextView(dk_context);
			text.setText("加载中...");
			text.setGravity(Gravity.CENTER_VERTICAL);
			layout.addView(text, FFlayoutParams);
			layout.setGravity(Gravity.CENTER);
			LinearLayout loadinglayout = new LinearLayout(dk_context);
			loadinglayout.addView(layout, WWlayoutParams);
			loadinglayout.setGravity(Gravity.CENTER);
			// The footer is added before setAdapter below, which older platform versions require
			// for addFooterView.
			dk_listview.addFooterView(loadinglayout);
		}

		// 如果使用按钮加载
		if (dk_usebuttonload)
		{
			LinearLayout layout = new LinearLayout(dk_context);
			layout.setOrientation(0);
			Button button = new Button(dk_context);
			button.setText("点击加载下10条...");
			button.setGravity(Gravity.CENTER);
			layout.addView(button, FWlayoutParams);
			layout.setGravity(Gravity.CENTER);
			LinearLayout loadinglayout = new LinearLayout(dk_context);
			loadinglayout.addView(layout, FFlayoutParams);
			loadinglayout.setGravity(Gravity.CENTER);
			// If both flags are set, both footers are added, with the spinner first.
			dk_listview.addFooterView(loadinglayout);
			// The button only forwards clicks to the caller's listener; what gets loaded is up to
			// that listener.
			button.setOnClickListener(onclick);
		}     

		// Uses the arrays given to the constructor or setters and nulls them afterwards.
		dk_arraylist = getListData(datanum, dk_elementnum, frommap);
		// 实例化一个adapter
		dk_adapter = new SimpleAdapter(dk_context, dk_arraylist, resource, frommap, tolayout);
		// SimpleAdapter's own binding handles resource ids and text but not Bitmap values, so this
		// binder is needed for Bitmap rows.
		dk_adapter.setViewBinder(new DK_ImageViewBinder());       //绑定图片显示    
		dk_listview.setAdapter(dk_adapter);

		// 列表项被单击的监听事件（系统共有3种监听事件--单击，数据项单击，上下文菜单）
		if (ListItemClick != null)
		{
			dk_listview.setOnItemClickListener(ListItemClick);
		}

		// listview上下文菜单的响应
		if (ListtoContextMenuListener != null)
		{
			// 在主功能菜单上显示上下文菜单
			dk_listview.setOnCreateContextMenuListener(ListtoContextMenuListener);
		}

		// Only auto loading needs scroll events; button loading works through the footer button.
		if (dk_useautoload)
		{
			// 在刷新的时候用来监听事件状态的监听对象
			dk_listview.setOnScrollListener(this);
		}
	}

	/**
	 * 获取数据：图片资源数组（或图片资源地址数组）和字符串数组
	 **/
	private ArrayList<Map<String, Object>> getListData(int datanum, int elementnum, String[] frommap)
	{

		// Rows are built for i = 0..datanum-1, so each array needs at least datanum rows and
		// frommap at least elementnum keys, or an ArrayIndexOutOfBoundsException is thrown.
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < datanum; i++)
		{

			HashMap<String, Object> map = new HashMap<String, Object>();

			for (int j = 0; j < elementnum; j++)
			{

				// The image count for row i is the length of dk_imgres[i], or of dk_imgresindex[i]
				// when no Bitmaps are set, or 0, in which case every key takes text.
				int imgreslenght = 0;

				if (dk_imgres != null)
				{
					imgreslenght = dk_imgres[i].length;
				}
				else if (dk_imgresindex != null)
				{
					imgreslenght = dk_imgresindex[i].length;
				}

				if (dk_imgres != null)
				{

					if (j < imgreslenght)
					{
						map.put(frommap[j], dk_imgres[i][j]);
					}
				}
				else if (dk_imgresindex != null)
				{

					if (j < imgreslenght)
					{
						map.put(frommap[j], dk_imgresindex[i][j]);
					}
				}

				// Keys past the image count take text shifted by that count: with elementnum 3, an
				// image row of length 1 and frommap {a,b,c}, a gets image [i][0], b gets text
				// [i][0] and c gets text [i][1].
				if (dk_textres != null)
				{

					if (j >= imgreslenght)
					{
						map.put(frommap[j], dk_textres[i][j - imgreslenght]);
					}
				}
			}

			list.add(map);
		}

		// 防止内存泄漏
		dk_imgresindex = null;
		// Because the arrays are cleared, a later AddListData can only build from arrays set again
		// through the setters.
		dk_textres = null;
		dk_imgres = null;

		return list;
	}

	/* 给listview追加数据 */
	public void AddListData(int datanum, String[] frommap)
	{

		// The new batch reads array rows from 0, whatever the list already holds, and is appended
		// after the existing rows; Create_DK_ListView must have run so that dk_arraylist and
		// dk_adapter exist.
		for (int i = 0; i < datanum; i++)
		{

			HashMap<String, Object> map = new HashMap<String, Object>();

			for (int j = 0; j < dk_elementnum; j++)
			{

				int imgreslenght = 0;

				// Same column split as getListData; if no arrays are set, each appended row is an
				// empty map.
				if (dk_imgres != null)
				{
					imgreslenght = dk_imgres[i].length;
				}
				else if (dk_imgresindex != null)
				{
					imgreslenght = dk_imgresindex[i].length;
				}

				if (dk_imgres != null)
				{

					if (j < imgreslenght)
					{
						map.put(frommap[j], dk_imgres[i][j]);
					}
				}
				else if (dk_imgresindex != null)
				{

					if (j < imgreslenght)
					{
						map.put(frommap[j], dk_imgresindex[i][j]);
					}

				}

				if (dk_textres != null)
				{

					if (j >= imgreslenght)
					{
						map.put(frommap[j], dk_textres[i][j - imgreslenght]);
					}
				}
			}

			dk_arraylist.add(map);
		}

		// 防止内存泄漏
		dk_imgresindex = null;
		dk_textres = null;
		dk_imgres = null;

		// 当数据被修改的时候，就需要通过notifyDataSetChanged方法来通知适配器
		dk_adapter.notifyDataSetChanged();
	}



	/* 删除listview中的某一个数据index(从0开始为第一个) */
	public void DeleteListData(int index)
	{

		int size = dk_arraylist.size();
		// An index out of range, negative ones included, leaves the list unchanged and is only
		// logged.
		if (index < size && index >= 0)
		{
			dk_arraylist.remove(index);
			// 当数据被修改的时候，就需要通过notifyDataSetChanged方法来通知适配器
			dk_adapter.notifyDataSetChanged();
			Logs.i("info", "deletedata is ok");
		}
		else
		{
			Logs.i("info", "deletedata is fail");
		}
	}

	/* 把列表上前size条数据删除 */
	public void DeleteListDataUp(int size)
	{

		int count = dk_arraylist.size();
		// Asking for more rows than exist removes nothing; a size of 0 still notifies the adapter.
		if (size <= count)
		{

			for (int i = 0; i < size; i++)
			{
				// Removing index 0 again and again works because each removal shifts the remaining
				// rows up.
				dk_arraylist.remove(0);
			}

			dk_adapter.notifyDataSetChanged();
			Logs.i("info", "DeleteListDataUp is ok");
		}
		else
		{
			Logs.i("info", "DeleteListDataUp is fail");
		}
	}

	/* 把列表上后size条数据删除 */
	public void DeleteListDataDown(int size)
	{

		int count = dk_arraylist.size();
		if (size <= count)
		{

			for (int i = 0; i < size; i++)
			{
				// Removes from the end downward, e.g. count 5 and size 2 removes index 4 then
				// index 3, so the indices still to be removed stay valid.
				dk_arraylist.remove(count - i - 1);
			}

			dk_adapter.notifyDataSetChanged();
			Logs.i("info", "DeleteListDataDown is ok");
		}
		else
		{
			Logs.i("info", "DeleteListDataDown is fail");
		}
	}

	// 给dk_imgresindex赋值
	public void SetImgResIndex(int[][] imgresindex)
	{

		this.dk_imgresindex = imgresindex;
	}

	// 给dk_imgres赋值
	public void SetImgRes(Bitmap[][] imgres)
	{

		this.dk_imgres = imgres;
	}

	// 给dk_textres赋值
	public void SetTextRes(String[][] textres)
	{

		this.dk_textres = textres;
	}

	// 类的结束时调用
	public void Clear()
	{
		// 释放资源
		if (dk_adapter != null)
		{
			// Nulls the held references so this object no longer keeps the list, adapter, arrays
			// or callback; dk_context and the layout params stay set.
			dk_adapter = null;
		}
		if (dk_arraylist != null)
		{
			dk_arraylist = null;
		}
		if (dk_autoaddlist != null)
		{
			dk_autoaddlist = null;
		}
		if (dk_imgresindex != null)
		{
			dk_imgresindex = null;
		}
		if (dk_imgres != null)
		{
			dk_imgres = null;
		}
		if (dk_listview != null)
		{
			dk_listview = null;
		}
		if (dk_textres != null)
		{
			dk_textres = null;
		}
	}

	/**
	 * Returns true only after putting a Bitmap into an ImageView; false leaves the value to
	 * SimpleAdapter's default binding, which covers int resource ids and text.
	 */
	class DK_ImageViewBinder implements SimpleAdapter.ViewBinder {

		// 数据为Bitmap时在ImageView上显示该图片
		public boolean setViewValue(View view, Object data, String textRepresentation)
		{

			if ((view instanceof ImageView) & (data instanceof Bitmap))
			{

				ImageView iv = (ImageView) view;
				Bitmap bm = (Bitmap) data;
				iv.setImageBitmap(bm);// 设置ImageView显示的内容

				return true;

			}
			else
			{
				return false;
			}

		}
	}

	/** 监听接口 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount)
	{
		// Example: first visible position 5 with 6 items visible gives lastItem 10.
		lastItem = firstVisibleItem + visibleItemCount - 1;
		Logs.i("info", "lastItem  == " + lastItem);

	}

	/**
	 * More rows load only when scrolling stops with lastItem equal to the row count: with 10 rows
	 * plus the footer, the footer is position 10, so stopping with the footer in view triggers the
	 * callback.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{

		// 最后一条数据 且停留状态 才 加载
		if ((lastItem == dk_adapter.getCount()) && (scrollState == OnScrollListener.SCROLL_STATE_IDLE))
		{

			// 自动加载数据
			dk_autoaddlist.AutoAddListData();

		}

	}

}
