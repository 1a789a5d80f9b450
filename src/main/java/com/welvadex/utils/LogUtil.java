/*
 * Printf sends messages to Logcat at info level. The other methods work on presentLog.txt in a
 * Settings folder under external storage: ReadTxtFile returns the file's text, deleteSingleFile
 * removes it, and makeFilePath with makeRootDirectory create the folder and the file. Printf
 * itself never writes to that file.
 */
package com.welvadex.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LogUtil {

	public static void Printf(String Value) {
			// Appends CR LF, so each message carries an extra line break in Logcat.
			Log.i("tag", Value + "\r\n");
	}

	@SuppressLint("SdCardPath")
	public static String ReadTxtFile() {
		// Stays empty when the path is a directory or the file is missing; on a read error partway
		// through, the lines read so far are returned.
		String content = "";
		String fileName = "presentLog.txt";// 保存的文件名
		String filePath = Environment.getExternalStorageDirectory()
				+ File.separator + "Settings";
		File file = new File(filePath, fileName);
		if (file.isDirectory()) {
			Log.d("TestFile", "The File doesn't not exist.");
		} else {
			try {
				InputStream instream = new FileInputStream(file);
				// Decodes with the platform default charset.
				InputStreamReader inputreader = new InputStreamReader(
						instream);
				BufferedReader buffreader = new BufferedReader(
						inputreader);
				String line;
				// 分行读取
				while ((line = buffreader.readLine()) != null) {
					// readLine strips line endings, so every line, the last one included, comes
					// back ending in a single newline.
					content += line + "\n";
				}
				instream.close();
			} catch (FileNotFoundException e) {
				Log.d("TestFile", "The File doesn't not exist.");
			} catch (IOException e) {
				Log.d("TestFile", e.getMessage());
			}
		}
		return content;
	}

	/**
	 * 删除单个文件
	 *
	 * @return 文件删除成功返回true，否则返回false
	 */

	public static boolean deleteSingleFile() {
		//路径
		String filePath = Environment.getExternalStorageDirectory()
				+ File.separator + "Settings";
		//文件名字
		String fileName = "presentLog.txt";
		File file = new File(filePath, fileName);
		// 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
		if (file.exists() && file.isFile()) {
			if (file.delete()) {
				Log.e("--Method--", "Copy_Delete.deleteSingleFile: "+fileName+" 成功！");
				return true;
			} else {
				Log.e("tag:", "删除单个文件:"+fileName+"失败！");
				return false;
			}
		} else {
			Log.e("tag:", "删除单个文件失败：" + fileName + " 不存在！");
			return false;
		}
	}
	/**
	 * 生成文件
	 */

	private static File makeFilePath(String filePath, String fileName) {
		File file = null;
		// Makes the folder first, then returns the File object whether or not createNewFile
		// succeeded; failures are only logged.
		makeRootDirectory(filePath);
		try {
			file = new File(filePath, fileName);
			// 文件名判断
			if (!file.exists()) {
				boolean created = file.createNewFile();
				Log.d("tag:", "*********createNewFile:" + created);
			} else {
				Log.e("TAG", "exit->xxxxxxxx-" + file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("makeFilePath", "Error on write File:" + e);
		}
		return file;
	}

	/**
	 * 生成文件夹
	 */

	private static void makeRootDirectory(String filePath) {

		File directory;

		try {

			directory = new File(filePath);

			if (!directory.exists()) {

				// mkdir creates only the last level of the path, and its boolean result is not
				// checked.
				directory.mkdir();

			}

		} catch (Exception e) {

			Log.i("error:", e + "");

		}

	}
}
