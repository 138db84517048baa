package com.xiaomi.stats;

import com.xiaomi.push.service.XMPushService;

/** Stand-in for the push SDK's job that makes a BindStatusReporter report. */
class ReportJob extends XMPushService.Job {
    private final BindStatusReporter mReporter;

    ReportJob(BindStatusReporter reporter, int type) {
        super(type);
        mReporter = reporter;
    }

    @Override
    public void run() {
        mReporter.reportBindStatus();
    }
}
