package brasaria.android.update;

/**
 * 更新检查结果回调。resultCode为BrasariaConfig.UPDATE_RESULTCODE时，status取BrasariaConfig中的UPDATE_值
 */
public interface IBrasariaUpdateListener {
	public void brasariaUpdateCallBack(int resultCode, int status);
}
