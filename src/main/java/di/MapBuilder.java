package di;

import java.util.Collections;
import java.util.Map;

import dagger.internal.DaggerCollections;

public final class MapBuilder {
  private final Map map;

  private MapBuilder(int size) {
    map = DaggerCollections.newLinkedHashMapWithExpectedSize(size);
  }

  /**
   * Creates a new {@link MapBuilder} with {@code size} capacity.
   *
   * @param size the size of the map builder.
   */
  public static MapBuilder create(int size) {
    return new MapBuilder(size);
  }

  /**
   * Returns an unmodifiable map that contains the key value pairs.
   */
  public Map build() {
    switch (this.map.size()) {
      case 0:
        // An empty builder yields the shared empty map, not a wrapper.
        return Collections.emptyMap();

      default:
        // This is a read-only view: later put calls on this builder still show in the returned
        // map.
        return Collections.unmodifiableMap(this.map);
    }
  }

  public MapBuilder put(Object key, Object value) {
    // A duplicate key replaces the earlier value.
    map.put(key, value);
    return this;
  }
}
