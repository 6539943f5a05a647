package com.bytedance.android.iterator;

import com.smaato.sdk.core.util.Objects;

import java.util.Iterator;

/**
 * Iterator that transforms iterable elements from type {@link F} to type {@link T}.
 *
 * @param <F> source type to transform
 * @param <T> target type to transform from source
 */
public abstract class TransformingIterator<F, T> implements Iterator<T> {
    public final Iterator<? extends F> backingIterator;

    /**
     * Constructs iterator with source {@code backingIterator}.
     *
     * @param backingIterator source iterator to transform.
     */
    public TransformingIterator(final Iterator<? extends F> backingIterator) {
        this.backingIterator = Objects.requireNonNull(backingIterator);
    }

    @Override
    public final boolean hasNext() {
        return backingIterator.hasNext();
    }

    @Override
    public final T next() {
        return transform(backingIterator.next());
    }

    @Override
    public final void remove() {
        backingIterator.remove();
    }

    /**
     * Transforms the element for an iterable.
     * This object is called for every element in the {@code backingIterator}.
     *
     * @param element element from the {@code backingIterator}.
     * @return {@code element} that was transformed to {@link T}.
     */
    public abstract T transform(F element);
}
