/*
 * Keeps one recorder per process whose status goes from READY to START, then PAUSE and START
 * again, and finally STOP. Each startRecord starts a worker thread that reads AudioRecord buffers
 * into a new numbered PCM segment until status leaves START, and pause and save stop the device
 * and wait for that worker. saveRecord copies the segment list, releases the device and merges the
 * segments into a WAV file on a background thread, then posts the result to the main thread.
 * status and writeFailed are volatile because the worker polls and sets them.
 */
package com.hq88.EnterpriseUniversity.ui.AudioRecorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.hq88.EnterpriseUniversity.ui.AudioRecorder.interfaces.IAudioCallback;
import com.hq88.EnterpriseUniversity.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 可暂停的录音：用 AudioRecord 录 PCM，每录一段（开始或继续到暂停）写一个 PCM 文件，
 * 保存时由 PcmToWav 按顺序合成一个 WAV 文件，然后通过 IAudioCallback.showPlay 交给页面。
 * 采样参数与 PcmToWav 写的文件头一致：8000Hz、双声道、16 位。
 */
public class AudioRecorder {

    private static final int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;
    private static final int AUDIO_SAMPLE_RATE = 8000;
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_STEREO;
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private static AudioRecorder audioRecorder;

    /**
     * The platform's minimum buffer size for these settings; each read fills at most this many
     * bytes.
     */
    private int bufferSizeInBytes = 0;
    private AudioRecord audioRecord;
    /**
     * Volatile because the worker loop stops as soon as another thread moves it off STATUS_START.
     */
    private volatile AudioStatus status = AudioStatus.STATUS_NO_READY;
    /** 录音文件名（不含扩展名） */
    private String fileName;
    /** 已录的 PCM 分段文件，按录制顺序 */
    private final List<String> filesName = new ArrayList<String>();
    private Thread recordThread;
    /** 本次录音写入分段文件时是否出错 */
    private volatile boolean writeFailed = false;

    private IAudioCallback audioCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AudioRecorder() {
    }

