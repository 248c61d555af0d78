package brasaria.android.charging;

import android.content.Context;

/**
 * 按名称获取资源ID
 */
public class Brasaria_GetResId {

	/**
	 * @param name 资源名
	 * @param type 资源类型：layout、id、string、drawable、style
	 * @return 资源ID，不存在时为0
	 */
	public static int GetId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
