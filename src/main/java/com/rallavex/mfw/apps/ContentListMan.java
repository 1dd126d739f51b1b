/*
 * Keeps a static, shared list of PDF file names found in one fixed storage folder and notifies
 * registered listeners after each change. init clears and rescans the folder, addItem and
 * removeItem change the list and notify, and getItem and getDataSize read it. Listeners sit in a
 * HashSet, so duplicates collapse, the call order is unspecified and listeners are never removed.
 */
package com.rallavex.mfw.apps;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContentListMan {
    /**
     * Public and mutable: code that changes it directly does not notify listeners.
     */
    public static List<String> mContentFileList = new ArrayList<String>();
    
    private static Set<OnDataEventListener> dataListenerSet 
		= new HashSet<OnDataEventListener>();
    
    public static void init() {
    	mContentFileList.clear();
    	
    	String path = "/sdcard/rallavex/";  
    	File contentFile = new File( path );
        File[] files = contentFile.listFiles(); 
        // listFiles returns null when the folder is missing or unreadable; the list is then left
        // empty and no listener is told.
        if (files == null) return;
        
        for ( int i = 0; i < files.length; i++ ) {  
           File fileitem = files[i];  
           if (fileitem.isDirectory()) continue;
           
           String filename = fileitem.getName();
           // The extension check is case-sensitive on the text after the last dot: "report.pdf" is
           // kept, while "report.PDF" and "notes.txt" are skipped.
           String[] stra = filename.split("\\.");
           int len = stra.length;
           
           if (len > 0 && stra[len - 1].equals("pdf")) {
        	   mContentFileList.add(filename);
           }
        }  
        
        dispatchDbListener();
    }
    
    /**
     * Duplicates are allowed; the returned index is the old size, e.g. 3 when three items were
     * present.
     */
    public static int addItem(String file) {
        String item = new String(file);
        mContentFileList.add(item);
        int index = mContentFileList.size() - 1;
        
        dispatchDbListener();
        
        return index;
    }
    
    /**
     * Only the first equal entry is removed, and listeners are notified only when one was found.
     */
    public static void removeItem(String file) {
        int size = mContentFileList.size();
        
        for (int i =0; i<size; i++) {
            String item = mContentFileList.get(i);
            if (item.equals(file)) {
                mContentFileList.remove(i);
                
                dispatchDbListener();
                
                return;
            }
        }
    }
    
    /**
     * Returns null when key is at or past the end of the list.
     */
    public static String getItem(int key) {
        if (key < mContentFileList.size()) {
            String item = mContentFileList.get(key);
            return item;
        }
        
        return null;
    }
    
    public static int getDataSize() {
        return mContentFileList.size();
    }
    
    public static void addDataEventListener(OnDataEventListener lsnr) {
    	dataListenerSet.add(lsnr);
    }
    
    private static void dispatchDbListener() {
    	for (OnDataEventListener lsnrDbListener: dataListenerSet) {
    		lsnrDbListener.onDataChange();
    	}
    }
}
