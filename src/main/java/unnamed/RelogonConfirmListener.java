/*
 * Click handler for relogging. It notifies the server when online, clears scene data, destroys the
 * socket, hides the dialog, switches scene and reloads the user account.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

class RelogonConfirmListener implements ClickListener2{
	final MenuActionHandler parent; final ChoiceDialog2 callback;
	RelogonConfirmListener(MenuActionHandler x, ChoiceDialog2 y){parent = x;callback = y;}
	@Override
	public void onClick(ToastPanel dialog, int idx) {
		// The 100 ms pause runs before the socket is destroyed below. An interruption is only
		// logged.
		if(GameSocket.getInstance().isOnline()){
			GameSocket.getInstance().sendCommand((byte)0, 
	        		(byte)3);
			try{
				Thread.sleep(100);
			}catch(Exception ex){
				Logger.log("玩家点击重新登录."  +
						"通知下服务器断线"+
						".sleep..EX:"+ex.toString());
			}
		}
		
		MainScene.clearSceneData();
		GameSocket.getInstance().destroy();
		
		this.callback.hide();
		SceneManager.getInstance().switchSceneWithArgs((byte)1, 
	        	(byte)103,(byte)-1,(byte)-1);
		GameActivity.getInstance().reloadUserAccount();
	}
}
