/*
 * Runs an alarm whose sound, vibration, wake lock and keyguard state are all undone by one stop
 * call. callAlarm first stops any alarm still running and takes over the given MediaPlayer. It
 * then wakes the CPU and disables the keyguard through GDeviceManager, optionally starts sound and
 * vibration, and schedules a 300-second timer that calls stopAlarm. The player, vibrator and timer
 * fields are shared by both methods.
 */
package jp.pridatra.ilibrary.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class GAlarm {
	
	private Vibrator    m_csVib         =   null;
	private Context     m_csContext     =   null;
	
	/**
	 * Millisecond durations that alternate wait and vibrate, starting with a 1000 ms wait before
	 * the first 2000 ms buzz.
	 */
	private long[]      aryVibPattern   =   {1000, 2000, 1000, 2000, 1000, 2000};
	
	private MediaPlayer m_mpSound = null;
	
	private Timer		m_csTimer = null;

	
	public GAlarm(Context csContext){
		m_csContext = csContext;
	}
	
	//■アラーム発火
	public int callAlarm(MediaPlayer mpSound, boolean bSound, boolean bVib, boolean nRepeateFlag){
		int nRt = 0;
		
		if(m_mpSound != null || m_csVib != null || m_csTimer != null){
			stopAlarm();
		}
		m_mpSound = mpSound;
		
		//Device状態確保
		GDeviceManager.wakeUpCpuWakeLock(m_csContext);
		GDeviceManager.disableKeyGuard(m_csContext);
		
		//サウンド
		if(bSound && m_mpSound != null){
			m_mpSound.setLooping(nRepeateFlag);
			m_mpSound.start();
		}
		
		//バイブレーション
		if(bVib){
			m_csVib = (Vibrator) m_csContext.getSystemService(Context.VIBRATOR_SERVICE);
			if(m_csVib != null){
				// Repeat index 0 loops the whole pattern until cancel() is called in stopAlarm.
				m_csVib.vibrate(aryVibPattern, 0);
			}
		}
		
		//鳴らしっ放し対策
		m_csTimer = new Timer(false);
		m_csTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				/*
				 * 5分間音が止められなかった場合、アラームをストップする。
				*/
				stopAlarm();
				if(m_csTimer != null){
					m_csTimer.cancel();
				}
			}
		}, TimeUnit.SECONDS.toMillis(300));
		
		
		return nRt;
	}
	
	//■アラーム停止
	public int stopAlarm(){
		int nRt = 0;
		
		if(m_csTimer != null){
			m_csTimer.cancel();
			m_csTimer = null;
		}
		
		if(m_mpSound != null){
			m_mpSound.stop();
			// After release the player cannot be restarted, so each callAlarm needs a new
			// MediaPlayer.
			m_mpSound.release();
			m_mpSound = null;
		}
		
		if(m_csVib != null){
			m_csVib.cancel();
			m_csVib    = null;
		}
		
		//Device状態
		releaseCpuLock();
		GDeviceManager.reEnableKeyGuard(m_csContext);
		
		return nRt;
	}
	
	
	
	
	private void releaseCpuLock(){
		GDeviceManager.releaseCpuLock();
	}
	
	

}
