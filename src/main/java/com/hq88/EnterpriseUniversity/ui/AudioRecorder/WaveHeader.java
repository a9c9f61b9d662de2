/*
 * Serialises a PCM WAV header from public fields that the caller fills in before calling
 * getHeader. Chunk tags go out one byte per char and numbers go out little-endian through
 * WriteShort and WriteInt, in the fixed RIFF field order.
 */
package com.hq88.EnterpriseUniversity.ui.AudioRecorder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * WAV 文件头（RIFF/WAVE，PCM 格式，共 44 字节）。数值按小端序写出。
 */
public class WaveHeader {

    public final char fileID[] = {'R', 'I', 'F', 'F'};
    /** 文件长度减 8 */
    public int fileLength;
    public char wavTag[] = {'W', 'A', 'V', 'E'};
    public char FmtHdrID[] = {'f', 'm', 't', ' '};
    /** fmt 块长度，PCM 为 16 */
    public int FmtHdrLeth;
    /** 编码格式，PCM 为 1 */
    public short FormatTag;
    public short Channels;
    public int SamplesPerSec;
    public int AvgBytesPerSec;
    public short BlockAlign;
    public short BitsPerSample;
    public char DataHdrID[] = {'d', 'a', 't', 'a'};
    /** 音频数据长度 */
    public int DataHdrLeth;

    /**
     * No field is derived here. By the RIFF layout, fileLength is DataHdrLeth + 36, BlockAlign is
     * Channels × BitsPerSample / 8, and AvgBytesPerSec is SamplesPerSec × BlockAlign; for 16 kHz
     * mono 16-bit these are 2 and 32000.
     */
    public byte[] getHeader() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        WriteChar(bos, fileID);
        WriteInt(bos, fileLength);
        WriteChar(bos, wavTag);
        WriteChar(bos, FmtHdrID);
        WriteInt(bos, FmtHdrLeth);
        WriteShort(bos, FormatTag);
        WriteShort(bos, Channels);
        WriteInt(bos, SamplesPerSec);
        WriteInt(bos, AvgBytesPerSec);
        WriteShort(bos, BlockAlign);
        WriteShort(bos, BitsPerSample);
        WriteChar(bos, DataHdrID);
        WriteInt(bos, DataHdrLeth);
        bos.flush();
        byte[] r = bos.toByteArray();
        bos.close();
        return r;
    }

    private void WriteShort(ByteArrayOutputStream bos, int s) throws IOException {
        byte[] mybyte = new byte[2];
        mybyte[1] = (byte) ((s << 16) >> 24);
        mybyte[0] = (byte) ((s << 24) >> 24);
        bos.write(mybyte);
    }

    private void WriteInt(ByteArrayOutputStream bos, int n) throws IOException {
        byte[] buf = new byte[4];
        // Bytes go lowest first: the left shift drops the higher bytes and >> 24 brings the wanted
        // one down. For example, 44100 (0xAC44) is written as 44 AC 00 00.
        buf[3] = (byte) (n >> 24);
        buf[2] = (byte) ((n << 8) >> 24);
        buf[1] = (byte) ((n << 16) >> 24);
        buf[0] = (byte) ((n << 24) >> 24);
        bos.write(buf);
    }

    private void WriteChar(ByteArrayOutputStream bos, char[] id) {
        for (char c : id) {
            bos.write(c);
        }
    }
}
