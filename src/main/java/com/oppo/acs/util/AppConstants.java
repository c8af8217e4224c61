/*
 * Fixed values shared by the app: a version string, a name, debug and test-mode flags, and a retry
 * limit of five.
 */
package com.oppo.acs.util;

/*
 * Description: application constants
 */
public final class AppConstants {
    
    public static final String VERSION = "143";
    
    public static final String NAME = " sampleuser ";
    
    public static final boolean DEBUG = true;
    
    public static final boolean IS_TEST_MODE = false;
   
    public static final int MAX_RETRIES = 5;
    
}
