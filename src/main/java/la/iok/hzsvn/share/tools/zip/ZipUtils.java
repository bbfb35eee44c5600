/*
 * Extracts every entry of a zip archive into a target directory, reading entry names as GBK. For
 * each entry it builds the output path, rejects names that resolve outside the target directory,
 * and creates any needed directories. It then streams the entry's bytes to a file. Any failure is
 * logged and rethrown as ZipExtractException, and the archive is closed in finally on every path.
 */
package la.iok.hzsvn.share.tools.zip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZipUtils {
    /**
     * Serves both as the copy chunk size and as the output stream's buffer size.
     */
    private static final int      BUFFER = 2048;

    private final static Logger logger=LoggerFactory.getLogger(ZipUtils.class);

    public static void unzip(String zipPath, String targetDir) {
        @SuppressWarnings("rawtypes")
        Enumeration entries;

        ZipFile zip = null;
        try {
            zip = new ZipFile(zipPath, "GBK");

            entries = zip.getEntries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                logger.debug("Extracting:{}",entry);

                String outPath;
                // A separator is added only when targetDir lacks one, so "out/" gives "out/a.txt"
                // for entry a.txt and "out" gives "out" + File.separator + "a.txt".
                if (targetDir.endsWith("\\") || targetDir.endsWith("/")) {
                    outPath = targetDir + entry.getName();
                } else {
                    outPath = targetDir + File.separator + entry.getName();
                }

                // reject entries whose names point outside the target directory
                String targetCanonicalPath = new File(targetDir).getCanonicalPath();
                // The trailing separator stops a sibling such as /data/outX from passing the
                // prefix test for /data/out. Canonical paths resolve "..", so an entry named
                // ../x.txt fails the check.
                String targetBase = targetCanonicalPath.endsWith(File.separator) ? targetCanonicalPath
                        : targetCanonicalPath + File.separator;
                String outCanonicalPath = new File(outPath).getCanonicalPath();
                if (!outCanonicalPath.equals(targetCanonicalPath) && !outCanonicalPath.startsWith(targetBase)) {
                    throw new ZipExtractException(String.format("illegal zip entry path[%s]", entry.getName()));
                }

                // A failed mkdirs for a directory entry is only logged, and the loop moves on.
                if (entry.isDirectory()) {
                    File file = new File(outPath);
                    if (!file.exists()) {
                        boolean created = file.mkdirs();
                        if (!created) {
                            logger.error("create path[{}] error",outPath);
                        }
                    }
                    continue;
                } else {
                    // An entry's directory may not have been listed before it, so the parent is
                    // created on demand here.
                    File parentFile = new File(outPath).getParentFile();
                    if (!parentFile.exists()) {
                        boolean created = parentFile.mkdirs();
                        if (!created) {
                            logger.error("create path[{}] error", outPath);
                            throw new ZipExtractException(String.format("创建目录[%s]失败", parentFile.getAbsolutePath()));
                        }
                    }
                }

                // Try-with-resources closes both streams for each entry, even when the copy
                // throws.
                try (BufferedInputStream in = new BufferedInputStream(zip.getInputStream(entry));) {
                    try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outPath), BUFFER);) {

                        byte data[] = new byte[BUFFER];
                        int readBytesCount;
                        while ((readBytesCount = in.read(data, 0, BUFFER)) != -1) {
                            out.write(data, 0, readBytesCount);
                        }

                        out.flush();
                    }
                }
            }

            return;

        } catch (Throwable t) {
            logger.error(String.format("解压文件[%s]异常",zipPath),t);
            throw new ZipExtractException(String.format("解压文件[%s]异常",zipPath),t);

        } finally {
            ZipFile.closeQuietly(zip);
        }
    }
}
