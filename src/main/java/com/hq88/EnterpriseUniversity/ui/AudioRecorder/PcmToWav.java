/*
 * Joins a list of raw PCM files into one WAV file. It first sums the source sizes to fill a
 * 44-byte header, writes that header, and then streams each source into the target in list order.
 * It returns false if the header fails or an I/O error occurs, and in the I/O case it deletes the
 * partly written target.
 */
package com.hq88.EnterpriseUniversity.ui.AudioRecorder;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class PcmToWav {

    /**
     * Sources are appended in list order. An empty list yields a file that holds only the header,
     * with a data length of zero.
     */
    public static boolean mergePCMFilesToWAVFile(List<String> filePaths, String targetPath) {
        File[] mFiles = new File[filePaths.size()];

        int i = 0;
        int j = 0;
        int length = 0;
        for (i = 0, j = filePaths.size(); i < j; i++) {
            mFiles[i] = new File(filePaths.get(i));
            // The total PCM byte count fills both the RIFF size and the data chunk size.
            length += mFiles[i].length();
        }

        WaveHeader header = new WaveHeader();
        // The RIFF size leaves out the 8-byte tag and size field, so 1000 bytes of PCM give 1000 +
        // 36 = 1036.
        header.fileLength = length + (44 - 8);
        header.FmtHdrLeth = 16;
        header.BitsPerSample = 16;
        header.Channels = 2;
        header.FormatTag = 0x0001;
        header.SamplesPerSec = 8000;
        // 2 channels × 16 bits / 8 gives 4 bytes per frame, and the next line then gives 4 × 8000
        // = 32000 bytes per second.
        header.BlockAlign = (short) (header.Channels * header.BitsPerSample / 8);
        header.AvgBytesPerSec = header.BlockAlign * header.SamplesPerSec;
        header.DataHdrLeth = length;
        byte[] h = null;
        try {
            h = header.getHeader();
        } catch (IOException e1) {
            Log.e("PcmToWav", e1.getMessage());
            return false;
        }

        // Any header size other than 44 bytes would misplace the audio data, so the merge is
        // refused.
        if (h.length != 44) {
            return false;
        }

        File mFileTarget = new File(targetPath);
        if (mFileTarget.exists()) {
            mFileTarget.delete();
        }

        byte[] buffer = new byte[1024 * 4];
        try {
            OutputStream os = new BufferedOutputStream(new FileOutputStream(targetPath));
            try {
            os.write(h, 0, h.length);


            for (i = 0, j = mFiles.length; i < j; i++) {
                InputStream is = new BufferedInputStream(new FileInputStream(mFiles[i]));
                try {

                int c = is.read(buffer);

                while (c != -1) {
                    os.write(buffer, 0, c);
                    c = is.read(buffer);
                }
                } finally {
                    is.close();
                }
            }
            } finally {
                os.close();
            }
        } catch (IOException ie) {
            ie.getMessage();
            // Removes the partly written target so that a cut-off WAV is not left behind.
            mFileTarget.delete();
            return false;
        }

        // Reached only after every source has been copied and both streams have closed without
        // error.
        FileUtils.clearFiles(filePaths);
        return true;
    }
}
