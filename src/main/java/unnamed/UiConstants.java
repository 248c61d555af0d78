/*
 * Shared UI constants that are read once, when the interface is first initialised: language
 * strings 94 to 110 and 1904, three colours and the height of UI bitmap 59. None of them are
 * compile-time constants, so reading any field runs every initialiser, including the bitmap load.
 * The language and resource cache must be ready by then, and a later language change does not
 * update these strings.
 */
package unnamed;

public interface UiConstants {

	/**
	 * The same strings as STRING_94 to STRING_101 below, fetched separately; slot 0 holds string
	 * 94. Fields in an interface are public static final, but the array contents can still be
	 * changed.
	 */
	String[] STRINGS_94_TO_97 = {
		LanguageStrings.getString ((short) 94), 
		LanguageStrings.getString ((short) 95), 
		LanguageStrings.getString ((short) 96), 
		LanguageStrings.getString ((short) 97)
	};
	String[] STRINGS_98_TO_101 = {
			LanguageStrings.getString ((short) 98), 
			LanguageStrings.getString ((short) 99), 
			LanguageStrings.getString ((short) 100), 
			LanguageStrings.getString ((short) 101) 
		};
	/**
	 * All three colours are fully opaque, with alpha 0xFF.
	 */
	int[] COLORS = {0xFF5ABDEA, 0xFFFFFFFF, 0xFFFFE034};
	/**
	 * Loads bitmap 59 during initialisation just to read its height.
	 */
	int IMAGE_59_HEIGHT = GameResourceCache.loadUiBitmap(59).getHeight();
	
	
	/**
	 * Strings 102 to 110 in order, with 1904 placed between 109 and 110.
	 */
	String STRING_102 = LanguageStrings.getString ((short) 102);
	String STRING_103 = LanguageStrings.getString ((short) 103);
	String STRING_104 = LanguageStrings.getString ((short) 104);
	String STRING_105 = LanguageStrings.getString ((short) 105);
	String STRING_106 = LanguageStrings.getString ((short) 106);
	String STRING_107 = LanguageStrings.getString ((short) 107);
	String STRING_108 = LanguageStrings.getString ((short) 108);
	String STRING_109 = LanguageStrings.getString ((short) 109);
	String STRING_1904 = LanguageStrings.getString ((short) 1904);
	String STRING_110 = LanguageStrings.getString ((short) 110);
	
	
	String STRING_94 = LanguageStrings.getString ((short) 94);
	String STRING_95 = LanguageStrings.getString ((short) 95);
	String STRING_96 = LanguageStrings.getString ((short) 96);
	String STRING_97 = LanguageStrings.getString ((short) 97);
	String STRING_98 = LanguageStrings.getString ((short) 98);
	String STRING_99 = LanguageStrings.getString ((short) 99);
	String STRING_100 = LanguageStrings.getString ((short) 100);
	String STRING_101 = LanguageStrings.getString ((short) 101);


}
