// Stand-in for the Smaato SDK's CSM presenter builder: ad object -> interactor -> presenter.
package com.smaato.sdk.core.csm;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.fi.Function;

public class CsmAdPresenterBuilderImpl<T> {
    private final Function<CsmAdObject, CsmAdInteractor> interactorFunction;
    private final PresenterFactory<T> presenterFactory;

    public CsmAdPresenterBuilderImpl(Logger logger, CsmAdResponseParser parser,
                                     Function<CsmAdObject, CsmAdInteractor> interactorFunction,
                                     PresenterFactory<T> presenterFactory) {
        this.interactorFunction = interactorFunction;
        this.presenterFactory = presenterFactory;
    }

    public T buildAdPresenter(CsmAdObject adObject) {
        return presenterFactory.create(interactorFunction.apply(adObject));
    }

    public interface PresenterFactory<T> {
        T create(CsmAdInteractor interactor);
    }
}
