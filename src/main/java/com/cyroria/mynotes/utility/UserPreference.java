/*
 * A lazily created singleton that stores the note sort order as a string under the key "sort" in
 * the private "userpref" preferences. The SharedPreferences handle is fetched from the first
 * non-null context passed in and cached for later calls. Reads fall back to "date" when no context
 * is given or nothing has been saved.
 */
package com.cyroria.mynotes.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class UserPreference {

 	private static UserPreference instance = null;
 	private String USER_PREFERENCE = "userpref";
 	private String TAG = "USER";
 	private SharedPreferences sharedPreferences = null;

 	public UserPreference(){}
    
	public static UserPreference getInstance(){
		if(instance == null){
			instance = new UserPreference();
		}
		return instance;
	}
	
	//save sort type to preference. 
	public void saveSortType(Context context, String sorttype){
		try{
			// With a null context the save is skipped silently.
			if(context != null){
				if(sharedPreferences == null){
					sharedPreferences = context.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
				}
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("sort", sorttype);
				// commit writes synchronously; its success flag is ignored.
				editor.commit();				
			}
		}catch(Exception ex){
			Log.e(TAG, "error 1009: "+ex.getMessage());
		}
	}	
	
	//get sort type from preference. 
	public String getSortType(Context context){
		String sort_type = "date";
		
		if(context == null){
			sort_type = "date";
		}else{
			if(sharedPreferences == null){
				sharedPreferences = context.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
			}
			// The value is "date" until saveSortType has stored something.
			sort_type = sharedPreferences.getString("sort", "date");
			Log.d(TAG, "sort type from preference : "+sort_type);
		}
		return sort_type;
	}
}
