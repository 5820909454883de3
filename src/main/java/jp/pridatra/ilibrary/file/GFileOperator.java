/*
 * Static helpers copy files by channel, byte stream, URL or asset, create files and directories
 * together with their parents, close streams quietly, and save bitmaps as PNG or JPEG chosen by
 * the file extension. Every stream copy ends in copyFile(InputStream, OutputStream), which moves
 * one byte at a time; the callers wrap their streams in buffers so those single-byte calls stay
 * cheap. Static helpers that open a stream close it in a finally block through closeStreams, so a
 * failure mid-copy still releases it. Instance methods open file or URL streams for the caller and
 * check for or make directories.
 */
package jp.pridatra.ilibrary.file;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;

import jp.pridatra.ilibrary.utils.GLog;

public class GFileOperator {

	/**
	 * Returns false without writing when src is missing or dst cannot be created; otherwise it
	 * copies the whole file with transferTo and returns true. An existing dst is truncated by
	 * FileOutputStream before the copy.
	 */
	public static boolean copyFile(File src, File dst) throws IOException {
		FileChannel	inChannel	= null;	//初期化
		FileChannel	outChannel	= null;	//初期化

		//コピー元が存在しない場合のチェック
		if(!src.exists()) {
			return false;
		}

		//コピー先がない場合は作成
		if(!dst.exists()) {
			// createNewFile also makes missing parent directories; false here means dst is a
			// directory or could not be made.
			if(!createNewFile(dst)) {
				return false;
			}
		}

		try {
			inChannel = new FileInputStream(src).getChannel();
			outChannel = new FileOutputStream(dst).getChannel();
			inChannel.transferTo(0, inChannel.size(), outChannel);
			return true;
		} finally {
			// Closes out before in; closeStreams skips the null left behind when the second
			// channel failed to open.
			closeStreams(outChannel, inChannel);
		}
	}

	public static boolean copyFile(String src, String dst) throws IOException {
		File srcFile = new File(src);
		File dstFile = new File(dst);
		return copyFile(srcFile, dstFile);
	}

	/**
	 * Reads and writes one byte per call until read returns -1 (end of stream); neither stream is
	 * flushed or closed here, so the caller owns both.
	 */
	public static void copyFile(InputStream in, OutputStream out) throws IOException {
		while(true) {
			int value = in.read();
			if(value == -1){
				break;
			}
			out.write(value);
		}
	}

	public static boolean mkdirs(String path) {
		File dirFile = new File(path);
		return mkdirs(dirFile);
	}

	/**
	 * Returns true if anything already exists at the path, even a plain file; otherwise it returns
	 * the result of File.mkdirs.
	 */
	public static boolean mkdirs(File dir) {
		if(dir.exists()) {
			return true;
		}
		return dir.mkdirs();
	}

	public static boolean createNewFile(String path) throws IOException {
		return createNewFile(new File(path));
	}

	/**
	 * Returns false for an existing directory and true for an existing file, which it leaves
	 * untouched; otherwise it makes missing parents and then the file. For example, for a/b/c.txt
	 * with no a, mkdirs builds a/b and then c.txt is created.
	 */
	public static boolean createNewFile(File file) throws IOException {
		if(file.isDirectory()) {
			return false;
		}
		if(file.exists()) {
			return true;
		}

		File parentDir = file.getParentFile();
		if(!parentDir.exists()) {
			if(mkdirs(parentDir)) {
				return file.createNewFile();
			} else {
				return false;
			}
		} else {
			return file.createNewFile();
		}
	}

	public static void copyFile(InputStream in, File file) throws IOException {
		// Creates the parent directories first, because FileOutputStream does not create them; the
		// result is ignored, so a failure shows up as an exception when the stream opens.
		createNewFile(file);
		OutputStream out = null;
		try {
			// Buffered because the copy writes single bytes; closing the buffer in finally flushes
			// the remaining bytes into the file.
			out = new BufferedOutputStream(new FileOutputStream(file));
			copyFile(in, out);
		} finally {
			closeStreams(out);
		}
	}

