/*
 * Keeps one mutable Entry per string key in memory, each holding the last value stored and the
 * time after which that value counts as expired. getEntry hands out the same Entry object for a
 * key every time, creating an empty one on first use. A holder can therefore keep the reference
 * and later set or read it directly. Expiry is measured from each set, using the duration given to
 * the constructor.
 */
package ignis.appstore.internal.api;

import android.support.annotation.Nullable;
import android.support.v4.util.SimpleArrayMap;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * In-memory cache solution for storing the parsed responses.
 */
public final class IgnisCache {

  private final long entryExpiry;
  private final SimpleArrayMap<String, Entry> entries;

  /**
   * A constructor for an {@link IgnisCache} with the following params.
   *
   * @param expiryDuration a length of time until an entry in the cache is deemed expired
   * @param expiryUnit the unit of time with which the {@code expiryDuration} is represented
   */
  public IgnisCache(long expiryDuration, TimeUnit expiryUnit) {
    // Stored in milliseconds so it can be added directly to System.currentTimeMillis(). For
    // example, 4 hours becomes 14,400,000.
    this.entryExpiry = expiryUnit.toMillis(expiryDuration);
    entries = new SimpleArrayMap<>(4);
  }

  /**
   * Obtains an existing {@link Entry} with reference to {@code key} if it exists, or creates a
   * new one if not found.
   *
   * @param key the key for identifying the {@link Entry}
   * @param <T> the type of object to be cached
   * @return a cached {@link Entry} by combining a time-to-live value to the cached object
   */
  @SuppressWarnings("unchecked")
  @Nullable
  public <T> Entry<T> getEntry(String key) {
    Entry typeErased = null;
    Entry<T> entry = null;
    // Try to retrieve an existing entry and cast it to the appropriate type.
    try {
      typeErased = entries.get(key);
      entry = (Entry<T>) typeErased;
    } catch (ClassCastException e) {
      // If we get this, then we have two entries with the same key but that contains values
      // of different types. Not a good thing.
      Timber.e("Duplicate key, found entry of different type: %s", typeErased);
      throw e;
    }

    // If entry is null, we create a new entry for that key and use that for the caller to use.
    if (entry == null) entry = createEntry(key);

    // We should now be returning a non-null entry.
    return entry;
  }

  /**
   * The new entry is stored before it is returned, so the next getEntry for the same key finds
   * this same object instead of creating another.
   */
  private <T> Entry<T> createEntry(String key) {
    final Entry<T> entry = new Entry<>(key);
    entries.put(key, entry);
    return entry;
  }

  /**
   * Declared as an inner class so that set can read the owning cache's entryExpiry.
   */
  public final class Entry<T> {

    public final String key;

    private T value;
    /**
     * Starts at 0, so a never-set entry is already expired because the current time is greater
     * than 0. isExpired only turns false after a non-null set.
     */
    private long validUntil;

    public Entry(String key) {
      this.key = key;
    }

    /**
     * Store a generic object form of type {@link T} as the value of this entry and calculate the
     * time at which this value is valid until based on the time of now + the expiry duration.
     * If {@code value} is null, we set the cached value to null but its expiration status will
     * always be {@code true} when you call {@link #isExpired()}.
     *
     * @param value the generic object form to keep as the value of this entry
     */
    public void set(T value) {
      this.value = value;
      if (value == null) {
        // Immediately expire a null value.
        validUntil = -1;
      } else {
        validUntil = System.currentTimeMillis() + entryExpiry;
      }
    }

    /** Check if this entry is expired. If {@code true}, the value is deemed null. */
    public boolean isExpired() {
      // The comparison is strictly greater. If set runs at time 1,000 with a 500 ms expiry,
      // validUntil is 1,500 and the entry is still valid at exactly 1,500.
      return System.currentTimeMillis() > validUntil;
    }

    /** Get the value of this entry, whether or not it is expired. */
    public T get() {
      return value;
    }

    @Override
    public String toString() {
      String valueString = value != null ? value.toString() : "";
      return "Entry[key=" + key + ", value=" + valueString + ", isExpired=" + isExpired() + "]";
    }
  }
}
