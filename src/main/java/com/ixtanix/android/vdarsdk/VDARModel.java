package com.ixtanix.android.vdarsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ixtanix.android.vdarsdk.jni.StringVector;
import com.ixtanix.android.vdarsdk.jni.VDARModelImpl;
import com.ixtanix.android.vdarsdk.jni.VDARPriorTypeContent;
import com.ixtanix.android.vdarsdk.jni.Value;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * This class represents a model learnt by the application.
 */
public final class VDARModel extends Observable {
	private static final String TAG = "VDARModel";

	/**
	 * A unique id used internally in the SDK to refer to this object in the native engine.
	 */
	private long modelID=0;

	/**
	 * The id on the server side.
	 */
	private String remoteID=null;

	private boolean toBeDelete=false;
	private long lastDetectedTime=0;
	private String name=null;
	private String modelPath=null;
	private String authorName=null;
	private String description=null;
	private Date lastModified=null;
	private long modelImageWidth=0;
	private long modelImageHeight=0;

	private ArrayList<String> modelFiles = new ArrayList<String>();
	private HashMap<String,String> metadata = new HashMap<String,String>();
	private VDARPrior prior=null;


	/**
	 * Copies the fixed native fields once. Fields that change at runtime are read by
	 * updateRuntimeAttributes, which can be called again later with a newer impl.
	 */
	VDARModel(VDARModelImpl impl) {
		remoteID = impl.getRemoteID();
		modelID = impl.getModelID();
		// An empty remote id is stored as null, so equals and the image fetches treat the model as
		// having no server entry.
		if(remoteID!=null && remoteID.length()==0)remoteID=null;
		name = impl.getName();
		modelPath = impl.getModelPath();
		authorName = impl.getAuthorName();
		description = impl.getDescription();
		modelImageWidth = impl.getModelImageWidth();
		modelImageHeight = impl.getModelImageHeight();
		updateRuntimeAttributes(impl);
	}

	/**
	 * Retrieve the unique id associated with this model.
	 * @return The unique id of the model.
	 */
	public long getID() {
		return modelID;
	}

	String getModelPath() {
		return modelPath;
	}

	/**
	 * Retrieve the prior data associated with this model. Priors are Key/Value data used to augment the accuracy
	 * of the recognition. This method either returns a VDARTagPrior or a VDARLocalizationPrior,
	 * or null if there is no prior associated with this model.
	 */
	public VDARPrior getPrior() {
		return prior;
	}

	/**
	 * Retrieve the model author's name, as set in the recognition studio. May be null.
	 */
	public String getAuthorName() {
		return authorName;
	}

	/**
	 * Retrieve the model description, as set in the recognition studio. May be null.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Retrieve the date when the model was lastly modified, as displayed in the recognition studio. May be null.
	 */
	public Date getLastModifiedDate() {
		return lastModified;
	}

	/**
	 * Models are equal when either their ids or their remote ids match, so no field can be hashed
	 * consistently with equals; a constant keeps equal models in the same bucket.
	 */
	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public boolean equals(Object other) {
		boolean result=false;
		if(other!=null && other instanceof VDARModel) {
			VDARModel that = (VDARModel)other;
			if(that.getID()==getID()) result=true;
			else if(remoteID!=null && remoteID.equals(that.remoteID)) result=true;
		}
		return result;
	}

	boolean isToBeDeleted() {
		return toBeDelete;
	}

	/**
	 * Retrieve the time in seconds since the last recognition of this model.
	 * @return The number of seconds since the last recognition.
	 */
	public long getTimeSinceLastDetection() {
		// Current wall-clock seconds minus the stored detection time, also in seconds. For
		// example, now 1000 s and last detection 940 s gives 60.
		return (Calendar.getInstance().getTime().getTime()/1000)-lastDetectedTime;
	}

	/**
	 * Get model name
	 * 
	 * @return Model name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Progress report passed to the Observer of getModelFile. status defaults to 0, which is
	 * COMPLETED, and progress defaults to 1.
	 */
	public final class ModelObserverUpdateInfo {
		public static final int COMPLETED=0;
		public static final int IN_PROGRESS=1;

		private int status;
		public int getStatus() {
			return status;
		}

		private float progress=1.0f;
		public float getProgress() {
			return progress;
		}

		private String error=null;
		private String filename=null;
		public String getDownloadedFilePath() {
			return filename;
		}

