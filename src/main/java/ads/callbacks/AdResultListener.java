package ads.callbacks;

import aderror.ErrorInfo;

/**
 * Callback carrying the result of an ad operation.
 */
public interface AdResultListener {
    void onResult(ErrorInfo result);
}
