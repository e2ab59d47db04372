/*
 * Static helpers over three stores: app-private files written and read as UTF-8 text, the external
 * storage root with a download folder under it, and a JSON array built from cart orders; the only
 * state kept is the compiled email pattern.
 */
package cn.gov.lorritix.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import cn.gov.lorritix.doman.Order;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * 文件工具：应用私有文件、存储卡和购物车的 json
 */
public class FileUtils {

	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** 写应用私有文件 */
	public static void writeFileData(String fileName, String message, Context context) {
		try {
			// MODE_PRIVATE replaces any earlier content; a failure is only printed, so callers
			// cannot tell that the write failed.
			FileOutputStream fout = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			fout.write(message.getBytes("UTF-8"));
			fout.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 读应用私有文件，没有该文件时返回"" */
	public static String readFileData(String fileName, Context context) {
		String res = "";
		// A missing file throws FileNotFoundException, which is an IOException, so it yields "";
		// all bytes are gathered before decoding, so a UTF-8 character split across two 1024-byte
		// reads stays whole.
		try {
			FileInputStream fin = context.openFileInput(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = fin.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			fin.close();
			res = out.toString("UTF-8");
		} catch (IOException e) {
			res = "";
		}
		return res;
	}

	/** 是否有存储卡 */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 存储卡根目录 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	public static void createSDDir(String path) {
		new File(path).mkdirs();
	}

	public static void deleFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/** 存储卡剩余空间，单位MB */
	public static long getSDFreeSize() {
		StatFs sf = new StatFs(getSDPath());
		// Integer division truncates: 1000 available blocks of 4096 bytes are 4,096,000 bytes, or
		// 4000 KB, returned as 3 MB.
		return sf.getAvailableBlocksLong() * sf.getBlockSizeLong() / 1024 / 1024;
	}

	/** NSTL_DOWN 中已下载完的文件路径，正在下载的文件除外 */
	public static List<String> getFileNames(List<String> downNames) {
		List<String> fileNames = new ArrayList<String>();
		// listFiles gives null when the folder is missing, which leaves the list empty; subfolders
		// and names in downNames are skipped, and full paths are returned.
		File[] files = new File(getSDPath() + "/NSTL_DOWN").listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && !downNames.contains(file.getName())) {
					fileNames.add(file.getAbsolutePath());
				}
			}
		}
		return fileNames;
	}

	/** 购物车转成提交订单用的 json 数组 */
	public static String changeJson(List<Order> list) {
		JSONArray array = new JSONArray();
		for (Order order : list) {
			array.put(order.getJson());
		}
		return array.toString();
	}

	public static boolean isEmailValid(String email) {
		return EMAIL.matcher(email).matches();
	}
}
