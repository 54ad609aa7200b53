/*
 * Whether a MediaRecorder exists decides what the button does. With none, a tap starts a new AAC
 * file in the cache directory; with one, a tap stops it. releaseRecorder releases the recorder,
 * sets it to null and resets the button text. It runs after a stop, on cancel, on a failed start
 * and in onDestroy, so the next tap always begins a fresh recording.
 */
package com.renbevo.mylive.myutils.soundrecorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renbevo.mylive.R;

import java.io.File;

/**
 * Records a voice clip: the record button starts and stops the recorder; stopping saves the file
 * path ("audio_path") and its length in milliseconds ("elpased") in the "sp_name_audio"
 * preferences, where the caller reads them in OnAudioCancelListener.onOk. Cancel drops the clip.
 */
public class RecordAudioDialogFragment extends DialogFragment {

    public interface OnAudioCancelListener {
        void onCancel();

        void onOk();
    }

    private OnAudioCancelListener mListener;
    /**
     * Not null only from startRecording until release. The button and cancel handlers read it to
     * decide what to do.
     */
    private MediaRecorder mRecorder;
    /**
     * Each start makes a new file name from the current time in milliseconds, so clips do not
     * overwrite each other.
     */
    private String mFilePath;
    /**
     * Set only after start succeeds, so the length is measured from the real start of recording.
     */
    private long mStartTime;
    private TextView mRecordButton;

    public static RecordAudioDialogFragment newInstance() {
        return new RecordAudioDialogFragment();
    }

    public void setOnCancelListener(OnAudioCancelListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_audio, container, false);
        mRecordButton = view.findViewById(R.id.record_audio_button);
        mRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
        view.findViewById(R.id.record_audio_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel releases without calling stop, so nothing is written to the preferences.
                // The dialog is not dismissed here, and that is left to the listener.
                if (mRecorder != null) {
                    releaseRecorder();
                }
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        return view;
    }

    private void startRecording() {
        mFilePath = new File(requireContext().getCacheDir(), "record_" + System.currentTimeMillis() + ".aac").getAbsolutePath();
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then output format, then encoder, then file, all
        // before prepare. Otherwise it throws an IllegalStateException.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOutputFile(mFilePath);
        try {
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
            mRecordButton.setText(R.string.record_audio_stop);
        } catch (Exception e) {
            releaseRecorder();
        }
    }

    private void stopRecording() {
        // Taken before stop, from elapsedRealtime, which wall-clock changes do not affect. For
        // example, a start at 5000 and a stop at 8200 give 3200 ms.
        long elpased = SystemClock.elapsedRealtime() - mStartTime;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // a clip too short to hold any audio: nothing is handed over
            releaseRecorder();
            return;
        }
        releaseRecorder();
        SharedPreferences sp = requireContext().getSharedPreferences("sp_name_audio", Context.MODE_PRIVATE);
        // apply writes to disk later but updates the in-memory preferences at once, so onOk can
        // read the new values straight away.
        sp.edit().putString("audio_path", mFilePath).putLong("elpased", elpased).apply();
        if (mListener != null) {
            mListener.onOk();
        }
    }

    @Override
    public void onDestroy() {
        // Needed because releaseRecorder uses mRecorder without a null check.
        if (mRecorder != null) {
            releaseRecorder();
        }
        super.onDestroy();
    }

    private void releaseRecorder() {
        mRecorder.release();
        mRecorder = null;
        mRecordButton.setText(R.string.record_audio_start);
    }
}
