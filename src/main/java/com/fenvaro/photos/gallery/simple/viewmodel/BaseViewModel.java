package com.fenvaro.photos.gallery.simple.viewmodel;

import android.app.Application;

import androidx.lifecycle.h0_2;

import com.fenvaro.lib.photos.editor.widget.ContextScope;

import coroutine.ScopeFactory;

import kotlinx.coroutines.n0_2;

import overflow.OverflowPolicy;

import checks.ParamChecks;

/**
 * Base for the simple view models: owns a coroutine scope, a shared event flow exposed read-only
 * through eventFlow, a message LiveData, and a progress tracker.
 */
public class BaseViewModel extends androidx.lifecycle.a_2 {
    public final kotlinx.coroutines.flow.k_2 eventFlow;
    public final kotlinx.coroutines.flow.q_2 events;
    public final h0_2 messageLiveData;
    public final ProgressTracker progressTracker;
    public final ContextScope scope;

    public BaseViewModel(Application application) {
        super(application);
        ParamChecks.checkParameter("application", application);
        kotlinx.coroutines.scheduling.f_2 dispatcher = n0_2.a;
        this.scope = ScopeFactory.create(kotlinx.coroutines.internal.m_2.a);
        // No replay and no buffer: events reach only current collectors, and emit suspends until
        // they take it.
        kotlinx.coroutines.flow.q_2 sharedFlow = new kotlinx.coroutines.flow.q_2(0, 0, OverflowPolicy.SUSPEND);
        this.events = sharedFlow;
        this.eventFlow = new kotlinx.coroutines.flow.k_2(sharedFlow);
        this.messageLiveData = new h0_2();
        // Created last because the tracker keeps a reference to this model.
        this.progressTracker = new ProgressTracker(this);
    }

    public final void refresh(boolean showDialog) {
        // Runs in the view model's lifecycle scope and is cancelled when the model is cleared.
        okio.r_2.w(com.bumptech.glide.c_2.F(this), null, new EmitDialogStateLambda(this, showDialog, null), 3);
    }
}
