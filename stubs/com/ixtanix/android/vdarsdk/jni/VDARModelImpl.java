// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// The engine's view of one model of its database. Every VDARModelImpl handed out for the same model
// reads and writes the same record, as the native object did.
package com.ixtanix.android.vdarsdk.jni;

import java.util.HashMap;
import java.util.Map;

public class VDARModelImpl {
  /** One model of the database. */
  static final class Record {
    long id;
    String remoteID = "", name = "", path = "", author = "", description = "", priorType = "";
    long imageWidth, imageHeight, lastModif, lastDetected;
    boolean toBeDeleted;
    Map<String, String> prior = new HashMap<>();
    Object metadata = new HashMap<String, Object>();
  }

  final Record r;

  VDARModelImpl(Record r) {
    this.r = r;
  }

  /**
   * Gives the model id, where SWIG's getCPtr gives a native address; null still gives 0.
   */
  protected static long getCPtr(VDARModelImpl m) {
    return m == null ? 0 : m.r.id;
  }

  /**
   * Does nothing, where a SWIG wrapper's delete frees the native model; the shared record stays in
   * the engine.
   */
  public void delete() {
  }

  public long getModelID() {
    return r.id;
  }

  public String getRemoteID() {
    return r.remoteID;
  }

  public String getName() {
    return r.name;
  }

  public String getModelPath() {
    return r.path;
  }

  public String getAuthorName() {
    return r.author;
  }

  public String getDescription() {
    return r.description;
  }

  public long getModelImageWidth() {
    return r.imageWidth;
  }

  public long getModelImageHeight() {
    return r.imageHeight;
  }

  public boolean getToBeDeleted() {
    return r.toBeDeleted;
  }

  public long getLastDetectedTime() {
    return r.lastDetected;
  }

  public void setLastDetectedTime(long t) {
    r.lastDetected = t;
  }

  public long getLastmodif() {
    return r.lastModif;
  }

  public String getPriorType() {
    return r.priorType;
  }

  /** Null when the model has no prior. */
  public VDARPriorTypeContent getPriorTypeContent() {
    return r.priorType.isEmpty() ? null : new VDARPriorTypeContent(r.prior);
  }

  public Value getMetaData() {
    return new Value(r.metadata);
  }
}
