/*
 * Reports device facts: getWH copies the display's pixel size into Data_Middle's static fields for
 * other code to read, and getCpuName scans /proc/cpuinfo line by line.
 */
package cn.gov.lorritix.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import cn.gov.lorritix.doman.Data_Middle;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class SysUtils {

	/** 屏幕宽高，供提示框和标签定位使用 */
	public static void getWH(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Data_Middle.frameWith = dm.widthPixels;
		Data_Middle.frameHeith = dm.heightPixels;
	}

	/** CPU 名称，读自 /proc/cpuinfo */
	public static String getCpuName() {
		try {
			BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = br.readLine()) != null) {
				if (line.startsWith("Hardware") || line.startsWith("model name")) {
					br.close();
					// The first "Hardware" or "model name" line wins, and "model name : X" yields
					// "X"; when no such line exists or the read fails, the result is "".
					return line.substring(line.indexOf(':') + 1).trim();
				}
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
}
