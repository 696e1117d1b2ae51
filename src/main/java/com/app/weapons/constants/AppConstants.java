/*
 * Holds shared string constants: product and purchase identifiers, a version-code key and two
 * preference names.
 */
package com.app.weapons.constants;

public class AppConstants {
	
	public static final  String PRODUCT_ID = "com.app.weapons";
	
	
	public static final String PRODUCT_ID_BOUGHT1 = "item_1_bought";
	
    public static final String VERSION_CODE_KEY = "version_code";
    
    /**
     * Holds the same text as PRODUCT_ID, so the two are interchangeable.
     */
    public static final String PURCHASE_KEY = "com.app.weapons";
    
    
    public static final String PREF_FILE = "MyPref";
    
    public static final String PREF_UPDATE = "MyUP"; 

}
