/*
 * Works out the CreationExtras for a fragment-scoped view model at the moment it is first created.
 * It holds an optional producer and the lazy owner.
 */
package com.veltaria.ui;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The fragment counterpart of CreationExtrasProvider, for view models owned by a fragment's store
 * (CreateAccountFragment): the producer's extras when the producer and its result are non-null,
 * else the owner's default extras, else empty extras. The owner lazy is the same instance the
 * store and factory providers use.
 */
public final class FragmentCreationExtrasProvider extends Lambda implements Function0 {
    final Function0 extrasProducer;
    /**
     * Read only when the producer is absent or returns null. When the producer supplies extras,
     * this lookup never touches the owner.
     */
    final Lazy ownerLazy;

    public FragmentCreationExtrasProvider(Function0 extrasProducer, Lazy ownerLazy) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.ownerLazy = ownerLazy;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras extras = this.extrasProducer != null ? (CreationExtras) this.extrasProducer.invoke() : null;
        if (extras != null) {
            return extras;
        }
        ViewModelStoreOwner owner = (ViewModelStoreOwner) this.ownerLazy.getValue();
        // An owner that is only a ViewModelStoreOwner has no default extras, so it falls through
        // to CreationExtras.Empty rather than null.
        HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
        return factoryOwner != null ? factoryOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
    }
}
