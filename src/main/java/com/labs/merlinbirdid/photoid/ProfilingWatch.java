/*
 * Measures elapsed time and memory use of work bracketed by start and stop. start records the time
 * and available memory, then launches a daemon timer that samples available memory every 500 ms to
 * track the lowest value seen. stop records the end values and cancels the timer. The public
 * methods and the sampling task all take the instance lock, so they never interleave. toString
 * reports the figures in megabytes and whole seconds.
 */
package com.labs.merlinbirdid.photoid;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.os.Build;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ProfilingWatch {
  private long mStartTime;
  private long mStopTime;

  private double mMemoryAtStart;
  private double mMemoryAtStop;
  private double mTotalMemory;
  private double mLeastMem;

  private Timer mLeastMemTimer;
  private TimerTask mMemUsageTask = new TimerTask() {

    @Override
    public void run() {
      synchronized (ProfilingWatch.this) {
        // A sample already waiting on the lock can still run after stop has cleared the timer.
        // This check keeps that sample from changing the minimum.
        if (mLeastMemTimer == null) {
          return;
        }
        double avail = getAvailableMemory();
        if (avail < mLeastMem) {
          mLeastMem = avail;
        }
      }
    }
  };

  private Context mContext;


  public ProfilingWatch(Context context) {
    this.mContext = context;
  }

  public synchronized void start() {
    mStartTime = new Date().getTime();

    // Seeding the minimum with the start value means max usage reads 0 if memory never drops below
    // it.
    mMemoryAtStart = mLeastMem = getAvailableMemory();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      mTotalMemory = getTotalMemory();
    }

    startLeastMemMonitor();
  }

  public synchronized void stop() {
    mStopTime = new Date().getTime();
    mMemoryAtStop = getAvailableMemory();

    stopLeastMemMonitor();
  }

  private void startLeastMemMonitor() {
    mLeastMemTimer = new Timer(true);
    // The first sample runs immediately, then every 500 ms, until stop cancels the timer.
    mLeastMemTimer.scheduleAtFixedRate(mMemUsageTask, 0, 500);
  }

  private void stopLeastMemMonitor() {
    if (mLeastMemTimer != null) {
      mLeastMemTimer.cancel();
      mLeastMemTimer = null;
    }
  }

  private double getAvailableMemory() {
    final MemoryInfo mi = new MemoryInfo();
    ActivityManager activityManager =
        (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
    activityManager.getMemoryInfo(mi);

    // Long division by 1048576 truncates before widening to double, so 1572864 bytes gives 1.0,
    // not 1.5.
    return mi.availMem / 1048576L;
  }

  private double getTotalMemory() {
    final MemoryInfo mi = new MemoryInfo();
    ActivityManager activityManager =
        (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
    activityManager.getMemoryInfo(mi);

    // This truncates to whole megabytes in the same way as getAvailableMemory.
    return mi.totalMem / 1048576L;
  }

  @Override
  public synchronized String toString() {
    // Elapsed milliseconds are divided as longs, so 2999 ms shows as 2 seconds.
    return "Total mem (MB) = " + mTotalMemory + "\nMem avail @ start (MB) = " + mMemoryAtStart
        + "\nMem avail @ stop (MB) = " + mMemoryAtStop + "\nMax mem usage (MB) = " + (mMemoryAtStart
        - mLeastMem) + "\nLowest mem (MB) = " + mLeastMem + "\nExec took (s) = " + (mStopTime
        - mStartTime) / 1000;
  }
}
