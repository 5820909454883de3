/*
 * start hands over the callback and begins loading, and stop ends loading. A removal reports the
 * advert's index within its section before it left.
 */
package ignis.appstore.internal.loader;

/**
 * Loads the adverts of one section and tells its callback as they arrive or go.
 */
public interface AdvertsLoader<A> {
    void start(Callback<A> callback);

    void stop();

    interface Callback<A> {
        void advertLoaded(A advert);

        void advertRemoved(A advert, int positionInThisSectionBeforeRemove);
    }
}
