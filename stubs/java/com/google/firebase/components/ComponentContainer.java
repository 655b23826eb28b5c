// Stand-in for Firebase: com.google.firebase.components.ComponentContainer. Only the members the app calls.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Set;

public interface ComponentContainer {
    <T> T get(Class<T> anInterface);

    <T> T get(Qualified<T> anInterface);

    <T> Set<T> setOf(Class<T> anInterface);

    <T> Provider<T> getProvider(Class<T> anInterface);
}
