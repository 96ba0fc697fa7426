package com.game.module.channel.parser;

import android.content.Context;
import android.util.Log;

import java.io.RandomAccessFile;
import java.nio.charset.Charset;

/**
 * Reads the channel JSON that the build writes into the zip comment of the app's APK file.
 */
public class ChannelIdUtils {

    /**
     * End of central directory record: its signature, and its size without the comment.
     */
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;

    /**
     * The comment's text, or "" when the APK cannot be read or has no comment.
     */
    public static String readChannelByApkComment(Context context) {
        RandomAccessFile apk = null;
        try {
            apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r");
            long length = apk.length();
            // The comment is at most 0xFFFF bytes, so the record starts within that distance of the end.
            long minStart = Math.max(0, length - EOCD_SIZE - 0xFFFF);
            // Scans backwards one byte at a time, starting where a record with an empty comment
            // would begin.
            for (long start = length - EOCD_SIZE; start >= minStart; start--) {
                apk.seek(start);
                // Zip fields are little-endian while RandomAccessFile reads big-endian, hence
                // reverseBytes.
                if (Integer.reverseBytes(apk.readInt()) != EOCD_SIGNATURE) {
                    continue;
                }
                // The comment length is the record's last two bytes, at offset 20.
                apk.seek(start + EOCD_SIZE - 2);
                int commentLength = Short.reverseBytes(apk.readShort()) & 0xFFFF;
                // The signature bytes can also occur inside a comment, so a match counts only if
                // the comment ends at the file's end. With length 1000 and start 900, the comment
                // must be 78 bytes.
                if (start + EOCD_SIZE + commentLength != length) {
                    continue;
                }
                byte[] comment = new byte[commentLength];
                // After readShort the file pointer sits at start + 22, where the comment begins.
                apk.readFully(comment);
                return new String(comment, Charset.forName("UTF-8"));
            }
        } catch (Exception e) {
            Log.e("ChannelManager", "readChannelByApkComment fail: " + e);
        } finally {
            if (apk != null) {
                try {
                    apk.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
