/*
 * Upgrade offer, built from the first upgrade string in DynamicBean, with title, description,
 * version code and name, archive and content length.
 */
package venus;

public class UpgradeEntity extends BaseEntity {
    public String title;
    public String desc;
    public int versionCode;
    public String versionName;
    public String archive;
    public long contentLength;
    /**
     * Lists all six fields; DynamicBean.toString prints the upgrade through it.
     */
    @Override
    public String toString() {
        return "UpgradeEntity{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", archive='" + archive + '\'' +
                ", contentLength=" + contentLength +
                '}';
    }
}
