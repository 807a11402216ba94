/*
 * Static helpers for reading, writing, appending, copying and renaming files, opening raw
 * resources and assets, deep-copying lists by serialization and formatting byte counts. Most
 * helpers catch their own exceptions and report failure through a null result, a printed stack
 * trace or a FILE_UTIL_STATUS_* code instead of throwing; the two File-based append methods let
 * IOException out. append2File(File, …) delegates its write to appendContent2File, and isFileExist
 * is built on checkFileExist.
 */
package com.valradex.aloha.framework.util;

import android.content.res.Resources;

import com.valradex.aloha.android.AlohaApplication;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作工具类
 * 
 * 
 */
public class FileUtil {
	/**
	 * Return codes for the int-returning helpers; the numbering has gaps.
	 */
	public static final int FILE_UTIL_STATUS_SUCCESS = 0;
	public static final int FILE_UTIL_STATUS_FILE_EXIST = 1;
	public static final int FILE_UTIL_STATUS_FILENAME_NULL = 2;
	public static final int FILE_UTIL_STATUS_CONTENT_NULL = 3;
	public static final int FILE_UTIL_STATUS_FILEOBJECT_NULL = 4;
	public static final int FILE_UTIL_STATUS_FILE_CREATE_FAIL = 5;
	public static final int FILE_UTIL_STATUS_FILE_NOT_EXIST = 8;
	public static final int FILE_UTIL_STATUS_OTHER_EXCEPTION = 10;

	private static final String TAG = "FileUtil";

	private FileUtil() {
	}

