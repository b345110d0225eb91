/*
 * Holds one f4v section's six fields and copies them to and from Java object streams.
 * writeF4vSection and readF4vSection must list the same fields, in the same order and with the
 * same types, because the stream carries no field names or markers.
 */
package tv.pps.jnimodule.localserver;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * One downloadable piece of an f4v video: its file id, address, declared size, meta size, whether
 * it is the mp4 header, and where it is saved. F4vSectionContent writes and reads the sections in
 * this field order.
 */
public class F4vSection {
    /**
     * The three strings start as "", so their getters give non-null values until a setter is
     * passed null; the numeric fields start at zero.
     */
    private String fileId = "";
    private String url = "";
    private long fileSize;
    private int metaSize;
    private int isMp4Header;
    private String savePath = "";

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getMetaSize() {
        return metaSize;
    }

    public void setMetaSize(int metaSize) {
        this.metaSize = metaSize;
    }

    public int getIsMp4Header() {
        return isMp4Header;
    }

    public void setIsMp4Header(int isMp4Header) {
        this.isMp4Header = isMp4Header;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * writeUTF throws NullPointerException on null, so each null string is written as "" and reads
     * back as "". A string longer than 65535 bytes in modified UTF-8 makes writeUTF throw
     * UTFDataFormatException.
     */
    public void writeF4vSection(ObjectOutputStream out) throws IOException {
        out.writeUTF(fileId == null ? "" : fileId);
        out.writeUTF(url == null ? "" : url);
        // fileSize takes eight bytes; metaSize and isMp4Header take four bytes each.
        out.writeLong(fileSize);
        out.writeInt(metaSize);
        out.writeInt(isMp4Header);
        out.writeUTF(savePath == null ? "" : savePath);
    }

    /**
     * Fields are overwritten one at a time. If the stream ends partway through, readUTF or
     * readLong throws EOFException, and the section keeps the fields it had already read.
     */
    public void readF4vSection(ObjectInputStream in) throws IOException {
        fileId = in.readUTF();
        url = in.readUTF();
        fileSize = in.readLong();
        metaSize = in.readInt();
        isMp4Header = in.readInt();
        savePath = in.readUTF();
    }
}
