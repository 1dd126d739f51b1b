package cn.com.britevel.emap.sdk.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a properties file from the app's assets. A JVM system property "assetName.key" replaces
 * that key's value (a test points the url at its own stand-in's port).
 */
public class PropertiesUtils {

    /**
     * @return the file's properties; empty when the asset can't be read
     */
    public static Properties getProperties(Context context, String assetName) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open(assetName);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String key : properties.stringPropertyNames()) {
            properties.setProperty(key, System.getProperty(assetName + "." + key, properties.getProperty(key)));
        }
        return properties;
    }
}
