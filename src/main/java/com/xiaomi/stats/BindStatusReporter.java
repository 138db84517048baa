/*
 * Turns the first change of one client login out of the binding state into a single stats event.
 * register attaches this object as a status listener on the login info and captures the push
 * service's current connection. onChange latches the first transition whose old state is binding
 * and schedules a job on the push service. reportBindStatus detaches the listener, then builds and
 * queues the event. register must run before reportBindStatus, because the event's host is read
 * from the captured connection.
 */
package com.xiaomi.stats;

import com.xiaomi.push.service.PushClientsManager;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.thrift.ChannelStatsType;
import com.xiaomi.push.thrift.StatsEvent;
import com.xiaomi.smack.Connection;

class BindStatusReporter implements PushClientsManager.ClientLoginInfo.ClientStatusListener {
    private Connection connection;
    private PushClientsManager.ClientStatus bindState;
    private PushClientsManager.ClientLoginInfo callback;
    /**
     * Latch set by the first transition out of binding; once true, later transitions no longer
     * overwrite bindState or errorReason.
     */
    private boolean stateChanged = false;
    private int errorReason;
    private XMPushService pushService;

    BindStatusReporter(XMPushService pushService, PushClientsManager.ClientLoginInfo callback) {
        this.pushService = pushService;
        this.bindState = PushClientsManager.ClientStatus.binding;
        this.callback = callback;
    }

    private void unregister() {
        callback.removeListener(this);
    }

    final void reportBindStatus() {
        unregister();
        // Nothing is reported when no transition out of binding was seen, or when that transition
        // carried reason 11; the listener is detached in both cases.
        if (!stateChanged || errorReason == 11) {
            return;
        }

        StatsEvent message = StatsHelper.getInstance().createBaseEvent();

        switch (bindState) {
            case unbind:
                if (errorReason == 17) {
                    message.type = ChannelStatsType.BIND_TCP_READ_TIMEOUT.getValue();
                } else if (errorReason == 21) {
                    message.type = ChannelStatsType.BIND_TIMEOUT.getValue();
                } else {
                    // For any other unbind reason, the type and annotation come from analysing the
                    // connection stats' last error; a NullPointerException there drops the event
                    // entirely.
                    try {
                        StatsAnalyzer.ErrorInfo info = StatsAnalyzer.analyzeBindError(StatsHelper.getConnectionStats().getLastError());
                        message.type = info.type.getValue();
                        message.setAnnotation(info.annotation);
                    } catch (NullPointerException nil) {
                        message = null;
                    }
                }
                break;
            case binded:
                message.type = ChannelStatsType.BIND_SUCCESS.getValue();
                break;
        }

        if(null != message){
            message.setHost(this.connection.getHost());
            message.setUser(this.callback.userId);
            message.value = 1;
            // The channel id is parsed as an int and narrowed to a byte, so "300" becomes 44; a
            // non-numeric id leaves the chid unset, but the event is still added.
            try {
                message.setChid((byte) Integer.parseInt(this.callback.channelId));
            } catch (NumberFormatException e) {

            }
            StatsHelper.getInstance().add(message);
        }
    }

    void register() {
        this.callback.addListener(this);
        this.connection = this.pushService.getCurrentConnection();
    }

    @Override
    public void onChange(PushClientsManager.ClientStatus oldState, PushClientsManager.ClientStatus newState, int reason) {
        // Only a change whose old state is binding is recorded, and only once, yet a report job is
        // scheduled on every call.
        if (!stateChanged && oldState == PushClientsManager.ClientStatus.binding) {
            bindState = newState;
            errorReason = reason;
            stateChanged = true;
        }
        pushService.executeJob(new ReportJob(this, 4));
    }
}
