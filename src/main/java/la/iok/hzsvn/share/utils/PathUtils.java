/*
 * Filesystem path helpers: finding the class-path root or temp directory, checking existence and
 * emptiness, recursive copying, and joining path segments with the platform separator. Failures
 * surface as SystemException rather than checked exceptions.
 */
package la.iok.hzsvn.share.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.share.tools.exception.SystemException;

/**
 * 描述：文件路径相关工具
 */
public class PathUtils {
	
	/**
	 * @return class path 结尾带/
	 * */
	public static String getPath(Class<?> clazz) {
		if (clazz == null) clazz = PathUtils.class;
		String path = null;
		try {
			// toURI().getPath() decodes percent escapes, so a class path containing %20 comes back
			// with a real space.
			path = clazz.getResource("/").toURI().getPath();
		} catch (URISyntaxException e) {
			throw new SystemException("获取类路径失败", e);
		}
		return path;
	}
	
	/**
	 * @return 临时目录, 不可用时返回 class path
	 * */
	public static String getPath() {
		String tmpPath = System.getProperty("java.io.tmpdir");
		// Falls back to the class path when the temp directory property is blank or points
		// nowhere.
		if (StringUtils.isNotBlank(tmpPath) && new File(tmpPath).exists()) return tmpPath;
		return getPath(PathUtils.class);
	}
	
	public static boolean fileExist(String path) {
		if (StringUtils.isBlank(path)) return false;
		return new File(path).exists();
	}
	
	/**
	 * A missing source, or a directory that is empty or cannot be listed, returns without creating
	 * dest; any I/O error, including a missing parent directory for a file target, is wrapped in
	 * SystemException at every recursion level.
	 */
	public static void copy(String src, String dest) {
		if (StringUtils.isBlank(src) || StringUtils.isBlank(dest)) return;
		try {
			File srcFile = new File(src);
			if (!srcFile.exists()) return;
			// FileOutputStream truncates an existing dest file, so copying overwrites it.
			if (srcFile.isFile()) {
				try (InputStream in = new FileInputStream(srcFile);
					 OutputStream out = new FileOutputStream(new File(dest))) {
					copy(in, out);
				}
			} else {
				// Directories are copied by creating dest and recursing for each child name under
				// both roots.
				String[] list = srcFile.list();
				if (list == null || list.length < 1) return;
				File destDir = new File(dest);
				if (!destDir.exists()) destDir.mkdirs();
				for (String subFile : list) {
					copy(src + File.separator + subFile, dest + File.separator + subFile);
				}
			}
		} catch (Exception e) {
			throw new SystemException("复制失败", e);
		}
	}
	
	/**
	 * Writes only the count each read returns, so the last partial buffer is not padded; the
	 * caller's try-with-resources closes both streams.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int offset = 0;
		while ((offset = in.read(buffer)) != -1) {
			out.write(buffer, 0, offset);
		}
		out.flush();
	}
	
	/**
	 * 判断目录是否为空
	 * 1. 文件不存在: true
	 * 2. 文件是目录且无子文件: true
	 * 3. 文件是目录且有子文件: false
	 * 4. 不是目录: 抛出 SystemException
	 * */
	public static boolean emptyDir(File dir) {
		if (dir == null || !dir.exists()) return true;
		if (!dir.isDirectory()) throw new SystemException(dir.getAbsolutePath() + "是文件,不是目录");
		String[] list = dir.list();
		// A null listing, which File.list returns on I/O errors, is counted as empty.
		if (list == null || list.length == 0) return true;
		return false;
	}
	
	/**
	 * Skips blank segments and strips one separator at each inner boundary. On a '/' system,
	 * ("/a/", "\\b\\", "c/") keeps "/a", "b", "c/". The i checks use original positions, so if the
	 * first argument is blank, the next kept segment loses its leading slash. Returns null for no
	 * arguments.
	 */
	public static String join(String...paths) {
		if (paths == null || paths.length == 0) return null;
		List<String> list = new ArrayList<>();
		for (int i = 0; i < paths.length; i++) {
			String s = paths[i];
			if (StringUtils.isBlank(s)) continue;
			// 除第一个, 其他前缀不允许以文件分隔符
			if (i != 0) {
				if (s.startsWith("/") || s.startsWith("\\")) s = s.substring(1);
			} else {
				// The first segment keeps its leading separator, and a leading '/' or '\' is
				// normalised to File.separator.
				if (!s.startsWith(File.separator)) {
					if (s.startsWith("/") || s.startsWith("\\")) {
						s = File.separator + s.substring(1);
					}
				}
			}

			// 除最后一个, 其他后缀不允许以文件分隔符
			if (i != paths.length -1) {
				// The last segment keeps its trailing separator, and a trailing '/' or '\' is
				// normalised to File.separator.
				if (s.endsWith("/") || s.endsWith("\\")) s = s.substring(0, s.length()-1);
			} else {
				if (!s.endsWith(File.separator)) {
					if (s.endsWith("/") || s.endsWith("\\")) s = s.substring(0, s.length() - 1) + File.separator;
				}
			}

			list.add(s);
		}
		return StringUtils.join(File.separator, list.toArray());
	}
}
