/*
 * Builds prior objects by type name through reflection, from either a parsed JSON object or a
 * native content struct, and declares the key/value accessor each subclass supplies. Both
 * factories accept only the names TagPrior, LocalizationPrior and ApplicationPrior. They load the
 * class named by the package prefix plus VDAR plus that name, and call its public one-argument
 * constructor. Any failure along the way yields null rather than an exception.
 */
package com.ixtanix.android.vdarsdk;

import com.ixtanix.android.vdarsdk.jni.VDARPriorTypeContent;
import com.ixtanix.android.vdarsdk.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * Base class for any type of prior associated to models.
 */
public abstract class VDARPrior {
	/**
	 * The type comes from the classType entry. For example, classType TagPrior loads VDARTagPrior
	 * and calls its JSONObject constructor with the same json, so the subclass reads its own
	 * fields.
	 */
	static VDARPrior constructPriorFromJSON(JSONObject json) {
		VDARPrior result=null;
		if(json==null) return null;
		String classType = (String)json.get("classType");
		if(classType==null)return null;
		if(classType instanceof String) {
			if(classType.equals("TagPrior") || classType.equals("LocalizationPrior") || classType.equals("ApplicationPrior")) {
				Class<?> cls=null;
				try {
					cls = VDARPrior.class.getClassLoader().loadClass("com.ixtanix.android.vdarsdk.VDAR"+classType);
				} catch (ClassNotFoundException e) {
					return result;
				}
				if(cls!=null) {
					Constructor<?> constructor;
					try {
						// getConstructor finds only public constructors, so a subclass without a
						// public JSONObject constructor makes this factory return null.
						constructor = cls.getConstructor(JSONObject.class);
					} catch (SecurityException e) {
						return result;
					} catch (NoSuchMethodException e) {
						return result;
					}
					if(constructor!=null) {
						try {
							// An exception thrown inside the subclass constructor arrives wrapped
							// and is swallowed, so a malformed entry yields null.
							result=(VDARPrior)constructor.newInstance(json);
						} catch (Exception e) {
							return result;
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Uses the same name check and class lookup as the JSON factory, but for a constructor taking
	 * the native content. jniContent is passed through and not released here, and the result is
	 * typed Object, so callers must cast.
	 */
	public static Object constructPriorFromInternalStruct(String classType, VDARPriorTypeContent jniContent) {
		VDARPrior result=null;
		if(classType.equals("TagPrior") || classType.equals("LocalizationPrior") || classType.equals("ApplicationPrior")) {
			Class<?> cls=null;
			try {
				cls = VDARPrior.class.getClassLoader().loadClass("com.ixtanix.android.vdarsdk.VDAR"+classType);
			} catch (ClassNotFoundException e) {
				return result;
			}
			if(cls!=null) {
				Constructor<?> constructor;
				try {
					constructor = cls.getConstructor(VDARPriorTypeContent.class);
				} catch (SecurityException e) {
					return result;
				} catch (NoSuchMethodException e) {
					return result;
				}
				if(constructor!=null) {
					try {
						result=(VDARPrior)constructor.newInstance(jniContent);
					} catch (Exception e) {
						return result;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Get Key/Value data associated to the prior
	 * 
	 * @return Key/Value data
	 */
	abstract Map<String, String> getPriorData();
}