	/**
	 * Buffers the URL connection's stream and hands it to copyFile, which makes parent
	 * directories. A malformed string throws MalformedURLException, a subclass of IOException.
	 */
	public static void copyFileFromWeb(String urlStr, File file) throws IOException {
		URL url = new URL(urlStr);
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(url.openConnection().getInputStream());
			copyFile(bis, file);
		} finally {
			closeStreams(bis);
		}
	}

	/**
	 * Copies the asset named by src, relative to the assets root, into file, and closes the asset
	 * stream even on failure.
	 */
	public static void copyFileFromAsstes(AssetManager assetManager, String src, File file) throws IOException {
		InputStream in = null;
		try {
			in = assetManager.open(src);
			copyFile(in, file);
		} finally {
			closeStreams(in);
		}
	}

	/**
	 * Closes each non-null stream in order, printing and swallowing any IOException so the later
	 * streams still get closed; a null array does nothing.
	 */
	public static void closeStreams(Closeable... streams) {
		if (streams == null) {
			return;
		}
		for (Closeable stream : streams) {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean bitmapToFile(Bitmap bmp, String path, int quality) throws IOException {
		return bitmapToFile(bmp, new File(path), quality);
	}

	/**
	 * Creates the file and its parents if missing, then compresses bmp into it in the format
	 * picked from the extension and returns the result of compress. Bitmap.compress ignores
	 * quality for PNG.
	 */
	public static boolean bitmapToFile(Bitmap bmp, File file, int quality) throws IOException {
		if(!file.exists()) {
			createNewFile(file);
		}
		OutputStream out  = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
			return bmp.compress(getCompressFormat(file), quality, out);
		} finally {
			closeStreams(out);
		}
	}

	/**
	 * Uses the text after the last dot: c.png or C.PNG gives PNG, while photo.jpg, photo.gif or a
	 * name with no dot gives JPEG.
	 */
	private static Bitmap.CompressFormat getCompressFormat(File file) {
		String[] nameAndExt = file.getName().split("\\.");
		Bitmap.CompressFormat comp;
		if(nameAndExt.length <= 1) {
			comp = Bitmap.CompressFormat.JPEG;
		} else {
			String ext = nameAndExt[nameAndExt.length-1];
			if ("PNG".equalsIgnoreCase(ext)) {
				comp = Bitmap.CompressFormat.PNG;
			} else {
				comp = Bitmap.CompressFormat.JPEG;
			}
		}
		return comp;
	}

	public GFileOperator() {
	}

	/**
	 * Opens the file for reading, and the caller must close it; a missing file is rethrown as a
	 * new FileNotFoundException without the original message.
	 */
	public FileInputStream getInputStream(String strInputFilePath) throws FileNotFoundException {
		try {
			FileInputStream csFis;
			csFis = new FileInputStream(strInputFilePath);
			return csFis;
		} catch(FileNotFoundException e) {
			throw new FileNotFoundException();
		}
	}

	/**
	 * Returns an open stream from the URL's connection, which the caller must close. A malformed
	 * URL or a failed connection logs the URL and returns null, so callers must check for null.
	 */
	public InputStream getInputStreamFromURL(String strURL) {
		InputStream csInputStream = null;
		try {
			URL csUrl = new URL(strURL);
			csInputStream = csUrl.openConnection().getInputStream();
		} catch (MalformedURLException e) {
			GLog.e("RFileOperaterError", "GetInputStreamFromURL" + strURL);
		} catch (IOException e) {
			GLog.e("RFileOperaterError", "GetInputStreamFromURL" + strURL);
		}
		return csInputStream;
	}

	/**
	 * True if anything exists at the path, whether a file or a directory.
	 */
	public boolean isDirExist(String strDirPath) {
		File csFile = new File(strDirPath);
		return csFile.exists();
	}

	/**
	 * Creates the missing directories but returns true whether or not mkdirs succeeds; an existing
	 * file at the path counts as present, and nothing is made.
	 */
	public boolean makeDir(String strDirPath) {
		File csFile = new File(strDirPath);
		if(isDirExist(strDirPath) == false) {
			csFile.mkdirs();
		}
		return true;
	}

}
