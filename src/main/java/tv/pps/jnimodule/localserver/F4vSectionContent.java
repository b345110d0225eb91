/*
 * Holds an ordered array of F4vSection entries plus a count and a title, and moves them between
 * memory, a binary file and a JSON string. writeF4vSectionContent and readF4vSectionContent use
 * the same field order over object streams: num, title, section count, then each section through
 * its own write or read method, so the two must change together. getJsonStr turns the sections
 * into an "f4v" array and leaves out entries marked as MP4 headers. Exceptions are logged through
 * ExceptionLogger and reported as null or false. Throwables that are not Exceptions are rethrown
 * after the streams are closed.
 */
package tv.pps.jnimodule.localserver;

import com.iqiyi.selmeno.DebugLog;
import com.iqiyi.selmeno.ExceptionLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Serializable is declared, but the file format below is written field by field with primitive
 * stream calls rather than writeObject, so serialVersionUID does not govern it.
 */
public class F4vSectionContent implements Serializable {
    private static final long serialVersionUID = -7276732366418609012L;
    /**
     * When null, toString returns an empty string, and getJsonStr returns null when this is null
     * or empty; readF4vSectionContent replaces it only when the stored count is positive.
     */
    private F4vSection[] f4vSections;
    private int num;
    private String title;

    public F4vSection[] getF4vSections() {
        return this.f4vSections;
    }

    /**
     * Builds {"f4v":[{name, msize, fsize}, ...]}, where name is the last path component of each
     * section's save path. Returns null when there are no sections or a JSONException occurs; if
     * every section is an MP4 header, the array is empty.
     */
    public String getJsonStr() {
        JSONException e;
        if (this.f4vSections == null || this.f4vSections.length == 0) {
            return null;
        }
        try {
            JSONObject obj;
            JSONArray jar = new JSONArray();
            boolean hasMP4Header = false;
            for (int i = 0; i < this.f4vSections.length; i++) {
                F4vSection section = this.f4vSections[i];
                // Header sections produce no entry; they only set the flag checked for the section
                // at index 1.
                if (section.getIsMp4Header() == 1) {
                    DebugLog.log("F4v", section.getFileId() + ">>Mp4Header()==1");
                    hasMP4Header = true;
                } else {
                    obj = new JSONObject();
                    obj.put("name", new File(section.getSavePath()).getName());
                    // msize is forced to 0 for the section at index 0 when no header came before
                    // it, or at index 1 after a header at index 0. Example: [header, A, B] gives A
                    // msize 0 and B its metaSize; [A, B] gives the same values.
                    if (i == 0 && !hasMP4Header) {
                        DebugLog.log("F4v", section.getFileId() + ">>i == 0 && !hasMP4Header");
                        obj.put("msize", 0);
                    } else if (1 != i || !hasMP4Header) {
                        DebugLog.log("F4v", section.getFileId() + ">>section.getMetaSize()");
                        obj.put("msize", section.getMetaSize());
                    } else {
                        DebugLog.log("F4v", section.getFileId() + ">>i== 1 && hasMP4Header");
                        obj.put("msize", 0);
                    }
                    obj.put("fsize", section.getFileSize());
                    jar.put(obj);
                }
            }
            return new JSONStringer().object().key("f4v").value(jar).endObject().toString();
        } catch (JSONException e2) {
            e = e2;
            ExceptionLogger.logException(e);
            return null;
        }
    }

