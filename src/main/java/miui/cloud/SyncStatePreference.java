/*
 * A checkbox preference that switches automatic sync of one account and authority on or off,
 * either for the whole account or for one SIM slot. onClick reads the new checked state. When sync
 * is turned on for a SIM whose activation status is 1, it first prompts for activation and applies
 * the change later on the handler. Otherwise enableSync writes the sync settings at once.
 * updateStates then derives summary, enabled and checked state from the master sync flag, the
 * account flag and the SIM activation state. In one-time sync mode the checkbox is hidden and
 * clicks do not flip it.
 */
package miui.cloud;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncStatusInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.CheckBoxPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.miui.internal.R;
import com.xiaomi.accountsdk.activate.ActivateManager;
import com.xiaomi.accountsdk.activate.ActivateServiceResponse;
import com.xiaomi.accountsdk.activate.ActivateStatusReceiver;
import com.xiaomi.accountsdk.activate.IActivateServiceResponse;

import miui.telephony.CloudTelephonyManager;

public class SyncStatePreference extends CheckBoxPreference {
    private Account mAccount;
    private String mAuthority;
    /**
     * -1 means the preference is not tied to a SIM; other values are treated as slot 0 or 1, since
     * the other slot is computed as 1 minus this index.
     */
    private int mSimIndex;
    /**
     * Created on the constructing thread; the activation callback posts its work here before
     * touching preference state.
     */
    private Handler mHandler = new Handler();
    private boolean mOneTimeSyncMode;

    public SyncStatePreference(Context context, Account account, String authority, int simIndex) {
        super(context, null);
        this.mAccount = account;
        this.mAuthority = authority;
        this.mSimIndex = simIndex;
    }

    public SyncStatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        View toggle = view.findViewById(android.R.id.checkbox);
        TextView textView = (TextView) view.findViewById(android.R.id.summary);
        if (this.mOneTimeSyncMode) {
            toggle.setVisibility(View.GONE);
            textView.setText(getContext().getString(R.string.sync_one_time_sync, getSummary()));
            return;
        }
        toggle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onClick() {
        // In one-time sync mode the checked state is not flipped, so the current value is applied
        // again.
        if (!this.mOneTimeSyncMode) {
            super.onClick();
        }
        final boolean syncOn = isChecked();
        Log.v("SyncStatePreference", "sync on:" + syncOn);
        if (syncOn && this.mSimIndex != -1 && ActivateStatusReceiver.getActivateStatus(this.mSimIndex) == 1) {
            IActivateServiceResponse.Stub iresponse = new IActivateServiceResponse.Stub() {
                @Override
                public void onResult(final Bundle result) throws RemoteException {
                    SyncStatePreference.this.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Any result other than 1 turns sync on; states are refreshed in every
                            // case.
                            int rc = result.getInt("prompt_activate_result");
                            if (rc != 1) {
                                SyncStatePreference.this.enableSync(true);
                            }
                            SyncStatePreference.this.updateStates();
                        }
                    });
                }

