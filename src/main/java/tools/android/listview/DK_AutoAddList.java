/*
 * Callback DK_CreateListView calls to load more rows when scrolling stops at the list's end.
 */
package tools.android.listview;

/**
 * listview自动加载数据
 */
public abstract class DK_AutoAddList {

	public abstract void AutoAddListData();
}
