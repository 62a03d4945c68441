package com.quavilio.classes;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread that can be paused and resumed. onTick gets the time left every
 * countDownInterval; onFinish runs when it reaches zero.
 */
public abstract class CountDownTimerPausable {

	private final long countDownInterval;
	private long millisLeft;
	private long stopTimeInFuture;
	private boolean running = false;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
			if (millisLeft <= 0) {
				millisLeft = 0;
				running = false;
				onFinish();
			} else if (millisLeft < countDownInterval) {
				// Too little left for another tick: wait for the end.
				handler.postDelayed(this, millisLeft);
			} else {
				onTick(millisLeft);
				handler.postDelayed(this, countDownInterval);
			}
		}
	};

	public CountDownTimerPausable(long millisInFuture, long countDownInterval) {
		this.millisLeft = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

	public abstract void onTick(long millisUntilFinished);

	public abstract void onFinish();

	/**
	 * Begins, or resumes from the time left. Does nothing while already running or once finished.
	 */
	public void start() {
		if (running || millisLeft <= 0) {
			return;
		}
		running = true;
		stopTimeInFuture = SystemClock.elapsedRealtime() + millisLeft;
		handler.post(ticker);
	}

	/**
	 * Stops the countdown and keeps the time left for the next start().
	 */
	public void pause() {
		if (!running) {
			return;
		}
		running = false;
		handler.removeCallbacks(ticker);
		millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
	}
}
