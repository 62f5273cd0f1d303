// Stand-in for the AR SDK's native engine layer (SWIG wrappers over libVDARSDKEngine, which is
// not in the tree and which no registry serves): plain Java in place of the native code.
// The engine: a model database kept in a folder (one sub-folder per model, unpacked from its
// archive, and an index file models.json written by saveDB), the renderer, the pose and the licence
// certificate. Image recognition itself is native code that no stand-in can do: a processed frame
// finds no model and no code.
package com.ixtanix.android.vdarsdk.jni;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class VDAREngine {
  private static final int MAX_MODELS = 1000;
  private final File dbDir;
  private final Map<Long, VDARModelImpl.Record> models = new LinkedHashMap<>();
  private final ReentrantLock lock = new ReentrantLock();
  private final VDARRenderingEngine renderer = new VDARRenderingEngine();
  private final VDARPoseAggregator poses = new VDARPoseAggregator();
  private final VDARCertificate certificate;
  private long nextID = 1, modelHint;
  private int recognizableCodes;
  private boolean codeRecognition;
  private VDARDeviceOrientation orientation = VDARDeviceOrientation.VDAR_DEVICE_ORIENTATION_PORTRAIT;
  private final List<String> scripts = new ArrayList<>();

  public VDAREngine(String localDBDir, String apiKey, long rights) {
    dbDir = new File(localDBDir);
    certificate = new VDARCertificate(apiKey, rights);
    certificate.verify();
    loadDB();
  }

  /**
   * Returns a fixed string, where the native engine reports its own SDK version.
   */
  public static String getSDK_VERSION() {
    return "standin-1";
  }

  public VDARRenderingEngine getRenderingEngine() {
    return renderer;
  }

  public VDARPoseAggregator getPoseAggregator() {
    return poses;
  }

  public VDARCertificate getCertificate() {
    return certificate;
  }

  public void verifyCertificate() {
    certificate.verify();
  }

  public void lockEngine() {
    lock.lock();
  }

  public void unlockEngine() {
    if (lock.isHeldByCurrentThread()) lock.unlock();
  }

  public void startRendering() {
    renderer.startRendering();
  }

  public void stopRendering() {
    renderer.stopRendering();
  }

  public synchronized void setRecognizableCode(int codeTypes) {
    recognizableCodes = codeTypes;
  }

  public synchronized void setCodeRecognitionState(boolean on) {
    codeRecognition = on;
  }

  public synchronized void setDeviceOrientation(VDARDeviceOrientation o) {
    orientation = o;
  }

  public synchronized void setModelHint(long id) {
    modelHint = id;
  }

  public void clearCurrentDetection() {
    poses.reset();
    renderer.show(RenderingState.RENDERING_EMPTY);
  }

  /** Records the script; the stand-in has no interpreter for the engine's script language. */
  public synchronized void processStartupScriptFile(String script, boolean firstRun) {
    scripts.add(script);
  }

  /** Without the native recogniser no model is found in the frame. */
  public void processNewFrame(VDARImage frame, double time, VDARRecognitionResult result) {
    result.set(RecognitionState.STATE_NO_MODEL, null);
  }

  /** Without the native code reader no code is found in the frame. */
  public VDARCodeImplVector recognizeCodes() {
    return new VDARCodeImplVector();
  }

  public synchronized void releaseMemory() {
    renderer.unloadRenderingData();
  }

  public synchronized long getNbModelsInDB() {
    return models.size();
  }

  public synchronized long getNbDocumentsInDB() {
    return models.size();
  }

  public long getNbMaxDocumentsInDB() {
    return MAX_MODELS;
  }

  public synchronized VDARModelImpl getModel(long id) {
    VDARModelImpl.Record r = models.get(id);
    return r == null ? null : new VDARModelImpl(r);
  }

  public synchronized VDARModelImpl getModelForRemoteID(String remoteID) {
    for (VDARModelImpl.Record r : models.values()) if (r.remoteID.equals(remoteID)) return new VDARModelImpl(r);
    return null;
  }

  public synchronized Iterable<Long> getModelsIDs() {
    return new ArrayList<>(models.keySet());
  }

  public synchronized Iterable<StringUnsignedIntUnorderedMapIteratorElement> getModelsRemoteIDs() {
    List<StringUnsignedIntUnorderedMapIteratorElement> l = new ArrayList<>();
    for (VDARModelImpl.Record r : models.values()) if (!r.remoteID.isEmpty()) l.add(new StringUnsignedIntUnorderedMapIteratorElement(r.remoteID, r.id));
    return l;
  }

  /** True when the remote model is not in the database or is older than the server's timestamp. */
  public synchronized boolean shouldUpdateRemoteModel(String remoteID, long timestamp) {
    VDARModelImpl m = getModelForRemoteID(remoteID);
    return m == null || m.getLastmodif() < timestamp;
  }

  /** Marks the model for deletion; pruneModels removes it. */
  public synchronized boolean deleteModel(VDARModelImpl m) {
    VDARModelImpl.Record r = models.get(m.getModelID());
    if (r == null) return false;
    r.toBeDeleted = true;
    return true;
  }

  public synchronized void pruneModels() {
    List<Long> gone = new ArrayList<>();
    for (VDARModelImpl.Record r : models.values()) if (r.toBeDeleted) gone.add(r.id);
    for (Long id : gone) deleteTree(new File(models.remove(id).path));
  }

  /**
   * Unpacks a model archive (zip) into its own folder of the database. A model already known
   * under the same remote id is replaced. On failure error[0] says why and null is returned.
   */
  public synchronized VDARModelImpl insertNewModelFromArchive(String archivePath, String remoteID, String[] error, boolean deferComputations) {
    if (models.size() >= MAX_MODELS) {
      error[0] = "The model database is full.";
      return null;
    }
    VDARModelImpl.Record r = new VDARModelImpl.Record();
    r.id = nextID;
    r.remoteID = remoteID == null ? "" : remoteID;
    File dir = new File(dbDir, "model" + r.id);
    try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archivePath))) {
      String base = dir.getCanonicalPath() + File.separator;
      for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
        File out = new File(dir, e.getName());
        if (!out.getCanonicalPath().startsWith(base)) throw new IOException("Entry outside the model folder: " + e.getName());
        if (e.isDirectory()) { out.mkdirs(); continue; }
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) { copy(zip, o); }
      }
    } catch (IOException e) {
      deleteTree(dir);
      error[0] = "Unable to unpack model archive " + archivePath + ": " + e.getMessage();
      return null;
    }
    VDARModelImpl old = r.remoteID.isEmpty() ? null : getModelForRemoteID(r.remoteID);
    if (old != null) deleteTree(new File(models.remove(old.getModelID()).path));
    nextID++;
    r.path = dir.getAbsolutePath();
    r.name = r.remoteID.isEmpty() ? new File(archivePath).getName() : r.remoteID;
    r.lastModif = new File(archivePath).lastModified() / 1000;
    models.put(r.id, r);
    return new VDARModelImpl(r);
  }

  /** Writes the index of the database (models.json). */
  @SuppressWarnings("unchecked")
  public synchronized boolean saveDB() {
    JSONArray list = new JSONArray();
    for (VDARModelImpl.Record r : models.values()) {
      JSONObject o = new JSONObject();
      o.put("id", r.id);
      o.put("remoteID", r.remoteID);
      o.put("name", r.name);
      o.put("path", r.path);
      o.put("author", r.author);
      o.put("description", r.description);
      o.put("priorType", r.priorType);
      o.put("prior", r.prior);
      o.put("metadata", r.metadata);
      o.put("imageWidth", r.imageWidth);
      o.put("imageHeight", r.imageHeight);
      o.put("lastModif", r.lastModif);
      o.put("lastDetected", r.lastDetected);
      list.add(o);
    }
    dbDir.mkdirs();
    try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dbDir, "models.json")), StandardCharsets.UTF_8)) {
      list.writeJSONString(w);
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  @SuppressWarnings("unchecked")
  private void loadDB() {
    File index = new File(dbDir, "models.json");
    if (!index.exists()) return;
    try (FileReader in = new FileReader(index)) {
      for (Object e : (List<Object>) JSONValue.parse(in)) {
        Map<String, Object> o = (Map<String, Object>) e;
        VDARModelImpl.Record r = new VDARModelImpl.Record();
        r.id = ((Number) o.get("id")).longValue();
        r.remoteID = (String) o.get("remoteID");
        r.name = (String) o.get("name");
        r.path = (String) o.get("path");
        r.author = (String) o.get("author");
        r.description = (String) o.get("description");
        r.priorType = (String) o.get("priorType");
        r.prior = (Map<String, String>) o.get("prior");
        r.metadata = o.get("metadata");
        r.imageWidth = ((Number) o.get("imageWidth")).longValue();
        r.imageHeight = ((Number) o.get("imageHeight")).longValue();
        r.lastModif = ((Number) o.get("lastModif")).longValue();
        r.lastDetected = ((Number) o.get("lastDetected")).longValue();
        models.put(r.id, r);
        nextID = Math.max(nextID, r.id + 1);
      }
    } catch (IOException | RuntimeException e) {
      models.clear();
    }
  }

  private static void copy(InputStream in, FileOutputStream out) throws IOException {
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
  }

  private static void deleteTree(File f) {
    File[] children = f.listFiles();
    if (children != null) for (File c : children) deleteTree(c);
    f.delete();
  }
}
