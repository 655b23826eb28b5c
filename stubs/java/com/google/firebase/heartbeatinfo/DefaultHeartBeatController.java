// Stand-in for Firebase: com.google.firebase.heartbeatinfo.DefaultHeartBeatController. It only keeps what
// it is built with; no heartbeat is ever stored or sent.
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Set;
import java.util.concurrent.Executor;

public final class DefaultHeartBeatController {
    public final Context context;
    public final String persistenceKey;
    public final Set<?> consumers;
    public final Provider<UserAgentPublisher> userAgentProvider;
    public final Executor backgroundExecutor;

    public DefaultHeartBeatController(Context context, String persistenceKey, Set<?> consumers,
                                      Provider<UserAgentPublisher> userAgentProvider, Executor backgroundExecutor) {
        this.context = context;
        this.persistenceKey = persistenceKey;
        this.consumers = consumers;
        this.userAgentProvider = userAgentProvider;
        this.backgroundExecutor = backgroundExecutor;
    }
}