    public int getNum() {
        return this.num;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Reads the layout written by writeF4vSectionContent: num, title, section count, then that
     * many sections, each decoded by F4vSection.readF4vSection from the same stream. Exceptions
     * are logged and leave whatever fields were already assigned, so num or title can change while
     * the sections do not.
     */
    public void readF4vSectionContent(String path2Read) {
        File file = new File(path2Read);
        ObjectInputStream ois = null;
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
            // The ObjectInputStream constructor reads the stream header that ObjectOutputStream
            // wrote, so the file has to start with such a header.
            ObjectInputStream ois2 = new ObjectInputStream(fin);
            try {
                this.num = ois2.readInt();
                this.title = ois2.readUTF();
                int len = ois2.readInt();
                // A count of zero or less keeps the previous f4vSections instead of clearing it.
                if (len > 0) {
                    this.f4vSections = new F4vSection[len];
                    for (int i = 0; i < len; i++) {
                        this.f4vSections[i] = new F4vSection();
                        this.f4vSections[i].readF4vSection(ois2);
                    }
                }
                // Both streams are closed on the success path and in each catch block; errors
                // while closing are only logged.
                if (ois2 != null) {
                    try {
                        ois2.close();
                    } catch (IOException e) {
                        ExceptionLogger.logException(e);
                    }
                }
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException e) {
                        ExceptionLogger.logException(e);
                    }
                }
            } catch (Exception e) {
                ExceptionLogger.logException(e);
                ois = ois2;
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException closeError) {
                        ExceptionLogger.logException(closeError);
                    }
                }
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException closeError) {
                        ExceptionLogger.logException(closeError);
                    }
                }
            } catch (Throwable t) {
                // Throwables other than Exception reach here and are rethrown once both streams
                // are closed.
                ois = ois2;
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException closeError) {
                        ExceptionLogger.logException(closeError);
                    }
                }
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException closeError) {
                        ExceptionLogger.logException(closeError);
                    }
                }
                throw t;
            }
        } catch (Exception e) {
            // Reached when the file cannot be opened or has no valid stream header, such as an
            // empty file; ois has not been assigned in that case, so only fin may need closing.
            ExceptionLogger.logException(e);
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException closeError) {
                    ExceptionLogger.logException(closeError);
                }
            }
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException closeError) {
                    ExceptionLogger.logException(closeError);
                }
            }
        } catch (Throwable t) {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException closeError) {
                    ExceptionLogger.logException(closeError);
                }
            }
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException closeError) {
                    ExceptionLogger.logException(closeError);
                }
            }
            throw t;
        }
    }

    public void setF4vSections(F4vSection[] f4vSections) {
        this.f4vSections = f4vSections;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The empty string hides num and title as well when there are no sections. Otherwise each
        // section is printed as its index, a dash and the section, followed by a newline.
        if (this.f4vSections == null) {
            return "";
        }
        int i;
        int len = this.f4vSections.length;
        StringBuilder strbuilder = new StringBuilder();
        strbuilder.append("F4vSectionContent:{ ");
        for (i = 0; i < len; i++) {
            strbuilder.append(i).append("-").append(this.f4vSections[i]).append("\n");
        }
        strbuilder.append(", num: ").append(this.num).append(", title:").append(this.title).append(" }");
        return strbuilder.toString();
    }

    /**
     * Overwrites the file, since append is false, with num, title, section count and each section
     * through F4vSection.writeF4vSection. An exception while opening or writing is logged and
     * gives false.
     */
    public boolean writeF4vSectionContent(String path2Write) {
        ObjectOutputStream oos = null;
        File file = new File(path2Write);
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file, false);
            ObjectOutputStream oos2 = new ObjectOutputStream(fout);
            try {
                oos2.writeInt(this.num);
                // writeUTF throws on a null title or on one longer than 65535 bytes in modified
                // UTF-8, and either case ends in the false branch.
                oos2.writeUTF(this.title);
                // With no sections, neither a count nor any section is written, so the file ends
                // after the title.
                if (this.f4vSections != null) {
                    int len = this.f4vSections.length;
                    oos2.writeInt(len);
                    for (int i = 0; i < len; i++) {
                        this.f4vSections[i].writeF4vSection(oos2);
                    }
                }
                if (oos2 != null) {
                    try {
                        oos2.close();
                    } catch (IOException e) {
                        ExceptionLogger.logException(e);
                    }
                }
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (IOException e) {
                        ExceptionLogger.logException(e);
                    }
                }
                // True is returned even if closing a stream failed, because those errors are only
                // logged.
                return true;
            } catch (Exception e) {
                ExceptionLogger.logException(e);
                oos = oos2;
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (IOException closeError) {
                        ExceptionLogger.logException(closeError);
                    }
                }
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (IOException closeError) {
                        ExceptionLogger.logException(closeError);
                    }
                }
                return false;
            } catch (Throwable t) {
                oos = oos2;
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (IOException closeError) {
                        ExceptionLogger.logException(closeError);
                    }
                }
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (IOException closeError) {
                        ExceptionLogger.logException(closeError);
                    }
                }
                throw t;
            }
        } catch (Exception e) {
            // Reached when the file cannot be created or opened for writing, or when the stream
            // header cannot be written.
            ExceptionLogger.logException(e);
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException closeError) {
                    ExceptionLogger.logException(closeError);
                }
            }
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException closeError) {
                    ExceptionLogger.logException(closeError);
                }
            }
            return false;
        } catch (Throwable t) {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException closeError) {
                    ExceptionLogger.logException(closeError);
                }
            }
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException closeError) {
                    ExceptionLogger.logException(closeError);
                }
            }
            throw t;
        }
    }
}
