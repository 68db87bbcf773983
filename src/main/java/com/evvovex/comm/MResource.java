/*
 * Looks up resource ids at runtime by name, using reflection on the host app's generated R class,
 * so library code can reach layouts, ids, styles and images without compile-time references. Both
 * methods return 0 when the R class, the nested type or the field is missing, and print the
 * exception.
 */
package com.evvovex.comm;

import android.content.Context;

public class MResource {
	/**
	 * 通过名称去R.java中查找对应的id
	 */
	public static int getIdByName(Context context,String className,String name){
		String packageName = context.getPackageName();
		Class r = null;
		int id = 0;
		try {
			r = Class.forName(packageName+".R");

			Class[] classes = r.getClasses();   
		    Class desireClass = null;   

		    for(int i=0;i<classes.length;i++) {   
		    	// Nested class names have the form package.R$type, so only the part after '$' is
		    	// compared; for example, com.app.R$layout matches className "layout".
		    	if(classes[i].getName().split("\\$")[1].equals(className)) { 
		    		desireClass = classes[i];
		    		break;
		    	}   
		    }   

		    // The resource fields are static, so the object passed to getInt is ignored.
		    if(desireClass != null)  id = desireClass.getField(name).getInt(desireClass);   
		    
		}catch (Exception e) {
			e.printStackTrace();
		}   
		
		return id;   
	}
	
	/*
	 * 从R.java中查找drawable
	 */
	public static int getDrawableByName(Context context,String name){
		String packageName = context.getPackageName();
		Class r = null;
		int id = 0;
		try {
		r = Class.forName(packageName+".R");

		Class[] classes = r.getClasses();   
	    Class desireClass = null;   

		    for(int i=0;i<classes.length;i++) {   
		    	if(classes[i].getName().split("\\$")[1].equals("mipmap")) { 
		    		desireClass = classes[i];
		    		break;
		    	}   
		    }   

		    // Drawable is tried only when R has no mipmap type at all. If mipmap exists but lacks
		    // the name, drawable is not searched; the field lookup throws and 0 is returned.
		    if (desireClass == null){
		    	for(int i=0;i<classes.length;i++) {   
			    	if(classes[i].getName().split("\\$")[1].equals("drawable")) { 
			    		desireClass = classes[i];
			    		break;
			    	}   
			    }
		    }

		    if(desireClass != null)  id = desireClass.getField(name).getInt(desireClass);   
		    
		}catch (Exception e) {
			e.printStackTrace();
		}   
		
		return id;   
	}
}
