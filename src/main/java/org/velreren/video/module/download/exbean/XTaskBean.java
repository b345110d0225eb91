package org.velreren.video.module.download.exbean;

import com.iqiyi.selmeno.ScheduleBean;

/**
 * A task the download core runs: where it comes from and goes to, its size and progress, its
 * status code and how the scheduler treats it.
 */
public interface XTaskBean {
    String getId();

    int getDownWay();

    int getStatus();

    void setStatus(int status);

    long getCompleteSize();

    void setCompleteSize(long size);

    int getType();

    ScheduleBean getScheduleBean();

    boolean autoNextTaskWhenError();

    boolean isNeedForeground();

    void setErrorInfo(String info);

    boolean isAllowInMobile();

    int getNeeddel();

    boolean recoverToDoStatus();

    void setErrorCode(String errorCode);

    String getDownloadUrl();

    void setDownloadUrl(String url);

    String getSaveDir();

    String getDownloadPath();

    long getFileSzie();

    void setFileSize(long size);

    String getFileName();

    long getSpeed();

    void setSpeed(long speed);

    String getDownloadingPath();
}
