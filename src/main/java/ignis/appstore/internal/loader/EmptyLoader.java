/*
 * Both methods do nothing: the callback is never called, so the section stays empty.
 */
package ignis.appstore.internal.loader;

/**
 * The loader of a section without adverts: it loads nothing.
 */
public final class EmptyLoader<A> implements AdvertsLoader<A> {
    @Override
    public void start(Callback<A> callback) {
    }

    @Override
    public void stop() {
    }
}
