/*
 * Holds one video download task: its album and video ids, which are joined into a key, plus the
 * save location, size, progress, state and display details. A download scheduler drives it through
 * the XTaskBean methods. It crosses process boundaries as a Parcelable, where the Parcel
 * constructor and writeToParcel must handle the same fields in the same order. It can also be
 * stored as a Serializable, with the f4v section object turned into bytes for a database column.
 * Helper methods build display titles from displayType, find the local file to play by trying
 * suffixed variants, and build paths for preview images and star portraits. setStatus keeps the
 * enum status and the raw taskStatus code in step.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.iqiyi.selmeno.CrashReporter;
import com.iqiyi.selmeno.DownloadStatus;
import com.iqiyi.selmeno.Logger;
import com.iqiyi.selmeno.ScheduleBean;
import com.iqiyi.selmeno.StringUtils3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Two instances count as the same task when albumId and tvId match (see equals), and compareTo
 * sorts by ascending _id.
 */
public class DownloadObject implements Parcelable, Serializable, Comparable<DownloadObject>, XTaskBean {

    
    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an empty typed
     * array of the requested length.
     */
    public static final Parcelable.Creator<DownloadObject> CREATOR = new Parcelable.Creator<DownloadObject>() {

        public DownloadObject createDownloadObject(Parcel source) {
            return new DownloadObject(source);
        }

        public DownloadObject[] newDownloadObjectArray(int size) {
            return new DownloadObject[size];
        }

        @Override
        public DownloadObject[] newArray(int size) {
            return newDownloadObjectArray(size);
        }

        @Override
        public DownloadObject createFromParcel(Parcel in) {
            return createDownloadObject(in);
        }
    };

    /**
     * 视频展示类型。分为：单集、综艺、电视剧、专题。
     */
    public static enum DisplayType {
    	SINGLE_EPISODE, //单集
    	VARIETY_TYPE, //综艺
    	TV_TYPE, //电视剧
    	SPECIAL_TYPE//专题
    }

    /**
     * 下载视频来源类型
     *
     */
    public static enum DownloadSource {
    	DOWNLOAD_DEFAULT,
        DOWNLOAD_CLOUD_PUSH //云推
    }
    
    /**
     * A fixed serialization id lets stored objects deserialize after fields are added; changing it
     * makes every previously serialized instance fail to load.
     */
    private static final long serialVersionUID = -7276732366418609011L;

    /**
     * 专辑Id
     */
    public String albumId;

    /**
     * 视频Id
     */
    public String tvId;
    /**
     * 剧集类型
     */
    public int res_type;
    /**
     * 数据库ID，用于排序
     */
    public int _id;
    public String vid;
    /**
     * 下载文件保存名称
     */
    public String fileName;
    /**
     * 视频文件下载保存目录
     */
    public String downloadFileDir;
    public String imgUrl;
    public String text;
    public String subTitle;

    /**
     * Key值:albumId_tvId
     */
    public String DOWNLOAD_KEY;
    
    /**
     * 下载方式
     */
    public int downloadWay = -1;
    /**
     * 下载链接
     */
    public String downloadRequestUrl;

    /**
     * 在显示时的类型，用于区分综艺、电影、电视剧等
     */
    public DisplayType displayType = DisplayType.SINGLE_EPISODE;
    /**
     * 文件大小
     */
    public long fileSize;
    /**
     * 下载进度
     */
    public float progress;
    /**
     * Enum form of the task state, set from integer codes in setStatus; the raw code lives in
     * taskStatus and is what getStatus returns.
     */
    public DownloadStatus status;
    public int clicked;
    public long videoDuration;
    public String clm;
    public String _a_t;
    public int episode;
    public String year;
    /**
     * 是否需要删除
     */
    public int mNeedDel;

    /**
     * Stays -1 until set; it travels through the parcel and is copied by update.
     */
    public long playRc = -1;

    /**
     * Raw scheduler code. setStatus maps -1 through 5 to enum values, but any other value is
     * stored here too while status keeps its previous enum.
     */
    private int taskStatus;
    
    /**
     * 下载速度
     */
    public long speed;
    /**
     * 错误信息
     */
    public String errorCode;
    
    
    /**
     * f4vList下载地址
     */
    public String fDownloadRequestUrl;
    /**
     * f4v切片Json的下载链接
     */
    public String f4vJsonUrl;
    /**
     * f4v切片信息
     */
    public Serializable f4vSections;
    
