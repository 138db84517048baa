/*
 * Keeps a per-SIM cache of activation info and passes SIM and activation broadcasts on to
 * registered listeners. onReceive maps each of two actions to an Event plus extras. For an index
 * in range it hands them to updateActivateInfo, which refreshes the cached Bundle from
 * ActivateManager on an AsyncTask worker thread. Then, in onPostExecute, it writes the event
 * extras onto that Bundle and calls every listener. isSimInserted and getActivateStatus read the
 * same two-slot cache, indexed 0 and 1.
 */
package com.xiaomi.accountsdk.activate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class ActivateStatusReceiver extends BroadcastReceiver {
  
  public enum Event {
      EVENT_NONE, 
      EVENT_INSERTED, 
      EVENT_REMOVED, 
      EVENT_UNACTIVATED,
      EVENT_ACTIVATING,
      EVENT_ACTIVATED
  }

  public interface ActivateStatusListener {
    void onActivateStatusChanged(int simIndex, Event event, Bundle bundle);
  }

  /**
   * One slot per SIM index, each starting as an empty Bundle so the getters have something to read
   * before the first refresh; internalUpdateActivateInfo replaces a slot whole, while dispatch
   * writes extras into the current one.
   */
  private static final AtomicReferenceArray<Bundle> sActivateInfos = new AtomicReferenceArray<Bundle>(new Bundle[]{new Bundle(), new Bundle()});

  private static ArrayList<ActivateStatusListener> sListeners = new ArrayList<ActivateStatusListener>();

  private static ActivateStatusReceiver sInstance = null;

  /**
   * Writes the broadcast extras into the cached Bundle for simIndex, then hands that same Bundle
   * to each listener, so listeners see both the refreshed service info and this event's extras.
   */
  private static void dispatchActivateStatusChangedEvent(final int simIndex, final Event event, int indices, int activateMethod, final int errCode, long notifyTime) {
    Bundle bundle = sActivateInfos.get(simIndex);
    if (bundle == null) {
      return;
    }

    // Feature indices are stored only for the three activation events; inserted and removed events
    // leave that key as the refreshed Bundle has it.
    switch (event) {
    case EVENT_UNACTIVATED:
    case EVENT_ACTIVATING:
    case EVENT_ACTIVATED:
      bundle.putInt("extra_activate_feature_indices", indices);
      break;
    default:
      break;
    }
    // The error code is recorded only for EVENT_UNACTIVATED, which onReceive produces from status
    // 1.
    if (event == Event.EVENT_UNACTIVATED) {
      bundle.putInt("extra_activate_err_code", errCode);
    }
    // Time and method are written for every event, including the -1 and 0 defaults onReceive uses
    // for SIM-state broadcasts.
    bundle.putLong("extra_activate_notify_time", notifyTime);
    bundle.putInt("extra_activate_method", activateMethod);
    
    for (ActivateStatusListener l : sListeners) {
      l.onActivateStatusChanged(simIndex, event, bundle);
    }
  }
  
  /**
   * Makes a blocking call, so it is invoked only from doInBackground; a null reply resets the slot
   * to an empty Bundle, making isSimInserted false and getActivateStatus 1 for that SIM.
   */
  private static void internalUpdateActivateInfo(Context context, int simIndex) {
    ActivateManager am = ActivateManager.get(context.getApplicationContext());
    Bundle info = am.blockingGetActivateInfo(simIndex);
    if (info == null) {
        Log.w("ActivateStatusReceiver", "Updating activate info with empty value");
        sActivateInfos.set(simIndex, new Bundle());
    } else {
        boolean inserted = info.getBoolean("sim_inserted");
        // The -1 default only feeds the log line below.
        int status = info.getInt("activate_status", -1);
        Log.v("ActivateStatusReceiver", "Updating activate info for sim " + simIndex + " inserted=" + inserted + " status=" + status);
        sActivateInfos.set(simIndex, info);
    }
  }

  /**
   * Dispatch happens in onPostExecute, after doInBackground has finished, so listeners always see
   * the freshly refreshed cache; a simIndex of -1 refreshes and dispatches both SIMs.
   */
  private static void updateActivateInfo(final Context context, final int simIndex, final Event event, final int activateFeatures, final int activateMethod, final int errorCode, final long notifyTimeStamp) {
    new AsyncTask<Void, Void, Bundle[]>() {

        public Bundle[] doInBackground(Void... params) {
            Bundle[] results = new Bundle[2];
            if (simIndex != -1) {
                internalUpdateActivateInfo(context, simIndex);
            } else {
                internalUpdateActivateInfo(context, 0);
                internalUpdateActivateInfo(context, 1);
            }
            return results;
        }

        public void onPostExecute(Bundle[] result) {
            if (simIndex != -1) {
                dispatchActivateStatusChangedEvent(simIndex, event, activateFeatures, activateMethod, errorCode, notifyTimeStamp);
                return;
            }
            dispatchActivateStatusChangedEvent(0, event, activateFeatures, activateMethod, errorCode, notifyTimeStamp);
            dispatchActivateStatusChangedEvent(1, event, activateFeatures, activateMethod, errorCode, notifyTimeStamp);
        }
    }.execute(new Void[0]);
}

  /**
   * Reads the cache only, without refreshing; an index outside 0 and 1 makes AtomicReferenceArray
   * throw IndexOutOfBoundsException.
   */
  public static boolean isSimInserted(int simIndex) {
    return sActivateInfos.get(simIndex)
        .getBoolean("sim_inserted");
  }

  /**
   * The default 1 is the value onReceive maps to EVENT_UNACTIVATED, so a SIM with no cached status
   * reads as unactivated.
   */
  public static int getActivateStatus(int simIndex) {
    return sActivateInfos.get(simIndex).getInt(
        "activate_status",
        1);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // -1 means no SIM index; it suppresses the refresh without logging, unlike other out-of-range
    // values.
    int simIndex = -1;
    Event event = Event.EVENT_NONE;
    int indices = 0;
    int errCode = -1;
    long notifyTime = -1;
    int activateMethod = 0;

    if ("com.xiaomi.action.MICLOUD_SIM_STATE_CHANGED".equals(action)) {
      simIndex = intent.getIntExtra(
          "extra_sim_index", -1);
      boolean inserted = intent.getBooleanExtra(
          "extra_sim_inserted", false);
      if (inserted) {
        event = Event.EVENT_INSERTED;
      } else {
        event = Event.EVENT_REMOVED;
      }
    } else if ("com.xiaomi.action.ACTIVATE_STATUS_CHANGED"
        .equals(action)) {
      simIndex = intent.getIntExtra("extra_sim_index", -1);
      int activateStatus = intent.getIntExtra("extra_activate_status", -1);
      indices = intent.getIntExtra("extra_activate_feature_indices", 0);
      errCode = intent.getIntExtra("extra_activate_err_code", -1);
      notifyTime = intent.getLongExtra("extra_activate_notify_time", -1);
      activateMethod = intent.getIntExtra("extra_activate_method", 0);
      // Status 1, 2 and 3 map to unactivated, activating and activated; any other value leaves
      // EVENT_NONE, which still triggers a refresh and a dispatch.
      switch (activateStatus) {
      case 1:
        event = Event.EVENT_UNACTIVATED;
        break;
      case 2:
        event = Event.EVENT_ACTIVATING;
        break;
      case 3:
        event = Event.EVENT_ACTIVATED;
        break;
      default:
        break;
      }
    } else {
      // simIndex stays -1 here, so nothing further happens for this broadcast.
      Log.e("ActivateStatusReceiver", "Unknown action " + action);
    }
    // Range check against the cache length of 2: index 1 refreshes, index 2 is logged as invalid,
    // and -1 is dropped.
    if (simIndex >= 0 && simIndex < sActivateInfos.length()) {
      updateActivateInfo(context, simIndex, event, indices, activateMethod, errCode, notifyTime);
    } else if (simIndex != -1) {
      Log.e("ActivateStatusReceiver", "Invalid sim index " + simIndex);
    }
  }
}
