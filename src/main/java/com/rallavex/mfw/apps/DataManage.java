/*
 * Base class for storing a table of rows in SharedPreferences: the file named after the table
 * holds "tablesize", and row i lives in its own file named table name plus i. Subclasses supply
 * the name, the context, the row count and the per-row saveData and readData; the base versions do
 * nothing, and a null table name makes saving and reading return at once.
 */
package com.rallavex.mfw.apps;

import android.content.Context;
import android.content.SharedPreferences;

public class DataManage {
	public void saveData(int key, SharedPreferences.Editor prefEditor) {
		return;
	}
	
	public void readData(SharedPreferences pref) {
	}
	
	public int getSize() {
		return 0;
	}
	
	public String getTableName() {
		return null;
	}
	
	public void clearData(){
		return;
	}
	
	public Context getContext() {
		return null;
	}
	
	/**
	 * Old rows are cleared before the new ones are written. Example: table "calls" with stored
	 * size 5 and getSize 3 clears calls0 to calls4, stores 3, then writes calls0 to calls2.
	 */
	public void saveDataToPreference() {
		String tableName = getTableName();
		
		if (tableName == null)
			return;
		
		// getContext must return non-null whenever getTableName does.
		SharedPreferences pref = getContext().
				getSharedPreferences(tableName, Context.MODE_PRIVATE);

		int size = pref.getInt("tablesize", 0);
		for(int i = 0; i < size; i++){
			String key = tableName + i;			
			SharedPreferences datapref = getContext().getSharedPreferences(key, Context.MODE_PRIVATE);
			SharedPreferences.Editor dataprefEditor = datapref.edit();
			dataprefEditor.clear();
			dataprefEditor.commit();
		}
		
		SharedPreferences.Editor prefEditor = pref.edit();
		size = getSize();
		prefEditor.putInt("tablesize", size);
        prefEditor.commit();
        
        for(int i = 0; i < size; i++){
        	String key = tableName + i;			
			SharedPreferences datapref = getContext().getSharedPreferences(key, Context.MODE_PRIVATE);
			SharedPreferences.Editor dataprefEditor = datapref.edit();
			saveData(i, dataprefEditor);
			dataprefEditor.commit();
		}
	}
	
	public void readDataFromPreference() {
    	// clearData runs before the table-name check, so in-memory data is emptied even when
    	// nothing is read back.
    	clearData();
		
    	String tableName = getTableName();
		
		if (tableName == null)
			return;

        SharedPreferences pref  = getContext().
        		getSharedPreferences(tableName,Context.MODE_PRIVATE);

        int size = pref.getInt("tablesize", 0);
        if(size <= 0)
        	return;
        
        // readData is called once per row in index order, so a subclass can append rows as they
        // arrive.
        for(int i=0; i < size; i++) {
        	String key = tableName + i;
        	SharedPreferences datapref = getContext().getSharedPreferences(key, Context.MODE_PRIVATE);        	
        	readData(datapref);        	
        }
    }
}