                @Override
                public void onError(int rc, String msg) throws RemoteException {
                }
            };
            // The authority "sms" is passed to the prompt as mode 4, every other authority as 2;
            // the click returns without applying anything until the callback runs.
            ActivateManager.promptActivate(getContext(), this.mSimIndex, TextUtils.equals(this.mAuthority, "sms") ? 4 : 2, 0, "SyncStatePreference", new ActivateServiceResponse(iresponse));
            return;
        }
        enableSync(syncOn);
        updateStates();
    }

    private void enableSync(boolean syncOn) {
        String analyticSource = "event_value_micloud_activate_source_checkbox";
        ContentResolver cr = getContext().getContentResolver();
        // Without a SIM, or with a single SIM slot, the account flag follows the checkbox
        // directly, the per-SIM record is written under slot 0, and a sync is always requested.
        if (this.mSimIndex == -1 || CloudTelephonyManager.getMultiSimCount() == 1) {
            CloudSyncUtils.analyseActivateSource(getContext(), analyticSource, syncOn, "", this.mAuthority);
            ContentResolver.setSyncAutomatically(this.mAccount, this.mAuthority, syncOn);
            CloudSyncUtils.setAutoSyncForSim(cr, 0, this.mAccount, this.mAuthority, syncOn);
            requestSync(this.mAccount, this.mAuthority);
        } else {
            // With two slots, the account-level flag stays on while the other inserted slot still
            // has sync enabled. Example: slot 0 switched off while slot 1 is enabled keeps the
            // account flag true, writes false for slot 0, and still requests a sync.
            int anotherSimIndex = 1 - this.mSimIndex;
            boolean oldEnabled = false;
            if (ActivateStatusReceiver.isSimInserted(anotherSimIndex)) {
                oldEnabled = CloudSyncUtils.getSyncEnabledWithActivation(getContext(), this.mAccount, this.mAuthority, anotherSimIndex);
            }
            CloudSyncUtils.analyseActivateSource(getContext(), analyticSource, syncOn, "", this.mAuthority);
            ContentResolver.setSyncAutomatically(this.mAccount, this.mAuthority, syncOn || oldEnabled);
            CloudSyncUtils.setAutoSyncForSim(cr, this.mSimIndex, this.mAccount, this.mAuthority, syncOn);
            if (syncOn || oldEnabled) {
                requestSync(this.mAccount, this.mAuthority);
            }
            // For the "sms" authority, a service in the cloud service package is started with
            // upload option 1 when enabling and 2 when disabling.
            if ("sms".equals(this.mAuthority)) {
                Intent i = new Intent("com.miui.cloudservice.mms.UPLOAD_PHONE_LIST");
                i.putExtra("extra_upload_opt", syncOn ? 1 : 2);
                i.setPackage("com.miui.cloudservice");
                getContext().startService(i);
            }
        }
        // A running sync is cancelled only when the account-level flag actually ended up off, not
        // merely when this slot was switched off.
        if (!syncOn && !ContentResolver.getSyncAutomatically(this.mAccount, this.mAuthority)) {
            ContentResolver.cancelSync(this.mAccount, this.mAuthority);
        }
    }

    public void updateStates() {
        // With master sync off, the preference shows no summary and is disabled and unchecked,
        // whatever the per-account settings are.
        boolean masterSyncAutomatically = ContentResolver.getMasterSyncAutomatically();
        boolean activationMissing = false;
        if (masterSyncAutomatically) {
            if (this.mSimIndex != -1) {
                // A missing SIM disables and unchecks the preference; activation status 2 disables
                // it but shows it checked with the activating summary.
                if (!ActivateStatusReceiver.isSimInserted(this.mSimIndex)) {
                    setSummary(R.string.no_sim);
                    setEnabled(false);
                    setChecked(false);
                    return;
                } else if (ActivateStatusReceiver.getActivateStatus(this.mSimIndex) == 2) {
                    setSummary(R.string.activating);
                    setEnabled(false);
                    setChecked(true);
                    return;
                }
            }
            boolean syncEnabled = ContentResolver.getSyncAutomatically(this.mAccount, this.mAuthority);
            // A SIM-bound preference is shown checked only when the account flag is on, the
            // activation status is 3, and sync is enabled for this slot.
            if (this.mSimIndex != -1 && (ActivateStatusReceiver.getActivateStatus(this.mSimIndex) != 3 || !CloudSyncUtils.getSyncEnabledWithActivation(getContext(), this.mAccount, this.mAuthority, this.mSimIndex))) {
                activationMissing = true;
            }
            syncEnabled = syncEnabled & !activationMissing;
            SyncStatusInfo status = ContentResolver.getSyncStatus(this.mAccount, this.mAuthority);
            String summary = CloudSyncUtils.getLastSyncTimeSummary(getContext(), status);
            setSummary(summary);
            // Both branches leave the preference enabled so the user can toggle it; the summary
            // shows the last sync time.
            if (syncEnabled) {
                setEnabled(true);
                setChecked(true);
            } else {
                setEnabled(true);
                setChecked(false);
            }
        } else {
            setSummary(null);
            setEnabled(false);
            setChecked(false);
        }
    }

    private void requestSync(Account account, String authority) {
        Bundle extras = new Bundle();
        // Marks the request as forced and expedited, so it runs now instead of waiting for the
        // sync scheduler.
        extras.putBoolean("force", true);
        extras.putBoolean("expedited", true);
        ContentResolver.requestSync(account, authority, extras);
    }
}
