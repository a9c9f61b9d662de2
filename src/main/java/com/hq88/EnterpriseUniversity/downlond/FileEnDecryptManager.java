/*
 * XORs at most the first 100 bytes of a file in place with a repeating key. Encrypt and decrypt
 * run the same transform, so running it twice restores the file, and the caller must know which
 * state the file is in.
 */
package com.hq88.EnterpriseUniversity.downlond;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 缓存视频文件的加密、解密：把文件开头的一段字节与密钥异或，就地改写。
 * 这样加密后的文件不能直接播放，解密（再异或一次）后恢复原样。
 * 文件当前是否已加密记在下载表的 encryptionState 列，由调用方维护。
 */
public class FileEnDecryptManager {

    /** 处理文件开头的字节数 */
    private static final int REVERSE_LENGTH = 100;
    /**
     * The key bytes come from the platform default charset, and both directions use the same
     * bytes.
     */
    private static final byte[] KEY = "hq88qiyedaxue".getBytes();

    /**
     * 加密
     *
     * @return 成功返回 true
     */
    public boolean encryptFile(String filePath) {
        return transform(filePath);
    }

    /**
     * 解密
     *
     * @return 成功返回 true
     */
    public boolean decryptFile(String filePath) {
        return transform(filePath);
    }

    private boolean transform(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            return false;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            // Files shorter than 100 bytes are transformed whole; an empty file gives a
            // zero-length buffer and still returns true.
            int len = (int) Math.min(REVERSE_LENGTH, raf.length());
            byte[] buffer = new byte[len];
            raf.seek(0);
            raf.readFully(buffer);
            for (int i = 0; i < len; i++) {
                // The key repeats: byte i is combined with KEY[i % KEY.length].
                buffer[i] = (byte) (buffer[i] ^ KEY[i % KEY.length]);
            }
            raf.seek(0);
            raf.write(buffer);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
