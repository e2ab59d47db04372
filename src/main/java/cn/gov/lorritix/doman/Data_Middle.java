/*
 * Process-wide static state with no instance use; values last until the process ends, and
 * fileNames starts null.
 */
package cn.gov.lorritix.doman;

import java.util.List;
import java.util.Map;

public class Data_Middle {

	public static List<Map<String, String>> Order_LisMap = null;
	
	public static Result result = null;
	
	public static int frameWith = 0;
	
	public static int frameHeith  = 0;
	
	public static boolean down_Over = true;
	
	public static List<String> fileNames;
	
}
