/*
 * Picks a file's charset name: "UTF-8" when the whole file decodes as strict UTF-8, otherwise a
 * default (GBK unless the caller passes another).
 */
package la.iok.hzsvn.share.utils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 文件编码检测: 有UTF-8 BOM或内容是合法UTF-8时为UTF-8, 否则为默认编码
 */
public final class FileEncodeDetect {
    private static final String DEFAULT_ENCODE = "GBK";

    private FileEncodeDetect() {
    }

    public static String getEncode(String path) {
        return getEncode(path, DEFAULT_ENCODE);
    }

    public static String getEncode(String path, String defaultEncode) {
        try {
            // The whole file is read into memory. A missing or unreadable file also falls through
            // to the default encoding.
            byte[] bytes = Files.readAllBytes(Paths.get(path));
            // Strict REPORT actions make malformed bytes throw CharacterCodingException, which is
            // a subclass of IOException and so is caught below. ASCII-only content also decodes
            // and is reported as UTF-8.
            StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes));
            return "UTF-8";
        } catch (IOException e) {
            return defaultEncode;
        }
    }
}
