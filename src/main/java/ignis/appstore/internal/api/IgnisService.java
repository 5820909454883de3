/*
 * Fetches the home page and the more-apps page through one process-wide instance. That instance
 * owns the HTTP client, a Gson configured with an IgnisApp type adapter, a four-hour in-memory
 * cache, and the app's package name and language. Each page method lazily creates a single
 * IgnisRequest subclass that adds package and locale headers, then forwards to its newCall.
 * Repeated and concurrent callers therefore share one in-flight request and one cache entry.
 * Results reach a Callback through a Publisher, the UI-handler one by default, and a Subscription
 * stops delivery once unsubscribed.
 */
package ignis.appstore.internal.api;

import android.app.Application;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import ignis.appstore.internal.model.HomePage;
import ignis.appstore.internal.model.IgnisApp;
import ignis.appstore.internal.model.IgnisPage;

import java.util.concurrent.TimeUnit;

/**
 * Singleton service for calling the Ignis API.
 * <p/>
 * Callers should use {@link #forApplication(Application)} to obtain the shared instance.
 * <p/>
 * The service class also allows for consuming objects based on a thread-context. You can pass in a
 * {@link Publisher} that the service will use to coordinate the callbacks. The
 * {@link HandlerPublisher} delivers success and failure callbacks on the thread of its
 * {@link android.os.Handler}.
 */
public final class IgnisService {

  private static final String BASE_URL = "http://appstore-api.example/api/v1";

  private static final String URL_HOME = BASE_URL + "/home";
  private static final String URL_IGNIS_APPS = BASE_URL + "/more";

  /**
   * These tags are cache keys, and the two pages use distinct tags so their differently typed
   * entries never share a key.
   */
  private static final String TAG_HOME = "home-page";
  private static final String TAG_IGNIS_APPS = "ignis-page";

  private static final String HEADER_PACKAGE_NAME = "PACKAGE_NAME";
  private static final String HEADER_LOCALE = "LOCALE";

  private static IgnisService instance;
  private final OkHttpClient okClient;
  private final Gson gson;
  private final IgnisCache cache;
  private final String packageName;
  private final String locale;

  private IgnisRequest<HomePage> homeRequest;
  private IgnisRequest<IgnisPage> ignisAppsRequest;

  private IgnisService(Context context) {
    this(context, new IgnisCache(4, TimeUnit.HOURS));
  }

  private IgnisService(Context context, IgnisCache cache) {
    this.packageName = context.getPackageName();
    // Only the language part of the configured locale is sent, for example "en" for English (US).
    this.locale = context.getResources().getConfiguration().locale.getLanguage();
    this.cache = cache;
    this.okClient = new OkHttpClient();

    this.gson = new GsonBuilder()
        .registerTypeAdapter(IgnisApp.class, new IgnisAppTypeAdapter(context.getPackageManager()))
        .create();
  }

  /**
   * Synchronized so that two threads calling for the first time at once still create a single
   * instance; later calls return that same instance.
   */
  public static synchronized IgnisService forApplication(Application application) {
    if (instance == null) {
      instance = new IgnisService(application);
    }
    return instance;
  }

  public Subscription<HomePage> homePage(Callback<HomePage> callback) {
    return homePage(callback, HandlerPublisher.uiHandlerPublisher());
  }

  public Subscription<HomePage> homePage(Callback<HomePage> callback, Publisher publisher) {
    // Checks once without the lock and again inside it, so the request object is created at most
    // once while the already-created path skips locking.
    if (homeRequest == null) {
      synchronized (this) {
        if (homeRequest == null) {
          homeRequest = new IgnisHomeRequest(cache, TAG_HOME);
        }
      }
    }
    return homeRequest.newCall(callback, publisher);
  }

  public Subscription<IgnisPage> ignisAppsPage(Callback<IgnisPage> callback) {
    return ignisAppsPage(callback, HandlerPublisher.uiHandlerPublisher());
  }

  public Subscription<IgnisPage> ignisAppsPage(Callback<IgnisPage> callback,
      Publisher publisher) {
    if (ignisAppsRequest == null) {
      synchronized (this) {
        if (ignisAppsRequest == null) {
          ignisAppsRequest = new IgnisMoreAppsRequest(cache, TAG_IGNIS_APPS);
        }
      }
    }
    return ignisAppsRequest.newCall(callback, publisher);
  }

  /**
   * onSuccess may receive null when the body deserializes to null.
   */
  public interface Callback<T> {

    void onSuccess(T result);

    void onFailure(Throwable errorCause, ErrorKind errorKind);
  }

  public interface Publisher {

    <T> void publishSuccess(final Subscription<T> subscription, final T result);

    <T> void publishFailure(final Subscription<T> subscription, final Throwable throwable,
        final ErrorKind errorKind);
  }

  /**
   * A Subscription is both the handle returned to callers and the record a request keeps until its
   * call completes. The callback field is its only state.
   */
  public static class Subscription<T> {

    private Callback<T> callback;

    public Subscription(Callback<T> callback) {
      this.callback = callback;
    }

    @CallSuper public void unsubscribe() {
      // Nullifying the callback will cause invocations later to not have any callback to call.
      // This, in turn, will cause it to not be able to call callbacks on an unsubscribed
      // context such as another Activity.
      callback = null;
    }

    public final boolean isUnsubscribed() {
      return callback == null;
    }

    public final Callback<T> callback() {
      return callback;
    }
  }

  /**
   * Declared as inner classes so the constructor can read the service's gson and okClient, and
   * newOkRequest can add packageName and locale each time a request is built.
   */
  private final class IgnisHomeRequest extends IgnisRequest<HomePage> {

    public IgnisHomeRequest(IgnisCache cache, String tag) {
      super(URL_HOME, HomePage.class, gson, okClient, cache, tag);
    }

    @NonNull @Override protected Request.Builder newOkRequest() {
      return super.newOkRequest()
          .addHeader(HEADER_PACKAGE_NAME, packageName)
          .addHeader(HEADER_LOCALE, locale);
    }
  }

  private final class IgnisMoreAppsRequest extends IgnisRequest<IgnisPage> {

    public IgnisMoreAppsRequest(IgnisCache cache, String tag) {
      super(URL_IGNIS_APPS, IgnisPage.class, gson, okClient, cache, tag);
    }

    @NonNull @Override protected Request.Builder newOkRequest() {
      return super.newOkRequest()
          .addHeader(HEADER_PACKAGE_NAME, packageName)
          .addHeader(HEADER_LOCALE, locale);
    }
  }
}
