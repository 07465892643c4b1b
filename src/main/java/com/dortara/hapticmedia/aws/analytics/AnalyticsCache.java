/*
 * Keeps up to 200 JSON items in a list that can be loaded from and saved to a file holding one
 * JSON object per line. Items are read from the front with peek and poll. New items are appended
 * with add, or put back at the front with addFirst, and both inserts silently drop the item once
 * 200 are held. The file is read only in the constructor and written only by save, which replaces
 * its whole contents.
 */
package com.dortara.hapticmedia.aws.analytics;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.json.JSONException;
import org.json.JSONObject;

import com.dortara.hapticmedia.AnalyticsLog;

public final class AnalyticsCache {
    private String filePath;
    private ArrayList<JSONObject> items;

    public AnalyticsCache(String filename) {
        this.filePath = filename;
        this.items = new ArrayList<JSONObject>(200);
        if (!(this.filePath == null || this.filePath == "")) {
            File file = new File(this.filePath);
            // A missing or empty file leaves the cache empty.
            if (file.exists() && file.length() > 0) {
                load(this.filePath);
            }
        }
    }

    /**
     * Reads one JSON object per UTF-8 line and skips lines that fail to parse. It stops after 200
     * items so a large file cannot exceed the cap; a read error ends loading and keeps the items
     * parsed so far.
     */
    private void load(String fileName) {
        try {
            FileInputStream instream = new FileInputStream(fileName);
            BufferedReader buffreader = new BufferedReader(new InputStreamReader(instream, "UTF-8"));
            while (true) {
                String line = buffreader.readLine();
                if (line == null) {
                    buffreader.close();
                    return;
                }
                try {
                    this.items.add(new JSONObject(line));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (this.items.size() >= 200) {
                    buffreader.close();
                    return;
                }
            }
        } catch (IOException e) {
        } catch (OutOfMemoryError e) {
            AnalyticsLog.error(AnalyticsLog.TAG, "Error: Ran out of memory while reading analytics cache file!");
        }
    }

    /**
     * Precondition: the cache is not empty; DynamoDbClient.send checks size() before calling it.
     */
    public final JSONObject peek() {
        return this.items.get(0);
    }

    public final void add(JSONObject item) {
        if (this.items.size() < 200) {
            this.items.add(item);
        }
    }

    public final JSONObject poll() {
        JSONObject o = null;
        try {
            o = this.items.remove(0);
        } catch (NoSuchElementException e) {
        }
        return o;
    }

    public final void addFirst(JSONObject item) {
        if (this.items.size() < 200) {
            this.items.add(0, item);
        }
    }

    /**
     * Overwrites the file with the current items, one per line, which is the format load expects;
     * write errors are ignored.
     */
    public final void save() {
        if (this.filePath != null && this.filePath != "") {
            try {
                FileOutputStream fos = new FileOutputStream(this.filePath);
                BufferedWriter bufWr = new BufferedWriter(new OutputStreamWriter(fos));
                Iterator<JSONObject> it = this.items.iterator();
                while (it.hasNext()) {
                    bufWr.append((it.next().toString() + System.getProperty("line.separator")));
                }
                bufWr.flush();
                bufWr.close();
            } catch (IOException e) {
            }
        }
    }

    public final int size() {
        return this.items.size();
    }
}