    public static synchronized AudioRecorder getInstance() {
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder();
        }
        return audioRecorder;
    }

    /**
     * @param callback 保存完成后收到 WAV 文件路径
     */
    public AudioRecorder init(Context context, IAudioCallback callback) {
        // context is not kept; only the callback is stored, and it replaces any earlier one.
        this.audioCallback = callback;
        return this;
    }

    /**
     * 创建录音，fileName 为录音文件名（不含扩展名）
     */
    public void createDefaultAudio(String fileName) {
        // Starting over releases any earlier device and deletes segments left from a recording
        // that was never saved.
        releaseRecord();
        FileUtils.clearFiles(filesName);
        filesName.clear();
        // getMinBufferSize returns a negative error code when these settings are not supported.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING);
        audioRecord = new AudioRecord(AUDIO_INPUT, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING, bufferSizeInBytes);
        this.fileName = fileName;
        writeFailed = false;
        status = AudioStatus.STATUS_READY;
    }

    /**
     * 开始录音，暂停后再调用为继续录音（新写一个分段文件）；要先 createDefaultAudio
     */
    public void startRecord() {
        // audioRecord is null before createDefaultAudio and after save or clear, so nothing
        // happens then; a second start while recording is ignored.
        if (audioRecord == null || status == AudioStatus.STATUS_START) {
            return;
        }
        audioRecord.startRecording();
        status = AudioStatus.STATUS_START;
        // The segment index is the number of segments so far: name rec gives rec_0, then rec_1
        // after a pause and resume.
        final String currentFileName = fileName + "_" + filesName.size();
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writeDataToFile(currentFileName);
            }
        });
        recordThread.start();
    }

    /**
     * 暂停录音
     */
    public void pauseRecord() {
        if (status != AudioStatus.STATUS_START) {
            return;
        }
        // The device is stopped and status changed before the join, so the worker loop exits and
        // closes its segment; the join waits at most 2 seconds.
        audioRecord.stop();
        status = AudioStatus.STATUS_PAUSE;
        joinRecordThread();
    }

    /**
     * 停止录音并保存：各分段合成为 WAV 文件，完成后在主线程回调 showPlay(文件路径)
     */
    public void saveRecord() {
        // Also valid from PAUSE, where the device is already stopped.
        if (status == AudioStatus.STATUS_START) {
            audioRecord.stop();
        }
        status = AudioStatus.STATUS_STOP;
        joinRecordThread();
        releaseRecord();
        // The list is copied before it is cleared, so the background merge keeps its own segment
        // paths.
        final List<String> pcmFiles = new ArrayList<String>(filesName);
        filesName.clear();
        final boolean writeOk = !writeFailed;
        final String wavPath = FileUtils.getWavFileAbsolutePath(fileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The merge is skipped, and the failure branch taken, when a segment write failed
                // or no segment was recorded.
                final boolean ok = writeOk && pcmFiles.size() > 0 && PcmToWav.mergePCMFilesToWAVFile(pcmFiles, wavPath);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            if (audioCallback != null) {
                                audioCallback.showPlay(wavPath);
                            }
                        } else {
                            LogUtils.e("录音文件合成失败：" + wavPath);
                            // On failure status goes back to NO_READY; on success it stays STOP.
                            status = AudioStatus.STATUS_NO_READY;
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 放弃本次录音：停止录制并删除已录的分段文件
     */
    public void clearRecord() {
        // audioRecord may already be null here, so it is checked before stop.
        if (status == AudioStatus.STATUS_START && audioRecord != null) {
            audioRecord.stop();
        }
        status = AudioStatus.STATUS_NO_READY;
        joinRecordThread();
        releaseRecord();
        FileUtils.clearFiles(filesName);
        filesName.clear();
    }

    /**
     * 已经有录音文件：状态置为可试听
     */
    public void hasRecord() {
        status = AudioStatus.STATUS_AUDITION;
    }

    /**
     * 释放全部资源（页面销毁时），未保存的录音丢弃
     */
    public void releaseAll() {
        clearRecord();
        audioCallback = null;
    }

    public AudioStatus getStatus() {
        return status;
    }

    public void setStatus(AudioStatus status) {
        this.status = status;
    }

    private void releaseRecord() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    private void joinRecordThread() {
        if (recordThread != null) {
            try {
                // Waits at most 2 seconds for the worker to finish its last write and close the
                // file; the reference is cleared either way.
                recordThread.join(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            recordThread = null;
        }
    }

    /**
     * 在录音线程里把录到的数据写入一个分段 PCM 文件，直到状态不再是录音中
     */
    private void writeDataToFile(String currentFileName) {
        byte[] audiodata = new byte[bufferSizeInBytes];
        FileOutputStream fos = null;
        String path = FileUtils.getPcmFileAbsolutePath(currentFileName);
        try {
            File file = new File(path);
            // An existing file with the same name is replaced, not appended to.
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            synchronized (filesName) {
                filesName.add(path);
            }
        } catch (IOException e) {
            LogUtils.e("创建录音文件失败", e);
            return;
        }
        // Local copy, so the loop keeps reading the device it started with even if the field is
        // cleared.
        AudioRecord record = audioRecord;
        while (status == AudioStatus.STATUS_START && record != null) {
            int readsize = record.read(audiodata, 0, bufferSizeInBytes);
            // A read of zero bytes is tried again; a negative result is an AudioRecord error code
            // and ends the segment.
            if (readsize > 0) {
                try {
                    fos.write(audiodata, 0, readsize);
                } catch (IOException e) {
                    LogUtils.e("写入录音文件失败", e);
                    // The error is remembered so that saveRecord does not merge a cut-short
                    // segment.
                    writeFailed = true;
                    break;
                }
            } else if (readsize < 0) {
                break;
            }
        }
        try {
            fos.close();
        } catch (IOException e) {
            LogUtils.e("关闭录音文件失败", e);
        }
    }
}
