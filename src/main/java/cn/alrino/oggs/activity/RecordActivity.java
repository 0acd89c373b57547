/*
 * Records microphone audio to a file and hands its path back to the activity that started this
 * one. onCreate sets up the MediaRecorder with its source, format, encoder and output path. The
 * record button prepares and starts it and starts a 100-second countdown. Either the stop button
 * or the end of the countdown stops and releases the recorder, sets hasRecorded and calls
 * returnResult. returnResult sets result code 200 with the file path and finishes. The recorder
 * field is null after release, so each activity instance makes at most one recording.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;

import java.io.IOException;
import java.util.Date;

public class RecordActivity extends BaseActivity {

	/**
	 * Set up in onCreate and set to null once stopped and released.
	 */
	private MediaRecorder recorder;
	private String filePath = null;
	/**
	 * Set only after the recorder has stopped; returnResult does nothing while it is false.
	 */
	private boolean hasRecorded = false;
	private TextView recordButton, stopButton;
	private TextView countdownText;
	private RecordCountDownTimer countDownTimer;

	Date startDate = new Date();
	/**
	 * Taken when the instance is constructed; its millisecond value becomes the file name.
	 */
	Long startTime = startDate.getTime();

	private View.OnClickListener recordClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 录音倒计时
			countDownTimer = new RecordCountDownTimer(100000, 1000);
			// A 100000 ms timer with a 1000 ms interval ticks about once a second to update the
			// label, then calls onFinish after 100 seconds to stop the recording.
			countDownTimer.start();

			Drawable drawable = getResources().getDrawable(
					R.drawable.stop_gray);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			stopButton.setCompoundDrawables(null, drawable, null, null);

			// 使用停止图标的尺寸
			Drawable startDrawable = getResources().getDrawable(R.drawable.start_press);
			startDrawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			recordButton.setCompoundDrawables(null, startDrawable, null, null);
			try {
				// prepare and start rely on the source, format, encoder and output file set in
				// onCreate. The record button is disabled once recording starts. If either fails,
				// nothing is recording, so the stop button stays off.
				recorder.prepare();
				recorder.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				// Cancelling the timer stops onFinish from later calling stop on a recorder that
				// never started.
				countDownTimer.cancel();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				countDownTimer.cancel();
				return;
			}
			// Disabling record stops a second prepare and start on the same recorder.
			recordButton.setEnabled(false);
			stopButton.setEnabled(true);
		}
	};

	private View.OnClickListener stopClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Thread.currentThread();
				// Blocks the calling thread for two seconds; recording goes on during the pause,
				// because stop comes after it.
				Thread.sleep(2000);
				// 停止录音
				countDownTimer.cancel();
				// stop comes before release; once released and nulled, the recorder cannot be used
				// again.
				recorder.stop();
				recorder.release();
				recorder = null;
				hasRecorded = true;
				// Disabling stop keeps a second click from reaching the recorder after it has been
				// nulled.
				stopButton.setEnabled(false);

				returnResult();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	private void returnResult() {
		// The result carries the file path under "voice" and the flag under "hasVoice", with
		// result code 200.
		if (hasRecorded) {
			Intent intent = new Intent(RecordActivity.this,
					HomeworkToSignActivity.class);
			intent.putExtra("voice", filePath);
			intent.putExtra("hasVoice", hasRecorded);
			intent.putExtra("hasVoice", hasRecorded);
			setResult(200, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		recordButton = (TextView) findViewById(R.id.button1);
		stopButton = (TextView) findViewById(R.id.button2);
		countdownText = (TextView) findViewById(R.id.tv_countdown);

		// Stop stays disabled until a recording has actually started.
		stopButton.setEnabled(false);
		recordButton.setOnClickListener(recordClickListener);
		stopButton.setOnClickListener(stopClickListener);

		// The file is placed at the root of external storage and named after startTime, ending in
		// ".amr".
		filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/" + startTime.toString() + ".amr";
		// The settings are applied in the order MediaRecorder needs before prepare: source, then
		// output format, then encoder, then output file.
		recorder = new MediaRecorder();
		/* 设置录音来源 */
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		/* 设置输出格式 */
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		/* 设置录音的编码 */
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		/* 设置录音存放的位置 */
		recorder.setOutputFile(filePath);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private class RecordCountDownTimer extends CountDownTimer {
		public RecordCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Same stop sequence as the stop button, minus cancelling the timer, which has already
			// run out.
			try {
				Thread.currentThread();
				Thread.sleep(2000);
				// 停止录音
				recorder.stop();
				recorder.release();
				recorder = null;
				hasRecorded = true;
				stopButton.setEnabled(false);
				returnResult();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 45600 ms left shows as "45秒".
			countdownText.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
