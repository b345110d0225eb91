/*
 * Collects the parts of a multipart form: file parts, each with a field name and a file name, and
 * plain text fields keyed by name. Both collections start null and are created on the first add,
 * so each getter returns null until something of its kind is added.
 */
package com.iqiyi.selmeno;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormParams {
    public static class FormPart {

        String name;
        String fileName;
        File file;
        byte[] bytes;

        public FormPart(String name, String fileName, File file) {
            this.name = name;
            this.fileName = fileName;
            this.file = file;
            this.bytes = null;
        }
    }

    List<FormPart> files = null;
    Map<String, String> fields = null;

    public void addFile(String name, String fileName, File file) {
        if(files == null) {
            files = new ArrayList<>();
        }
        files.add(new FormPart(name, fileName, file));
    }

    public List<FormPart> getFiles() {
        return files;
    }

    public void addField(String key, String value) {
        if(fields == null) {
            fields = new HashMap<>();
        }
        // A repeated key replaces the earlier value, whereas every file added is kept, even one
        // that repeats.
        fields.put(key, value);
    }

    public Map<String, String> getFields() {
        return fields;
    }
}
