/*
 * Value event that carries the time item to resume on in the detail view, with showingDetail set
 * true by its only constructor; equality and hashing combine both fields.
 */
package app.timedetail;

import app.data.TimeItem;

import checks.ParamChecks;

public final class TimeDetailResumeEvent {
    public final TimeItem currentTime;
    public final boolean showingDetail;

    public TimeDetailResumeEvent(TimeItem timeItem) {
        this.showingDetail = true;
        this.currentTime = timeItem;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equal only to another event with the same flag and equal time items.
        if (obj instanceof TimeDetailResumeEvent) {
            TimeDetailResumeEvent timeDetailResumeEvent = (TimeDetailResumeEvent) obj;
            return this.showingDetail == timeDetailResumeEvent.showingDetail && ParamChecks.areEqual(this.currentTime, timeDetailResumeEvent.currentTime);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: showingDetail true and a time item hashing to 100 give 1 * 31 + 100 = 131.
        int r0 = this.showingDetail ? 1 : 0;
        return this.currentTime.hashCode() + (r0 * 31);
    }

    @Override
    public final String toString() {
        return "TimeDetailResumeEvent(showingDetail=" + this.showingDetail + ", currentTime=" + this.currentTime + ")";
    }
}