    /**
     * Any positive value makes isVip return true.
     */
    public int _pc;
    
    public long accelerate_speed;
    public int t_3d = 1;// 3d视频
    public int video_type;// 视频类型 2D/3D
    //是否支持3D切换
    public boolean is3DSource;

    /**
     * 是否需要删除并重新下载
     */
    public int auto = 0;
    
    public int cid;
    /**
     * 拍摄方式
     */
    public int t_pano;
    //视频下载来源
    public DownloadSource downloadSource = DownloadSource.DOWNLOAD_DEFAULT;

    public int ctype;
    
    public String sourceId;
    
    public int vipVideo; 
    
    public String vipType;

    /**
     * 是否可播放
     */
    public boolean isDownloadPlay;

    /**
     * 是否杜比
     */
    public boolean isDubi;

    /**
     * 能否显示杜比图标
     */
    public boolean showDubi;
    
    /**
     * 预加载图片地址
     */
    public String preImgUrl;
    /**
     * Expected as two parts joined by "-". getPreImgPath reads the second part as the number of
     * preview images per group, and uses 30 if it is not an integer.
     */
    public String preImgRule;
    /**
     * Spacing between preview images in the same unit as videoDuration; zero or a negative value
     * makes getPreImgPath return "".
     */
    public int preImgInterval;
    
    /**
     * 播单id
     */
    public String plistId;
    
    /**
     * 是否支持星颜值
     */
    public boolean supportStar;
    
    /**
     * 演员信息
     */
    public String starInfo;
    
    /**
     * 付费标识
     */
    public String payMark;
    
    /**
     * 云推缓存天数
     */
    public String dl_cache_day;
    
    public long dl_complete_time;
    
    /**
     * 是否具备添加弹幕的能力
     */
    public boolean danmakuStateOnAdd;
    /**
     * logo信息显示
     */
    public int logo;
    public int logo_position;
    public String logo_hidden;
    public int cpt_r;
    /**
     * 视频业务类型
     */
    public int videoBizType;

    /**
     * Leaves albumId, tvId and DOWNLOAD_KEY null, so set them through setDownloadKey before getId
     * or hashCode is used.
     */
    public DownloadObject() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later value into the wrong field.
     * DOWNLOAD_KEY and mNeedDel are not in the parcel: the key is rebuilt from the ids and
     * mNeedDel stays 0.
     */
    public DownloadObject(Parcel source) {
        albumId = source.readString();
        tvId = source.readString();
        downloadRequestUrl = source.readString();
        downloadFileDir = source.readString();
        _id = source.readInt();
        text = source.readString();
        subTitle = source.readString();
        fDownloadRequestUrl = source.readString();
        fileName = source.readString();
        fileSize = source.readLong();
        status = (DownloadStatus) source.readSerializable();
        progress = source.readFloat();
        imgUrl = source.readString();
        episode = source.readInt();
        videoDuration = source.readLong();
        cid = source.readInt();
        clm = source.readString();
        res_type = source.readInt();
        downloadSource = (DownloadSource) source.readSerializable();
        displayType = (DisplayType) source.readSerializable();
        _a_t = source.readString();
        year = source.readString();
        clicked = source.readInt();
        // Booleans travel as ints, with 1 meaning true.
        if (source.readInt() == 1) {
            isDownloadPlay = true;
        } else {
            isDownloadPlay = false;
        }
        speed = source.readLong();
        errorCode = source.readString();
        f4vJsonUrl = source.readString();
        f4vSections = source.readSerializable();
        taskStatus = source.readInt();
        _pc = source.readInt();
        downloadWay = source.readInt();
        auto = source.readInt();
        
        vid = source.readString();
        playRc = source.readLong();
        video_type = source.readInt();
        is3DSource = (source.readInt() != 0);
        // Rebuilt rather than read, because writeToParcel never writes it; for example, albumId
        // "a1" and tvId "t2" give "a1_t2".
        DOWNLOAD_KEY = albumId + "_" + tvId;
            accelerate_speed = source.readLong();

            ctype = source.readInt();

            sourceId = source.readString();

            vipVideo = source.readInt();

            vipType = source.readString();
            t_pano = source.readInt();
            t_3d = source.readInt();
            isDubi = (source.readInt() != 0);
            showDubi = (source.readInt() != 0);
            preImgUrl = source.readString();
            preImgRule = source.readString();
            preImgInterval = source.readInt();
            plistId = source.readString();

            supportStar = (source.readInt() != 0);
            starInfo = source.readString();

            payMark = source.readString();
            dl_cache_day = source.readString();
            dl_complete_time = source.readLong();
            danmakuStateOnAdd = source.readInt() == 0 ? false : true;
            logo = source.readInt();
            logo_position = source.readInt();
            logo_hidden = source.readString();
            cpt_r = source.readInt();
        videoBizType = source.readInt();
    }