		public String getError() {
			return error;
		}

		public boolean isCompleted() {
			return status==COMPLETED;
		}

	}

	/**
	 * Retrieve the metadata named key as defined in the Recognition studio application. Returns null if not metadata is associated
	 * with this model for the given key.
	 * @param key The key to retrieve
	 * @return The value corresponding to this key, or null if there is no metadata for this key.
	 */
	public String getMetadata(String key) {
		// key must not be null. "files" is reserved: its content is exposed through getModelFiles
		// instead.
		if(key.equals("files"))return null;
		return metadata.get(key);
	}

	/**
	 * Retrieve the list of files for this model, as defined in the Recognition studio application.
	 * The files can be downloaded using {@link #getModelFile(String, Observer)} 
	 */
	public ArrayList<String> getModelFiles() {
		// Returns the live list, which updateRuntimeAttributes clears and refills.
		return modelFiles;
	}

	/**
	 * Request the download of one of the model associated files, as uploaded in the recognition studio.
	 * A local cache is used to avoid downloading the file twice. The downloaded file can then be used to augment
	 * your UI with additional context, such as 3D models or images.
	 */
	public boolean getModelFile(String filename,final Observer obs) {
		boolean result=false;
		if(modelFiles.contains(filename)) {

			final File modelFilesFolder = new File(modelPath+"/cache/modelfiles");
			modelFilesFolder.mkdirs();
			final File imgFile = new File(modelPath+"/cache/modelfiles/"+filename);
			// Rejects names, for example ones with ".." segments, that resolve outside the cache
			// folder.
			if(!isInsideFolder(modelFilesFolder, imgFile)) {
				return false;
			}

			final ModelObserverUpdateInfo obsInfo = new ModelObserverUpdateInfo();
			// Cached file: the observer is called synchronously on the caller's thread.
			if(imgFile.exists()) {
				if(obs!=null) {
					obsInfo.status=ModelObserverUpdateInfo.COMPLETED;
					obsInfo.filename=imgFile.getAbsolutePath();
					obsInfo.progress=1;
					obs.update(this, obsInfo);
				}
				result=true;
			} else {
				obsInfo.status=ModelObserverUpdateInfo.IN_PROGRESS;
				// Download updates are posted to the UI thread. The same obsInfo object is reused
				// and mutated for every update.
				VDARRemoteController.getInstance().fetchModelFileAsynchronously(remoteID,filename,imgFile, new Observer() {
					@Override
					public void update(Observable observable, Object data) {
						final VDARRemoteController.ObserverUpdateInfo info = (VDARRemoteController.ObserverUpdateInfo) data;
						if(info.isCompleted() && obs!=null) {
							if(info.getError()!=null) {
								obsInfo.error=info.getError();
								obsInfo.filename=null;
							} else {
								obsInfo.error=null;
								obsInfo.filename=imgFile.getAbsolutePath();
							}
							obsInfo.status=ModelObserverUpdateInfo.COMPLETED;
							VDARModelManager.getAndroidActivity().runOnUiThread(new Runnable() {
								public void run() {
									obs.update(VDARModel.this, obsInfo);
								}
							});
						} else if(!info.isCompleted() && obs!=null) {
							VDARModelManager.getAndroidActivity().runOnUiThread(new Runnable() {
								public void run() {
									obsInfo.progress=info.getProgress();
									obs.update(VDARModel.this, obsInfo);
								}
							});
						}
					}
				});
				result=true;
			}
		}
		return result;
	}

	/**
	 * Compares canonical paths, so ".." and symbolic links are resolved first. The added separator
	 * stops a sibling such as "modelfiles2" from matching. A path that cannot be resolved counts
	 * as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Retrieve the image associated with this model, as uploaded in the recognition studio.
	 * This method is synchronous, and may require a network call if the image isn't available locally.
	 */
	public Bitmap getModelImageThumbnail() {
		(new File(modelPath+"/cache")).mkdirs();
		final File imgThum = new File(modelPath+"/cache/image_thumbnail.jpg");
		final Bitmap[] ret = new Bitmap[1];
		ret[0]=null;
		if(imgThum.exists()) {
			ret[0]=BitmapFactory.decodeFile(imgThum.getAbsolutePath());
		} else {
			final Object lockObject = new Object();
			final boolean[] done = new boolean[1];
			getModelImageThumbnailAsynchronously(new Observer() {
				@Override
				public void update(Observable observable, Object data) {
					synchronized (lockObject) {
						ret[0]=(Bitmap)data;
						done[0]=true;
						lockObject.notifyAll();
					}
				}
			}, false);
			synchronized (lockObject) {
				while(!done[0]) {
					try {
						lockObject.wait();
					} catch (InterruptedException e) {
						break;
					}
				}
			}
		}
		return ret[0];
	}

