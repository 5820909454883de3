/*
 * Progress bar that can glide to a new value. setProgress(progress, time) records the start value
 * and the target, then starts a callback that reposts itself about every 16 ms (1000/60 in integer
 * math). Each run moves the bar one linear step, and the last step sets the target exactly.
 * mIsAnimating keeps at most one callback chain queued at a time.
 */
package jp.pridatra.ilibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 時間でプログレスが変化するようにしたプログレスバー
 */
public class GDelayProgressBar extends ProgressBar {
	
	private static final int MS_PER_FRAME = 1000 / 60;		// 60fps
	
	private int mTargetProgress = -1;						// 目標進捗度
	private int mProgressOnSetting = 0;						// セット時点のプログレス
	private int mCount;										// 更新カウント
	private int mMaxCount;									// 更新カウントの最大値
	
	private boolean mIsAnimating = false;					// アニメーション中か
	
	public GDelayProgressBar(Context context) {
		super(context);
	}
	
	public GDelayProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GDelayProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public synchronized void setMax(int max) {
		super.setMax(max);
		int progress = getProgress();
		setProgress(0);
		setProgress(progress);
	}
	
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		mCount = 0;
		mMaxCount = 0;
	}
	
	public void setProgress(int progress, long time) {
		// Asking again for the pending target sets it at once, and zeroing mMaxCount makes any
		// running chain stop on its next step.
		if (progress == mTargetProgress) {
			setProgress(progress);
		} else {
			mProgressOnSetting = getProgress();
			mTargetProgress = progress;
			mCount = 0;
			// Example: time 500 gives 500/16 = 31 steps; a time under 16 gives 0 steps, so the
			// first update jumps straight to the target.
			mMaxCount = (int) (time / MS_PER_FRAME);
			if (!mIsAnimating) {
				mIsAnimating = true;
				postDelayed(mUpdater, MS_PER_FRAME);
			}
		}
	}
	
	private Runnable mUpdater = new Runnable() {
		@Override
		public void run() {
			update();
		}
	};
	
	private void update() {
		mCount++;
		int nextProgress;
		if (mCount >= mMaxCount) {
			nextProgress = mTargetProgress;
			mIsAnimating = false;
		} else {
			float eppsilon = (float) (mTargetProgress - mProgressOnSetting) / mMaxCount;
			// Example: going from 0 to 100 over 31 steps adds about 3.23 per step, so step 10
			// gives (int)32.26 = 32. Calling super skips the override, which would reset the
			// counters.
			nextProgress = mProgressOnSetting + (int) (eppsilon * mCount);
			postDelayed(mUpdater, MS_PER_FRAME);
		}
		
		super.setProgress(nextProgress);
	}
	
}