    /**
     * Maps a playback position to the file of the preview-image group that covers it. It returns
     * "" when the interval, rule or duration is unusable, or when the position falls outside
     * 0..videoDuration.
     */
    public String getPreImgPath(long position) {
        if (preImgInterval <= 0) {
            return "";
        }

        if (TextUtils.isEmpty(preImgRule)) {
            return "";
        }

        if (videoDuration <= 0) {
            return "";
        }

        String[] split = preImgRule.split("-");
        if (split == null || split.length != 2 ) {
            return "";
        }

        if (position < 0 || position > videoDuration) {
            Logger.logParts("downloadObject", "preimgpath = ", "");
            return "";
        }
        int count = 0;
        try {
            count = Integer.parseInt(split[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            count = 30;
        }
        int total_count = 0;
        // Rounds the image count up: videoDuration 100 with interval 10 gives 10 images, and 105
        // gives 11.
        if (videoDuration % preImgInterval == 0) {
            total_count = (int)videoDuration / preImgInterval;
        } else {
            total_count = (int)videoDuration / preImgInterval + 1;
        }
        int index = 0;
        int total_index = 0;
        // Rounds the group count up the same way: 10 images with count 3 give 4 groups.
        if (total_count % count == 0) {
            total_index = total_count / count;
        } else {
            total_index = total_count / count + 1;
        }
        // With videoDuration 100 and 4 groups, position 50 is not a multiple of 100, so index =
        // 50*4/100 + 1 = 3. Position 0 gives 0 and position 100 gives 4.
        if (position % videoDuration == 0) {
            index = (int)(position * total_index / videoDuration);
        } else {
            index = (int)(position * total_index / videoDuration) + 1;
        }

        // The suffix is taken from preImgUrl's last dot onward, for example ".jpg". The index and
        // suffix are then appended to getSaveDir() exactly as that string stands.
        int pos = preImgUrl.lastIndexOf(".");
        if (pos == -1) {
            return "";
        }
        String suffix = preImgUrl.substring(pos);
        return getSaveDir() + index + suffix;
    }

    /**
     * Path of the downloaded file with ".star" appended.
     */
    public String getStarSliceFilePath() {
        return getDownloadPath() + ".star";
    }

    /**
     * 返回对应演员的姓名和头像文件的硬盘地址
     * @return k:演员头像文件绝对地址 v:演员名字(urlencode)
     */
    public HashMap<String, String> getStarNameAndImg() {
        // Pairs each id in starInfo with image files in getStarImgDir() named "<id>##<name>.png".
        // For example, starInfo "12##34" and a file "12##xyz.png" give the key dir/12##xyz.png and
        // the value "xyz". The method returns an empty map when the info, the directory or its
        // files are missing.
        HashMap<String, String> stars = new HashMap<String, String>();
        if (TextUtils.isEmpty(this.starInfo)) {
            Logger.log("DownloadObject", "starInfo is null");
            return stars;
        }

        // Ids in starInfo are separated by the same "##" marker that file names use.
        String ids[] = this.starInfo.split("##");
        if (ids == null || ids.length == 0) {
            Logger.log("DownloadObject", "starIds is null");
            return stars;
        }
        String imgDirPath = getStarImgDir();
        if (TextUtils.isEmpty(imgDirPath)) {
            Logger.log("DownloadObject", "star img dir is null");
            return stars;
        }
        File dir = new File(imgDirPath);
        //匹配的图片
        String[] starImages = dir.list();
        if (starImages == null || starImages.length == 0) {
            Logger.log("DownloadObject", "img paths is null");
            return stars;
        }
        //按照id-name给stars赋值
        for (String id : ids) {
            for (String imagePath : starImages) {
                // Matching on the id plus "##" keeps id "1" from matching a file for id "12".
                // Names containing more "##" split into more than two parts and are skipped.
                if (imagePath.startsWith(id + "##")) {
                    String idAndName[] = imagePath.split("##");
                    if (idAndName != null && idAndName.length == 2) {
                        try {
                            String starKey = imgDirPath + File.separator + imagePath;
                            // Only ".png" is stripped; the name stays URL-encoded and is decoded
                            // just for the log line.
                            String starValue = idAndName[1].replace(".png", "");
                            stars.put(starKey, starValue);
                            Logger.logParts("DownloadObject", URLDecoder.decode(starValue), "--", starKey);
                        } catch (Exception e) {
                            // The entry is already stored before the decode, so a decoding
                            // exception is reported and the loop continues with the entry kept.
                            CrashReporter.report(e);
                        }
                    }
                }
            }
        }

        return stars;
    }

    public String getStarImgDir() {
        String dir = "";
        try {
            // Builds a sibling path: downloadFileDir "/sd/dl/a1" gives "/sd/dl/starImg/a1". A null
            // downloadFileDir, or one with no parent, throws inside the try; the exception is
            // reported and "" is returned, which makes getStarNameAndImg return an empty map.
            File file = new File(this.downloadFileDir).getParentFile();
            dir = file.getAbsolutePath() + File.separator + "starImg" + File.separator + this.albumId;
        } catch (Exception e) {
            CrashReporter.report(e);
        }

        Logger.logParts("DownloadObject", "getStarImgDir:", dir);
        return dir;
    }

    @Override
    public String toString() {
        // Lists a subset of fields for logs; f4vSections and the star and preview fields are left
        // out.
        return "DownloadObject{" +
                "albumId='" + albumId + '\'' +
                ", tvId='" + tvId + '\'' +
                ", res_type=" + res_type +
                ", _id=" + _id +
                ", vid='" + vid + '\'' +
                ", fileName='" + fileName + '\'' +
                ", downloadFileDir='" + downloadFileDir + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", text='" + text + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", DOWNLOAD_KEY='" + DOWNLOAD_KEY + '\'' +
                ", downloadWay=" + downloadWay +
                ", downloadRequestUrl='" + downloadRequestUrl + '\'' +
                ", displayType=" + displayType +
                ", fileSize=" + fileSize +
                ", progress=" + progress +
                ", status=" + status +
                ", clicked=" + clicked +
                ", videoDuration=" + videoDuration +
                ", clm='" + clm + '\'' +
                ", _a_t='" + _a_t + '\'' +
                ", episode=" + episode +
                ", year='" + year + '\'' +
                ", playRc=" + playRc +
                ", taskStatus=" + taskStatus +
                ", speed=" + speed +
                ", errorCode='" + errorCode + '\'' +
                ", _pc=" + _pc +
                ", vipType=" +vipType +
                ", payMark=" +payMark +
                ", dl_cache_day=" +dl_cache_day +
                ", dl_complete_time=" +dl_complete_time +
                ", danmakuStateOnAdd=" +danmakuStateOnAdd +
                ", logo=" + logo +
                ", logo_position=" + logo_position +
                ", logo_hidden=" + logo_hidden +
                ", cpt_r=" + cpt_r +
                ", videoBizType=" + videoBizType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that the Parcel constructor mirrors. The enums and
        // f4vSections go through writeSerializable, so a null value round-trips as null.
        dest.writeString(albumId);
        dest.writeString(tvId);
        dest.writeString(downloadRequestUrl);
        dest.writeString(downloadFileDir);
        dest.writeInt(_id);
        dest.writeString(text);
        dest.writeString(subTitle);
        dest.writeString(fDownloadRequestUrl);
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        dest.writeSerializable(status);
        dest.writeFloat(progress);
        dest.writeString(imgUrl);
        dest.writeInt(episode);
        dest.writeLong(videoDuration);
        dest.writeInt(cid);
        dest.writeString(clm);
        dest.writeInt(res_type);
        dest.writeSerializable(downloadSource);
        dest.writeSerializable(displayType);
        dest.writeString(_a_t);
        dest.writeString(year);
        dest.writeInt(clicked);
        // Booleans are written as 1 or 0, matching the reads in the constructor.
        dest.writeInt(isDownloadPlay ? 1 : 0);
        dest.writeLong(speed);
        dest.writeString(errorCode);
        dest.writeString(f4vJsonUrl);
        dest.writeSerializable(f4vSections);
        dest.writeInt(taskStatus);
        dest.writeInt(_pc);
        dest.writeInt(downloadWay);
        dest.writeInt(auto);
        
        dest.writeString(vid);
        dest.writeLong(playRc);
        dest.writeInt(video_type);
        dest.writeInt(is3DSource ? 1 : 0);
        dest.writeLong(accelerate_speed);
        dest.writeInt(ctype);
        dest.writeString(sourceId);
        dest.writeInt(vipVideo);
        dest.writeString(vipType);
        dest.writeInt(t_pano);
        dest.writeInt(t_3d);
        dest.writeInt(isDubi ?1:0);
        dest.writeInt(showDubi ?1:0);
        dest.writeString(preImgUrl);
        dest.writeString(preImgRule);
        dest.writeInt(preImgInterval);
        dest.writeString(plistId);
        dest.writeInt(supportStar ? 1 : 0);
        dest.writeString(starInfo);
        dest.writeString(payMark);
        dest.writeString(dl_cache_day);
        dest.writeLong(dl_complete_time);
        dest.writeInt(danmakuStateOnAdd ? 1 : 0);
        dest.writeInt(logo);
        dest.writeInt(logo_position);
        dest.writeString(logo_hidden);
        dest.writeInt(cpt_r);
        dest.writeInt(videoBizType);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares ids only when the argument has both albumId and tvId non-empty; two objects
        // with "a1" and "t2" are then equal whatever their other fields. If the argument lacks
        // either id, comparison falls back to identity.
        if (obj instanceof DownloadObject) {
            DownloadObject temp = (DownloadObject) obj;
            if (!TextUtils.isEmpty(temp.albumId) && !TextUtils.isEmpty(temp.tvId)) {
                if (temp.albumId.equals(this.albumId)) {
                    if (temp.tvId.equals(this.tvId)) {
                        return true;
                    }
                }
                return false;
            }
        }
        return super.equals(obj);
    }

    /**
     * Sets the ids and derives DOWNLOAD_KEY the same way setDownloadKey does.
     */
    public DownloadObject(String albumId, String tvId, String vid) {
        this.albumId = albumId;
        this.tvId = tvId;
        this.vid = vid;
        DOWNLOAD_KEY = albumId + "_" + tvId;
    }

    public String getAlbumId() {
        return this.albumId;
    }

    public String getTVId() {
        return tvId;
    }

    /**
     * 更新信息
     */
    public void update(DownloadObject downloadObject) {
        // Merges state only from the same task as defined by equals. The ids, vid, auto,
        // video_type, is3DSource and mNeedDel keep this object's own values.
        if (!downloadObject.equals(this)) {
            return;
        }

        downloadRequestUrl = downloadObject.downloadRequestUrl;
        downloadFileDir = downloadObject.downloadFileDir;
        _id = downloadObject._id;
        text = downloadObject.text;
        subTitle = downloadObject.subTitle;
        fDownloadRequestUrl = downloadObject.fDownloadRequestUrl;
        fileName = downloadObject.fileName;
        fileSize = downloadObject.fileSize;
        status = downloadObject.status;
        progress = downloadObject.progress;
        imgUrl = downloadObject.imgUrl;
        episode = downloadObject.episode;
        videoDuration = downloadObject.videoDuration;
        cid = downloadObject.cid;
        clm = downloadObject.clm;
        res_type = downloadObject.res_type;
        downloadSource = downloadObject.downloadSource;
        displayType = downloadObject.displayType;
        _a_t = downloadObject._a_t;
        year = downloadObject.year;
        clicked = downloadObject.clicked;
        downloadWay = downloadObject.downloadWay;
        playRc = downloadObject.playRc;
        accelerate_speed = downloadObject.accelerate_speed;
        isDownloadPlay = downloadObject.isDownloadPlay;
        speed = downloadObject.speed;
        errorCode = downloadObject.errorCode;
        f4vJsonUrl = downloadObject.f4vJsonUrl;
        f4vSections = downloadObject.f4vSections;
        taskStatus = downloadObject.taskStatus;
        _pc = downloadObject._pc;
        ctype = downloadObject.ctype;
        sourceId = downloadObject.sourceId;
        vipVideo = downloadObject.vipVideo;
        vipType = downloadObject.vipType;
        t_pano = downloadObject.t_pano;
        t_3d = downloadObject.t_3d;
        isDubi=downloadObject.isDubi;
        showDubi = downloadObject.showDubi;
        preImgUrl = downloadObject.preImgUrl;
        preImgRule = downloadObject.preImgRule;
        preImgInterval = downloadObject.preImgInterval;
        plistId = downloadObject.plistId;
        supportStar = downloadObject.supportStar;
        starInfo = downloadObject.starInfo;
        payMark = downloadObject.payMark;
        dl_cache_day = downloadObject.dl_cache_day;
        dl_complete_time = downloadObject.dl_complete_time;
        danmakuStateOnAdd = downloadObject.danmakuStateOnAdd;
        logo = downloadObject.logo;
        logo_position = downloadObject.logo_position;
        logo_hidden = downloadObject.logo_hidden;
        cpt_r = downloadObject.cpt_r;
        videoBizType = downloadObject.videoBizType;
    }

    /**
     * Returns DOWNLOAD_KEY, which is null until the id constructor, the Parcel constructor or
     * setDownloadKey sets it.
     */
    @Override
    public String getId() {
        return DOWNLOAD_KEY;
    }

    @Override
    public int getDownWay() {
        return downloadWay;
    }

    @Override
    public int getStatus() {
        return taskStatus;
    }

    @Override
    public void setStatus(int status) {
            // Translates the scheduler's integer codes into DownloadStatus; codes outside -1..5
            // leave the enum unchanged.
            switch(status)
            {
                case -1:
                    this.status = DownloadStatus.WAITING;
                    break;
                case 0:
                    this.status = DownloadStatus.DEFAULT;
                    break;
                case 1:
                    this.status = DownloadStatus.DOWNLOADING;
                    break;
                case 2:
                    this.status = DownloadStatus.FINISHED;
                    break;
                case 3:
                    this.status = DownloadStatus.FAILED;
                    break;
                case 4:
                    this.status = DownloadStatus.STARTING;
                    break;
                case 5:
                    this.status = DownloadStatus.PAUSING;
                    break;
                default:
                    break;
            }
            // Stored after the switch for every code, so getStatus always returns the last code
            // passed in.
            this.taskStatus = status;
    }

    @Override
    public long getCompleteSize() {
    	// progress is a percentage: fileSize 2000 with progress 25.0 gives 500.
    	return (long) (fileSize * progress / 100.0F);
    }
    
    @Override
    public int getType() {
        return 1;
    }

    @Override
    public ScheduleBean getScheduleBean() {
        return null;
    }

    @Override
    public boolean autoNextTaskWhenError() {
        // Returns false only for downloadWay 8, the same mode in which getPlayFile probes suffixed
        // files.
        return downloadWay != 8;
    }

	@Override
	public boolean isNeedForeground() {
		return true;
	}

	@Override
	public void setErrorInfo(String info) {
	}

	@Override
	public boolean isAllowInMobile() {
		return false;
	}

	@Override
    public int getNeeddel() {
        // Not carried in the parcel, so an unparcelled copy reports 0.
        return mNeedDel;
    }

    @Override
    public boolean recoverToDoStatus() {
        return true;
    }

    @Override
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getDownloadUrl() {
        return downloadRequestUrl;
    }

    @Override
    public void setDownloadUrl(String url) {
        downloadRequestUrl = url;
    }

    @Override
    public String getSaveDir() {
        return downloadFileDir;
    }

    @Override
    public String getDownloadPath() {
            // Same path as getDownloadingPath; a null dir or fileName becomes the text "null"
            // inside the string.
            return downloadFileDir + File.separator + fileName;
    }

    @Override
    public long getFileSzie() {
        return fileSize;
    }

    @Override
    public void setFileSize(long size) {
        fileSize = size;
    }

    @Override
    public void setCompleteSize(long size) {
        // Guards against dividing by zero: with an unknown size, progress is 0. Otherwise 500 of
        // 2000 gives 25.0.
        if (fileSize <= 0) {
            progress = 0;
            return;
        }

        // The ratio is computed in double before narrowing, so large byte counts keep their
        // precision through the division.
        progress = (float)(size / (double)fileSize) * 100;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public long getSpeed() {
        return speed;
    }

    @Override
    public void setSpeed(long speed) {
        this.speed = speed;
    }
    
    @Override
    public String getDownloadingPath() {
        return downloadFileDir + File.separator + fileName;
    }

    @Override
    public int hashCode() {
        // Sums both id hashes, which agrees with equals for objects whose ids are set; both ids
        // must be non-null here.
        return albumId.hashCode() + tvId.hashCode();
    }

    /**
     * Keeps DOWNLOAD_KEY in step with the ids; assigning albumId or tvId directly leaves the key
     * unchanged.
     */
    public void setDownloadKey(String albumId, String tvId) {
        this.albumId = albumId;
        this.tvId = tvId;
        DOWNLOAD_KEY = albumId + "_" + tvId;
    }

    /**
     * For example, TV_TYPE with _a_t "Show" and episode 5 gives "Show 第5集". VARIETY_TYPE joins clm
     * and year with a space, and downloadWay 6 uses text instead.
     */
    public String getFullName() {
        switch (displayType) {
            case SINGLE_EPISODE:
                return text;
            case VARIETY_TYPE:
                return clm + " " + year;
            case TV_TYPE:
                if (downloadWay == 6) {
                    return text;
                }
                return _a_t + " 第" + episode + "集";
            case SPECIAL_TYPE:
                return text;
            default:
                return text;
        }
    }

    /**
     * Shorter form of getFullName: the show or series name without the episode or year, and text
     * for single and unknown types.
     */
    public String getName() {
        switch (displayType) {
            case SINGLE_EPISODE:
                return text;
            case VARIETY_TYPE:
                return clm;
            case TV_TYPE:
            case SPECIAL_TYPE:
                return _a_t;
            default:
                return text;
        }
    }
    
    public String getJsonFileName() {
    	// With DOWNLOAD_KEY "a1_t2" this gives "a1_t2.json"; a null key gives "null.json".
    	return getId() + ".json";
    }

    public boolean canPlay() {
        return isDownloadPlay;
    }

    /**
     * 获取本地播放的文件
     */
    public File getPlayFile() {
        Logger.log("downloadplay", "播放视频，获取播放路径");
        // downloadWay 4 plays the directory itself, with no file name appended.
        if (downloadWay == 4) {
            return new File(downloadFileDir);
        }

        // For downloadWay 8, a missing file is looked up as fileName plus ".tqs", then ".temp",
        // then ".tqc", taking the first one that exists. If none exists, the plain path is
        // returned.
        File file = new File(downloadFileDir, fileName);
        if (downloadWay == 8) {
            if (!file.exists()) {
                String filePath = file.getAbsolutePath() + ".tqs";
                File candidate = new File(filePath);
                if (candidate.exists()) {
                    Logger.log("downloadplay", ".tqs文件存在");
                    file = candidate;
                } else {
                    Logger.log("downloadplay", ".tqs文件不存在，检测.temp");
                    filePath = file.getAbsolutePath() + ".temp";
                    candidate = new File(filePath);
                    if (candidate.exists()) {
                        Logger.log("downloadplay", ".temp文件存在");
                        file = candidate;
                    } else {
                        Logger.log("downloadplay", ".temp文件不存在,检测tqc");
                        filePath = file.getAbsolutePath() + ".tqc";
                        candidate = new File(filePath);
                        if (candidate.exists()) {
                            Logger.log("downloadplay", ".tqc文件存在");
                            file = candidate;
                        } else {
                            Logger.log("downloadplay", ".tqc文件不存在");
                        }
                    }
                }
            }
            File original = new File(downloadFileDir, fileName);
            if (original.exists()) {
                file = original;
            }
        }
        return file;
    }

    /**
     * 播放要用到的文件是否存在
     */
    public boolean isPlayFileExist() {
        // Uses the same lookup as getPlayFile but has no downloadWay 4 case, so for that mode it
        // checks dir/fileName rather than the directory.
        File file = new File(downloadFileDir, fileName);
        if (downloadWay == 8) {
            if (!file.exists()) {
                String filePath = file.getAbsolutePath() + ".tqs";
                File candidate = new File(filePath);
                if (candidate.exists()) {
                    Logger.log("downloadplay", ".tqs文件存在");
                    file = candidate;
                } else {
                    Logger.log("downloadplay", ".tqs文件不存在，检测.temp");
                    filePath = file.getAbsolutePath() + ".temp";
                    candidate = new File(filePath);
                    if (candidate.exists()) {
                        Logger.log("downloadplay", ".temp文件存在");
                        file = candidate;
                    } else {
                        Logger.log("downloadplay", ".temp文件不存在,检测tqc");
                        filePath = file.getAbsolutePath() + ".tqc";
                        candidate = new File(filePath);
                        if (candidate.exists()) {
                            Logger.log("downloadplay", ".tqc文件存在");
                            file = candidate;
                        } else {
                            Logger.log("downloadplay", ".tqc文件不存在");
                        }
                    }
                }
            }
            File original = new File(downloadFileDir, fileName);
            if (original.exists()) {
                file = original;
            }
        }
        if (Logger.isDebugEnabled() && file != null) {
            Logger.log("downloadplay", "downloadplay路径 = " + file.getAbsolutePath());
        }
        // True only if the chosen path, plain or suffixed, exists on disk.
        return file.exists();
    }

    public boolean isVip() {
        return _pc > 0;
    }

    /**
     * 用于写入sqlite
     *
     * @return byte数组
     */
    public byte[] f4vSectionsObj2Bytes() {
        // Uses Java serialization to turn f4vSections into bytes for storage. It returns null when
        // the field is null or writing fails, for example when a nested object is not
        // serializable.
        if (f4vSections != null)
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(f4vSections);
                oos.close();
                return baos.toByteArray();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        return null;
    }

    /**
     * 用于读取sqlite
     *
     * @param f4vSections
     * @return Serializable obj
     */
    public Serializable bytes2F4vSectionsObj(byte[] f4vSections) {
        // Reverses f4vSectionsObj2Bytes and returns the object without assigning the field, so the
        // caller must store it. Null or unreadable bytes give null.
        if (f4vSections != null)
            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(f4vSections);
                ObjectInputStream ois = new ObjectInputStream(bais);
                Serializable obj = (Serializable) ois.readObject();
                ois.close();
                return obj;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        return null;
    }

    /**
     * Builds the title from the argument's fields, not this object's. With isNeedTvName, the
     * subtitle is appended after two spaces; without it, the series or show name is put in front.
     */
    public String getAppendedTitle(DownloadObject mDownloadObject, boolean isNeedTvName) {
        String downloadTitle = "";
        String subTitle = mDownloadObject.subTitle;
        switch (mDownloadObject.displayType) {
            case SINGLE_EPISODE:
                downloadTitle = mDownloadObject.text;
                // A single episode drops a subtitle that just repeats the title.
                if (subTitle == null || subTitle.equals(downloadTitle)) {
                    subTitle = null;
                }
                break;
            case VARIETY_TYPE:
                downloadTitle = mDownloadObject.year;
                // Variety items fall back to text as the subtitle when none is set.
                if (StringUtils3.isNullOrEmpty(subTitle)) {
                    subTitle = mDownloadObject.text;
                }
                break;
            case TV_TYPE:
                if (mDownloadObject.downloadWay == 6) {
                    downloadTitle = mDownloadObject.text;
                } else {
                    // Episode 5 gives "第5集"; if isNeedTvName is set and there is no subtitle, two
                    // spaces and text follow.
                    downloadTitle = "第" + mDownloadObject.episode + "集";
                    if (isNeedTvName && TextUtils.isEmpty(subTitle)) {
                        downloadTitle += "  " + mDownloadObject.text;
                    }
                }

                break;
            case SPECIAL_TYPE:
                downloadTitle = mDownloadObject.text;
                break;
            default:
                break;
        }
        //是否需要在目录中增加辅助文案：综艺节目名字，电视剧的名字。
        if (!isNeedTvName) {
            if (mDownloadObject.displayType == DisplayType.TV_TYPE) {
                downloadTitle = mDownloadObject._a_t + " " + downloadTitle;
            } else if (mDownloadObject.displayType == DisplayType.VARIETY_TYPE) {
                downloadTitle = mDownloadObject.clm + " " + downloadTitle;
            }
        } else {
            if (!StringUtils3.isNullOrEmpty(subTitle)) {
                // A null title, possible when year or text is null, becomes "" before the subtitle
                // is appended.
                downloadTitle = downloadTitle == null ? "" : downloadTitle;
                downloadTitle += "  " + subTitle;
            }
        }
        return downloadTitle;
    }


    @Override
    public int compareTo(DownloadObject another) {
        // The subtraction sorts by ascending _id, following the database row ids.
        return _id - another._id;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Makes a shallow copy through Object.clone; if that throws, the same instance is
        // returned, so callers may not get a distinct object.
        DownloadObject downloadObject = this;
        try {
            downloadObject = (DownloadObject) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return downloadObject;
    }
}
