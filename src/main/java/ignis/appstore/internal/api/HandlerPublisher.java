/*
 * Delivers request results to a subscription's callback on the thread of a given Handler. It calls
 * through at once when already on that thread and posts a Runnable otherwise. Null or unsubscribed
 * subscriptions are dropped silently. A posted delivery re-checks the subscription when it runs,
 * so unsubscribing before the Runnable executes still stops the callback.
 */
package ignis.appstore.internal.api;

import android.os.Handler;
import android.os.Looper;

import ignis.appstore.internal.util.UiUtil;

/**
 * A {@link IgnisService.Publisher} implementation that uses a {@link Handler} to check if
 * {@link IgnisService.Publisher#publishFailure(IgnisService.Subscription, Throwable, ErrorKind)} or
 * {@link IgnisService.Publisher#publishSuccess(IgnisService.Subscription, Object)} can be called
 * synchronously on the poster's thread or must be called asynchronously by posting on a
 * {@link Handler}.
 */
public final class HandlerPublisher implements IgnisService.Publisher {

  /**
   * One shared instance built on UiUtil.UI_HANDLER and returned by uiHandlerPublisher, so callers
   * need not create a publisher per call.
   */
  private final static HandlerPublisher uiHandlerPublisher =
      new HandlerPublisher(UiUtil.UI_HANDLER);

  private final Handler handler;

  /**
   * Create a {@link HandlerPublisher} using the specified {@code handler} as the {@link Handler} to
   * use for publishing.
   */
  public HandlerPublisher(Handler handler) {
    this.handler = handler;
  }

  /**
   * Get a {@link HandlerPublisher} that was already instantiated using the main UI
   * {@link Handler}.
   */
  public static HandlerPublisher uiHandlerPublisher() {
    return uiHandlerPublisher;
  }

  @Override
  public <T> void publishSuccess(final IgnisService.Subscription<T> subscription, final T result) {
    if (subscription == null) return;

    if (subscription.isUnsubscribed()) return;

    // Calling inline keeps delivery synchronous, so a caller already on the handler thread
    // receives onSuccess before publishSuccess returns.
    if (isOnHandlerThread()) {
      subscription.callback().onSuccess(result);
    } else {
      handler.post(new Runnable() {
        @Override
        public void run() {
          // Make sure that the subscription has not become unsubscribed in between.
          if (!subscription.isUnsubscribed()) {
            subscription.callback().onSuccess(result);
          }
        }
      });
    }
  }

  @Override
  public <T> void publishFailure(final IgnisService.Subscription<T> subscription,
      final Throwable throwable, final ErrorKind errorKind) {
    if (subscription == null) return;

    if (subscription.isUnsubscribed()) return;

    if (isOnHandlerThread()) {
      subscription.callback().onFailure(throwable, errorKind);
    } else {
      handler.post(new Runnable() {
        @Override
        public void run() {
          // Make sure that the subscription has not become unsubscribed in between.
          if (!subscription.isUnsubscribed()) {
            subscription.callback().onFailure(throwable, errorKind);
          }
        }
      });
    }
  }

  /**
   * Compares loopers rather than threads. On a thread without a Looper, Looper.myLooper() returns
   * null, which never equals the handler's looper, so delivery is posted.
   */
  private boolean isOnHandlerThread() {
    return handler.getLooper() == Looper.myLooper();
  }
}
