/*
 * Performs one GET to a fixed URL, turns the body into a T with Gson and shares the result among
 * all callers. newCall serves an unexpired cached value immediately. Otherwise it queues the
 * caller's subscription, and only the first queued subscription starts an OkHttp call, so
 * concurrent callers wait on one request. When the call ends, okCallback stores the result in the
 * cache entry, takes and empties the subscription list under the lock, and notifies each
 * subscriber through its own Publisher. Once the list is empty, the next uncached newCall starts a
 * fresh request.
 */
package ignis.appstore.internal.api;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import ignis.appstore.internal.util.Preconditions;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Defines a request to the Ignis API. To start a new call, use
 * {@link #newCall(IgnisService.Callback, IgnisService.Publisher)}.
 * <p/>
 * You can optionally add more headers to the request by overriding {@link #newOkRequest()}
 * <p/>
 * You can also optionally customize the mechanism in which we deserialize by overriding
 * {@link #deserialize(Response)}.
 */
public class IgnisRequest<T> {

  private final String url;
  private final Gson gson;
  private final Type responseType;
  /**
   * Obtained once from the cache by tag, so requests built with the same tag share one cached
   * value.
   */
  private final IgnisCache.Entry<T> entry;
  /**
   * Subscriptions waiting for the call in flight. The list is guarded by this object's monitor,
   * which both newCall and copyAndClearSubsLocked take.
   */
  private final ArrayList<PubSub> subscriptions;

  private OkHttpClient okClient;

  public IgnisRequest(String url, Type responseType, Gson gson, OkHttpClient okClient,
      IgnisCache cache, String tag) {
    this.url = url;
    this.responseType = responseType;
    this.entry = cache.getEntry(Preconditions.checkNotNull(tag));
    this.gson = gson;
    this.okClient = okClient;
    this.subscriptions = new ArrayList<>(2);
  }

  public final IgnisService.Subscription<T> newCall(IgnisService.Callback<T> callback,
      IgnisService.Publisher publisher) {
    final PubSub pubSub = new PubSub(callback, publisher);
    boolean startCall = false;

    synchronized (this) {
      // If entry is expired, let's set it to null.
      final T instance = entry.isExpired() ? null : entry.get();
      // A cached null, whether from a null deserialize result or a never-set entry, falls through
      // to a network call because set(null) expires at once.
      if (instance != null) {
        // The data is still valid, dispatch a success callback and return.
        pubSub.publisher.publishSuccess(pubSub, instance);
        return pubSub;
      }
      // Add the subscription to the list of listeners that we will notify when we are finished.
      subscriptions.add(pubSub);
      // Enqueue a call if this constitutes the first real call meaning no call is still alive.
      startCall = subscriptions.size() == 1;
    }

    // The request is built and enqueued outside the lock, so other callers of newCall are not held
    // up by OkHttp setup.
    if (startCall) {
      final Request okRequest = newOkRequest().build();
      final Call call = okClient.newCall(okRequest);
      call.enqueue(okCallback);
    }

    return pubSub;
  }

  /**
   * Creates an OkHttp {@link Request.Builder} that will be used to create the {@link Request} for
   * this call site. Set additional headers or additional properties on this {@link
   * com.squareup.okhttp.Request}.
   */
  @NonNull
  protected Request.Builder newOkRequest() {
    return new Request.Builder().url(url).get();
  }

  /**
   * Atomically copy and clear the list of subscriptions.
   */
  @NonNull private synchronized ArrayList<PubSub> copyAndClearSubsLocked() {
    final ArrayList<PubSub> list = new ArrayList<>(subscriptions);
    subscriptions.clear();
    return list;
  }

  /**
   * Deserialize the {@link com.squareup.okhttp.Response} into a type of {@link T}
   * <p/>
   * Note: Do this on a background thread.
   *
   * @param response the {@link com.squareup.okhttp.Response} that we received from the API.
   * @return this method is allowed to return null and that value will be forwarded.
   * @throws IOException if we encountered an error deserializing the {@link
   * com.squareup.okhttp.Response}
   */
  protected T deserialize(Response response) throws IOException {
    return gson.fromJson(response.body().charStream(), responseType);
  }

  /**
   * Check if this status code is a success.
   */
  public static boolean isResponseCodeSuccess(int responseCode) {
    // For example, 200 and 299 pass, while 300 and 404 fail, so redirects are not treated as
    // success here.
    return (responseCode >= 200) && (responseCode < 300);
  }

  private final Callback okCallback = new Callback() {
    @Override public void onFailure(Request request, IOException e) {
      // Check if the error is because we canceled the request.
      final String message = e.getMessage();
      // Only a message exactly equal to "Canceled" becomes GENERAL_ERROR. Any other IOException,
      // including one with a null message, is a NETWORK_ERROR.
      final ErrorKind errorKind =
          "Canceled".equals(message) ? ErrorKind.GENERAL_ERROR : ErrorKind.NETWORK_ERROR;
      publishError(e, errorKind);
    }

    @Override public void onResponse(Response response) throws IOException {
      if (!isResponseCodeSuccess(response.code())) {
        publishError(new IllegalStateException("Bad response code: " + response.code()),
            ErrorKind.GENERAL_ERROR);
        return;
      }

      final T instance;

      try {
        instance = deserialize(response);
        // The cache is updated before subscribers are notified, so a newCall arriving now is
        // served from the entry instead of starting another call.
        entry.set(instance);

        ArrayList<PubSub> list = copyAndClearSubsLocked();
        for (int i = 0; i < list.size(); i++) {
          final PubSub pubSub = list.get(i);
          pubSub.publisher.publishSuccess(pubSub, instance);
        }
      } catch (Exception e) {
        // Any exception from deserialize, including Gson parse errors, is reported here as
        // GENERAL_ERROR. A non-2xx status is reported with the same kind before the body is read.
        publishError(e, ErrorKind.GENERAL_ERROR);
      }
    }
  };

  private void publishError(Exception e, ErrorKind errorKind) {
    ArrayList<PubSub> list = copyAndClearSubsLocked();
    for (int i = 0; i < list.size(); i++) {
      final PubSub pubSub = list.get(i);
      pubSub.publisher.publishFailure(pubSub, e, errorKind);
    }
  }

  private final class PubSub extends IgnisService.Subscription<T> {

    private final IgnisService.Publisher publisher;

    public PubSub(IgnisService.Callback<T> callback, IgnisService.Publisher publisher) {
      super(callback);
      this.publisher = publisher;
    }
  }
}
