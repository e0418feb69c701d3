/*
 * Filters raw step events into counted steps and runs a one-second clock that triggers periodic
 * saves, both reporting to a MainService. The constructor starts the timer at once, so closeTiming
 * is needed to stop its background thread. onStep feeds checkStep, which keeps the last three
 * accepted step times in stepTime1 (newest) through stepTime3 (oldest), with zero meaning an empty
 * slot.
 */
package com.renterix.hnf.step;

import android.util.Log;

import com.renterix.hnf.MainService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class StepDisplayer {
	private static final String TAG = "MyStepDisplayer";
	private long stepTime1 = 0;
	private long stepTime2 = 0;
	private long stepTime3 = 0;
	private SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm:ss");
	private Timer timer;
	private int countSS = 0;
	private int countMM = 0;
	private MainService mMainService;
	
	public StepDisplayer(MainService mainService) {
		Log.v(TAG, "start StepDisplayer");
		mMainService = mainService;
		timing();
	}

	public void setMainService(MainService mMainService) {
		this.mMainService = mMainService;
	}

	public void setSteps() {
	}

	public void timing() {
		timer = new Timer();
		timer.schedule(new RemindTask(), 0, 1000);                  
	}
	
	public void closeTiming() {
		timer.cancel();
	}

	public void onStep() {
		checkStep(System.currentTimeMillis());
	}

	// Steps are only reported once three earlier steps have been seen;
	// a gap of more than 2.5 s restarts the sequence.
	public void checkStep( long now ){
		long timediff1 = now-stepTime1;
		if( timediff1>2500 ){
			stepTime3 = 0;
			stepTime2 = 0;
			stepTime1 = 0;
		}
		if( stepTime1==0 ){
			stepTime1 = now;
		}else if( stepTime1!=0 && stepTime2==0 && stepTime3==0 ){
			stepTime2 = stepTime1;
			stepTime1 = now;
		}else if( stepTime1!=0 && stepTime2!=0 && stepTime3==0 ){
			stepTime3 = stepTime2;
			stepTime2 = stepTime1;
			stepTime1 = now;
		}else{
			// Steps at T, T+500 and T+1000 fill the slots; a step at T+1500 is 1500 ms after
			// stepTime3, so it shifts the slots and calls send, while one at T+1100 (1100 ms) is
			// ignored without shifting.
			long timediff2 = now-stepTime3;
			if( timediff2>1200 ){
				stepTime3 = stepTime2;
				stepTime2 = stepTime1;
				stepTime1 = now;
				mMainService.send();
			}
		}
	}
	
	// Runs every second and stores data at minutes 0, 20 and 40 of each hour.
	private class RemindTask extends TimerTask {  
        @Override
        public void run() {
        	Calendar c = Calendar.getInstance();  
            String mDateTime = formatter.format(c.getTime());
            // In HH:mm:ss, characters 6-8 are the seconds and 3-5 the minutes.
            String timePart = mDateTime.substring(6, 8);
            countSS = Integer.valueOf( timePart );
            timePart = mDateTime.substring(3, 5);
            countMM = Integer.valueOf(timePart);
            if( (countMM==20||countMM==40||countMM==0) && countSS==0){
            	mMainService.addData();
            }
        }  
    }  
}