	/**
	 * Only checks the local cache and never starts a download.
	 */
	public boolean isModelImageThumbnailDownloaded() {
		final File imgThum = new File(modelPath+"/cache/image_thumbnail.jpg");
		return imgThum.exists();
	}
	
	/**
	 * Asynchronously retrieve the image associated with this model, as uploaded in the recognition studio.
	 * This method will require a network call if the image isn't available locally.
	 */
	public void getModelImageThumbnailAsynchronously(final Observer obs) {
		getModelImageThumbnailAsynchronously(obs, true);
	}

	/**
	 * With onUiThread false, a fetched image is delivered on the fetching thread, so a caller
	 * blocking the UI thread while it waits still gets it.
	 */
	private void getModelImageThumbnailAsynchronously(final Observer obs, final boolean onUiThread) {
		(new File(modelPath+"/cache")).mkdirs();
		final File imgThum = new File(modelPath+"/cache/image_thumbnail.jpg");
		if(imgThum.exists()) {
			obs.update(this, BitmapFactory.decodeFile(imgThum.getAbsolutePath()));
		} else {
			if(remoteID!=null) {
				VDARRemoteController.getInstance().fetchRemoteModelImageAsynchronously(remoteID,VDARRemoteController.VDARModelImageType.VDAR_IMAGE_THUMBNAIL,new Observer() {
					@Override
					public void update(Observable observable, Object data) {
						final VDARRemoteController.ObserverUpdateInfo info = (VDARRemoteController.ObserverUpdateInfo) data;
						if(info.isCompleted()) {
							final byte[] imageBytes = (byte[])info.getResult();
							if(imageBytes==null) {
								Log.e(TAG, "Unable to fetch thumbnail for model "+remoteID+": "+info.getError());

								Runnable deliver = new Runnable() {
									public void run() {
										obs.update(VDARModel.this, null);
									}
								};
								if(onUiThread) VDARModelManager.getAndroidActivity().runOnUiThread(deliver); else deliver.run();
							} else {
								// The bytes are written to the cache first so later calls find the
								// file. Write errors are ignored, and the bitmap is still decoded
								// from memory and delivered.
								FileOutputStream output = null;
								try {
									output = new FileOutputStream(imgThum);
									output.write(imageBytes);
								} catch (FileNotFoundException e) {
								} catch (IOException e) {
								}finally {
									try {
										if(output!=null)output.close();
									} catch (IOException e) {		}
								}
								final Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
								Runnable deliver = new Runnable() {
									public void run() {
										obs.update(VDARModel.this, bmp);
									}
								};
								if(onUiThread) VDARModelManager.getAndroidActivity().runOnUiThread(deliver); else deliver.run();
							}
						}
					}
				});
			} else {
				obs.update(this, null);
			}
		}
	}

	File getPreviewImagePath() {
		final File imgThum = new File(modelPath+"/cache/image_preview.jpg");
		return imgThum;
	}

	/**
	 * Asynchronously retrieve the image associated with this model, as uploaded in the recognition studio.
	 * This method will require a network call if the image isn't available locally.
	 * @param obs An observer that will be updated with a Bitmap object containing the image, at the end of the operation.
	 */
	public void getModelImageAsynchronously(final Observer obs) {
		// Delivers the normal preview image, cached as image_preview.jpg, not the thumbnail.
		getModelPreviewImageAsynchronously(obs);
	}
	
