/*
 * Holds one package-visible static map from byte keys to pay items.
 */
package brasaria.android.charging;

import java.util.HashMap;

import brasaria.android.chargingItem.Brasaria_AGE_PAY_ITEM;

public class Brasaria_AGE_Data {
	
	static HashMap<Byte, Brasaria_AGE_PAY_ITEM> mapPayItem;	

}
