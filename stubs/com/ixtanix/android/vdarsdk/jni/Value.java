// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// A JSON value (object, array, string, number) as the engine hands out a model's metadata.
package com.ixtanix.android.vdarsdk.jni;

import java.util.List;
import java.util.Map;

public class Value {
  private final Object v;

  public Value(Object v) {
    this.v = v;
  }

  public boolean isObject() {
    return v instanceof Map;
  }

  public boolean isArray() {
    return v instanceof List;
  }

  public boolean isString() {
    return v instanceof String;
  }

  public long size() {
    return isObject() ? ((Map<?, ?>) v).size() : isArray() ? ((List<?>) v).size() : 0;
  }

  /** The member named key of an object; null when absent or not an object. */
  public Value getValue(String key) {
    return isObject() && ((Map<?, ?>) v).containsKey(key) ? new Value(((Map<?, ?>) v).get(key)) : null;
  }

  public Value getValueAtIndex(long i) {
    return isArray() && i >= 0 && i < size() ? new Value(((List<?>) v).get((int) i)) : null;
  }

  public String asString() {
    return isString() ? (String) v : null;
  }

  public StringVector getMemberNames() {
    StringVector names = new StringVector();
    if (isObject()) for (Object k : ((Map<?, ?>) v).keySet()) names.add(String.valueOf(k));
    return names;
  }
}