	/**
	 * Same flow as the thumbnail variant, but it uses the preview file and the VDAR_IMAGE_NORMAL
	 * type.
	 */
	void getModelPreviewImageAsynchronously(final Observer obs) {
		(new File(modelPath+"/cache")).mkdirs();
		final File imgThum = getPreviewImagePath();
		if(imgThum.exists()) {
			obs.update(this, BitmapFactory.decodeFile(imgThum.getAbsolutePath()));
		} else {
			if(remoteID!=null) {
				VDARRemoteController.getInstance().fetchRemoteModelImageAsynchronously(remoteID,VDARRemoteController.VDARModelImageType.VDAR_IMAGE_NORMAL,new Observer() {
					@Override
					public void update(Observable observable, Object data) {
						final VDARRemoteController.ObserverUpdateInfo info = (VDARRemoteController.ObserverUpdateInfo) data;
						if(info.isCompleted()) {
							final byte[] imageBytes = (byte[])info.getResult();
							if(imageBytes==null) {
								Log.e(TAG, "Unable to fetch image preview for model "+remoteID+": "+info.getError());

								VDARModelManager.getAndroidActivity().runOnUiThread(new Runnable() {
									public void run() {
										obs.update(VDARModel.this, null);
									}
								});
							} else {
								FileOutputStream output = null;
								try {
									output = new FileOutputStream(imgThum);
									output.write(imageBytes);
								} catch (FileNotFoundException e) {
								} catch (IOException e) {
								}finally {
									try {
										if(output!=null)output.close();
									} catch (IOException e) {		}
								}
								final Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
								VDARModelManager.getAndroidActivity().runOnUiThread(new Runnable() {
									public void run() {
										obs.update(VDARModel.this, bmp);
									}
								});
							}
						}
					}
				});
			}else {
				obs.update(this, null);
			}
		}
	}

	/**
	 * Retrieve the id of the element in the recognition studio.
	 */
	public String getRemoteID() {
		return remoteID;
	}

	/**
	 * Prior, file list and metadata are rebuilt from scratch on every call, so stale entries never
	 * survive a refresh.
	 */
	void updateRuntimeAttributes(VDARModelImpl impl) {
		toBeDelete=impl.getToBeDeleted();
		lastDetectedTime=impl.getLastDetectedTime();
		// The native timestamp is in seconds and Date expects milliseconds. For example,
		// 1500000000 becomes 1500000000000.
		lastModified=new Date(impl.getLastmodif()*1000L);
		// Prior
		prior=null;
		modelFiles.clear();
		metadata.clear();
		String priorType = impl.getPriorType();
		if(priorType!=null && priorType.length()>0) {
			VDARPriorTypeContent jniContent = impl.getPriorTypeContent();
			if(jniContent!=null) {
				if(priorType.equals("TagPrior")) {
					prior = new VDARTagPrior(jniContent);
				} else if(priorType.equals("LocalizationPrior")) {
					prior = new VDARLocalizationPrior(jniContent);
				}
				// The native content is released right after the prior is built, so a prior must
				// not keep using it after construction.
				jniContent.delete();
			}
		}
		
		// Metadata
		Value metadataValue = impl.getMetaData();
		if(metadataValue!=null && metadataValue.isObject()) {
			Value files = impl.getMetaData().getValue("files");
			if(files!=null && files.isArray()) {
				// Only entries that are objects with a non-empty string "filename" are kept. Other
				// entries are skipped silently.
				for(long i=0;i<files.size();i++) {
					Value f = files.getValueAtIndex(i);
					if(f!=null && f.isObject()) {
						Value v = f.getValue("filename");
						if(v!=null && v.isString()) {
							String filename = v.asString();
							if(filename!=null && filename.length()>0)modelFiles.add(filename);
						}
					}
				}
			}

			if(metadataValue!=null && metadataValue.isObject()) {
				StringVector memberNames = metadataValue.getMemberNames();
				for(Object member : memberNames) {
					String key = (String)member;
					Value val = metadataValue.getValue(key);
					// Only string-valued members are kept. Arrays such as "files", numbers and
					// objects are dropped.
					if(val!=null && val.isString()) {
						metadata.put(key, val.asString());
					}
				}
				// The native vector is freed explicitly once iteration is done.
				memberNames.delete();
			}
		}
	}

	@Override
	public String toString() {
		return super.toString()+"[ID:"+getID()+"]";
	}

	/**
	 * Retrieve the model image width in pixels, as uploaded in the recognition studio.
	 */
	public long getModelImageWidth() {
		return modelImageWidth;
	}

	/**
	 * Retrieve the model image height in pixels, as uploaded in the recognition studio.
	 */
	public long getModelImageHeight() {
		return modelImageHeight;
	}
}
