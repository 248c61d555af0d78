package brasaria.android.charging;

/**
 * 
* @ClassName: BrasariaCallback 
* @Description: 获取Ourpalm 接口回调 类
*
 */
public interface BrasariaCallback {

	/**
	 * Brasaria 回调接口
	 * 取消回调
	 * */
	public void onBrasariaCancel();
	
	/**
	 * Brasaria 回调接口
	 * 成功回调
	 * */
	public void onBrasariaSuccess(String token);
	
	/**
	 * Brasaria 回调接口
	 * 失败回调
	 * */
	public void onBrasariaFail();
}