	public static void fileWriter(String path, String str) {
		PrintWriter out;
		try {
			// FileOutputStream(path) truncates an existing file, and println adds a line separator
			// after str; a missing directory only prints the stack trace.
			out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(
					path)), true);
			out.println(str);
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static String fileReader(String path) {
		StringBuffer sb = new StringBuffer();
		String line = null;
		String result = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(path)));
			while (null != (line = reader.readLine())) {
				// A separator follows every line, including the last, and the check below strips
				// it when it is a '\n'.
				sb.append(line).append(System.getProperty("line.separator"));
			}
			// For an empty file sb is empty, so charAt(-1) throws and the catch leaves the result
			// null.
			if ('\n' == sb.charAt(sb.length() - 1)) {
				sb.deleteCharAt(sb.length() - 1);
			}
			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static int append2File(String fileName, String content) {
		int res = FILE_UTIL_STATUS_SUCCESS;
		if (StringUtil.isEmptyString(fileName)) {
			return FILE_UTIL_STATUS_FILENAME_NULL;
		}
		if (StringUtil.isEmptyString(content)) {
			return FILE_UTIL_STATUS_CONTENT_NULL;
		}
		try {
			File file = new File(fileName);
			if (!file.exists()) {
				// The stream below opens without append mode, so existing content is replaced.
				// writeUTF also puts a two-byte length before the modified UTF-8 bytes.
				file.createNewFile();
			}
			try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
				out.writeUTF(content);
			}
		} catch (FileNotFoundException e) {
			res = FILE_UTIL_STATUS_OTHER_EXCEPTION;
			StackTraceElement[] trace = e.getStackTrace();
			for (int i = 0; i < trace.length; i++) {
				LogUtil.d("Common_FileUtil", "FileNotFoundException : "
						+ trace[i].toString());
			}
		} catch (IOException e) {
			res = FILE_UTIL_STATUS_OTHER_EXCEPTION;
			StackTraceElement[] trace = e.getStackTrace();
			for (int i = 0; i < trace.length; i++) {
				LogUtil.d("Common_FileUtil", "FileNotFoundException : "
						+ trace[i].toString());
			}
		}
		return res;
	}

	public static int appendContent2File(File file, String content)
			throws IOException {
		int res = FILE_UTIL_STATUS_SUCCESS;
		if (file == null) {
			res = FILE_UTIL_STATUS_FILEOBJECT_NULL;
		} else if (StringUtil.isEmptyString(content)) {
			res = FILE_UTIL_STATUS_CONTENT_NULL;
		} else {
			// Opened in append mode; the content is written as UTF-8 bytes with no separator
			// added.
			FileOutputStream fw = new FileOutputStream(file, true);
			fw.write(content.getBytes("utf-8"));
			fw.close();
		}
		return res;
	}

	public static int append2File(File file, String content) throws IOException {
		int res = FILE_UTIL_STATUS_SUCCESS;
		if (file == null) {
			res = FILE_UTIL_STATUS_FILEOBJECT_NULL;
		} else if (StringUtil.isEmptyString(content)) {
			res = FILE_UTIL_STATUS_CONTENT_NULL;
		} else {
			// Refuses an existing file, so the delegated append only ever writes into a file it
			// creates.
			if (file.exists()) {
				return FILE_UTIL_STATUS_FILE_EXIST;
			}
			FileUtil.appendContent2File(file, content);
		}
		return res;
	}

	public static int checkFileExist(String strFilePath) {
		int res = FILE_UTIL_STATUS_FILE_NOT_EXIST;
		if (StringUtil.isEmptyString(strFilePath)) {
			return res;
		}

		try {
			File file = new File(strFilePath);
			if (file.exists()) {
				long fileSize = 0;
				fileSize = file.length();
				// A zero-length file counts as missing and is deleted as a side effect, so even
				// isFileExist can remove files.
				if (fileSize > 0) {
					res = FILE_UTIL_STATUS_SUCCESS;
				} else {
					file.delete();
				}
			}
		} catch (Exception ex) {
		}

		return res;
	}

	public static boolean isFileExist(String strFilePath) {
		return checkFileExist(strFilePath) == FILE_UTIL_STATUS_SUCCESS;
	}

	/**
	 * Rename a file. If exist a file with same name of new name, it will be
	 * deleted first
	 * 
	 * @param sourcePath
	 *            source file path
	 * @param newPath
	 *            the new Path
	 * @return If success:will return FILE_UTIL_STATUS_SUCCESS, else will return
	 *         FILE_UTIL_STATUS_FILE_NOT_EXIST
	 */
	public static int renameFile(String sourcePath, String newPath) {
		int res = FILE_UTIL_STATUS_FILE_NOT_EXIST;
		try {
			File oldFile = new File(sourcePath);
			if (oldFile.exists()) {
				File newFile = new File(newPath);
				// Clears the target so renameTo can take its place; the target stays deleted even
				// when the rename then fails.
				newFile.delete(); // delete first
				if (oldFile.renameTo(newFile)) {
					res = FILE_UTIL_STATUS_SUCCESS;
				}
			}
		} catch (Exception ex) {
			// Nothing todo
		}
		return res;
	}

	/**
	 * save inputstream to String
	 * 
	 * @param inputStream
	 *            the stream to read
	 * @param charset
	 *            "GBK, UTF-8, GB2312"
	 * @return the stream content, each line followed by the line separator
	 */
	public static String file2String(InputStream inputStream, String charset) {
		String line = null;
		StringBuffer temp = new StringBuffer();
		try {
			LineNumberReader reader = new LineNumberReader(new BufferedReader(
					new InputStreamReader(inputStream, charset)));
			while (null != (line = reader.readLine())) {
				// Every line, the last included, gets the separator. On an encoding or read error
				// the text read so far is returned.
				temp.append(line).append(System.getProperty("line.separator"));
			}
			reader.close();
		} catch (UnsupportedEncodingException e) {
		} catch (IOException e) {
		}
		return temp.toString();
	}

	public static void copyFile(String oldPath, String newPath) {
		try {
			int byteread = 0;
			File oldfile = new File(oldPath);
			// A missing source is skipped without any log; an existing target is overwritten.
			if (oldfile.exists()) { // 文件存在时
				try (InputStream inStream = new FileInputStream(oldPath); // 读入原文件
						FileOutputStream fs = new FileOutputStream(newPath)) {
					byte[] buffer = new byte[2048];
					while ((byteread = inStream.read(buffer)) != -1) {
						fs.write(buffer, 0, byteread);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.d(TAG, "Copy error...");
			e.printStackTrace();

		}

	}

	public void copyFolder(String oldPath, String newPath) {

		try {
			(new File(newPath)).mkdirs(); // 如果文件夹不存在 则建立新文件夹
			File oldDir = new File(oldPath);
			// list() gives the names of direct children. Files are streamed across in 5 KB chunks,
			// and subdirectories are copied by recursion into the same relative place under
			// newPath.
			String[] file = oldDir.list();
			File temp = null;
			for (int i = 0; i < file.length; i++) {
				if (oldPath.endsWith(File.separator)) {
					temp = new File(oldPath + file[i]);
				} else {
					temp = new File(oldPath + File.separator + file[i]);
				}

				if (temp.isFile()) {
					try (FileInputStream input = new FileInputStream(temp);
							FileOutputStream output = new FileOutputStream(newPath
									+ "/" + (temp.getName()).toString())) {
						byte[] b = new byte[1024 * 5];
						int len;
						while ((len = input.read(b)) != -1) {
							output.write(b, 0, len);
						}
						output.flush();
					}
				}
				if (temp.isDirectory()) {// 如果是子文件夹
					copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Round-trips the list through Java serialization, so every element must be Serializable; any
	 * failure returns null.
	 */
	public static List deepCopy(List src) {
		List dest = null;
		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(byteOut);
			out.writeObject(src);

			ByteArrayInputStream byteIn = new ByteArrayInputStream(
					byteOut.toByteArray());
			ObjectInputStream in = new ObjectInputStream(byteIn);
			dest = (List) in.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return dest;
	}

	// File size formatting

	public static String FormatFileSize(long l) {
		DecimalFormat df = new DecimalFormat("#.00");
		// Picks the largest unit the value reaches. For example, 1536 is not under 1024 but is
		// under 1048576, so it prints 1536/1024 as "1.50K"; the pattern always shows two decimals.
		return l < 1024 ? df.format((double) l) + "B" : (l < 1048576 ? df
				.format((double) l / 1024) + "K"
				: (l < 1073741824 ? df.format((double) l / 1048576) + "M" : df
						.format((double) l / 1073741824) + "G"));
	}

	/**
	 * check whether the file name ends with one of the given suffixes
	 * 
	 * @param value
	 * @param imgSource
	 * @return null 没有匹配的后缀, 否则返回最后一个匹配的后缀
	 */
	public static String checkEnd(String value,
			ArrayList<String> imgSource) {
		String end = null;
		if (value != null && imgSource != null) {
			// Scans the whole list without stopping, so the result is the last matching suffix in
			// list order; for example, [".gz", "gz"] against "a.gz" gives "gz".
			for (String ends : imgSource) {
				if (value.endsWith(ends)) {
					end = ends;
				}
			}
		}

		return end;

	}

	/**
	 * 
	 * @param id
	 *            raw资源id
	 * @return 根据id返回一个输入流
	 */
	public static InputStream getFromRaw(int id) {
		InputStream inputStream = null;
		try {
			Resources r = AlohaApplication.getInstance().getResources();
			// The caller owns and must close the returned stream; null means opening failed, and
			// getFromAssets follows the same rule.
			inputStream = r.openRawResource(id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return inputStream;
	}

	public static InputStream getFromAssets(String path) {
		InputStream inputStream = null;
		try {
			Resources r = AlohaApplication.getInstance().getResources();
			inputStream = r.getAssets().open(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}
	
	public static String getStringFromAssert(String assetFileName)
	{
		try  {
			InputStream inputStream = FileUtil.getFromAssets(assetFileName);
			ByteArrayOutputStream byteArrOutputStream = new ByteArrayOutputStream();
			int j;
			// Copies one byte per read call into memory, then decodes the whole buffer as UTF-8. A
			// missing asset leaves the stream null, so the read throws and the method returns
			// null.
			while ((j = inputStream.read()) != -1)
				byteArrOutputStream.write(j);
			
			byte[] byteArr = byteArrOutputStream.toByteArray();
			byteArrOutputStream.close();
			inputStream.close();
			return new String(byteArr, "UTF-8");
		}
		catch (Exception e) {
			
		}
		return null;
	}

}
