/*
 * The contract each authentication screen implements, so the activity can init it, destroy it on a
 * state change, and forward broadcasts to it.
 */
package brasaria.android.authentication;

import android.app.Activity;
import android.content.Intent;

public interface IAuthAction {
	
	void init(Activity activity, UserData user);
	
	void destroy();												//销毁
	
	void draw(Activity activity);								// 绘制自身的方法

	void broadcastCallBack(Intent intent);								// 接收广播
}
