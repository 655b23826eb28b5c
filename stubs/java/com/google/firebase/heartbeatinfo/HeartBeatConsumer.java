// Stand-in for Firebase: com.google.firebase.heartbeatinfo.HeartBeatConsumer (a marker interface).
package com.google.firebase.heartbeatinfo;

public interface HeartBeatConsumer {
}
