/*
 * Immutable value event holding one activity result, made of a request code, a result code and the
 * result Intent, with equality and hash over all three.
 */
package app.event;

import android.content.Intent;

import checks.ParamChecks;

public final class HomeActivityResultEvent {
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public HomeActivityResultEvent(int i, int i2, Intent intent) {
        requestCode = i;
        resultCode = i2;
        data = intent;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HomeActivityResultEvent)) {
            return false;
        } else {
            HomeActivityResultEvent other = (HomeActivityResultEvent) obj;
            // The cheap int comparisons run before the Intent check.
            if (requestCode != other.requestCode) {
                return false;
            }
            if (resultCode != other.resultCode) {
                return false;
            }
            if (!ParamChecks.areEqual(data, other.data)) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final int hashCode() {
        int i;
        // The hash is (requestCode × 31 + resultCode) × 31 + hash(data), with null data counting
        // as 0. For example, requestCode 2, resultCode -1 and null data give (62 - 1) × 31 = 1891.
        final int i2 = ((requestCode * 31) + resultCode) * 31;
        if (data == null) {
            i = 0;
        } else {
            i = this.data.hashCode();
        }
        return (i2 + i);
    }

    @Override
    public final String toString() {
        return "HomeActivityResultEvent(requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data + ")";
    }
}
