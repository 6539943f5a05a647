package com.bytedance.android.iterator;

import java.util.ListIterator;

/**
 * List iterator that transforms iterable list elements from type {@link F} to type {@link T}.
 *
 * <p>The iterator doesn't support all modification functions.
 *
 * @param <F> type of source element
 * @param <T> type of target element
 */
public abstract class TransformingListIterator<F, T> extends TransformingIterator<F, T> implements ListIterator<T> {
    /**
     * Constructs iterator with source {@code backingIterator}.
     *
     * @param backingIterator List iterator to transform.
     */
    public TransformingListIterator(ListIterator<? extends F> backingIterator) {
        super(backingIterator);
    }

    @Override
    public void add(T t) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasPrevious() {
        return Iterators.asListIterator(backingIterator).hasPrevious();
    }

    @Override
    public final int nextIndex() {
        return Iterators.asListIterator(backingIterator).nextIndex();
    }

    @Override
    public final T previous() {
        return transform(Iterators.asListIterator(backingIterator).previous());
    }

    @Override
    public final int previousIndex() {
        return Iterators.asListIterator(backingIterator).previousIndex();
    }

    @Override
    public void set(T t) {
        throw new UnsupportedOperationException();
    }
}
